/*
 * Acts as a press-and-hold button, turning touch events into press, release and in or out of
 * bounds callbacks on one listener. DOWN marks the finger inside and reports a press. MOVE
 * rechecks the bounds and reports only changes. UP or CANCEL reports the release with whether it
 * counts as inside.
 */
package com.garralin.kimui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class KimHoldButton extends AppCompatTextView {

    private static final String TAG = "GarralinHoldButton";

    public interface OnHoldListener {
        void onPress(KimHoldButton btn);
        void onRelease(KimHoldButton btn, boolean inside);
        void onMoveToInside(KimHoldButton btn);
        void onMoveToOutside(KimHoldButton btn);
    }

    private OnHoldListener mOnHoldListener;
    /**
     * Set true again on every DOWN and updated on every MOVE.
     */
    private boolean mInside = true;

    public KimHoldButton(Context context) {
        super(context);
    }

    public KimHoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KimHoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
            mInside = true;
            if (mOnHoldListener != null) {
                mOnHoldListener.onPress(this);
            }
        } else if (event.getAction() ==  MotionEvent.ACTION_UP
                || event.getAction() ==  MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture (a parent took it) ends the hold as a release outside, so the
            // held action is not taken.
            if (mOnHoldListener != null) {
                mOnHoldListener.onRelease(this, mInside && event.getAction() ==  MotionEvent.ACTION_UP);
            }
        } else if (event.getAction() ==  MotionEvent.ACTION_MOVE) {
            boolean lastInside = mInside;
            // Local coordinates with inclusive edges; for a 200 px wide view, x = 200 is inside
            // and x = 201 is outside.
            mInside = event.getX() >= 0
                    && event.getX() <= getWidth()
                    && event.getY() >= 0
                    && event.getY() <= getHeight();
            // XOR is true only when the state flipped, so repeated moves on the same side fire
            // nothing.
            if (mOnHoldListener != null && lastInside ^ mInside) {
                if (mInside) {
                    mOnHoldListener.onMoveToInside(this);
                } else {
                    mOnHoldListener.onMoveToOutside(this);
                }
            }
        }
        // Claims every gesture, even with no listener set, so the following MOVE and UP events
        // keep arriving here.
        return true;
    }

    /**
     * Reports a release using mInside as the last touch event left it, without changing any state.
     */
    public void callHoldListenerRelease() {
        if (mOnHoldListener != null) {
            mOnHoldListener.onRelease(this, mInside);
        }
    }

    public void setOnHoldListener(OnHoldListener onHoldListener) {
        mOnHoldListener = onHoldListener;
    }
}
