package com.garralin.kimui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kim.bean.ConvrBean;
import com.garralin.kimui.R;
import com.garralin.kimui.tools.DateFormatter;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list that owns its list of ConvrBean. Each row shows an avatar, a nickname, the
 * last message's time and text, and an unread badge.
 */
public class KimConversationListAdapter extends RecyclerView.Adapter<KimConversationListAdapter.ConversationListHolder> {

    /**
     * Payload for rows whose last message or unread count changed. The payload branch sets only
     * the time, text and badge; avatar and nickname are not re-applied there.
     */
    public static final String PAYLOAD_NEW_MSG = "payload_new_msg";

    private OnItemEventListener onItemEventListener;

    private final List<ConvrBean> mConvrBeans = new ArrayList<>();

    @NonNull
    @Override
    public ConversationListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder keeps the listener it was created with, so set the listener before the first
        // layout. Later calls don't reach holders that already exist.
        return ConversationListHolder.create(parent, onItemEventListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationListHolder holder, int position) {
        ConvrBean convrBean = mConvrBeans.get(position);
        // A null entry returns early, so the recycled row keeps whatever it was last bound to.
        if (convrBean == null) {
            return;
        }
        Glide.with(holder.civAvatar)
                .load(convrBean.to == null ? "" : convrBean.to.avatar)
                .placeholder(R.drawable.kimui_ic_avatar_def)
                .error(R.drawable.kimui_ic_avatar_def)
                .into(holder.civAvatar);
        holder.tvNickname.setText(convrBean.to == null || convrBean.to.nickname == null ? "" : convrBean.to.nickname);
        holder.tvDatetime.setText(DateFormatter.formatDateForMessageTime(convrBean.lastMessage == null ? null : convrBean.lastMessage.time));
        holder.tvMessage.setText(convrBean.lastMessage != null ? convrBean.lastMessage.showMsg : "");

        // Do-not-disturb hides every unread indicator, whatever the count.
        if (convrBean.mNotDisturb) {
            holder.tvUnreadDetail.setVisibility(View.GONE);
            holder.ivDoNotDisturb.setVisibility(View.GONE);
            holder.vUnreadBrief.setVisibility(View.GONE);
        } else {
            // A zero count hides the badge.
            holder.tvUnreadDetail.setVisibility(convrBean.unreadCount > 0 ? View.VISIBLE : View.GONE);
            holder.ivDoNotDisturb.setVisibility(View.GONE);
            holder.vUnreadBrief.setVisibility(View.GONE);
            // Counts above 99 are capped: 100 shows "99+", 42 shows "42".
            holder.tvUnreadDetail.setText(convrBean.unreadCount > 99 ? "99+" : String.valueOf(convrBean.unreadCount));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationListHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation forwards to the full bind, so the row is fully rebound before
        // the payload fields are set again.
        super.onBindViewHolder(holder, position, payloads);
        ConvrBean convrBean = mConvrBeans.get(position);
        if (payloads.contains(PAYLOAD_NEW_MSG)) {
            holder.tvDatetime.setText(DateFormatter.formatDateForMessageTime(convrBean.lastMessage == null ? null : convrBean.lastMessage.time));
            holder.tvMessage.setText(convrBean.lastMessage == null ? "" : convrBean.lastMessage.showMsg);
            holder.tvUnreadDetail.setVisibility(convrBean.unreadCount > 0 ? View.VISIBLE : View.GONE);
            holder.ivDoNotDisturb.setVisibility(View.GONE);
            holder.vUnreadBrief.setVisibility(View.GONE);
            holder.tvUnreadDetail.setText(convrBean.unreadCount > 99 ? "99+" : String.valueOf(convrBean.unreadCount));
        }
    }

    public void setOnItemEventListener(OnItemEventListener onItemEventListener) {
        this.onItemEventListener = onItemEventListener;
    }

    /**
     * Returns the live backing list. Callers that change it must notify the adapter themselves.
     */
    public List<ConvrBean> getData() {
        return mConvrBeans;
    }

    /**
     * With append false the list is cleared first, then data is added in order. A notification is
     * sent only when data is non-null.
     */
    public void putData(boolean append, List<ConvrBean> data) {
        if (!append) {
            mConvrBeans.clear();
        }
        if (data != null) {
            mConvrBeans.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mConvrBeans.size();
    }

    static class ConversationListHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        CircleImageView civAvatar;
        TextView tvNickname;
        TextView tvDatetime;
        TextView tvMessage;
        TextView tvUnreadDetail;
        ImageView ivDoNotDisturb;
        View vUnreadBrief;

        private OnItemEventListener onItemEventListener;

        static ConversationListHolder create(ViewGroup parent, OnItemEventListener onItemEventListener) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.kimui_item_conversation, parent, false);
            ConversationListHolder holder = new ConversationListHolder(view);
            holder.instantiateView();
            holder.onItemEventListener = onItemEventListener;
            holder.itemView.setOnClickListener(holder);
            holder.itemView.setOnLongClickListener(holder);
            return holder;
        }


        ConversationListHolder(@NonNull View itemView) {
            super(itemView);
        }

        private void instantiateView() {
            this.civAvatar = itemView.findViewById(R.id.civ_avatar);
            this.tvNickname = itemView.findViewById(R.id.tv_nickname);
            this.tvDatetime = itemView.findViewById(R.id.tv_datetime);
            this.tvMessage = itemView.findViewById(R.id.tv_message);
            this.tvUnreadDetail = itemView.findViewById(R.id.tv_unread_detail);
            this.ivDoNotDisturb = itemView.findViewById(R.id.iv_do_not_disturb);
            this.vUnreadBrief = itemView.findViewById(R.id.v_unread_brief);
        }

        @Override
        public void onClick(View v) {
            if (onItemEventListener != null) {
                // getAdapterPosition() yields RecyclerView.NO_POSITION (-1) while a row is being
                // removed or not yet laid out, and listeners receive that value unchanged.
                onItemEventListener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a listener this returns false, so the long click is not consumed.
            return onItemEventListener != null
                    && onItemEventListener.onItemLongClick(getAdapterPosition());
        }
    }

    public interface OnItemEventListener {

        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }
}
