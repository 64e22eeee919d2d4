// Stand-in for DKPlayer core 3.2.x (com.dueeeke.videoplayer, not served): a part of the controls, told of the player's state by its controller.
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    /** The view the controller shows, or null when the component lives elsewhere. */
    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    /** Times in milliseconds. */
    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
