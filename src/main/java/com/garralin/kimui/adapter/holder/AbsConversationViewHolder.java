/*
 * Base view holder for conversation rows. Subclasses must render a full message. They may also
 * handle partial payload updates or close an open menu, and the default for both is to do nothing.
 */
package com.garralin.kimui.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kim.bean.message.KimIMMessage;

import java.util.List;

public abstract class AbsConversationViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shared marker string that callers can use as a payload key.
     */
    public static final String PAYLOAD_CONTENT_CHANGE = "payload_content_change";

    public AbsConversationViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void renderingMessage(KimIMMessage kimIMMessage);

    public void renderingMessage(KimIMMessage kimIMMessage, List<Object> payloads) {

    }

    public void dismissMenu() {

    }
}
