/*
 * Contract for a tab of emojis: selection state, a cover resource, the RecyclerView pieces that
 * display it, and its emoji list.
 */
package com.garralin.kimui.bean.emoji;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface IEmojiGroup {
    boolean selected();

    void setSelected(boolean selected);

    Object loadCoverRes();

    RecyclerView.LayoutManager getLayoutManager();

    RecyclerView.ItemDecoration getItemDecoration();

    RecyclerView.Adapter<?> getAdapter();

    List<IEmojiBean> getEmojis();
}
