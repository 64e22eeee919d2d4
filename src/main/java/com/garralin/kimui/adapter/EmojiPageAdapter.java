/*
 * Provides one page per emoji group, each page being a full-size RecyclerView whose layout
 * manager, item decoration and adapter all come from that group. The holder only creates the inner
 * RecyclerView. Every bind rewires it to the group at that position, so a recycled page shows the
 * new group's content.
 */
package com.garralin.kimui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kimui.bean.emoji.IEmojiGroup;
import com.garralin.kimui.tools.ScreenSizeTools;

import java.util.ArrayList;
import java.util.List;

public class EmojiPageAdapter extends RecyclerView.Adapter<EmojiPageAdapter.EmojiPageViewHolder> {
    private final List<IEmojiGroup> mIEmojiGroup;

    public EmojiPageAdapter() {
        mIEmojiGroup = new ArrayList<>();
    }

    @NonNull
    @Override
    public EmojiPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return EmojiPageViewHolder.create(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiPageViewHolder holder, int position) {
        IEmojiGroup iEmojiGroup = mIEmojiGroup.get(position);
        // The group supplies its own layout manager instance, and a RecyclerView layout manager
        // can be attached to only one RecyclerView at a time.
        holder.mRecyclerView.setLayoutManager(iEmojiGroup.getLayoutManager());
        // Each bind leaves exactly one decoration, so as long as decorations are added only here,
        // this loop removes that single one before the group's own is added.
        for (int i = 0; i < holder.mRecyclerView.getItemDecorationCount(); i++) {
            holder.mRecyclerView.removeItemDecorationAt(0);
        }
        holder.mRecyclerView.addItemDecoration(iEmojiGroup.getItemDecoration());
        holder.mRecyclerView.setAdapter(iEmojiGroup.getAdapter());
    }

    @Override
    public int getItemCount() {
        return mIEmojiGroup.size();
    }

    public List<IEmojiGroup> getIEmojiGroup() {
        return mIEmojiGroup;
    }

    public static class EmojiPageViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView mRecyclerView;

        private EmojiPageViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public static EmojiPageViewHolder create(Context context) {
            RecyclerView recyclerView = new RecyclerView(context);
            EmojiPageViewHolder emojiPageViewHolder = new EmojiPageViewHolder(recyclerView);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Only horizontal 16 dp insets are set, so the inner grid fills the full page height.
            recyclerView.setPadding(ScreenSizeTools.dpToPx(context, 16), 0, ScreenSizeTools.dpToPx(context, 16), 0);
            emojiPageViewHolder.mRecyclerView = recyclerView;
            return emojiPageViewHolder;
        }
    }
}
