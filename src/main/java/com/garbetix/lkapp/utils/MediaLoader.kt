/*
 * Connects the album picker's image loading to GlideUtils. The AlbumFile overload forwards the
 * file's path to the URL overload.
 */
package com.garbetix.lkapp.utils

import android.widget.ImageView

import com.garbetix.lkapp.utils.glide.GlideUtils
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

class MediaLoader : AlbumLoader {


    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        load(imageView, albumFile.path)
    }

    override fun load(imageView: ImageView, url: String) {
        GlideUtils().loadUrl(imageView.context, url, imageView)

    }
}
