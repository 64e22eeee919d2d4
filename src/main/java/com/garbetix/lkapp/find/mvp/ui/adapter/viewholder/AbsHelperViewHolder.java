/*
 * Base for every helper holder; the adapter binds each one only through renderMessage, whose
 * message may be null.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kim.bean.message.KimIMMessage;

public abstract class AbsHelperViewHolder extends RecyclerView.ViewHolder {
    public AbsHelperViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void renderMessage(KimIMMessage message);
}
