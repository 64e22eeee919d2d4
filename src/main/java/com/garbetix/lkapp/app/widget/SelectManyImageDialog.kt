/*
 * Presents a bottom-sheet grid of album images where the user checks images up to a limit, and
 * shares two lists across the class. mImageList holds every image with its isCheckout flag, and
 * selectList holds the checked items. A showDialog call seeds selectList, then initViewList builds
 * and shows the sheet, sets maxNum, counts already-checked images into totalNum, and lets initList
 * attach ImageListAdapter over mImageList. A checkmark tap flips the flag, adjusts totalNum and
 * triggers a payload rebind, which adds the item to selectList or removes it. Closing the sheet
 * reports the lists to whichever callbacks are set.
 */
package com.garbetix.lkapp.app.widget

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.util.ScreenUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.view.CustomToast
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import com.garbetix.lkapp.find.mvp.ui.activity.MaxImageActivity
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.jess.arms.utils.DeviceUtils

import java.io.File

class SelectManyImageDialog {

    var selectList: MutableList<ImageSelect> = mutableListOf()
    /**
     * The adapter is given this same list object in initList, so it must be changed in place;
     * initViewList appends to it without clearing first.
     */
    var mImageList: MutableList<ImageSelect> = mutableListOf()
    var bottomSheetDialog: BottomSheetDialog? = null
    var dialog_layout: View? = null
    var title_layout: View? = null
    var category_btn: TextView? = null
    var show_tips: View? = null
    var cancle_dialog: ImageView? = null
    var rv_list: RecyclerView? = null
    var mAdapter: ImageListAdapter? = null
    var max_ok: TextView? = null
    /**
     * Count of checked images, compared against maxNum before a new check or a camera tap is
     * allowed.
     */
    var totalNum: Int = 0
    var maxNum: Int = 0
    var onItemCallBack: OnDialogItemCallBack? = null
    var mSelectImageCallBack: selectImageCallBack? = null

    fun dissDialog() {
        if (bottomSheetDialog != null)
            bottomSheetDialog!!.dismiss()
    }

    /**
     * Clears and refills rather than reassigning, so the adapter keeps seeing the new contents; it
     * needs initList to have run because mAdapter is dereferenced with !!. selectList and totalNum
     * are not rebuilt here.
     */
    fun setRetureInfo(mList: List<ImageSelect>) {
        mImageList.clear()
        mImageList.addAll(mList)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Appends selece to selectList without clearing it, so the clearing is left to the
     * one-argument overload.
     */
    fun showDialog(context: Context, list: List<ImageSelect>, selece: List<ImageSelect>, num: Int) {
        selectList.addAll(selece)
        initViewList(context, list, num)
    }

    /**
     * Shows the album [list] with its checked images as the selection, at most 9; [setCallBack]
     * gets the selection when the sheet closes.
     */
    fun showDialog(context: Context, list: List<ImageSelect>?): SelectManyImageDialog {
        selectList.clear()
        // For example, 12 images with 3 checked leave 3 entries in selectList, set maxNum to 9,
        // and later give totalNum 3.
        showDialog(context, list!!, list.filter { it.isCheckout }, 9)
        return this
    }

    fun setCallBack(callBack: selectImageCallBack) {
        mSelectImageCallBack = callBack
    }

    /**
     * Each call creates a new dialog whose window spans the screen width at 80% of screen height,
     * e.g. 1600 px on a 2000 px screen.
     */
    fun initViewList(context: Context, list: List<ImageSelect>, num: Int) {
        bottomSheetDialog = BottomSheetDialog(context, R.style.selectImageDialog)
        val dialogWindow = bottomSheetDialog!!.window!!
        val w = bottomSheetDialog!!.window
        var lp = w?.attributes
        lp?.width = DeviceUtils.getScreenWidth(context).toInt()
        bottomSheetDialog!!.window?.attributes = lp
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (DeviceUtils.getScreenHeight(context) * 0.8).toInt())
        dialogWindow.setGravity(Gravity.BOTTOM) //设置弹出位置
        var dv: View = View.inflate(context, R.layout.dialog_select_many_img, null)
        bottomSheetDialog!!.setContentView(dv)
        dialog_layout = dv.findViewById(R.id.dialog_layout)
        title_layout = dv.findViewById(R.id.title_layout)
        category_btn = dv.findViewById(R.id.category_btn)
        category_btn!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        show_tips = dv.findViewById(R.id.show_tips)
        cancle_dialog = dv.findViewById(R.id.cancle_dialog)
        rv_list = dv.findViewById(R.id.rv_list)
        max_ok = dv.findViewById(R.id.max_ok)

        dialog_layout!!.setBackgroundResource(R.drawable.assistant_msg_type_1_bg)
        // Gives the sheet's own container the same background as dialog_layout, so it doesn't show
        // behind it.
        bottomSheetDialog!!.delegate.findViewById<View>(R.id.design_bottom_sheet)!!.setBackgroundResource(R.drawable.assistant_msg_type_1_bg)
        bottomSheetDialog!!.show()
        cancle_dialog!!.setOnClickListener {
            bottomSheetDialog!!.dismiss()
        }
        category_btn!!.setOnClickListener {

        }
        maxNum = num
        mImageList.addAll(list)
        // Counts every flagged item, including the one at position 0 that backs the camera cell.
        totalNum = mImageList.count { it.isCheckout }
        initList(context)
        // Fires however the sheet closes: the cancel icon, max_ok, or a photo tap, which calls
        // dissDialog right after launching MaxImageActivity. The first callback gets a fixed label
        // as its path argument plus both lists.
        bottomSheetDialog!!.setOnDismissListener {
            if (onItemCallBack != null) {
                onItemCallBack!!.onItemCallBack("关闭", mImageList, selectList)
            }
            mSelectImageCallBack?.selectListCallBack(selectList)
        }

        max_ok!!.setOnClickListener {
            dissDialog()
        }
    }

