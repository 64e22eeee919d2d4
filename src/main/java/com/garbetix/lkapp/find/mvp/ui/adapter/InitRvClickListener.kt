/*
 * Click handler that passes all image URLs of one dynamic to the adapter's transferee viewer. It
 * starts at index 0, is anchored to a single bound ImageView, and adds a long-press dialog that
 * can save the pressed image.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import kotlin.jvm.internal.Ref

internal class InitRvClickListener(private val topicAdapter: TopicFindListAdapter,
                                   private val item: HomeRecommentBean,
                                   private val iv: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {

        val list: ArrayList<String> = arrayListOf()
        for (images in item.dynamic.images)
            list.add(images.url)

        // transferee and getBuilder(0) are force-unwrapped, so the adapter must have created both
        // before any click. iv.element must hold an ImageView, or the cast throws.
        topicAdapter.transferee!!.apply(topicAdapter.getBuilder(0)!!.setNowThumbnailIndex(0)
                .setSourceUrlList(list)
                .setOnLongClickListener { imageView, imageUri, i ->
                    BottomDialogUtils.showCurrencyDelDialog(topicAdapter.context,
                            arrayListOf("保存图片"),
                            object : BottomDialogUtils.OnListDialogCallBack {
                                override fun onListCallBack(str: String) {
                                    // Only a callback value of "0" saves, using the long-pressed
                                    // image's URI.
                                    if (str == "0") {
                                        UtilInfo.returnBitMap(topicAdapter.context, imageUri)
                                    }
                                }
                            })
                }
                .bindImageView(iv.element as ImageView))
                .show()
    }
}
