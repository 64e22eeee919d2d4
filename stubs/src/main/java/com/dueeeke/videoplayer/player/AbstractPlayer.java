// Stand-in for DKPlayer core 3.2.x (com.dueeeke.videoplayer, not served): the decoder a VideoView drives.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.view.Surface;

public abstract class AbstractPlayer {

    /** What the decoder reports back to its VideoView. */
    public interface PlayerEventListener {
        void onPrepared();

        void onCompletion();

        void onError();

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    /**
     * The library declares this as setDataSource(String path, Map headers), but this stub takes a
     * context and no headers.
     */
    public abstract void setDataSource(Context context, String path);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    public abstract void setSurface(Surface surface);

    public abstract void setLooping(boolean isLooping);
}
