/*
 * Shows a bottom-sheet image picker with a four-column grid of device photos, where position 0 is
 * a camera tile, plus a popup folder list that changes which photos the grid shows. showDialog
 * builds the sheet and binds its views. After a 100 ms delay, initImageList fills the shared
 * mImageList and builds mFolderAdapter, and initList then binds the grid to that list. A folder
 * click rewrites mImageList in place and notifies the grid adapter. Grid clicks and dismissal are
 * reported to onItemCallBack as a tab string and a content string.
 */
package com.garbetix.lkapp.app.widget

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.util.ScreenUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.utils.MediaUtils
import com.garbetix.lkapp.find.mvp.entity.FolderSelect
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.jess.arms.utils.DeviceUtils

import java.io.File

class SelectImageDialog {



    var rv_list: RecyclerView? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var dialog_layout: View? = null
    var title_layout: View? = null
    var show_tips: View? = null
    var cancle_dialog: ImageView? = null
    var category_btn: TextView? = null
    /**
     * Shared by the grid adapter and the folder click handler, which clears and refills this same
     * instance so the grid sees the change after notify.
     */
    var mImageList: MutableList<ImageSelect> = ArrayList<ImageSelect>()
    var mAdapter:ImageListAdapter? = null
    /**
     * Set to title_layout by initList; the folder popup drops down below this view.
     */
    var mPopupAnchorView:View? = null
    var mFolderAdapter:FolderAdapter? = null
    /**
     * Rebuilt on every category_btn click; a folder item click dismisses it.
     */
    var mFolderPopupWindow:CustomPopWindow? = null

    /**
     * When null, grid clicks and dismissal are ignored.
     */
    var onItemCallBack:OnDialogItemCallBack? = null

    interface OnDialogItemCallBack{
         /**
          * tab is "拍照", "选中" or "关闭"; content is the selected image path for "选中" and an empty
          * string otherwise.
          */
         fun onItemCallBack(tab:String,content:String)
    }

    fun setOnDialogItemCallBack(itemCallBack:OnDialogItemCallBack){
          this.onItemCallBack = itemCallBack
    }

    //隐藏
    fun dissDialog(){
        if (bottomSheetDialog != null){
            bottomSheetDialog!!.dismiss()
        }
    }

    //显示
    fun showDialog(mContext:Context,isShow: Boolean){
        // The window spans the full screen width and 80% of the screen height, so a 2000 px tall
        // screen gives a 1600 px sheet anchored at the bottom.
        bottomSheetDialog = BottomSheetDialog(mContext,R.style.selectImageDialog)
        val attributes = bottomSheetDialog!!.window?.attributes
        attributes?.width = DeviceUtils.getScreenWidth(mContext).toInt()
        bottomSheetDialog!!.window?.attributes = attributes
        bottomSheetDialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (DeviceUtils.getScreenHeight(mContext)*0.8).toInt())//设置弹框的宽高
        bottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        var mView = View.inflate(mContext, R.layout.dialog_select_img,null)
        bottomSheetDialog!!.setContentView(mView)
        dialog_layout = mView.findViewById(R.id.dialog_layout);
        title_layout = mView.findViewById(R.id.title_layout);
        category_btn = mView.findViewById(R.id.category_btn);
        show_tips = mView.findViewById(R.id.show_tips);
        cancle_dialog = mView.findViewById(R.id.cancle_dialog);
        rv_list = mView.findViewById(R.id.rv_list);

        dialog_layout!!.setBackgroundResource(R.drawable.assistant_msg_type_1_bg)
        // design_bottom_sheet is the Material container around the content view, so it gets the
        // same background as dialog_layout.
        val bottomSheet = bottomSheetDialog!!.delegate.findViewById<View>(R.id.design_bottom_sheet) as View
        bottomSheet.setBackgroundResource(R.drawable.assistant_msg_type_1_bg)
        bottomSheetDialog!!.show()

        // isShow only toggles the tips view.
        if (isShow){
            show_tips!!.visibility = View.VISIBLE
        }else{
            show_tips!!.visibility = View.GONE
        }
        cancle_dialog!!.setOnClickListener {
            //隐藏对话框
            bottomSheetDialog!!.dismiss()
        }
        // mFolderAdapter is created only by the delayed initImageList, so this handler relies on
        // that having run. Passing its own lastSelected makes setlastSelected return early without
        // a notify.
        category_btn!!.setOnClickListener {
            mFolderAdapter!!.setlastSelected(mFolderAdapter!!.lastSelected)
            showPopupFolderList(mContext)
        }
        // Posts to the current thread's looper after 100 ms. Images load first, and then the grid
        // is built over the filled list.
        Handler().postDelayed(Runnable { // 延迟100ms加载图片数据
            initImageList(mContext)
            initList(mContext)
        }, 100)

