/*
 * Mutable emoji group that bundles a selection flag, a cover resource, the RecyclerView layout
 * manager, decoration and adapter used to show it, and the emoji list itself. Setters fill in the
 * display pieces after construction. Until a setter is called its getter returns null, while the
 * selection flag starts false.
 */
package com.garralin.kimui.bean.emoji;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommonEmojiGroup implements IEmojiGroup {
    private boolean mSelected = false;
    private Object coverRes;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private RecyclerView.Adapter<?> mAdapter;

    /**
     * getEmojis returns this list itself and there is no setter, so callers fill or change the
     * group's emojis by editing the list they get back.
     */
    private List<IEmojiBean> mEmojiBeans = new ArrayList<>();

    @Override
    public boolean selected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    @Override
    public Object loadCoverRes() {
        return coverRes;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return mItemDecoration;
    }

    @Override
    public RecyclerView.Adapter<?> getAdapter() {
        return mAdapter;
    }

    @Override
    public List<IEmojiBean> getEmojis() {
        return mEmojiBeans;
    }

    public void setCoverRes(Object coverRes) {
        this.coverRes = coverRes;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.mItemDecoration = itemDecoration;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.mAdapter = adapter;
    }
}
