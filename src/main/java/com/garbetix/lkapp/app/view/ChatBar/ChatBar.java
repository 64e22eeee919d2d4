/*
 * Compound input bar that inflates the chat_bar layout and turns its edit box and send button into
 * calls on a CharBarInterface listener. Text edits, send taps and the keyboard's send action all
 * reach the listener, with empty text filtered out before a send. show and hide pair visibility
 * with focus and the soft keyboard before reporting. A SoftKeyBoardListener feeds keyboard-hidden
 * events back as onHideKeyBoard. Every callback is null-checked, so the bar works before
 * setListener is called.
 */
package com.garbetix.lkapp.app.view.ChatBar;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetix.lkapp.R;
import com.garbetix.lkapp.app.utils.AppManager;
import com.garbetix.lkapp.app.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatBar extends RelativeLayout implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    private EditText mEt;
    private CircleImageView me_user_icon;
    private TextView sendBtn;
    /**
     * Never reassigned here, so every send reports CHAT_BAR_MSG_TYPE_NORMAL, which is 0.
     */
    private int msgType = CharBarInterface.CHAT_BAR_MSG_TYPE_NORMAL;
    private SoftKeyBoardListener listener;

    public void setListener(CharBarInterface listener) {
        mListener = listener;
    }

    private CharBarInterface mListener;
    private Context mContext;

    public ChatBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ChatBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ChatBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setImagAvatar(String avatarUrl) {
        ImageLoader.INSTANCE.loadImage(mContext, avatarUrl, me_user_icon, 0);
    }

    /**
     * Runs from every constructor; the lookups below only work once chat_bar has been inflated
     * into this layout.
     */
    public void init() {
        inflate(mContext, R.layout.chat_bar, this);

        mEt = findViewById(R.id.edt_comment);
        me_user_icon = findViewById(R.id.me_user_icon);

        sendBtn = findViewById(R.id.tv_send);
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including the text that setCpmment writes.
                if (mListener != null) {
                    mListener.onEditChanged(s.toString());
                }
            }
        });
        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentStr = mEt.getText().toString();
                // Only zero-length text is dropped; whitespace-only text still goes out. The box
                // is not cleared here; the listener receives the EditText along with its content.
                if (TextUtils.isEmpty(commentStr)) {
                    return;
                }
                if (mListener != null) {
                    mListener.onSendMessageClick(mEt, commentStr, msgType);
                }
            }
        });
        mEt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the send action; false, for empty text or any other
                // action, leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String commentStr = mEt.getText().toString();
                    if (TextUtils.isEmpty(commentStr)) {
                        return false;
                    }
                    if (mListener != null) {
                        mListener.onSendMessageClick(mEt, commentStr, msgType);
                    }
                    return true;
                }
                return false;
            }
        });
        // Keyboard tracking follows whichever activity AppManager reports as current when this bar
        // is constructed.
        listener = new SoftKeyBoardListener(AppManager.Companion.getInstance().currentActivity());
        listener.setOnSoftKeyBoardChangeListener(this);

    }

    /**
     * Types 1 and 2 empty the box and set a hint, type 2 wrapping name in a reply prefix; any
     * other type puts name in the box with the caret at its end, so "hi" leaves the caret at index
     * 2.
     */
    public void setCpmment(String name, int type) {
        if (type == 1) {
            mEt.setHint(name);
            mEt.setText("");
        } else if (type == 2) {
            mEt.setHint("回复" + name + ": ");
            mEt.setText("");
        } else {
            mEt.setText(name);
            mEt.setSelection(name.length());
        }
    }

    @Override
    public void keyBoardShow(int height) {

    }

    @Override
    public void keyBoardHide(int height) {
        if (mListener != null) {
            mListener.onHideKeyBoard();
        }
    }

    /**
     * Drops focus and the keyboard but, unlike hide, keeps the bar visible and sends no callback.
     */
    public void disable() {
        mEt.clearFocus();
        showKeybroad(mEt, false);
    }

    public void show() {
        setVisibility(VISIBLE);
        mEt.requestFocus();
        showKeybroad(mEt, true);
        if (mListener != null) {
            mListener.onshow();
        }
    }

    /**
     * The keyboard is dismissed before the bar goes GONE, and onhide runs only after both are
     * done.
     */
    public void hide() {
        mEt.clearFocus();

        showKeybroad(mEt, false);

        setVisibility(GONE);
        if (mListener != null) {
            mListener.onhide();
        }
    }

    /**
     * Flags 1 and 2 are InputMethodManager.SHOW_IMPLICIT and HIDE_NOT_ALWAYS. The result is the
     * manager's answer, or false when view is null or the call throws.
     */
    public boolean showKeybroad(View view, boolean show) {
        boolean result = false;
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show) {
                    result = imm.showSoftInput(view, 1);
                } else {
                    result = imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
                }
            } catch (Exception e) {
                ;
            }
        }
        return result;
    }

    /**
     * DyChatBar declares its own interface of the same shape, so a listener must implement the one
     * belonging to the bar it is set on.
     */
    public interface CharBarInterface {
        int CHAT_BAR_MSG_TYPE_NORMAL = 0;

        void onSendMessageClick(EditText mEt, String content, int type);

        void onhide();

        void onshow();

        void onHideKeyBoard();

        void onEditChanged(String text);
    }

}
