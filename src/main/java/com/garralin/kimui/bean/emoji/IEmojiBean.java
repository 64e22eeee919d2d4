/*
 * Contract for one emoji: a type limited to text emoji or sendable image, a resource and a
 * description.
 */
package com.garralin.kimui.bean.emoji;

import androidx.annotation.IntDef;

public interface IEmojiBean {
    int TYPE_TEXT_EMOJI = 1;
    int TYPE_SEND_IMG = 2;

    @IntDef({TYPE_TEXT_EMOJI, TYPE_SEND_IMG})
    @interface Type {
    }

    @Type
    int getType();

    Object getRes();

    String getDescription();
}
