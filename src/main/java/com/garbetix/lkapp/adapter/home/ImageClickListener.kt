/*
 * On a tap, opens a dark full-screen gallery of a moment's images, titled with the moment's text,
 * and sends a long press on any image to the home adapter's background dialog.
 */
package com.garbetix.lkapp.adapter.home

import android.view.View
import com.garbetix.lkapp.model.moment.MMoment
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.api.widget.Widget
import java.util.Collections

internal class ImageClickListener(
    private val adapter: HomeAdapter,
    private val imagesList: ArrayList<String>,
    private val index: Int,
    private val item: MMoment
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // 点击这个图片大图预览，但预览时图片第一个是点击的图片
        Collections.swap(imagesList, index, 0)
        // The swap just above works on the list passed in, so the change lasts after the tap:
        // tapping index 2 of [a,b,c] leaves [c,b,a]. The empty onResult ignores what the gallery
        // returns.
        Album.gallery(adapter.context)
            .checkedList(imagesList)
            .widget(
                Widget.newDarkBuilder(adapter.context)
                    .title(item.content)
                    .build()
            )
            .onResult {
            }
            .itemLongClick { context, path ->
                adapter.showBackgroundDialog(
                    context,
                    adapter.mStrings,
                    item,
                    path
                )
            }
            .start()
    }
}
