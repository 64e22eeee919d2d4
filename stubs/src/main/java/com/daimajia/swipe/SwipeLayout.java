// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, served only on the Support Library): the last child is the surface, dragged left to pull the view given to addDrag(DragEdge.Right, view) out from the right edge.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private View mBottom;
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mClickToClose;
    /** Surface offset from its resting place, kept across layouts. */
    private int mOffset;
    /** Where the surface last came to rest, Open or Close. */
    private Status mRestStatus = Status.Close;
    /** Where the surface is settling to after a release or close(true); null when not settling. */
    private Status mTarget;
    private boolean mLeftRest;
    /** Whether the surface was captured for dragging during the current gesture. */
    private boolean mDragged;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addDrag(DragEdge dragEdge, View bottom) {
        // The drag edge argument is ignored, so the bottom view always comes out from the right.
        // The library lets each of its four edges carry its own bottom view.
        mBottom = bottom;
        if (bottom == null) {
            close(false);
        }
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public ShowMode getShowMode() {
        return mShowMode;
    }

    public void setShowMode(ShowMode showMode) {
        // The mode is only stored here, and layout is always pull-out. The library also has a
        // LayDown mode, where the bottom view sits still under the sliding surface.
        mShowMode = showMode;
    }

    public boolean isClickToClose() {
        return mClickToClose;
    }

    public void setClickToClose(boolean clickToClose) {
        mClickToClose = clickToClose;
    }

    /** The state the layout is in, or settling to after the finger let go. */
    public Status getOpenStatus() {
        // While the surface is settling, this stub reports the state it is heading to. The library
        // reads only the surface's current position, so it reports Middle until the surface stops.
        return mTarget != null ? mTarget : positionStatus();
    }

    public void close(boolean smooth) {
        View surface = getSurface();
        if (surface == null) {
            return;
        }
        if (smooth) {
            mTarget = Status.Close;
            mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop());
            postInvalidateOnAnimation();
        } else {
            mDragHelper.abort();
            moveBy(-mOffset);
            mTarget = null;
            if (mRestStatus != Status.Close || mLeftRest) {
                mLeftRest = false;
                mRestStatus = Status.Close;
                for (SwipeListener l : new ArrayList<>(mListeners)) {
                    l.onClose(this);
                }
            }
        }
    }

    private View getSurface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int dragRange() {
        return mBottom == null ? 0 : mBottom.getWidth();
    }

    private Status positionStatus() {
        if (mOffset == 0) {
            return Status.Close;
        }
        return mOffset == -dragRange() ? Status.Open : Status.Middle;
    }

    private void moveBy(int dx) {
        View surface = getSurface();
        if (surface != null && dx != 0) {
            surface.offsetLeftAndRight(dx);
            if (mBottom != null) {
                mBottom.offsetLeftAndRight(dx);
            }
            mOffset += dx;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurface();
        if (surface == null) {
            return;
        }
        mOffset = Math.max(-dragRange(), Math.min(0, mOffset));
        surface.offsetLeftAndRight(mOffset);
        if (mBottom != null && mBottom != surface) {
            mBottom.offsetLeftAndRight(surface.getRight() - mBottom.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mBottom == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragged = false;
        }
        if (mClickToClose && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && positionStatus() == Status.Open && inSurface(ev)) {
            return true;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mBottom == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragged = false;
        }
        mDragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mClickToClose && !mDragged
                && positionStatus() == Status.Open && inSurface(ev)) {
            close(true);
            mDragged = true;
        }
        // The layout's own click listener still fires on a tap, not after a drag or a tap that closed it.
        if (mDragged) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(ev);
        }
        return true;
    }

    private boolean inSurface(MotionEvent ev) {
        View surface = getSurface();
        return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight();
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mBottom != null && child == getSurface();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            getParent().requestDisallowInterceptTouchEvent(true);
            mTarget = null;
            mDragged = true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(getPaddingLeft() - dragRange(), Math.min(getPaddingLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (mBottom != null) {
                mBottom.offsetLeftAndRight(dx);
            }
            mOffset = left - getPaddingLeft();
            List<SwipeListener> listeners = new ArrayList<>(mListeners);
            if (!mLeftRest) {
                mLeftRest = true;
                for (SwipeListener l : listeners) {
                    if (mRestStatus == Status.Close) {
                        l.onStartOpen(SwipeLayout.this);
                    } else {
                        l.onStartClose(SwipeLayout.this);
                    }
                }
            }
            for (SwipeListener l : listeners) {
                l.onUpdate(SwipeLayout.this, mOffset, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float minVelocity = mDragHelper.getMinVelocity();
            boolean open = xvel < -minVelocity || (xvel <= minVelocity && mOffset < -dragRange() / 2);
            mTarget = open ? Status.Open : Status.Close;
            mDragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? dragRange() : 0), releasedChild.getTop());
            postInvalidateOnAnimation();
            for (SwipeListener l : new ArrayList<>(mListeners)) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            mTarget = null;
            Status now = positionStatus();
            if (now != Status.Middle && mLeftRest) {
                mLeftRest = false;
                mRestStatus = now;
                for (SwipeListener l : new ArrayList<>(mListeners)) {
                    if (now == Status.Open) {
                        l.onOpen(SwipeLayout.this);
                    } else {
                        l.onClose(SwipeLayout.this);
                    }
                }
            }
        }
    }

    public enum ShowMode {
        PullOut
    }

    public enum DragEdge {
        Right
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }
}
