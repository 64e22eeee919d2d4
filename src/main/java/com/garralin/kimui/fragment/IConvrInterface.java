/*
 * Lets input panels reach the conversation's text field, send emojis or text, and close the extra
 * input.
 */
package com.garralin.kimui.fragment;

import android.widget.EditText;

import com.garralin.kimui.bean.emoji.IEmojiBean;

public interface IConvrInterface {
    EditText getEditText();

    void sendBigEmoji(IEmojiBean emojiBean);

    void sendTextMessage(String text);

    void hindExtraInput();
}
