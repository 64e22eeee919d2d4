/*
 * Click handler for one dynamic post. It collects the URL of every image in the post and opens
 * them in the adapter's Transferee viewer, starting at the first image and bound to the ImageView
 * held in iv. A long press in the viewer opens a bottom dialog with one entry, and picking it
 * passes the pressed image's URI to UtilInfo.returnBitMap. The adapter must already hold a
 * transferee and return a builder from getBuilder(0), because both are unwrapped with !!.
 */
package com.garbetix.lkapp.user.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import com.hitomi.tilibrary.transfer.Transferee
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import kotlin.jvm.internal.Ref

/**
 * Opens the dynamic's images in the image viewer; a long press offers saving the image.
 */
 internal class ImageClickListener(
        private val adapter: UserTopicAdapter,
        private val item: HomeRecommentBean,
        private val iv: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(view: View) {
        val lists = arrayListOf<String>()
        // The list keeps the order of dynamic.images, so viewer index 0 is the post's first image.
        item.dynamic.images.forEach {
            lists.add(it.url)
        }
        // Throws if transferee is null or getBuilder(0) returns null, and the cast below fails
        // unless iv.element is an ImageView.
        adapter.transferee!!.apply(
                adapter.getBuilder(0)!!
                        .setNowThumbnailIndex(0)
                        .setSourceUrlList(lists)
                        .setOnLongClickListener(object : Transferee.OnTransfereeLongClickListener {
                            override fun onLongClick(view1: ImageView?, imageUri: String, position: Int) {
                                BottomDialogUtils.showCurrencyDelDialog(adapter.context,
                                        arrayListOf("保存图片")
                                        , object : BottomDialogUtils.OnListDialogCallBack {
                                    override fun onListCallBack(str: String) {
                                        // Any callback value other than "0" is ignored.
                                        if (str == "0") {
                                            UtilInfo.returnBitMap(adapter.context, imageUri)
                                        }
                                    }
                                })
                            }

                        })
                        .bindImageView(iv.element as ImageView)
        ).show()
    }
}
