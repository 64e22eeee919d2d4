/*
 * Gives every item in the list the same fixed margin of 8dp above and below and 16dp left and
 * right, converted to pixels through the list's context on each call.
 */
package com.garralin.kimui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kimui.tools.ScreenSizeTools;

public class ConvrItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = ScreenSizeTools.dpToPx(parent.getContext(), 8f);
        outRect.bottom = ScreenSizeTools.dpToPx(parent.getContext(), 8f);
        outRect.left = ScreenSizeTools.dpToPx(parent.getContext(), 16f);
        outRect.right = ScreenSizeTools.dpToPx(parent.getContext(), 16f);
    }
}
