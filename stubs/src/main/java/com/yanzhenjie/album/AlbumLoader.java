// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): loads images into the pickers' ImageViews.
package com.yanzhenjie.album;

import android.widget.ImageView;

public interface AlbumLoader {
    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);
}
