/*
 * Input bar built on the chat_bar_dy layout without a send button, so a message leaves only
 * through the soft keyboard's send action. Text edits and sends go to a CharBarInterface listener,
 * show and hide tie visibility to focus and the keyboard, and keyboard-hidden events from a
 * SoftKeyBoardListener return as onHideKeyBoard. Each callback is null-checked, so nothing is
 * reported until setListener supplies a listener.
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

public class DyChatBar extends RelativeLayout implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    private EditText mEt;
    private CircleImageView me_user_icon;
    /**
     * Never reassigned, so every send carries CHAT_BAR_MSG_TYPE_NORMAL, which is 0.
     */
    private int msgType = CharBarInterface.CHAT_BAR_MSG_TYPE_NORMAL;
    private SoftKeyBoardListener listener;

    public void setListener(CharBarInterface listener) {
        mListener = listener;
    }

    private CharBarInterface mListener;
    private Context mContext;

    public DyChatBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DyChatBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DyChatBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setImagAvatar(String avatarUrl) {
        ImageLoader.INSTANCE.loadImage(mContext, avatarUrl, me_user_icon, 0);
    }

    public void init() {
        // The lookups below need this layout inflated first; init runs from every constructor.
        inflate(mContext, R.layout.chat_bar_dy, this);

        mEt = findViewById(R.id.edt_comment);
        me_user_icon = findViewById(R.id.me_user_icon);
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports every edit, including text written by setCpmment.
                if (mListener != null) {
                    mListener.onEditChanged(s.toString());
                }
            }
        });
        mEt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This is the only send path here. Empty text returns false so the editor's
                // default action runs; otherwise the listener gets the raw text, whitespace
                // included, and true consumes the action.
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
        // Bound to the activity AppManager reports as current at construction time.
        listener = new SoftKeyBoardListener(AppManager.Companion.getInstance().currentActivity());
        listener.setOnSoftKeyBoardChangeListener(this);

    }

    /**
     * Types 1 and 2 clear the box and set a hint, type 2 prefixing name as a reply; other types
     * fill the box with name and move the caret past its last character.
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
     * Keeps the bar visible and calls no listener, unlike hide.
     */
    public void disable() {
        mEt.clearFocus();
        showKeybroad(mEt, false);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Focus is given to mEt before asking for the keyboard, since the request targets that
        // view.
        mEt.requestFocus();
        showKeybroad(mEt, true);
        if (mListener != null) {
            mListener.onshow();
        }
    }

    public void hide() {
        mEt.clearFocus();

        // Keyboard first, then GONE, then onhide, so the listener sees the finished state.
        showKeybroad(mEt, false);

        setVisibility(GONE);
        if (mListener != null) {
            mListener.onhide();
        }
    }

    public boolean showKeybroad(View view, boolean show) {
        boolean result = false;
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show) {
                    // 1 is SHOW_IMPLICIT and 2 is HIDE_NOT_ALWAYS; a null view or a thrown
                    // exception yields false.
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
     * Separate from ChatBar's interface despite the same members.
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
