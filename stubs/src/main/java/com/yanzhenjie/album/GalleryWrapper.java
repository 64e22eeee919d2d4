// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): the options of one gallery preview, started as GalleryActivity.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public final class GalleryWrapper {
    final Context mContext;
    ArrayList<String> mCheckedList = new ArrayList<>();
    Widget mWidget;
    Action<ArrayList<String>> mResult;
    ItemAction<String> mItemLongClick;

    GalleryWrapper(Context context) {
        mContext = context;
        mWidget = Widget.newDarkBuilder(context).build();
    }

    public GalleryWrapper checkedList(ArrayList<String> checkedList) {
        mCheckedList = checkedList;
        return this;
    }

    public GalleryWrapper widget(Widget widget) {
        mWidget = widget;
        return this;
    }

    public GalleryWrapper onResult(Action<ArrayList<String>> result) {
        mResult = result;
        return this;
    }

    public GalleryWrapper itemLongClick(ItemAction<String> itemLongClick) {
        mItemLongClick = itemLongClick;
        return this;
    }

    public void start() {
        GalleryActivity.sRequest = this;
        Intent intent = new Intent(mContext, GalleryActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
