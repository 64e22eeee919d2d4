/*
 * Shows a list of greeting strings as clickable rows and reports the tapped row's text to one
 * listener. The listener goes into each view holder when it is created. A click reads the text
 * stored at the last bind rather than looking up the adapter position. putData replaces or extends
 * the backing list.
 */
package com.garralin.kimui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kimui.R;

import java.util.ArrayList;
import java.util.List;

public class SayHiAdapter extends RecyclerView.Adapter<SayHiAdapter.SayHaoViewHolder> {

    /**
     * Backing list for the rows; its size is the item count and its index is the adapter position.
     */
    private final List<String> mContents = new ArrayList<>();
    private final OnSayHiClickListener mOnSayHiClickListener;

    public SayHiAdapter(OnSayHiClickListener onSayHiClickListener) {
        this.mOnSayHiClickListener = onSayHiClickListener;
    }

    @NonNull
    @Override
    public SayHaoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SayHaoViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.kimui_item_say_hi_input, parent, false),
                mOnSayHiClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SayHaoViewHolder holder, int position) {
        holder.setContent(mContents.get(position));
    }

    @Override
    public int getItemCount() {
        return mContents.size();
    }

    /**
     * With append false the old rows are cleared first, so putData(false, [a, b]) leaves exactly
     * [a, b]. A null list throws at addAll. Only the backing list changes here; no notify call is
     * made.
     */
    public void putData(boolean append, List<String> list) {
        if (!append) {
            mContents.clear();
        }
        mContents.addAll(list);
    }

    public interface OnSayHiClickListener {

        void onSayHiClick(CharSequence content);
    }

    public static class SayHaoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTvContent;
        /**
         * Kept so that onClick reports the text bound last, even after the holder is rebound to
         * another row.
         */
        private CharSequence mContent;
        private final OnSayHiClickListener mOnSayHiClickListener;

        public SayHaoViewHolder(@NonNull View itemView, OnSayHiClickListener onSayHiClickListener) {
            super(itemView);
            this.mOnSayHiClickListener = onSayHiClickListener;
            instantiateView();
            itemView.setOnClickListener(this);
        }

        private void instantiateView() {
            this.mTvContent = itemView.findViewById(R.id.rv_content);
        }

        public void setContent(String content) {
            this.mContent = content;
            mTvContent.setText(mContent);
        }

        @Override
        public void onClick(View v) {
            // The listener may be null, and then a click does nothing.
            if (mOnSayHiClickListener != null) {
                mOnSayHiClickListener.onSayHiClick(mContent);
            }
        }
    }
}
