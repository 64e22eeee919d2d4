// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): hosts one content view between a header and a footer; pulling down past the header refreshes, pulling up past the footer (or scrolling to the end of the list) loads more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private int[] mPrimaryColors;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mFooterFollowWhenNoMoreData;
    private boolean mNoMoreData;
    private RefreshState mState = RefreshState.None;
    /** How far the header (above 0) or the footer (below 0) is pulled into view. */
    private float mSpinner;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mPullingDown;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::loadMoreAtEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    /**
     * Setters return void here, while in the library they return the RefreshLayout so that calls
     * can be chained.
     */
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /** false: the header slides over the content instead of pushing it down. */
    public void setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
    }

    /** true: with no more data, pulling up still shows the footer saying so. */
    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mFooterFollowWhenNoMoreData = enabled;
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) mHeader.setPrimaryColors(colors);
        if (mFooter != null) mFooter.setPrimaryColors(colors);
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
    }

    /** Shows the header and calls onRefresh once the queued work of this frame has run. */
    public void autoRefresh() {
        // autoRefresh is void here, while the library's autoRefresh returns a boolean telling
        // whether the refresh started.
        if (mState != RefreshState.None || !mEnableRefresh) return;
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight());
        post(() -> {
            if (mState != RefreshState.Refreshing) return;
            if (mRefreshListener != null) mRefreshListener.onRefresh(this);
            else finishRefresh();
        });
    }

    public void finishRefresh() {
        // The header springs back at once here; the library's finishRefresh first waits for the
        // header's finish time, during which the classic header keeps showing its finished text,
        // and only then closes.
        if (mState != RefreshState.Refreshing) return;
        setState(RefreshState.RefreshFinish);
        mState = RefreshState.None;
        animateSpinner(0);
    }

    public void finishLoadMore() {
        if (mState != RefreshState.Loading) return;
        setState(RefreshState.LoadFinish);
        mState = RefreshState.None;
        animateSpinner(0);
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    /** The first child that is neither header nor footer is the content; missing header/footer come from the creators. */
    private void ensureParts() {
        if (mHeader != null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) mHeader = (RefreshHeader) child;
            else if (child instanceof RefreshFooter) mFooter = (RefreshFooter) child;
            else if (mContent == null) mContent = child;
        }
        if (mHeader == null) {
            // With no creator set, this falls back to ClassicsHeader and, below, ClassicsFooter,
            // while the library's own fallbacks are BezierRadarHeader and BallPulseFooter.
            mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addView(mHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addView(mFooter.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mPrimaryColors != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
            mFooter.setPrimaryColors(mPrimaryColors);
        }
        mFooter.setNoMoreData(mNoMoreData);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureParts();
        int contentWidth = 0;
        int contentHeight = 0;
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            contentWidth = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int inner = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.getView().measure(inner, free);
        mFooter.getView().measure(inner, free);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        View header = mHeader.getView();
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        View footer = mFooter.getView();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            applySpinner(mState == RefreshState.Refreshing ? headerHeight() : mState == RefreshState.Loading ? -footerHeight() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && canPull(dy)) startDrag(ev.getY());
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && canPull(dy)) startDrag(ev.getY());
                if (mDragging) drag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) release();
                return true;
            default:
                return true;
        }
    }

    private boolean canPull(float dy) {
        if (mState != RefreshState.None || mContent == null) return false;
        View target = scrollTarget();
        if (dy > 0) return mEnableRefresh && mRefreshListener != null && !target.canScrollVertically(-1);
        boolean footerShows = mNoMoreData ? mFooterFollowWhenNoMoreData : mLoadMoreListener != null;
        return mEnableLoadMore && footerShows && !target.canScrollVertically(1);
    }

    private void startDrag(float y) {
        if (mAnimator != null) mAnimator.cancel();
        mDragging = true;
        mPullingDown = y > mDownY;
        // goes on from where a spring-back is, unless that is on the other side
        float from = mPullingDown ? Math.max(mSpinner, 0) : Math.min(mSpinner, 0);
        mDragStartY = y - from * 2;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void drag(float y) {
        // The pull is half the finger distance, without limit, while the library damps the drag
        // harder past the header height and caps it at a maximum drag rate.
        float spinner = (y - mDragStartY) / 2;
        if (mPullingDown) {
            spinner = Math.max(0, spinner);
            mHeader.onStateChanged(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            spinner = Math.min(0, spinner);
            mFooter.onStateChanged(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        applySpinner(spinner);
    }

    private void release() {
        mDragging = false;
        if (mPullingDown && mSpinner >= headerHeight()) {
            setState(RefreshState.Refreshing);
            animateSpinner(headerHeight());
            mRefreshListener.onRefresh(this);
        } else if (!mPullingDown && -mSpinner >= footerHeight() && !mNoMoreData) {
            startLoadMore();
        } else {
            animateSpinner(0);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight());
        mLoadMoreListener.onLoadMore(this);
    }

    /** A list scrolled to its end loads more by itself. */
    private void loadMoreAtEnd() {
        if (mState != RefreshState.None || mDragging || !mEnableLoadMore || mNoMoreData
                || mLoadMoreListener == null || mContent == null) return;
        View target = scrollTarget();
        if (target.canScrollVertically(-1) && !target.canScrollVertically(1)) startLoadMore();
    }

    /** The first scrolling view inside the content (the content itself when there is none). */
    private View scrollTarget() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContent);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) return view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) queue.add(group.getChildAt(i));
            }
        }
        return mContent;
    }

    private void setState(RefreshState state) {
        ensureParts();
        mState = state;
        if (state.ordinal() <= RefreshState.RefreshFinish.ordinal()) mHeader.onStateChanged(state);
        else mFooter.onStateChanged(state);
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
    }

    private void animateSpinner(float to) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mSpinner, to);
        // The spring-back always takes a fixed 250 ms here, while the library lets it be set with
        // setReboundDuration.
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> applySpinner((float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void applySpinner(float spinner) {
        ensureParts();
        mSpinner = spinner;
        mHeader.getView().setTranslationY(Math.max(spinner, 0));
        mFooter.getView().setTranslationY(Math.min(spinner, 0));
        if (mContent != null) {
            mContent.setTranslationY(spinner > 0 && !mEnableHeaderTranslationContent ? 0 : spinner);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // These are plain margin params, while the library's own LayoutParams also read a
        // background colour and a spinner style from the layout file.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
