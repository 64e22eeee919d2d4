/*
 * Adds a vertical gap above each list item, with a separate top offset for the first item and a
 * bottom offset only under the last one.
 */
package com.garralin.kimui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalListSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int mSpaceOffset;
    private final int mFirstTopOffset;
    private final int mLastBottomOffset;

    public VerticalListSpaceDecoration(int spaceOffset) {
        // Without explicit edge offsets, the first item has no top space and the last has no
        // bottom space.
        this(spaceOffset, 0, 0);
    }

    public VerticalListSpaceDecoration(int spaceOffset, int firstTopOffset, int lastBottomOffset) {
        mSpaceOffset = spaceOffset;
        mFirstTopOffset = firstTopOffset;
        mLastBottomOffset = lastBottomOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item except the first gets mSpaceOffset on top, so the gap between two rows is
        // exactly one offset.
        if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mFirstTopOffset;
        } else {
            outRect.top = mSpaceOffset;
        }
        // Bottom space is zero everywhere except the item at itemCount - 1; with no adapter set,
        // every item gets bottom 0.
        if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = mLastBottomOffset;
        } else {
            outRect.bottom = 0;
        }
    }
}
