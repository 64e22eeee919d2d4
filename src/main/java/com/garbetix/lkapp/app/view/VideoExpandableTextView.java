package com.garbetix.lkapp.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expandable text of the full-screen video pages, with its own listener type.
 */
public class VideoExpandableTextView extends ExpandableTextView {

    public interface ClickListener {
        void onContentTextClick(int height, boolean isOpen);
    }

    public VideoExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(ClickListener clickListener) {
        super.setClickListener(clickListener::onContentTextClick);
    }
}
