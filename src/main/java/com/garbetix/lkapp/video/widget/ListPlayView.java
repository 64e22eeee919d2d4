/*
 * Draws a video controller overlay for a list item: a thumbnail, a start icon, a heart view, a
 * details button and a bottom progress bar, tied to a player through the ControlWrapper it
 * receives in attach. The player drives it through the IControlComponent callbacks: play-state
 * changes swap the thumbnail and icon and start progress updates, which then arrive in setProgress
 * and fill the bar. Taps toggle playback through the wrapper, while a double tap on the heart and
 * a tap on the details button go to the host's OnLoveViewDoubleClick. Touches that move less than
 * the system touch slop count as clicks.
 */
package com.garbetix.lkapp.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.component.LoveView;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.video.listener.DoubleClickListener;

/**
 * Implements IControlComponent so the player hands it a ControlWrapper and reports play state,
 * player mode, progress and lock changes to it.
 */
public class ListPlayView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Host callback for heart double taps and details clicks; it is called without a null check,
     * so it must be set before either can happen.
     */
    public OnLoveViewDoubleClick onLoveViewDoubleClick;
    public LoveView love;
    /**
     * Set by attach and null until then; the tap handlers check for null, but the state, progress
     * and seek callbacks rely on attach having run first.
     */
    private ControlWrapper mControlWrapper;
    /**
     * Movement in pixels, read from the system configuration, at or beyond which a touch is no
     * longer taken as a click.
     */
    private int mScaledTouchSlop;
    private int mStartX;
    private int mStartY;
    private boolean pause;
    private ImageView thumb;
    private ProgressBar mBottomProgress;
    private ImageView start_play;
    private ImageView video_details_play;

    public ListPlayView(Context context) {
        this(context, null);
    }

    public ListPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layout = R.layout.layout_play_list_controller;

        // Inflates with attachToRoot true, so the layout's views become children of this frame and
        // the findViewById calls below can locate them.
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        thumb = findViewById(R.id.iv_thumb);
        start_play = findViewById(R.id.start_play);
        love = findViewById(R.id.love);
        video_details_play = findViewById(R.id.video_details_play);
        mBottomProgress = findViewById(R.id.bottom_progress);
        // DoubleClickListener separates taps on the heart: a single tap toggles play and pause, a
        // double tap goes to the host callback.
        love.setOnClickListener(new DoubleClickListener(new DoubleClickListener.DoubleClickCallBack() {
            @Override
            public void oneClick(View v) {
                if (null != mControlWrapper) {
                    mControlWrapper.togglePlay();
                }
            }

            @Override
            public void doubleClick(View v) {
                onLoveViewDoubleClick.onDoubleClick();
            }
        }));
        // A tap anywhere else on the overlay also toggles playback; onTouchEvent feeds such taps
        // in through performClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mControlWrapper) {
                    mControlWrapper.togglePlay();
                }
            }
        });
        video_details_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoveViewDoubleClick.onClickClick();
            }
        });
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setPause(boolean pause) {
        this.pause = pause;
        // Toggles only when the wanted state differs from the current one: pause true while
        // playing pauses, pause false while stopped resumes, and the other two cases do nothing.
        if (null != mControlWrapper && pause == mControlWrapper.isPlaying()) {
            mControlWrapper.togglePlay();

        }
    }

    /**
     * Resizes the thumbnail to the given pixel height and width before loading the image, showing
     * dark gray until it arrives.
     */
    public void setThumbSize(Context context, String url, int height, int width) {
        ViewGroup.LayoutParams layoutParams = thumb.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        thumb.setLayoutParams(layoutParams);
        Glide.with(context).load(url).placeholder(android.R.color.darker_gray).into(thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true on ACTION_DOWN so this view receives the rest of the gesture, including
        // ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                int disX = Math.abs(endX - mStartX);
                int disY = Math.abs(endY - mStartY);
                // A tap counts as a click only if both axes moved less than the slop; with a slop
                // of 8, a move of 5 by 3 clicks, while 12 by 0 does not.
                if (disX < mScaledTouchSlop && disY < mScaledTouchSlop) {
                    performClick();
                }
                break;
        }
        // Move and cancel events, and the up event once handled, return false.
        return false;
    }


    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    /**
     * 控制器是否显示...
     *
     * @param isVisible true代表显示, false代表隐藏.
     * @param anim      显示或者隐藏的时候的动画.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Ignores both arguments: the bottom bar is always made visible and faded in over 300 ms,
        // whether the controller is being shown or hidden.
        mBottomProgress.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        mBottomProgress.startAnimation(animation);

    }

    /**
     * 会回调多次
     * 底部View 显示隐藏
     * 设置底部播放图标
     * 设置缩略图 显示隐藏
     *
     * @param playState -1播放错误...
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE " + hashCode());
                // Idle brings the thumbnail back so the still image covers the player before
                // playback starts.
                thumb.setVisibility(VISIBLE);
                start_play.setVisibility(GONE);
                break;
            case VideoView.STATE_PREPARED:
                start_play.setVisibility(GONE);
                L.e("STATE_PREPARED " + hashCode());
                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING " + hashCode());
                // Once playing, the thumbnail is hidden and startProgress makes the wrapper begin
                // calling setProgress; this needs attach to have run.
                thumb.setVisibility(GONE);
                mBottomProgress.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                mControlWrapper.startProgress();
                start_play.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                L.e("STATE_PAUSED " + hashCode());
                thumb.setVisibility(GONE);
                // Paused leaves the video frame visible and shows the start icon over it.
                start_play.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_ERROR:
                L.e("STATE_ERROR " + hashCode());
                break;

        }
    }

    /**
     * 播放是否 全屏...
     *
     * @param playerState -普通播放，-全屏播放，-小窗口播放
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
        //监听手机刘海屏适配
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Padding changes only on devices with a display cutout, keeping the bar clear of the
        // cutout's side in landscape.
        if (activity != null && mControlWrapper.hasCutout()) {
            //适配刘海设计
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = mControlWrapper.getCutoutHeight();
            // Landscape pads the left edge and reverse landscape the right edge by the cutout
            // height; portrait clears the padding, and other orientations keep the previous value.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mBottomProgress.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mBottomProgress.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                mBottomProgress.setPadding(0, 0, cutoutHeight, 0);
            }

        }
    }

    /**
     * 监听锁...
     *
     * @param isLocked 是否锁屏.
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    /**
     * 设置进度...
     *
     * @param duration     总时长.
     * @param position     当前时长.
     */
    @Override
    public void setProgress(int duration, int position) {

        if (duration > 0) {
            // Scales the playback position to the bar's range; 15000 of 60000 ms with a max of
            // 1000 gives 250. A zero or negative duration leaves the main progress untouched.
            int pos = (int) (1.0 * position / duration * mBottomProgress.getMax());
            mBottomProgress.setProgress(pos);
        }
        int percent = mControlWrapper.getBufferedPercentage();
        if (percent >= 95) { //缓冲达到95%及以上时显示为全部缓冲
            mBottomProgress.setSecondaryProgress(mBottomProgress.getMax());
        } else {
            // The buffer percent is multiplied by 10, so 40 percent becomes 400, which fills 40
            // percent of the bar only when its max is 1000.
            mBottomProgress.setSecondaryProgress(percent * 10);
        }
    }


    /**
     * Notification that the progress level has changed. Clients can use the fromUser parameter
     * to distinguish user-initiated changes from those that occurred programmatically.
     *
     * @param seekBar  The SeekBar whose progress has changed
     * @param progress The current progress level. This will be in the range 0..max where max
     *                 was set by {@link SeekBar#setMax(int)}. (The default value for max is 100.)
     * @param fromUser True if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While the user drags, progress updates and the auto-hide fade are halted so they do not
        // move the bar under the finger.
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts both once the drag ends.
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }


    public void setOnLoveViewDoubleClick(OnLoveViewDoubleClick onLoveViewDoubleClick) {
        this.onLoveViewDoubleClick = onLoveViewDoubleClick;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Only a view with id iv_play toggles playback; clicks from other views passed to this
        // listener are ignored.
        int id = v.getId();
        if (id == R.id.iv_play) {
            mControlWrapper.togglePlay();
        }
    }

    /**
     * Host callbacks: onDoubleClick for a double tap on the heart, onClickClick for a tap on the
     * details button.
     */
    public interface OnLoveViewDoubleClick {
        void onDoubleClick();

        void onClickClick();
    }
}
