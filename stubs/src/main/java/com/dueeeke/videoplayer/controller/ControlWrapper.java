// Stand-in for DKPlayer core 3.2.x (com.dueeeke.videoplayer, not served): what a control component may do with the player and its controller.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The library's wrapper also forwards fullscreen, lock, speed and mute calls, but this stub
 * carries only the calls its components make.
 */
public class ControlWrapper {
    private final VideoView<?> mPlayer;
    private final BaseVideoController mController;

    public ControlWrapper(VideoView<?> player, BaseVideoController controller) {
        mPlayer = player;
        mController = controller;
    }

    public void togglePlay() {
        if (mPlayer.isPlaying()) mPlayer.pause();
        else mPlayer.start();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public void seekTo(long position) {
        mPlayer.seekTo(position);
    }

    public int getBufferedPercentage() {
        return mPlayer.getBufferedPercentage();
    }

    public void startProgress() {
        mController.startProgress();
    }

    public void stopProgress() {
        mController.stopProgress();
    }

    public void startFadeOut() {
        mController.startFadeOut();
    }

    public void stopFadeOut() {
        mController.stopFadeOut();
    }

    public boolean hasCutout() {
        return mController.hasCutout();
    }

    public int getCutoutHeight() {
        return mController.getCutoutHeight();
    }
}
