// Stand-in for BGAProgressBar (cn.bingoogolapple.progressbar, not served): a ProgressBar that draws its progress as a plain horizontal bar.
package cn.bingoogolapple.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BGAProgressBar extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mReachedColor;

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mReachedColor = a.getColor(0, Color.DKGRAY);
        a.recycle();
    }

    /**
     * This stub always draws a plain horizontal bar with no percentage text, whatever mode the
     * layout sets. The library's bar also offers circular modes and can draw its progress text.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float fraction = getMax() > 0 ? Math.min(1f, (float) getProgress() / getMax()) : 0f;
        if (fraction > 0) {
            mRect.right = left + (right - left) * fraction;
            mPaint.setColor(mReachedColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
