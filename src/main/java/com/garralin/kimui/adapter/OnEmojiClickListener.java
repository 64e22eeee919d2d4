/*
 * Callback that receives the emoji bean a user picked.
 */
package com.garralin.kimui.adapter;

import com.garralin.kimui.bean.emoji.IEmojiBean;

public interface OnEmojiClickListener {

    void onEmojiClick(IEmojiBean emoji);

}