        // Fires for the cancel button and for any other dismissal, reporting "关闭" with empty
        // content.
        bottomSheetDialog!!.setOnDismissListener {
            if (onItemCallBack != null) {
                onItemCallBack!!.onItemCallBack("关闭", "")
            }
        }
    }

    fun initImageList(mContext:Context){
        mImageList.addAll(MediaUtils.queryAllAlbum(mContext, null))

        //在列表首位插入“拍照”项
        val picture = ImageSelect("拍照", false);
        // Inserting the camera entry shifts every photo up by one index. ImageListAdapter treats
        // position 0 as the camera tile.
        mImageList.add(0, picture)

        mFolderAdapter = FolderAdapter(mContext);
        mFolderAdapter!!.setlastSelected(0)
        //在文件夹列表首位插入“全部图片”项
        val temp: MutableList<ImageSelect> = ArrayList()
        temp.addAll(mImageList)
        // The "all images" cover is the first real photo, temp[1]. When there are no photos, it
        // falls back to the camera entry at temp[0], which always exists. Its image list is a copy
        // that already starts with the camera entry.
        val picture2 = FolderSelect("全部图片", "手机", if (temp.size > 1) temp.get(1).path else temp.get(0).path, temp, true);
        var mFolders:MutableList<FolderSelect> = ArrayList<FolderSelect>()
        mFolders.addAll(MediaUtils.queryFolderAlbum(mContext))
        // Placed at index 0 to match the setlastSelected(0) made above.
        mFolders.add(0, picture2);
        mFolderAdapter!!.setData(mFolders);
    }

    //初始化列表
    fun initList(mContext:Context){

        // Four columns, matching the divide-by-four cell size in onBindViewHolder.
        rv_list!!.layoutManager= GridLayoutManager(mContext,4)
        mAdapter = ImageListAdapter(mContext,mImageList)
        rv_list!!.adapter=mAdapter
        mPopupAnchorView = title_layout
    }

    fun showPopupFolderList(mContext:Context) {
        // No horizontal shift. The popup is raised 1 dp so it overlaps the anchor's bottom edge.
        val Xoffset = -DensityUtil.dp2px(mContext,0f)
        val Yoffset = -DensityUtil.dp2px(mContext,1f)
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.item_list_popup, null)
        // The popup is square, with the screen width used for both sides, and it dims the
        // background and closes on an outside touch.
        mFolderPopupWindow = CustomPopWindow.PopupWindowBuilder(mContext)
                .size(DeviceUtils.getScreenWidth(mContext).toInt(),DeviceUtils.getScreenWidth(mContext).toInt())
                .setOnDissmissListener(PopupWindow.OnDismissListener {})
                .setView(contentView)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAsDropDown(mPopupAnchorView, Xoffset, Yoffset, Gravity.TOP)

        // The same mFolderAdapter is reused across popups, so the selected folder survives
        // reopening.
        var folder_list = contentView.findViewById<RecyclerView>(R.id.folder_list);
        folder_list.layoutManager = LinearLayoutManager(mContext)
        folder_list.adapter = mFolderAdapter;
    }


    /**
     * 图片列表
     */
    inner class ImageListAdapter(var context: Context?, var mList: List<ImageSelect>?) : RecyclerView.Adapter<ImageListAdapter.ViewHolder>() {
        /**
         * A null list shows an empty grid.
         */
        override fun getItemCount(): Int {
            return if (mList != null) mList!!.size else 0
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.list_item_video, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Index or null errors while binding are caught and ignored, leaving that cell partly
            // bound.
            try {
                // Cell side = (screen width − 23 dp) / 4. For example, 1080 px at 3x density gives
                // (1080 − 69) / 4 = 252 px.
                val size:Int = (ScreenUtil.getScreenSize(context)[0]-ScreenUtil.getPxByDp(context,23f))/4
                val FLayoutParams = holder.layout_view.getLayoutParams()
                FLayoutParams.height = size
                FLayoutParams.width = size
                holder.layout_view.layoutParams = FLayoutParams
                // Position 0 is the camera tile, so its image area is hidden. Other positions hide
                // the camera view.
                if (position == 0) {
                    holder.image_view.visibility = View.GONE
                    holder.star_camera.visibility = View.VISIBLE
                } else {
                    holder.image_view.visibility = View.VISIBLE
                    holder.star_camera.visibility = View.GONE
                }
                holder.indicator.visibility = View.INVISIBLE
                val data = mList!![position]
                var photoUrl: String? = null
                photoUrl = data.path
                // Loads the local file as a Uri, scaled to 300×300 px.
                Glide.with(context!!)
                        .load(Uri.fromFile(File(photoUrl)))
                        .override(300,300)
                        .into(holder.image as ImageView)
                // The listener captures position and data from this bind. Position 0 reports "拍照",
                // and other positions report "选中" with the path.
                holder.itemView.setOnClickListener {
                    if (onItemCallBack != null){
                        if (position == 0) {
                            onItemCallBack!!.onItemCallBack("拍照","")
                        } else {
                            onItemCallBack!!.onItemCallBack("选中",data.path)
                        }
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
            } catch (e: NullPointerException) {
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var image: RadiusImageWidget
            var indicator: ImageView
            var mask: RadiusImageWidget
            var image_view: View
            var star_camera:View
            var layout_view:View
            init {
                image = view.findViewById(R.id.image)
                indicator = view.findViewById(R.id.checkmark)
                mask = view.findViewById(R.id.mask)
                image_view = view.findViewById(R.id.image_view)
                star_camera = view.findViewById(R.id.star_camera)
                layout_view = view.findViewById(com.tencent.qcloud.tim.uikit.R.id.layout_view)
                // The image gets 6 dp rounded corners and the overlay mask gets 5 dp.
                image.setCornerRadiiDP(6f, 6f, 6f, 6f)
                mask.setCornerRadiiDP(5f, 5f, 5f, 5f)
            }
        }
    }



    /**
     * 图片文件夹列表
     */
    inner class FolderAdapter(var context: Context) : RecyclerView.Adapter<FolderAdapter.ViewHolder>() {
        var mFolders: MutableList<FolderSelect>? = ArrayList<FolderSelect>()
        /**
         * -1 means no folder is selected until initImageList sets 0.
         */
        var lastSelected = -1
        /**
         * A non-empty list is appended to the current folders, not swapped in. A null or empty
         * list clears them.
         */
        fun setData(folders: List<FolderSelect>?) {
            if (folders != null && !folders.isEmpty()) {
                mFolders!!.addAll(folders)
            } else {
                mFolders!!.clear()
            }
            notifyDataSetChanged()
        }

        /**
         * Re-selecting the current position does nothing. Otherwise the whole list redraws to move
         * the indicator.
         */
        fun setlastSelected(position: Int) {
            if (lastSelected == position) {
                return
            }
            lastSelected = position
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.list_item_folder, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return if (mFolders != null && !mFolders!!.isEmpty()) {
                mFolders!!.size
            } else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Any exception during binding is caught and ignored.
            try {
                val data = mFolders!![position]
                if (lastSelected == position) {
                    holder.indicator.visibility = View.VISIBLE
                } else {
                    holder.indicator.visibility = View.INVISIBLE
                }
                holder.name.text = data.name
                holder.path.text = data.path
                if (data.imageList != null) {
                    // Shows the image count with the 张 suffix, so 12 images displays "12张". A null
                    // list shows "*张".
                    holder.size.text = String.format("%d%s", data.imageList!!.size, "张")
                } else {
                    holder.size.text = "*张"
                }
                // A missing cover path shows the app icon directly instead of loading through
                // Glide.
                if (data.firstImagePath != null) {
                    Glide.with(context)
                            .load(File(data.firstImagePath))
                            .placeholder(R.mipmap.icon_logo_e) //设置占位图
                            .centerCrop()
                            .into(holder.cover)
                } else {
                    holder.cover.setImageResource(R.mipmap.icon_logo_e)
                }
                // Replaces the grid's content in place with this folder's images, then updates the
                // selection, the button label and the popup.
                holder.itemView.setOnClickListener {
                    if (mImageList.size > 0) {
                        mImageList.clear()
                    }
                    mImageList.addAll(data.imageList!!)
                    // The folder at index 0 already holds the camera entry from initImageList, so
                    // only other folders get one prepended.
                    if (position != 0) {
                        mImageList.add(0, ImageSelect("拍照", false))
                    }
                    mAdapter!!.notifyDataSetChanged()
                    setlastSelected(position)
                    category_btn!!.setText(data.name)
                    // Closes the popup that showPopupFolderList stored in mFolderPopupWindow.
                    mFolderPopupWindow!!.dissmiss()
                }
            } catch (e: Exception) {
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var cover: ImageView
            var name: TextView
            var path: TextView
            var size: TextView
            var indicator: ImageView
            init {
                // Each lookup is cast to its concrete widget type, so list_item_folder must
                // contain these IDs with these view types.
                cover = view.findViewById<View>(R.id.cover) as ImageView
                name = view.findViewById<View>(R.id.name) as TextView
                path = view.findViewById<View>(R.id.path) as TextView
                size = view.findViewById<View>(R.id.size) as TextView
                indicator = view.findViewById<View>(R.id.indicator) as ImageView
            }
        }
    }
}
