// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper, not served): shows a bitmap with a rectangular crop window that can be moved and resized by its corners.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Matrix mMatrix = new Matrix();
    /** Where the bitmap is drawn, in view coordinates. */
    private final RectF mImageRect = new RectF();
    /** The crop window as fractions (0..1) of the bitmap, so it survives size changes. */
    private final RectF mCrop = new RectF(0.1f, 0.1f, 0.9f, 0.9f);
    private final float mTouchRadius;
    private Bitmap mBitmap;
    private int mCorner = -1;
    private boolean mMoving;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
        mShadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        requestLayout();
        invalidate();
    }

    /** The part of the bitmap inside the crop window. */
    public Bitmap getCroppedImage() {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int left = Math.round(mCrop.left * w);
        int top = Math.round(mCrop.top * h);
        int width = Math.max(1, Math.min(w - left, Math.round(mCrop.width() * w)));
        int height = Math.max(1, Math.min(h - top, Math.round(mCrop.height() * h)));
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float dw = mBitmap.getWidth() * scale;
        float dh = mBitmap.getHeight() * scale;
        mImageRect.set((getWidth() - dw) / 2, (getHeight() - dh) / 2, (getWidth() + dw) / 2, (getHeight() + dh) / 2);
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(mImageRect.left, mImageRect.top);
        canvas.drawBitmap(mBitmap, mMatrix, null);
        RectF c = cropInView();
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, c.top, mShadePaint);
        canvas.drawRect(mImageRect.left, c.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, c.top, c.left, c.bottom, mShadePaint);
        canvas.drawRect(c.right, c.top, mImageRect.right, c.bottom, mShadePaint);
        canvas.drawRect(c, mBorderPaint);
    }

    private RectF cropInView() {
        return new RectF(mImageRect.left + mCrop.left * mImageRect.width(), mImageRect.top + mCrop.top * mImageRect.height(),
                mImageRect.left + mCrop.right * mImageRect.width(), mImageRect.top + mCrop.bottom * mImageRect.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            // Only the four corners and the window's inside can be grabbed here; the library's
            // view also resizes the crop window from its edges.
            case MotionEvent.ACTION_DOWN:
                RectF c = cropInView();
                float[][] corners = {{c.left, c.top}, {c.right, c.top}, {c.left, c.bottom}, {c.right, c.bottom}};
                mCorner = -1;
                for (int i = 0; i < corners.length; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) < mTouchRadius) {
                        mCorner = i;
                    }
                }
                mMoving = mCorner < 0 && c.contains(x, y);
                mLastX = x;
                mLastY = y;
                return mCorner >= 0 || mMoving;
            case MotionEvent.ACTION_MOVE:
                float dx = (x - mLastX) / mImageRect.width();
                float dy = (y - mLastY) / mImageRect.height();
                mLastX = x;
                mLastY = y;
                if (mMoving) {
                    mCrop.offset(clamp(dx, -mCrop.left, 1 - mCrop.right), clamp(dy, -mCrop.top, 1 - mCrop.bottom));
                } else if (mCorner >= 0) {
                    float min = 3 * mTouchRadius / Math.min(mImageRect.width(), mImageRect.height());
                    if (mCorner == 0 || mCorner == 2) {
                        mCrop.left = clamp(mCrop.left + dx, 0, mCrop.right - min);
                    } else {
                        mCrop.right = clamp(mCrop.right + dx, mCrop.left + min, 1);
                    }
                    if (mCorner == 0 || mCorner == 1) {
                        mCrop.top = clamp(mCrop.top + dy, 0, mCrop.bottom - min);
                    } else {
                        mCrop.bottom = clamp(mCrop.bottom + dy, mCrop.top + min, 1);
                    }
                }
                invalidate();
                return true;
            default:
                mCorner = -1;
                mMoving = false;
                return true;
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    public enum Guidelines {
        OFF
    }

    public enum CropShape {
        RECTANGLE
    }
}
