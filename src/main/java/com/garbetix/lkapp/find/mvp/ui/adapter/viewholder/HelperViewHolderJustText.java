/*
 * Renders the first-tips and report helper subtypes into one TextView. First tips shows fixed text
 * and opens WebActivity with a fixed page when tapped; a report parses the message's JSON data
 * into HelperDataReport and shows its title.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.content.MsgContentHelper;
import com.google.gson.Gson;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.find.mvp.entity.helper.HelperDataReport;
import com.garbetix.lkapp.user.mvp.ui.activity.WebActivity;

import java.util.Objects;

public class HelperViewHolderJustText extends AbsHelperViewHolder {

    private final TextView mTvText = itemView.findViewById(R.id.tv_text);

    public HelperViewHolderJustText(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helper_just_text, parent, false));
    }

    @Override
    public void renderMessage(KimIMMessage message) {
        if (message == null) {
            return;
        }
        if (message.getMessageContent() == null) {
            return;
        }
        if (!(message.getMessageContent().getContent() instanceof MsgContentHelper)) {
            return;
        }

        // The listener is set or cleared on every bind because both subtypes share this recycled
        // holder; without the clear, a report item could inherit the first-tips tap action.
        if (Objects.equals(((MsgContentHelper) message.getMessageContent().getContent()).getSubtype(), MsgContentHelper.SUBTYPE_FIRST_TIPS)) {
            mTvText.setText("Hi，欢迎来到脸咖\n这里是全真实的社交空间，快去认识你喜欢的咖友吧，点击查看如何玩转脸咖>");
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), WebActivity.class);
                intent.putExtra("url", "https://img.helper-app.example/app_intro.html");
                itemView.getContext().startActivity(intent);
            });
        } else if (Objects.equals(((MsgContentHelper) message.getMessageContent().getContent()).getSubtype(), MsgContentHelper.SUBTYPE_REPORT)) {
            // getData() holds JSON text; only its title field is used.
            HelperDataReport data = (new Gson().fromJson(((MsgContentHelper) message.getMessageContent().getContent()).getData(), HelperDataReport.class));
            mTvText.setText(data.title);
            itemView.setOnClickListener(null);
        }
    }
}
