/*
 * A ProgressBar set to the platform's horizontal style with a maximum of 100, so progress values
 * are percentages.
 */
package com.garbetix.lkapp.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar (0-100) for uploads.
 */
public class HorizontalProgressbar extends ProgressBar {

    public HorizontalProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Runs after the XML attributes are applied, so any max set there is replaced by 100.
        setMax(100);
    }
}
