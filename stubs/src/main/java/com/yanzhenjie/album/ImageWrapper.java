// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): the options of one image pick, started as AlbumActivity.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public final class ImageWrapper {
    final Context mContext;
    final boolean mMultiple;
    int mLimit = Integer.MAX_VALUE;
    int mColumnCount = 2;
    boolean mCamera = true;
    Widget mWidget;
    Action<ArrayList<AlbumFile>> mResult;
    Action<String> mCancel;

    ImageWrapper(Context context, boolean multiple) {
        mContext = context;
        mMultiple = multiple;
        mWidget = Widget.newLightBuilder(context).build();
    }

    public ImageWrapper widget(Widget widget) {
        mWidget = widget;
        return this;
    }

    public ImageWrapper selectCount(int count) {
        mLimit = count;
        return this;
    }

    public ImageWrapper camera(boolean camera) {
        mCamera = camera;
        return this;
    }

    public ImageWrapper columnCount(int count) {
        mColumnCount = count;
        return this;
    }

    public ImageWrapper onResult(Action<ArrayList<AlbumFile>> result) {
        mResult = result;
        return this;
    }

    public ImageWrapper onCancel(Action<String> cancel) {
        mCancel = cancel;
        return this;
    }

    public void start() {
        AlbumActivity.sRequest = this;
        Intent intent = new Intent(mContext, AlbumActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
