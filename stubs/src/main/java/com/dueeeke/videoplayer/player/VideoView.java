// Stand-in for DKPlayer core 3.2.x (com.dueeeke.videoplayer, not served): a view that plays one URL through Android's MediaPlayer onto a TextureView and reports its play state to its controller.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class VideoView<P extends AbstractPlayer> extends FrameLayout implements AbstractPlayer.PlayerEventListener {
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;

    /** The only player state here: this stand-in never leaves its place for full screen or a small window. */
    public static final int PLAYER_NORMAL = 10;

    /** Told of every play state change. */
    public interface OnStateChangeListener {
        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    private final FrameLayout mPlayerContainer;
    private final RenderView mRenderView;
    private Surface mSurface;
    private AbstractPlayer mPlayer;
    private BaseVideoController mController;
    private OnStateChangeListener mStateListener;
    private String mUrl;
    private int mState = STATE_IDLE;
    private boolean mLooping;
    private int mScaleType = SCREEN_SCALE_DEFAULT;
    private boolean mScreen43;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRenderView = new RenderView(context);
        mPlayerContainer.addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mController != null) mPlayerContainer.removeView(mController);
        mController = controller;
        if (controller == null) return;
        if (controller.getParent() != null) ((ViewGroup) controller.getParent()).removeView(controller);
        mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setMediaPlayer(this);
        controller.setPlayerState(PLAYER_NORMAL);
        controller.setPlayState(mState);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mStateListener = listener;
    }

    /** Prepares and plays the URL from the start, or goes on from where it was paused or finished. */
    public void start() {
        switch (mState) {
            case STATE_IDLE:
            case STATE_ERROR:
                startPrepare();
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETED:
                mPlayer.start();
                setPlayState(STATE_PLAYING);
                break;
            default:
                break;
        }
    }

    private void startPrepare() {
        if (mController != null && mController.showNetWarning()) return;
        releasePlayer();
        if (TextUtils.isEmpty(mUrl)) {
            setPlayState(STATE_ERROR);
            return;
        }
        // The type parameter P is never used: each prepare creates an AndroidMediaPlayer, whereas
        // DKPlayer builds its player through a player factory that can be set on the view or in
        // its global config.
        mPlayer = new AndroidMediaPlayer();
        mPlayer.setPlayerEventListener(this);
        mPlayer.setLooping(mLooping);
        if (mSurface != null) mPlayer.setSurface(mSurface);
        setPlayState(STATE_PREPARING);
        mPlayer.setDataSource(getContext(), mUrl);
        if (mState == STATE_PREPARING) mPlayer.prepareAsync();
    }

    public void pause() {
        if (mState == STATE_PLAYING || mState == STATE_BUFFERING) {
            mPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            mPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /** Stops and frees the decoder; the view goes back to STATE_IDLE. */
    public void release() {
        if (mState == STATE_IDLE) return;
        releasePlayer();
        mVideoWidth = 0;
        mVideoHeight = 0;
        setPlayState(STATE_IDLE);
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING || mState == STATE_BUFFERING;
    }

    private boolean isInPlaybackState() {
        return mPlayer != null && mState != STATE_ERROR && mState != STATE_IDLE && mState != STATE_PREPARING;
    }

    public long getDuration() {
        return isInPlaybackState() ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long position) {
        if (isInPlaybackState()) mPlayer.seekTo(position);
    }

    public int getBufferedPercentage() {
        return mPlayer != null ? mPlayer.getBufferedPercentage() : 0;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) mPlayer.setLooping(looping);
    }

    /** SCREEN_SCALE_DEFAULT fits the whole picture in the view; SCREEN_SCALE_CENTER_CROP fills the view and crops the overflow. */
    public void setScreenScaleType(int screenScaleType) {
        mScaleType = screenScaleType;
        mRenderView.requestLayout();
    }

    /** For views the list sizes between 3:4 and 4:3 by the video's shape: the picture fills the view, cropping what overflows. */
    public void setScreen_4_3(boolean screen43) {
        mScreen43 = screen43;
        mRenderView.requestLayout();
    }

    public void setPlayerBackgroundColor(int color) {
        mPlayerContainer.setBackgroundColor(color);
    }

    /** This stand-in never enters full screen. */
    public boolean isFullScreen() {
        return false;
    }

    /** This stand-in never enters full screen, so there is nothing to leave. */
    public void stopFullScreen() {
    }

    private void setPlayState(int playState) {
        mState = playState;
        setKeepScreenOn(playState == STATE_PREPARING || playState == STATE_PLAYING || playState == STATE_BUFFERING);
        if (mController != null) mController.setPlayState(playState);
        if (mStateListener != null) mStateListener.onPlayStateChanged(playState);
    }

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
        mPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError() {
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mState == STATE_PLAYING) {
            setPlayState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mState == STATE_BUFFERING) {
            setPlayState(STATE_PLAYING);
        }
    }

    /** The picture's size in pixels; the render view takes its shape from it. */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        mRenderView.requestLayout();
    }

    /** The TextureView the picture is drawn on, sized from the picture and the scale type. */
    private class RenderView extends TextureView implements TextureView.SurfaceTextureListener {
        RenderView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                float videoRatio = (float) mVideoWidth / mVideoHeight;
                // Only two modes are told apart here: any scale value other than
                // SCREEN_SCALE_CENTER_CROP measures like SCREEN_SCALE_DEFAULT, while DKPlayer also
                // gives its 16:9, 4:3, match-parent and original-size modes their own shapes.
                boolean crop = mScreen43 || mScaleType == SCREEN_SCALE_CENTER_CROP;
                if ((videoRatio > (float) width / height) == crop) {
                    width = Math.round(height * videoRatio);
                } else {
                    height = Math.round(width / videoRatio);
                }
            }
            setMeasuredDimension(width, height);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            mSurface = new Surface(surfaceTexture);
            if (mPlayer != null) mPlayer.setSurface(mSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (mPlayer != null) mPlayer.setSurface(null);
            mSurface.release();
            mSurface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
