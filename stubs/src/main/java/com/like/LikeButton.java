// Stand-in for LikeButton (com.like, not served): a star that a tap toggles between liked and not liked, telling its OnLikeListener.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {
    private boolean mLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setImageResource(android.R.drawable.btn_star_big_off);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    public boolean isLiked() {
        return mLiked;
    }

    /** Shows the state without telling the listener. */
    public void setLiked(boolean liked) {
        mLiked = liked;
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    @Override
    public boolean performClick() {
        setLiked(!mLiked);
        if (mListener != null) {
            if (mLiked) mListener.liked(this);
            else mListener.unLiked(this);
        }
        return super.performClick();
    }
}
