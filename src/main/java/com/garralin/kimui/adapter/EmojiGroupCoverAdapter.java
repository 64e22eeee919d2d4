/*
 * Draws a strip of emoji-group covers, one image per group, with the selected group shown through
 * the view's selected state. The selection flag lives on each IEmojiGroup. select clears it
 * everywhere, sets it on one group and notifies only the changed items with
 * PAYLOAD_SELECT_CHANGED. Taps travel from the holder to OnGroupSelectedListener as an adapter
 * position, and the adapter does not select anything on its own when a cover is tapped.
 */
package com.garralin.kimui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kimui.R;
import com.garralin.kimui.bean.emoji.IEmojiGroup;
import com.garralin.kimui.tools.ScreenSizeTools;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class EmojiGroupCoverAdapter extends RecyclerView.Adapter<EmojiGroupCoverAdapter.EmojiCoverViewHolder> {
    /**
     * The payload passed by select so that a partial bind is told only the selected state changed.
     */
    public final static String PAYLOAD_SELECT_CHANGED = "payload_select_changed";
    private List<IEmojiGroup> mEmojiGroups = new ArrayList<>();
    private OnGroupSelectedListener mOnGroupSelectedListener;

    @NonNull
    @Override
    public EmojiCoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is captured per holder at creation, so it has to be set before covers are
        // first laid out.
        return EmojiCoverViewHolder.create(parent.getContext(), mOnGroupSelectedListener);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiCoverViewHolder holder, int position) {
        Glide.with(holder.mImageView).load(mEmojiGroups.get(position).loadCoverRes()).into(holder.mImageView);
        holder.mImageView.setSelected(mEmojiGroups.get(position).selected());
    }

    @Override
    public int getItemCount() {
        return mEmojiGroups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiCoverViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default super call runs the full bind, which already sets the selected state; the
        // payload check then sets it again from the same group.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.contains(PAYLOAD_SELECT_CHANGED)) {
            holder.mImageView.setSelected(mEmojiGroups.get(position).selected());
        }
    }

    public List<IEmojiGroup> getEmojiGroups() {
        return mEmojiGroups;
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener onGroupSelectedListener) {
        mOnGroupSelectedListener = onGroupSelectedListener;
    }

    public void select(int position) {
        // Unselects every group flagged as selected rather than tracking one index, so it also
        // clears several flags that were set from outside.
        for (int i = 0; i < getEmojiGroups().size(); i++) {
            IEmojiGroup iEmojiGroup = getEmojiGroups().get(i);
            if (iEmojiGroup.selected()) {
                iEmojiGroup.setSelected(false);
                notifyItemChanged(i, PAYLOAD_SELECT_CHANGED);
            }
        }
        // position must be a valid index or get throws; passing the index that is already selected
        // unselects and reselects it, notifying that item twice.
        getEmojiGroups().get(position).setSelected(true);
        notifyItemChanged(position, PAYLOAD_SELECT_CHANGED);
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(int index);
    }

    public static class EmojiCoverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        private OnGroupSelectedListener mOnGroupSelectedListener;

        private EmojiCoverViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public static EmojiCoverViewHolder create(Context context, OnGroupSelectedListener onGroupSelectedListener) {
            ImageView imageView = new ImageView(context);
            // With a 56x40 dp cover and 16/8 dp padding, the image content gets a 24x24 dp area.
            int padding1 = ScreenSizeTools.dpToPx(context, 16);
            int padding2 = ScreenSizeTools.dpToPx(context, 8);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenSizeTools.dpToPx(context, 56), ScreenSizeTools.dpToPx(context, 40)));
            imageView.setPadding(padding1, padding2, padding1, padding2);
            EmojiCoverViewHolder emojiCoverViewHolder = new EmojiCoverViewHolder(imageView);
            emojiCoverViewHolder.mOnGroupSelectedListener = onGroupSelectedListener;
            emojiCoverViewHolder.mImageView = imageView;
            emojiCoverViewHolder.mImageView.setBackgroundResource(R.drawable.kimui_bg_bgc_top_selected_bgc_bottom);
            // The holder itself is the click listener, bound once at creation.
            emojiCoverViewHolder.itemView.setOnClickListener(emojiCoverViewHolder);
            return emojiCoverViewHolder;
        }

        @Override
        public void onClick(View v) {
            if (mOnGroupSelectedListener != null) {
                // Reports the current adapter position; the listener decides whether to call
                // select.
                mOnGroupSelectedListener.onGroupSelected(getAdapterPosition());
            }
        }
    }
}
