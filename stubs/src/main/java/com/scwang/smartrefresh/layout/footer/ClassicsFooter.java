// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the classic footer, a spinner with a title.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar mProgress;
    private final TextView mTitle;
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /** For a header/footer placed in a layout file, inside its SmartRefreshLayout. */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(dp(20), dp(20)));
        mTitle = new TextView(context);
        mTitle.setText("上拉加载更多");
        mTitle.setTextSize(16);
        mTitle.setPadding(dp(10), 0, 0, 0);
        addView(mTitle);
    }

    public ClassicsFooter setTextSizeTitle(float sp) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    /**
     * Only the progress bar is resized, while the library's ClassicsFooter also has an arrow image
     * that this size applies to.
     */
    public ClassicsFooter setDrawableSize(float dp) {
        LayoutParams params = (LayoutParams) mProgress.getLayoutParams();
        params.width = dp(dp);
        params.height = dp(dp);
        mProgress.setLayoutParams(params);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mTitle.setTextColor(colors[1]);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mProgress.setVisibility(GONE);
        mTitle.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }

    /**
     * This gets only the new state, while the library's onStateChanged also receives the layout
     * and the old state.
     */
    @Override
    public void onStateChanged(RefreshState state) {
        if (mNoMoreData) return;
        mProgress.setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
        switch (state) {
            case PullUpToLoad:
                mTitle.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                mTitle.setText("释放立即加载");
                break;
            case Loading:
                mTitle.setText("正在加载...");
                break;
            case LoadFinish:
                mTitle.setText("加载完成");
                break;
            default:
                break;
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
