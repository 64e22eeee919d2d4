/*
 * Renders the avatar-violation, nickname-violation and feedback-reply notices as fixed text plus
 * one button label. The subtype picks the text at bind time, and the tap listener checks the
 * subtype again to open the matching screen. These are the signed-in user's page, the edit screen,
 * or the feedback screen given the message's raw data.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.content.MsgContentHelper;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.app.UserManager;
import com.garbetix.lkapp.app.base.Constants;
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean;
import com.garbetix.lkapp.user.mvp.ui.activity.BackMsgActivity;
import com.garbetix.lkapp.user.mvp.ui.activity.EditActivity;
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity;

import java.util.Objects;

public class HelperViewHolderTextSingleAction extends AbsHelperViewHolder {
    private TextView mTvText = itemView.findViewById(R.id.tv_text);
    private Button mBtAction = itemView.findViewById(R.id.bt_action);

    public HelperViewHolderTextSingleAction(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helper_text_single_action, parent, false));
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

        MsgContentHelper data = (MsgContentHelper) message.getMessageContent().getContent();
        // Any other subtype sets no text, so the views keep what was last bound to this holder.
        if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_AVATAR_VIOLATION)) {
            mTvText.setText("头像因违规已被重置为默认头像");
            mBtAction.setText("修改头像");
        } else if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_NICK_VIOLATION)) {
            mTvText.setText("昵称因违规已被重置为默认昵称");
            mBtAction.setText("修改昵称");
        } else if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_FEEDBACK_REPLAY)) {
            mTvText.setText("你的意见反馈收到回复");
            mBtAction.setText("点击查看");
        }
        // The listener sits on the whole item view; the button gets no listener of its own here.
        itemView.setOnClickListener(v -> {
            if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_AVATAR_VIOLATION)) {
                Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                UserInfoBean selfUserInfo = UserManager.INSTANCE.getUserInfo();
                Bundle bundle = new Bundle();
                // With no user info the bundle is still attached, just without a userId entry.
                if (selfUserInfo != null) {
                    bundle.putString("userId", String.valueOf(selfUserInfo.getUserId()));
                }
                // The bundle travels as one extra under the key taken from Constants.
                intent.putExtra(Constants.INSTANCE.getKey_activity_intent_bundle(), bundle);
                itemView.getContext().startActivity(intent);
            } else if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_NICK_VIOLATION)) {
                itemView.getContext().startActivity(EditActivity.Companion.creatIntent(itemView.getContext(), "0"));
            } else if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_FEEDBACK_REPLAY)) {
                // The feedback screen receives the helper data string unparsed.
                itemView.getContext().startActivity(BackMsgActivity.Companion.creatIntent(itemView.getContext(), data.getData()));
            }
        });
    }
}
