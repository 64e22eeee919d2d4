// Stand-in for Transferee (com.hitomi.tilibrary, not served): a spinner in the middle of each page, under its picture, so it shows until the picture covers it.
package com.hitomi.tilibrary.style.progress;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressBarIndicator {

    public void attach(FrameLayout page) {
        page.addView(new ProgressBar(page.getContext()), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
