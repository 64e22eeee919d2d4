/*
 * Detects a double tap on this layout and plays a heart animation at the tap point. Touch events
 * track how far the finger moved since it went down and record the times of the last two releases.
 * When two releases fall within 500 ms and the finger moved at most 50 px, a heart ImageView is
 * added, animated by a set built from the static animator helpers, and removed when the set ends.
 */
package com.dueeeke.videocontroller.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dueeeke.videocontroller.R;

import java.util.Random;

/**
 * 双击点赞效果
 */
public class LoveView extends RelativeLayout {

    private Context mContext;
    /**
     * One of these tilts, in degrees, is picked at random for each heart.
     */
    float[] angles = new float[]{-30,-20,0,20,30};
    /**
     * 爱心宽高的尺寸
     */
    private static final int LOVE_WIDTH = 300;
    private static final int LOVE_HEIGHT = 300;
    /**
     * 二击的时间最大间隔
     */
    private static final int LAST_TIP = 500;
    /**
     * 爱心动画的效果时间
     */
    private static final int LOVE_TIME = 100;
    /**
     * Uptimes of the two most recent ACTION_UP events, oldest first; both start at zero.
     */
    long[] mHits = new long[2];
    int lastX;
    int lastY;
    /**
     * Total displacement from the ACTION_DOWN point, not from the previous move, because lastX and
     * lastY are set only on down.
     */
    int offsetX;
    int offsetY;
    AnimatorSet animatorSet;
    public LoveView(Context context) {
        super(context);
        initView(context);
    }
    public LoveView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }
    public LoveView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }
    private void initView(Context context)
    {
        this.mContext = context;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int X = (int) event.getX();
        int Y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = X;
                lastY = Y;
                offsetX = 0;
                offsetY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                offsetX = X - lastX;
                offsetY = Y - lastY;
                break;
            case MotionEvent.ACTION_UP:
                //双击显示爱心
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                Log.d("ACTION_UP", "进入1");
                if (mHits[0] > (SystemClock.uptimeMillis() - LAST_TIP)) {
                    Log.d("ACTION_UP", "进入2");
                    Log.d("ACTION_UP", "offsetX:" + offsetX + "offsetY：" + offsetY);
                    // The threshold applies only to movement during the second tap, since
                    // ACTION_DOWN reset the offsets.
                    if (Math.abs(offsetX) <= 50 && Math.abs(offsetY) <= 50) {
                        Log.d("ACTION_UP", "进入3");
                        final ImageView imageView = new ImageView(mContext);
                        LayoutParams params = new LayoutParams(LOVE_WIDTH, LOVE_HEIGHT);
                        // Centers the heart horizontally on the tap and puts its bottom edge at
                        // the tap. A tap at (400, 800) gives margins left 250 and top 500.
                        params.leftMargin = (int) event.getX() - LOVE_WIDTH / 2;
                        params.topMargin = (int) event.getY() - LOVE_HEIGHT;
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_after));
                        imageView.setLayoutParams(params);
                        addView(imageView);
                        animatorSet = new AnimatorSet();
                        // Timeline: from 0 to 100 ms the heart shrinks from 2x to 0.9x and fades
                        // in, with an instant tilt. From 150 to 200 ms it settles to 1x. From 400
                        // ms it rises 600 px over 800 ms, fades out over 300 ms and grows to 3x
                        // over 700 ms.
                        animatorSet.play(scale(imageView, "scaleX", 2f, 0.9f, LOVE_TIME, 0))
                                .with(scale(imageView, "scaleY", 2f, 0.9f, LOVE_TIME, 0))
                                .with(rotation(imageView, 0, 0, angles[new Random().nextInt(angles.length)]))
                                .with(alpha(imageView, 0, 1, LOVE_TIME, 0))

                                .with(scale(imageView, "scaleX", 0.9f, 1f, 50, LOVE_TIME + 50))
                                .with(scale(imageView, "scaleY", 0.9f, 1f, 50, LOVE_TIME + 50))

                                //往上上升消失
                                 .with(translationY(imageView, 0, -600, 800, LOVE_TIME*4))
                                 .with(alpha(imageView, 1, 0, 300, LOVE_TIME*4))
                                 .with(scale(imageView, "scaleX", 1f,3f , 700, LOVE_TIME*4))
                                 .with(scale(imageView, "scaleY", 1f,3f , 700, LOVE_TIME*4));

                        animatorSet.start();
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Each heart removes itself once its own set ends, so overlapping
                                // hearts from rapid taps clean up independently.
                                removeViewInLayout(imageView);
                            }
                        });

                    }
                }
                break;
        }
        // The result comes from RelativeLayout's handling, so whether later MOVE and UP events
        // reach this method depends on the view being clickable.
        return super.onTouchEvent(event);
    }

    /**
     * Builds a linear float animator for any named property. The delay counts from when the
     * enclosing AnimatorSet starts.
     */
    public static ObjectAnimator scale(View view, String propertyName, float from, float to, long duration, long delay) {
        ObjectAnimator scale = ObjectAnimator.ofFloat(view, propertyName, from, to);
        scale.setInterpolator(new LinearInterpolator());
        scale.setStartDelay(delay);
        scale.setDuration(duration);
        return scale;
    }

    public static ObjectAnimator translationX(View view, float from, float to, long duration, long delay) {
        ObjectAnimator trans = ObjectAnimator.ofFloat(view, "translationX", from, to);
        trans.setInterpolator(new LinearInterpolator());
        trans.setStartDelay(delay);
        trans.setDuration(duration);
        return trans;
    }

    public static ObjectAnimator translationY(View view, float from, float to, long duration, long delay) {
        ObjectAnimator trans = ObjectAnimator.ofFloat(view, "translationY", from, to);
        trans.setInterpolator(new LinearInterpolator());
        trans.setStartDelay(delay);
        trans.setDuration(duration);
        return trans;
    }

    public static ObjectAnimator alpha(View view, float from, float to, long duration, long delay) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", from, to);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setStartDelay(delay);
        alpha.setDuration(duration);
        return alpha;
    }

    /**
     * Unlike the other helpers, duration and delay come before the values. The identity
     * interpolator behaves as a linear one.
     */
    public static ObjectAnimator rotation(View view, long duration, long delay, float... values) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", values);
        rotation.setDuration(duration);
        rotation.setStartDelay(delay);
        rotation.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return rotation;
    }


}
