/*
 * Shows a list of emoji items, loading each image with Glide and optionally showing a caption, and
 * reports taps to an OnEmojiClickListener. The adapter and every holder share the same list
 * instance, so items added through getEmojiBeans are what a click resolves against. The listener,
 * however, is copied into each holder when the holder is created, so setOnEmojiClickListener has
 * to run before the list first lays out its items.
 */
package com.garralin.kimui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kimui.R;
import com.garralin.kimui.bean.emoji.IEmojiBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CommonEmojiAdapter extends RecyclerView.Adapter<CommonEmojiAdapter.CommonEmojiViewHolder> {
    /**
     * Fixed at construction; on every bind it decides whether the caption is shown or removed from
     * layout.
     */
    private final boolean mShowText;
    /**
     * This is the live list handed out by getEmojiBeans; callers change it directly and must
     * notify the adapter themselves.
     */
    private List<IEmojiBean> mEmojiBeans = new ArrayList<>();
    private OnEmojiClickListener mOnEmojiClickListener;

    public CommonEmojiAdapter(boolean showText) {
        mShowText = showText;
    }

    @NonNull
    @Override
    public CommonEmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kimui_item_common_emoji, parent, false);
        // Passes the list reference and the listener as they are now; a listener set later never
        // reaches holders already created here.
        return new CommonEmojiViewHolder(view, mEmojiBeans, mOnEmojiClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonEmojiViewHolder holder, int position) {
        IEmojiBean emojiBean = mEmojiBeans.get(position);
        Glide.with(holder.ivImage).load(emojiBean.getRes()).into(holder.ivImage);
        if (mShowText) {
            holder.tvText.setText(emojiBean.getDescription());
            holder.tvText.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well as hidden so that a recycled view does not keep an
            // earlier caption.
            holder.tvText.setText("");
            holder.tvText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mEmojiBeans.size();
    }

    public List<IEmojiBean> getEmojiBeans() {
        return mEmojiBeans;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
        mOnEmojiClickListener = onEmojiClickListener;
    }

    public static class CommonEmojiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivImage;
        TextView tvText;
        private List<IEmojiBean> mEmojiBeans;
        private OnEmojiClickListener mOnEmojiClickListener;

        public CommonEmojiViewHolder(@NonNull View itemView, List<IEmojiBean> emojiBeans, OnEmojiClickListener onEmojiClickListener) {
            super(itemView);
            instantiateView();
            itemView.setOnClickListener(this);
            mEmojiBeans = emojiBeans;
            mOnEmojiClickListener = onEmojiClickListener;
        }

        private void instantiateView() {
            ivImage = itemView.findViewById(R.id.iv_image);
            tvText = itemView.findViewById(R.id.tv_text);
        }

        @Override
        public void onClick(View v) {
            if (mOnEmojiClickListener != null) {
                // Looks the item up by the current adapter position in the shared list, not by the
                // position at bind time.
                mOnEmojiClickListener.onEmojiClick(mEmojiBeans.get(getAdapterPosition()));
            }
        }
    }
}
