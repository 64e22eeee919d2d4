// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): chooses single or multiple image picking.
package com.yanzhenjie.album;

import android.content.Context;

public final class ImageChoice {
    private final Context mContext;

    ImageChoice(Context context) {
        mContext = context;
    }

    public ImageWrapper singleChoice() {
        return new ImageWrapper(mContext, false);
    }

    public ImageWrapper multipleChoice() {
        return new ImageWrapper(mContext, true);
    }
}
