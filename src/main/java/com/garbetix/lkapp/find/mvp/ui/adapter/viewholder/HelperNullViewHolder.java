/*
 * Placeholder holder for unknown types: it wraps an empty View built in code and ignores every
 * message it receives.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.garralin.kim.bean.message.KimIMMessage;

public class HelperNullViewHolder extends AbsHelperViewHolder {
    public HelperNullViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }

    @Override
    public void renderMessage(KimIMMessage message) {
        // NOP
    }
}
