// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the classic header, a spinner with a title and the last update time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar mProgress;
    private final TextView mTitle;
    private final TextView mTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /** For a header/footer placed in a layout file, inside its SmartRefreshLayout. */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(dp(20), dp(20)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(dp(10), 0, 0, 0);
        mTitle = new TextView(context);
        mTitle.setText("下拉可以刷新");
        mTitle.setTextSize(16);
        texts.addView(mTitle);
        mTime = new TextView(context);
        mTime.setTextSize(12);
        mTime.setVisibility(GONE);
        texts.addView(mTime);
        addView(texts);
    }

    public ClassicsHeader setTextSizeTitle(float sp) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ClassicsHeader setTextSizeTime(float sp) {
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            mTitle.setTextColor(colors[1]);
            mTime.setTextColor(colors[1]);
        }
    }

    /**
     * This gets only the new state, while the library's onStateChanged also receives the layout
     * and the old state.
     */
    @Override
    public void onStateChanged(RefreshState state) {
        mProgress.setVisibility(state == RefreshState.Refreshing ? VISIBLE : GONE);
        switch (state) {
            case PullDownToRefresh:
                mTitle.setText("下拉可以刷新");
                break;
            case ReleaseToRefresh:
                mTitle.setText("释放立即刷新");
                break;
            case Refreshing:
                mTitle.setText("正在刷新...");
                break;
            case RefreshFinish:
                mTitle.setText("刷新完成");
                // The time is kept only in this view and stays hidden until the first finished
                // refresh, while the library's ClassicsHeader stores the last update time in
                // shared preferences and shows it from the start.
                mTime.setText("上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
                mTime.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
