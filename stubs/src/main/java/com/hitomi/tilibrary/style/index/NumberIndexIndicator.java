// Stand-in for Transferee (com.hitomi.tilibrary, not served): shows "current/total" at the top of the viewer.
package com.hitomi.tilibrary.style.index;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Adds a white label near the top of the parent, centred, showing the pager's position plus one
 * over the adapter count, which is read once when attached (page index 2 of 5 shows "3/5").
 */
public class NumberIndexIndicator {

    public void attach(FrameLayout parent, ViewPager pager) {
        TextView index = new TextView(parent.getContext());
        index.setTextColor(Color.WHITE);
        index.setTextSize(16);
        int top = (int) (24 * parent.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = top;
        parent.addView(index, params);
        int count = pager.getAdapter().getCount();
        index.setText((pager.getCurrentItem() + 1) + "/" + count);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + count);
            }
        });
    }
}
