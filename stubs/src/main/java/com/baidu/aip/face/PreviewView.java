// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face, not served): the camera preview. It draws the last
// frame fitted to its width or height and maps frame coordinates to its own.
package com.baidu.aip.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public abstract class PreviewView extends View {
    public enum ScaleType {
        FIT_WIDTH, FIT_HEIGHT
    }

    private ScaleType scaleType = ScaleType.FIT_WIDTH;
    private volatile Bitmap frame;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    /** Shows a camera frame; may be called from any thread. */
    public void showFrame(Bitmap frame) {
        this.frame = frame;
        postInvalidate();
    }

    /** Maps a rectangle in frame coordinates to view coordinates, in place; unchanged while no frame is shown. */
    public void mapFromOriginalRect(RectF rect) {
        Bitmap f = frame;
        if (f == null) {
            return;
        }
        float scale = scaleType == ScaleType.FIT_HEIGHT
                ? (float) getHeight() / f.getHeight() : (float) getWidth() / f.getWidth();
        float dx = (getWidth() - f.getWidth() * scale) / 2;
        float dy = (getHeight() - f.getHeight() * scale) / 2;
        rect.set(rect.left * scale + dx, rect.top * scale + dy, rect.right * scale + dx, rect.bottom * scale + dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap f = frame;
        if (f != null) {
            RectF dst = new RectF(0, 0, f.getWidth(), f.getHeight());
            mapFromOriginalRect(dst);
            canvas.drawBitmap(f, null, dst, null);
        }
    }
}