    fun initList(context: Context) {
        // Four columns, matching the divide-by-4 cell size computed in onBindViewHolder.
        rv_list!!.layoutManager = GridLayoutManager(context, 4)
        mAdapter = ImageListAdapter(context, mImageList)
        rv_list!!.adapter = mAdapter
    }


    fun setOnDialogItemCallBack(onItemCallBack: OnDialogItemCallBack) {
        this.onItemCallBack = onItemCallBack
    }

    /**
     * Receives only the selection, and only when the sheet is dismissed.
     */
    interface selectImageCallBack {
        fun selectListCallBack(selectList: MutableList<ImageSelect>?)
    }

    /**
     * path carries a fixed label that tells the dismiss case from the camera-cell case, not a file
     * path.
     */
    interface OnDialogItemCallBack {
        fun onItemCallBack(path: String, mList: List<ImageSelect>, mSelect: List<ImageSelect>)
    }

    /**
     * An inner class, so binding can read and change the dialog's totalNum, maxNum and selectList
     * directly.
     */
    inner class ImageListAdapter(var context: Context?, var mList: List<ImageSelect>?) : RecyclerView.Adapter<ImageListAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return mList?.size ?: 0
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var image: RadiusImageWidget = view.findViewById(R.id.image)
            var indicator: ImageView = view.findViewById(R.id.checkmark)
            var checkmark_view: View = view.findViewById(R.id.checkmark_view)
            var mask: RadiusImageWidget = view.findViewById(R.id.mask)
            var image_view: View = view.findViewById(R.id.image_view)
            var select_num: TextView = view.findViewById(R.id.select_num)
            var star_camera: View = view.findViewById(R.id.star_camera)
            var layout_view: View = view.findViewById(com.tencent.qcloud.tim.uikit.R.id.layout_view)

            init {
                image.setCornerRadiiDP(6f, 6f, 6f, 6f)
                mask.setCornerRadiiDP(6f, 6f, 6f, 6f)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var view: View = LayoutInflater.from(context).inflate(R.layout.list_item_publish_image, parent, false)
            return ViewHolder(view)
        }

