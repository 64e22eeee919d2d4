/*
 * Spaces the cells of a RecyclerView grid and adds separate margins on its first and last groups.
 * It only acts when the list uses a GridLayoutManager; otherwise outRect is left as passed in.
 * getItemOffsets picks a helper by orientation. Along the scrolling axis, each cell gets half the
 * gap on both sides, and the first or last group gets the start or end margin instead. Across the
 * axis, the gap is split among the span positions.
 */
package com.garralin.kimui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    /**
     * Start and end margins belong to the leading and trailing group; under reverse layout, the
     * helpers apply them to the opposite side.
     */
    private final int mStartSpace;
    private final int mEndSpace;

    public GridSpaceItemDecoration(int horizontalSpace, int verticalSpace, int startSpace, int endSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mStartSpace = startSpace;
        mEndSpace = endSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A layout manager of another type, or an orientation matching neither constant, leaves
        // every offset untouched.
        if (layoutManager instanceof GridLayoutManager) {
            if (((GridLayoutManager) layoutManager).getOrientation() == GridLayoutManager.HORIZONTAL) {
                getHorizontalOffset(outRect, view, parent, state);
            } else if (((GridLayoutManager) layoutManager).getOrientation() == GridLayoutManager.VERTICAL) {
                getVerticalOffset(outRect, view, parent, state);
            }
        }

    }

    public void getHorizontalOffset(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Neighbouring columns each add half, so the visible gap is the full mHorizontalSpace; an
        // odd value loses a pixel to integer division (15 gives 7 + 7).
        outRect.left = mHorizontalSpace / 2;
        outRect.right = mHorizontalSpace / 2;
        // Start is checked before end, so when the whole list fits in one group both apply and the
        // cell gets the start margin on one side and the end margin on the other.
        if (isStart(view, parent) && parent.getLayoutManager() instanceof GridLayoutManager) {
            if (((GridLayoutManager) parent.getLayoutManager()).getReverseLayout()) {
                outRect.right = mStartSpace;
            } else {
                outRect.left = mStartSpace;
            }
        }
        if (isEnd(view, parent) && parent.getLayoutManager() instanceof GridLayoutManager) {
            if (((GridLayoutManager) parent.getLayoutManager()).getReverseLayout()) {
                outRect.left = mEndSpace;
            } else {
                outRect.right = mEndSpace;
            }
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (layoutManager instanceof GridLayoutManager && adapter != null) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();//每多少列
            // The row index is taken as adapter position modulo span count, which matches the
            // layout when each item takes one span.
            int itemPosInColum = parent.getChildAdapterPosition(view) % spanCount;//第几列；从0开始
            // With spanCount 3 and a 30px gap, rows 0, 1, 2 get top 0, 10, 20 and bottom 20, 10,
            // 0: neighbours always sum to 30 and the outer edges stay flush.
            outRect.top = (mVerticalSpace * itemPosInColum) / spanCount;
            outRect.bottom = mVerticalSpace - (mVerticalSpace * (itemPosInColum + 1)) / spanCount;
        }
    }

    public void getVerticalOffset(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Mirrors getHorizontalOffset with the axes exchanged: the first and last groups are the
        // top and bottom rows, and the horizontal gap is shared across columns.
        outRect.top = mVerticalSpace / 2;
        outRect.bottom = mVerticalSpace / 2;
        if (isStart(view, parent) && parent.getLayoutManager() instanceof GridLayoutManager) {
            if (((GridLayoutManager) parent.getLayoutManager()).getReverseLayout()) {
                outRect.bottom = mStartSpace;
            } else {
                outRect.top = mStartSpace;
            }
        }
        if (isEnd(view, parent) && parent.getLayoutManager() instanceof GridLayoutManager) {
            if (((GridLayoutManager) parent.getLayoutManager()).getReverseLayout()) {
                outRect.top = mEndSpace;
            } else {
                outRect.bottom = mEndSpace;
            }
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (layoutManager instanceof GridLayoutManager && adapter != null) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();//每多少列
            int itemPosInColum = parent.getChildAdapterPosition(view) % spanCount;//第几列；从0开始
            // With 7 columns and a 16px gap, column 0 gets left 0 and right 14, and column 6 gets
            // left 13 and right 0.
            outRect.left = (mHorizontalSpace * itemPosInColum) / spanCount;
            outRect.right = mHorizontalSpace - (mHorizontalSpace * (itemPosInColum + 1)) / spanCount;
        }
    }


    /**
     * A cell is in the first group when its adapter position is below the span count, e.g.
     * positions 0 to 6 in a 7-column grid.
     */
    private boolean isStart(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int spanCount = manager.getSpanCount();//每多少个元素为一组
            return position < spanCount;
        }
        return false;
    }

    // 是否属于最后一组
    private boolean isEnd(View view, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (layoutManager instanceof GridLayoutManager && adapter != null) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // With 10 items and 3 spans, positions 7, 8 and 9 qualify, since 10 minus each is at
            // most 3.
            return adapter.getItemCount() - parent.getChildAdapterPosition(view) <= spanCount;
        }
        return false;
    }
}
