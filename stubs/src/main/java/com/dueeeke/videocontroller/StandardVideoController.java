// Stand-in for dkplayer-ui (com.dueeeke.videocontroller, not served): the standard controller, a loading spinner plus the default components.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.ProgressBar;

import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

public class StandardVideoController extends BaseVideoController {
    private ProgressBar mLoading;

    public StandardVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_standard_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mLoading = findViewById(R.id.loading);
    }

    /** Completion, error, prepare and title layers, the seek bar unless the stream is live, and the gesture layer. */
    public void addDefaultControlComponent(String title, boolean isLive) {
        TitleView titleView = new TitleView(getContext());
        titleView.setTitle(title);
        addControlComponent(new CompleteView(getContext()), new ErrorView(getContext()), new PrepareView(getContext()), titleView);
        // For a live stream the library adds a live control bar in place of the seek bar, but this
        // stub adds no bottom bar at all.
        if (!isLive) addControlComponent(new VodControlView(getContext()));
        addControlComponent(new GestureView(getContext()));
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        boolean loading = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING;
        mLoading.setVisibility(loading ? VISIBLE : GONE);
    }
}
