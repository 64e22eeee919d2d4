// Stand-in for dkplayer-ui (com.dueeeke.videocontroller, not served): the bottom bar of an on-demand video: play/pause, position, seek bar, duration.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

public class VodControlView extends FrameLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {
    private ControlWrapper mControlWrapper;
    private final LinearLayout mBar;
    private final ImageView mPlay;
    private final TextView mPosition;
    private final SeekBar mSeekBar;
    private final TextView mDuration;

    public VodControlView(Context context) {
        super(context);
        // Unlike the library's bar, this one has no fullscreen button and leaves no thin progress
        // line behind when it hides.
        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(0x80000000);
        mBar.setVisibility(GONE);
        mPlay = new ImageView(context);
        mPlay.setImageResource(android.R.drawable.ic_media_play);
        mPlay.setOnClickListener(v -> mControlWrapper.togglePlay());
        mBar.addView(mPlay);
        mPosition = timeText(context);
        mBar.addView(mPosition);
        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(this);
        mBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDuration = timeText(context);
        mBar.addView(mDuration);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(PlayerUtils.stringForTime(0));
        return text;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        mBar.setVisibility(isVisible ? VISIBLE : GONE);
        if (anim != null) mBar.startAnimation(anim);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        boolean playing = playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_BUFFERING;
        mPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (playState == VideoView.STATE_IDLE) {
            mBar.setVisibility(GONE);
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        if (duration > 0) {
            // The library keeps a fixed seek-bar range and scales the position into it, but this
            // stub sets the range to the duration in milliseconds, so the progress is the position
            // itself and the seek target is read back unscaled.
            mSeekBar.setMax(duration);
            mSeekBar.setProgress(position);
            mSeekBar.setSecondaryProgress(duration / 100 * mControlWrapper.getBufferedPercentage());
        }
        mPosition.setText(PlayerUtils.stringForTime(position));
        mDuration.setText(PlayerUtils.stringForTime(duration));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) mPosition.setText(PlayerUtils.stringForTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mControlWrapper.seekTo(seekBar.getProgress());
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }
}
