/*
 * Deferred setup for a post's picture grid. When run, it reads the RecyclerView's current width,
 * builds a FindIvAdapter whose cell size comes from that width, and attaches it. A click on a cell
 * opens every picture in picList in the Transferee viewer at the clicked position. The viewer is
 * bound to the grid so it can locate each cell's image by R.id.iv. The long-press save flow
 * matches ImageClickListener. Both Ref holders must contain a RecyclerView and an
 * ArrayList<Images> when run executes, or the casts throw.
 */
package com.garbetix.lkapp.user.mvp.ui.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.hitomi.tilibrary.transfer.Transferee
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.find.mvp.entity.Images
import com.garbetix.lkapp.find.mvp.ui.adapter.FindIvAdapter
import kotlin.jvm.internal.Ref

/**
 * Fills the picture grid once the list has its width and opens the image viewer on item click.
 */
 internal class RecyclerSetupRunnable(
        private val adapter: UserTopicAdapter,
        private val rvlist: Ref.ObjectRef<*>,
        private val picList: Ref.ObjectRef<*>
) : Runnable {
    override fun run() {
        // Width minus twice the 2dp gap: for a 1080px list where dp2px(2) is 6px, wd = 1080 - 12 =
        // 1068.
        val wd = (rvlist.element as RecyclerView).width - DensityUtil.dp2px(adapter.context, 2f) * 2
        // wd / 3 is integer division, so 1068 gives 356px per cell, and any remainder is dropped.
        val picAdapter = FindIvAdapter(R.layout.item_full_iv, picList.element as ArrayList<Images>, wd / 3)
        (rvlist.element as RecyclerView).adapter = picAdapter

        picAdapter.setOnItemClickListener { _, view, position ->
            val lists = arrayListOf<String>()
            (picList.element as ArrayList<Images>).forEach {
                lists.add(it.url)
            }
            // Both the builder and the thumbnail index use the clicked position, and both !!
            // unwraps throw if their value is null.
            adapter.transferee!!.apply(
                    adapter.getBuilder(position)!!
                            .setNowThumbnailIndex(position)
                            .setSourceUrlList(lists)
                            .setOnLongClickListener(object : Transferee.OnTransfereeLongClickListener {
                                override fun onLongClick(view1: ImageView?, imageUri: String, position: Int) {
                                    BottomDialogUtils.showCurrencyDelDialog(adapter.context,
                                            arrayListOf("保存图片")
                                            , object : BottomDialogUtils.OnListDialogCallBack {
                                        override fun onListCallBack(str: String) {
                                            if (str == "0") {
                                                UtilInfo.returnBitMap(adapter.context, imageUri)
                                            }
                                        }
                                    })
                                }

                            }).bindRecyclerView(view.parent as RecyclerView, R.id.iv)
            ).show()

        }

    }
}
