/*
 * Fills a dynamic's image grid. When run, it reads the RecyclerView's current width, sizes cells
 * for three columns, installs a FindIvAdapter over a copy of the images, and wires item clicks to
 * open the adapter's transferee viewer at the tapped picture. The width is read at run time, so it
 * must already be laid out.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import kotlin.jvm.internal.Ref

internal class InitRvListRunnable(private val topicAdapter: TopicFindListAdapter,
                                  private val rvlist: Ref.ObjectRef<*>,
                                  private val item: HomeRecommentBean) : Runnable {
    override fun run() {
        // three image columns separated by two 4dp gaps
        val width=(rvlist.element as RecyclerView).width- DensityUtil.dp2px(topicAdapter.context,4F)*2
        // Integer division drops the remainder. For example, a 1080px list with 4dp = 12px gives
        // (1080 - 24) / 3 = 352px per cell.
        val i=width/3
        // Copied, so the grid and the click handler's URL list share one snapshot even if
        // item.dynamic.images changes later.
        val picList = ArrayList(item.dynamic.images)
        val ivAdapter=FindIvAdapter(R.layout.item_full_iv,picList,i)
        (rvlist.element as RecyclerView).adapter=ivAdapter
        ivAdapter.setOnItemClickListener(object :  OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Rebuilt on every click from picList in grid order, so position indexes the
                // matching URL.
                val list: ArrayList<String> = arrayListOf()
                for (images in picList) {
                    list.add(images.url)
                }
                // The viewer is bound to the tapped cell's parent RecyclerView with R.id.iv_item,
                // which lets it find each thumbnail by position. transferee and
                // getBuilder(position) are force-unwrapped and must already exist.
                topicAdapter.transferee!!.apply(topicAdapter.getBuilder(position)!!
                        .setNowThumbnailIndex(position)
                        .setSourceUrlList(list)
                        .setOnLongClickListener { imageView, imageUri, index ->
                            BottomDialogUtils.showCurrencyDelDialog(topicAdapter.context,
                                    arrayListOf("保存图片"),
                                    object : BottomDialogUtils.OnListDialogCallBack {
                                        override fun onListCallBack(str: String) {
                                            // Only "0" saves, and the URI comes from the
                                            // long-pressed image, not from position.
                                            if (str == "0") {
                                                UtilInfo.returnBitMap(topicAdapter.context, imageUri)
                                            }
                                        }
                                    })
                        }
                        .bindRecyclerView(view.parent as RecyclerView, R.id.iv_item))
                        .show()
            }
        })
    }
}
