// Stand-in for DKPlayer core 3.2.x (com.dueeeke.videoplayer, not served): keeps one player per tag, so other screens can reach it.
package com.dueeeke.videoplayer.player;

import java.util.HashMap;

public class VideoViewManager {
    private static final VideoViewManager sInstance = new VideoViewManager();
    private final HashMap<String, VideoView<?>> mVideoViews = new HashMap<>();

    public static VideoViewManager instance() {
        return sInstance;
    }

    /** A player registered under a tag replaces (and releases) the one held there before. */
    public void add(VideoView<?> videoView, String tag) {
        VideoView<?> old = mVideoViews.put(tag, videoView);
        if (old != null && old != videoView) old.release();
    }

    public VideoView<?> get(String tag) {
        return mVideoViews.get(tag);
    }

    public void remove(String tag) {
        mVideoViews.remove(tag);
    }
}
