// Stand-in for TagCloud (com.moxun.tagcloudlib, not served): lays the adapter's tag views out on a sphere seen from the front, far tags smaller and fainter.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In this stub the tags are laid out once and never move: no touch handling and no animation,
 * unlike the library's TagCloudView, whose sphere turns when dragged and can scroll on its own.
 */
public class TagCloudView extends ViewGroup {
    private static final int LIGHT = Color.rgb(0xBB, 0xBB, 0xBB);
    private static final int DARK = Color.rgb(0x33, 0x33, 0x33);

    /** Per child (in child order): the point on the unit sphere, x, y, z. */
    private final List<float[]> mPoints = new ArrayList<>();

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagsAdapter adapter) {
        removeAllViews();
        mPoints.clear();
        int count = adapter.getCount();
        int maxPopularity = 1;
        for (int i = 0; i < count; i++) {
            maxPopularity = Math.max(maxPopularity, adapter.getPopularity(i));
        }
        // Fibonacci sphere; the nearest tags (largest z) are added last so they draw on top.
        List<Integer> order = new ArrayList<>();
        List<float[]> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float y = 1f - 2f * (i + 0.5f) / count;
            float r = (float) Math.sqrt(1 - y * y);
            double phi = i * Math.PI * (3 - Math.sqrt(5));
            points.add(new float[]{(float) Math.cos(phi) * r, y, (float) Math.sin(phi) * r});
            order.add(i);
        }
        Collections.sort(order, (a, b) -> Float.compare(points.get(a)[2], points.get(b)[2]));
        for (int i : order) {
            View view = adapter.getView(getContext(), i, this);
            float[] p = points.get(i);
            float depth = (p[2] + 1) / 2;
            view.setAlpha(0.4f + 0.6f * depth);
            view.setScaleX(0.6f + 0.4f * depth);
            view.setScaleY(0.6f + 0.4f * depth);
            float popularity = (float) adapter.getPopularity(i) / maxPopularity;
            adapter.onThemeColorChanged(view, blend(LIGHT, DARK, popularity));
            mPoints.add(p);
            addView(view);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : unspecified,
                    lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : unspecified);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            maxChild = Math.max(maxChild, Math.max(getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight()));
        }
        float radius = Math.max(0, Math.min(cx, cy) - maxChild / 2f);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float[] p = mPoints.get(i);
            int x = cx + Math.round(p[0] * radius) - child.getMeasuredWidth() / 2;
            int y = cy + Math.round(p[1] * radius) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private static int blend(int from, int to, float f) {
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }
}
