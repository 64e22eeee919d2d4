/*
 * Binds one cell of the picture grid: it sizes the cell square, turns position 0 into the camera
 * entry, shows the selection indicator, loads the thumbnail and wires clicks. The check click
 * keeps each ImageSelect's isCheckout flag, the activity's selectImageList and selectAdapter in
 * step, nine pictures at most; the cell click opens the camera or a full-size preview.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.util.ScreenUtil
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import java.io.File

/**
 * 适配器数据绑定
 */
class ImageBindRunnable internal constructor(private val adapter: PostEditActivity.ImageListAdapter, private val holder: PostEditActivity.ImageListAdapter.ViewHolder, private val position: Int) : Runnable {
    override fun run() {
        val screenSize = ScreenUtil.getScreenSize(adapter.context) //获取屏幕宽高
        // Four cells share the screen width minus 23dp; e.g. 1080px wide at density 3 gives (1080
        // - 69) / 4 = 252px per side.
        val itemWidth = (screenSize[0] - ScreenUtil.getPxByDp(adapter.context, 23f)) / 4 //算出item的长宽
        val imageLp = holder.image_view.layoutParams //通过itemimage调整item的长宽
        imageLp.height = itemWidth
        imageLp.width = itemWidth
        // The container gets the image's params, so the whole cell is square too.
        holder.layout_view.layoutParams = imageLp
        if (position == 0) { //第一个位置为照相机，不作其他处理
            holder.image_view.visibility = View.GONE
            holder.star_camera.visibility = View.VISIBLE
        } else {
            holder.image_view.visibility = View.VISIBLE
            holder.star_camera.visibility = View.GONE
        }

        // Position 0 is read and loaded too, so mList needs an entry there even though it shows as
        // the camera.
        val data: ImageSelect = adapter.mList!![position]
        holder.select_num.visibility = View.GONE
        //根据是否选中，改变指示器的选中效果
        if (data.isCheckout) {
            holder.indicator.visibility = View.VISIBLE
            holder.indicator.setImageResource(R.drawable.inputphone_check)
            holder.mask.visibility = View.GONE
        } else {
            holder.indicator.setImageResource(R.mipmap.ic_select_pic)
            holder.mask.visibility = View.GONE
            holder.indicator.visibility = View.VISIBLE
        }
        val file = File(data.path)
        //Glide 加载图片简单用法
        adapter.context!!.let {
            Glide.with(it)
                    .load(Uri.fromFile(file))
                    .override(itemWidth, itemWidth)
                    .into(holder.image as ImageView)

        }
        //点击选中/取消选中图片
        val activity = adapter.activity
        holder.checkmark_view.setOnClickListener {
            if (position == 0) return@setOnClickListener
            if (activity!!.selectImageList != null && activity!!.selectImageList!!.size > 0) {
                if (data.isCheckout) {
                    data.isCheckout = false
                    adapter.notifyItemChanged(position, "payload")
                    // Removes the first equal entry and gives selectAdapter the same index, so the
                    // selected strip drops exactly that item.
                    for (i in 0 until activity!!.selectImageList!!.size) {
                        if (activity!!.selectImageList!![i] == data) {
                            activity!!.selectImageList!!.removeAt(i)
                            activity!!.selectAdapter!!.notifyItemRemoved(i)
                            break
                        }
                    }
                } else {
                    // Nine is the selection limit, checked here and again before opening the
                    // camera.
                    if (activity!!.selectImageList!!.size >= 9) {
                        activity.toastShort("最多选择9张")
                        return@setOnClickListener
                    }
                    activity.selectImageList!!.add(data)
                    data.isCheckout = true
                    adapter.notifyItemChanged(position, "payload")
                    activity.selectAdapter!!.notifyDataSetChanged()
                    // Once more than three are selected, the strip scrolls to the newest; e.g.
                    // adding the fourth scrolls to index 3.
                    if (activity.selectImageList!!.size > 3) {

                        activity.MoveToPosition(activity.manager!!, activity.findViewById<RecyclerView>(R.id.rv_select_pic), activity.selectImageList!!.size - 1)
                    }
                }
            } else {
                // An empty selection cannot reach the limit, so the picture is added without the
                // check.
                activity!!.selectImageList!!.add(data)
                data.isCheckout = true
                adapter.notifyItemChanged(position, "payload")
                activity.selectAdapter!!.notifyDataSetChanged()
            }
        }
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (position == 0) {
                if (activity!!.selectImageList!!.size >= 9) {
                    activity.toastShort("最多选择9张")
                    return@OnClickListener
                }
                activity.openCamera() //弹出相机
            } else {
                // The preview gets the selected count as text, or "-1" when nothing is selected.
                var position_string = "-1"
                if (activity!!.selectImageList != null && activity.selectImageList!!.size > 0){
                    position_string = activity.selectImageList!!.size.toString()
                }else{
                    position_string = "-1"
                }
                //跳转到大图界面
                adapter.context!!.let {

                    // Both lists go to MaxImageActivity as JSON, with this cell's position and the
                    // limit of 9; the result comes back under request code 129.
                    val imageStringList = Gson().toJson(activity.mImageList)
                    val selectImageSet = Gson().toJson(activity.selectImageList)
                    activity.startActivityForResult(
                            MaxImageActivity.creatIntent(it, position_string, imageStringList, selectImageSet, position.toString(), "9"), 129)

                }
            }
        })
    }

}
