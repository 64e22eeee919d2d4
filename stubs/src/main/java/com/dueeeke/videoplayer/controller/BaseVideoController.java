// Stand-in for DKPlayer core 3.2.x (com.dueeeke.videoplayer, not served): the layer over a VideoView that passes the player's state to its control components, updates their progress every second and hides them 4 s after playback starts.
package com.dueeeke.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout {
    protected ControlWrapper mControlWrapper;
    /** Each component, and whether it is private (its view lives outside this controller). */
    private final LinkedHashMap<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();
    private boolean mShowing;
    private boolean mHasCutout;
    private int mCutoutHeight;

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int position = (int) mControlWrapper.getCurrentPosition();
            int duration = (int) mControlWrapper.getDuration();
            for (IControlComponent component : components()) component.setProgress(duration, position);
            if (mControlWrapper.isPlaying()) postDelayed(this, 1000 - position % 1000);
        }
    };

    private final Runnable mFadeOut = this::hide;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** The controller's own layout, or 0 for none. */
    protected abstract int getLayoutId();

    protected void initView() {
        if (getLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    /** Called by the VideoView this controller is set on. */
    public void setMediaPlayer(VideoView<?> videoView) {
        mControlWrapper = new ControlWrapper(videoView, this);
        for (IControlComponent component : components()) component.attach(mControlWrapper);
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) addControlComponent(component, false);
    }

    /** A private component keeps its view where it is (a list item, say) and is dropped when the player goes idle. */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.put(component, isPrivate);
        if (mControlWrapper != null) component.attach(mControlWrapper);
        View view = component.getView();
        if (view != null && !isPrivate) addView(view, 0);
    }

    public void togglePlay() {
        if (mControlWrapper != null) mControlWrapper.togglePlay();
    }

    /** There is no orientation sensor behind this stand-in, so there is nothing to switch. */
    public void setEnableOrientation(boolean enableOrientation) {
    }

    /** Whether to hold playback back to warn about mobile data; this base never does. */
    public boolean showNetWarning() {
        return false;
    }

    /** Called by the VideoView on every play state change. */
    public void setPlayState(int playState) {
        onPlayStateChanged(playState);
    }

    /** Called by the VideoView on every player state change. */
    public void setPlayerState(int playerState) {
        onPlayerStateChanged(playerState);
    }

    protected void onPlayStateChanged(int playState) {
        for (IControlComponent component : components()) component.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_PLAYING:
                startProgress();
                show();
                startFadeOut();
                break;
            case VideoView.STATE_PAUSED:
                stopProgress();
                show();
                stopFadeOut();
                break;
            case VideoView.STATE_IDLE:
                stopProgress();
                stopFadeOut();
                mShowing = false;
                Iterator<Map.Entry<IControlComponent, Boolean>> it = mControlComponents.entrySet().iterator();
                while (it.hasNext()) {
                    if (it.next().getValue()) it.remove();
                }
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_ERROR:
                stopProgress();
                break;
            default:
                break;
        }
    }

    protected void onPlayerStateChanged(int playerState) {
        for (IControlComponent component : components()) component.onPlayerStateChanged(playerState);
    }

    void startProgress() {
        removeCallbacks(mShowProgress);
        post(mShowProgress);
    }

    void stopProgress() {
        removeCallbacks(mShowProgress);
    }

    void startFadeOut() {
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, 4000);
    }

    void stopFadeOut() {
        removeCallbacks(mFadeOut);
    }

    boolean hasCutout() {
        return mHasCutout;
    }

    int getCutoutHeight() {
        return mCutoutHeight;
    }

    private void show() {
        if (mShowing) return;
        mShowing = true;
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        for (IControlComponent component : components()) component.onVisibilityChanged(true, fadeIn);
    }

    private void hide() {
        if (!mShowing) return;
        mShowing = false;
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(300);
        for (IControlComponent component : components()) component.onVisibilityChanged(false, fadeOut);
    }

    /** A copy, so components may add or drop components while being told. */
    private ArrayList<IControlComponent> components() {
        return new ArrayList<>(mControlComponents.keySet());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        Activity activity = PlayerUtils.scanForActivity(getContext());
        WindowInsets insets = activity == null ? null : activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        mHasCutout = cutout != null;
        mCutoutHeight = cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