        /**
         * The payload path runs only after the checkmark handler's notifyItemChanged calls. It
         * updates the indicator without reloading the image, and it is the only place that keeps
         * selectList in step with isCheckout.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                var select = mList!![position]
                if (select.isCheckout) {
                    // Appending here makes selectList follow the order in which images were
                    // checked.
                    selectList.add(select)
                    holder.indicator.visibility = View.VISIBLE
                    holder.indicator.setImageResource(R.drawable.inputphone_check)
                    holder.mask.visibility = View.GONE
                } else {
                    holder.indicator.setImageResource(R.mipmap.ic_select_pic)
                    holder.mask.visibility = View.GONE
                    holder.indicator.visibility = View.VISIBLE
                    // Walk backwards so removals don't shift the indices still to visit
                    for (i in selectList.size - 1 downTo 0) {
                        var selectInfo = selectList[i]
                        // == uses ImageSelect's equals, so every entry equal to the unchecked item
                        // is removed.
                        if (select == selectInfo) {
                            selectList.removeAt(i)
                        }
                    }
                }
            }
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                // Cell side is (screen width − 23dp) / 4; e.g. a 1080 px screen at 3x density
                // gives (1080 − 69) / 4 = 252 px.
                var px23 = (ScreenUtil.getScreenSize(context)[0] - ScreenUtil.getPxByDp(context, 23f)) / 4
                var lp = holder.image_view.layoutParams
                lp.height = px23
                lp.width = px23
                // Both views now share one LayoutParams object, so the square size applies to
                // layout_view too.
                holder.layout_view.layoutParams = lp
                // The first cell is the camera entry
                if (position == 0) {
                    holder.image_view.visibility = View.GONE
                    holder.star_camera.visibility = View.VISIBLE
                } else {
                    holder.image_view.visibility = View.VISIBLE
                    holder.star_camera.visibility = View.GONE
                }
                // Position 0 is still backed by the list's first element, whose path is loaded
                // into the hidden image view.
                val data: ImageSelect = mList!![position]
                holder.select_num.visibility = View.GONE
                if (data.isCheckout) {
                    // totalNum is recounted from the whole list each time a checked item is fully bound.
                    totalNum = mList!!.count { it.isCheckout }
                    holder.indicator.visibility = View.VISIBLE
                    holder.indicator.setImageResource(R.drawable.inputphone_check)
                    holder.mask.visibility = View.GONE
                } else {
                    holder.indicator.setImageResource(R.mipmap.ic_select_pic)
                    holder.mask.visibility = View.GONE
                    holder.indicator.visibility = View.VISIBLE
                }
                // Decodes the local file at exactly the cell size rather than at full resolution.
                Glide.with(context!!).load(Uri.fromFile(File(data.path))).override(px23, px23).into(holder.image)
                // Unchecking is always allowed, and checking is refused once totalNum reaches
                // maxNum; e.g. with maxNum 9 and totalNum 9 only the toast appears and nothing
                // changes. The position captured at bind time is the one notified.
                holder.checkmark_view.setOnClickListener {
                    if (data.isCheckout) {
                        totalNum--
                        data.isCheckout = false
                        notifyItemChanged(position, "payload")
                    } else {
                        if (totalNum >= maxNum) {
                            CustomToast.makeCustomText(BaseApplication.getContext(), "最多选择" + maxNum + "张", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                        totalNum++
                        data.isCheckout = true
                        notifyItemChanged(position, "payload")
                    }
                }
                // The camera cell is blocked at the limit and otherwise hands both lists to
                // onItemCallBack. Any other cell starts MaxImageActivity from the current activity
                // with request code 130, passing counts, position and both lists as strings, then
                // closes the sheet.
                holder.itemView.setOnClickListener {
                    if (position == 0) {
                        if (totalNum >= maxNum) {
                            CustomToast.makeCustomText(BaseApplication.getContext(), "最多选择" + maxNum + "张", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                        if (onItemCallBack != null)
                            onItemCallBack!!.onItemCallBack("拍照", mImageList, selectList)
                    } else {
                        AppManager.getInstance()!!.currentActivity().startActivityForResult(MaxImageActivity.creatIntent(context!!, totalNum.toString(), Gson().toJson(mImageList), Gson().toJson(selectList), position.toString(), maxNum.toString()), 130)
                        dissDialog()
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
            }catch (e: NullPointerException){}
        }
    }
}
