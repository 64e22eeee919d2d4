// Stand-in for Transferee (com.hitomi.tilibrary, not served): loads an image URL into a page of the viewer.
package com.hitomi.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {
    /** placeholder: the thumbnail's picture, or null. */
    void showImage(String imageUrl, ImageView imageView, Drawable placeholder);
}
