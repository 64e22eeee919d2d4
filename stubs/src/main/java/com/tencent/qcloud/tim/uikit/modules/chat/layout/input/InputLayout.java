// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): the chat input.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Layout tuikit_input_layout: text with a send button, hold-to-talk voice, and a "more" panel (a
 * picture from the gallery, or the app's own panel). Each message built here goes to the message handler.
 */
public class InputLayout extends LinearLayout {
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText textInput;
    private final Button voiceButton;
    private final View moreButton;
    private final Button sendButton;
    private final FrameLayout morePanel;
    private MessageHandler messageHandler;
    private BaseInputFragment moreFragment;
    private boolean morePanelFilled;
    private String recordPath;

    /**
     * Unlike TUIKit's InputLayout, which also has an emoji panel, this stub only switches between
     * text and hold-to-talk voice.
     */
    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tuikit_input_layout, this);
        textInput = findViewById(R.id.tuikit_input_text);
        voiceButton = findViewById(R.id.tuikit_input_voice_button);
        moreButton = findViewById(R.id.tuikit_input_more);
        sendButton = findViewById(R.id.tuikit_input_send);
        morePanel = findViewById(R.id.tuikit_input_more_panel);

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.toString().trim().length() > 0;
                sendButton.setVisibility(hasText ? VISIBLE : GONE);
                moreButton.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
        sendButton.setOnClickListener(v -> {
            String text = textInput.getText().toString();
            textInput.setText("");
            send(MessageInfoUtil.buildTextMessage(text));
        });
        findViewById(R.id.tuikit_input_voice_switch).setOnClickListener(v -> {
            boolean voice = voiceButton.getVisibility() != VISIBLE;
            voiceButton.setVisibility(voice ? VISIBLE : GONE);
            textInput.setVisibility(voice ? GONE : VISIBLE);
            morePanel.setVisibility(GONE);
            if (voice) {
                hideKeyboard();
            }
        });
        voiceButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recordPath = AudioPlayer.getInstance().startRecord(getContext());
                if (recordPath == null) {
                    ToastUtil.toastShortMessage("无法录音");
                } else {
                    voiceButton.setText(R.string.tuikit_release_to_send);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                voiceButton.setText(R.string.tuikit_hold_to_talk);
                long seconds = AudioPlayer.getInstance().stopRecord();
                if (recordPath != null && seconds < 1) {
                    ToastUtil.toastShortMessage("说话时间太短");
                } else if (recordPath != null && event.getAction() == MotionEvent.ACTION_UP) {
                    send(MessageInfoUtil.buildAudioMessage(recordPath, seconds));
                }
                recordPath = null;
            }
            return true;
        });
        moreButton.setOnClickListener(v -> toggleMorePanel());
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /** Shows the app's panel in the "more" area instead of the picture action. */
    public void replaceMoreInput(BaseInputFragment fragment) {
        moreFragment = fragment;
        morePanelFilled = false;
        morePanel.removeAllViews();
        morePanel.setVisibility(GONE);
    }

    private void send(MessageInfo info) {
        if (messageHandler != null) {
            messageHandler.sendMessage(info);
        }
    }

    private void toggleMorePanel() {
        if (morePanel.getVisibility() == VISIBLE) {
            morePanel.setVisibility(GONE);
            return;
        }
        hideKeyboard();
        if (!morePanelFilled) {
            morePanelFilled = true;
            if (moreFragment != null) {
                activity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.tuikit_input_more_panel, moreFragment).commitNowAllowingStateLoss();
            } else {
                // TUIKit's default "more" panel offers picture, camera, video and file actions,
                // but this stub offers only a picture from the gallery.
                View actions = LayoutInflater.from(getContext())
                        .inflate(R.layout.tuikit_input_more_actions, morePanel, false);
                actions.findViewById(R.id.tuikit_input_action_picture).setOnClickListener(v -> pickPicture());
                morePanel.addView(actions);
            }
        }
        morePanel.setVisibility(VISIBLE);
    }

    private void pickPicture() {
        PictureFragment fragment = new PictureFragment();
        fragment.inputLayout = this;
        activity().getSupportFragmentManager().beginTransaction().add(fragment, "tuikit_picture")
                .commitAllowingStateLoss();
    }

    /** Copies the picked picture into the cache and sends it. */
    void sendPicture(Uri uri) {
        File file = new File(getContext().getCacheDir(), "tuikit_picture_" + System.currentTimeMillis());
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            ToastUtil.toastShortMessage("图片读取失败");
            return;
        }
        morePanel.setVisibility(GONE);
        send(MessageInfoUtil.buildImageMessage(file.getPath()));
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    }

    private FragmentActivity activity() {
        Context context = getContext();
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    /** Asks the gallery for a picture and hands it to its InputLayout. */
    public static class PictureFragment extends Fragment {
        private InputLayout inputLayout;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.tuikit_picture)), 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && inputLayout != null) {
                inputLayout.sendPicture(data.getData());
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
