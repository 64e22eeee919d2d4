/*
 * Lets the user pick one picture from the device. A four-column grid lists gallery images, and a
 * drop-down popup lists folders. Tapping a picture returns its path to the caller as the "path"
 * extra with RESULT_OK, then finishes. onCreate must call init first, because init builds the grid
 * adapter that onCreate then notifies. The grid adapter holds the same mImageList object the
 * activity mutates, so switching folders clears and refills that list in place. The folder adapter
 * is built once and reused by every popup, so its selected index survives between openings.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.util.ScreenUtil
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.utils.MediaUtils
import com.garbetix.lkapp.app.view.CustomToast
import com.garbetix.lkapp.app.widget.CustomPopWindow
import com.garbetix.lkapp.find.mvp.entity.FolderSelect
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import com.garbetix.lkapp.find.util.RadiusImageWidget

import java.io.File

class SelectImageItemActivity :Activity(){
    /**
     * Set when a grid cell is tapped; the commit button's listener reads it with !!, so a cell
     * must have been tapped before that listener runs.
     */
    var selectImage:ImageSelect?=null
    var oldPosition = -1
        /**
         * Backing list shared by reference with ImageListAdapter; mutate it in place, because
         * assigning a new list here would leave the adapter showing the old one.
         */
        var mImageList = mutableListOf<ImageSelect>()
    var mAdapter: ImageListAdapter?=null
    /**
     * Grows by one on every full bind of a checked image, so a cell that is bound again counts
     * again.
     */
    var totalNum=0
    /**
     * Replaced by a new popup each time showPopupFolderList runs; a folder click dismisses
     * whichever popup is current.
     */
    var mFolderPopupWindow: CustomPopWindow? = null
    var mPopupAnchorView: View? = null
    var mFolderAdapter: FolderAdapter?=null
    public override fun onBackPressed() {
        super.onBackPressed()

    }
    companion object {
        /**
         * Builds an explicit intent for this screen; the picked path comes back only through
         * setResult, which reaches a caller that started it for a result.
         */
        fun creatIntent(context: Context): Intent {
            val intent = Intent(context, SelectImageItemActivity::class.java)
            return intent
        }



    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_select_viedeo)
        val commit = findViewById<Button>(R.id.commit)
        commit.setVisibility(View.INVISIBLE)
        val btnCategory = findViewById<TextView>(R.id.category_btn)
        btnCategory.setText("全部图片")

        val commitnext = findViewById<Button>(R.id.commit)
        commitnext.text=""
        // init creates mAdapter, so it must run before the notify two lines below.
        init()
        mImageList.addAll(MediaUtils.queryAllAlbum(this@SelectImageItemActivity, null))
         mAdapter!!.notifyDataSetChanged()
        //初始化文件夹内容
        mFolderAdapter = FolderAdapter(this@SelectImageItemActivity)
        // Index 0 will hold the combined folder inserted below, so the popup opens with that row
        // marked.
        mFolderAdapter!!.setlastSelected(0)
        // the "all images" folder keeps its own copy, since mImageList is replaced on folder switch
        val allImages = mutableListOf<ImageSelect>()
        allImages.addAll(mImageList)
        // With no images from the gallery query, the folder has no cover path and shows the
        // placeholder.
        val firstFolder = FolderSelect("全部图片", "手机", allImages.firstOrNull()?.path ?: "", allImages, true)
        val folders = mutableListOf<FolderSelect>()
        // Gallery folders come after the combined folder, which goes to index 0 to match the
        // selected index set above.
        val folderList = MediaUtils.queryFolderAlbum(this@SelectImageItemActivity)
        folders.addAll(folderList)
        folders.add(0,firstFolder)


            // setData appends rather than replaces, so a second call would list every folder
            // twice.
            mFolderAdapter!!.setData(folders)


                              findViewById<TextView>(R.id.category_btn).setOnClickListener(
            object: View.OnClickListener {
                public override fun onClick(view: View) {
                    mFolderAdapter!!.setlastSelected(mFolderAdapter!!.lastSelected)
                    showPopupFolderList()
                }
            }
      )

    }
    fun toastShort(msg: String) {
        CustomToast.makeCustomText(BaseApplication.context, msg, Toast.LENGTH_SHORT).show()
    }
    inner class FolderAdapter(var context: Context) : RecyclerView.Adapter<FolderAdapter.ViewHolder>() {
        var mFolders: MutableList<FolderSelect>? = mutableListOf()
        var lastSelected = -1

        /**
         * A non-empty list is appended after existing entries, and null or empty clears them;
         * either way every row is redrawn.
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
         * Does nothing when the index is unchanged; otherwise stores it and redraws all rows so
         * only that row's indicator shows.
         */
        fun setlastSelected(i: Int) {
            if (lastSelected == i) {
                return
            }
            lastSelected = i
            notifyDataSetChanged()
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_folder, parent, false)
            return ViewHolder(view)
        }

        public override fun getItemCount(): Int {
            return if (mFolders != null && mFolders!!.isNotEmpty()) mFolders!!.size else 0
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var cover: ImageView
            var indicator: ImageView
            var name: TextView
            var path: TextView
            var size: TextView

            init {
                cover = view.findViewById<View>(R.id.cover) as ImageView
                name = view.findViewById<View>(R.id.name) as TextView
                path = view.findViewById<View>(R.id.path) as TextView
                size = view.findViewById<View>(R.id.size) as TextView
                indicator = view.findViewById<View>(R.id.indicator) as ImageView
            }
        }

        public override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Any exception while binding, such as a position past the list end, is swallowed and
            // leaves the recycled row's old content.
            try {
                val data = mFolders!![position]
                if (lastSelected == position) {
                    holder.indicator.setVisibility(View.VISIBLE)
                } else {
                    holder.indicator.setVisibility(View.INVISIBLE)
                }
                holder.name.setText(data.name)
                holder.path.setText(data.path)
                if (data.imageList != null) {
                    // For example, a folder of 12 images shows "12张", and a folder without a list
                    // shows "*张".
                    holder.size.setText(String.format("%d%s", data.imageList!!.size, "张"))
                } else {
                    holder.size.setText("*张")
                }
                if (data.firstImagePath != null) {
                    val cover = File(data.firstImagePath!!)
                    Glide.with(context).load(cover).placeholder(R.mipmap.icon_logo_e).centerCrop().into(holder.cover)
                } else {
                    holder.cover.setImageResource(R.mipmap.icon_logo_e)
                }
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    public override fun onClick(v: View) {
                        // Clears and refills the shared grid list in place so ImageListAdapter
                        // shows the chosen folder; the folder's list must be non-null at this
                        // point.
                        if (mImageList.size > 0) {
                            mImageList.clear()
                        }
                        mImageList.addAll(data.imageList!!)
                        mAdapter!!.notifyDataSetChanged()

                        // 更新选择过的数据
                        setlastSelected(position)
                            // The category button keeps showing the chosen folder's name until
                            // another folder is picked.
                            val btnCategory = findViewById<TextView>(R.id.category_btn)
                            btnCategory.setText(data.name)

                        mFolderPopupWindow!!.dissmiss()
                    }
                })
            } catch (e: Exception) {
            }

        }
    }
    fun init() {
        val recycler_view = findViewById<RecyclerView>(R.id.video_list)
        // Four columns, matching the divide-by-four cell size computed when binding.
        recycler_view.layoutManager = GridLayoutManager(this@SelectImageItemActivity, 4)
        mAdapter = ImageListAdapter(this@SelectImageItemActivity,mImageList)
        recycler_view.adapter = mAdapter
        // Anchor view the folder popup drops down from.
        mPopupAnchorView = findViewById<RelativeLayout>(R.id.toolbar_view)



        findViewById<RecyclerView>(R.id.video_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            public override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Loads pause only while a finger drags the list and resume on idle or settling,
                // so thumbnails still load during a fling.
                when (newState) {
                    /*SCROLL_STATE_IDLE 这个状态的意思是 列表当前不是处于滚动的状态，SCROLL_STATE_DRAGGING  是手指拽着列表正在滚动，
                    SCROLL_STATE_SETTLING   则代表 列表已经不是手指拽着刷新了 ，而是因为之前的滚动产生的惯性还在继续，还在滚动中*/
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        try {
                            Glide.with(this@SelectImageItemActivity).resumeRequests()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        try {
                            Glide.with(this@SelectImageItemActivity).pauseRequests()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> try {
                        Glide.with(this@SelectImageItemActivity).resumeRequests()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            public override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        }
        )
        findViewById<ImageView>(R.id.activity_finsh).setOnClickListener { finish() }
        // Same result as tapping a cell, but it uses the last tapped image held in selectImage.
        findViewById<Button>(R.id.commit).setOnClickListener { val intent = Intent()
            intent.putExtra("path",selectImage!!.path.toString())
            setResult(RESULT_OK,intent)
            finish()

        }
    }

    fun showPopupFolderList() {
        // The popup spans the stored screen width and half the stored screen height.
        var width = Constants.screenWidth
        var height = Constants.screenHeigth/2
        // Pixel values converted from 85dp and 1dp, then negated before being passed as the
        // popup's offsets.
        val start = -DensityUtil.dp2px(this@SelectImageItemActivity, 85f)
        val end = -DensityUtil.dp2px(this@SelectImageItemActivity, 1f)

        // A fresh layout is inflated on every call; after the popup is shown, its RecyclerView is
        // wired to the shared folder adapter.
        val view = LayoutInflater.from(this@SelectImageItemActivity).inflate(R.layout.item_list_popup, null)
        mFolderPopupWindow= CustomPopWindow.PopupWindowBuilder(this@SelectImageItemActivity)
            .size(width, height)
            .setOnDissmissListener(object : PopupWindow.OnDismissListener {
                public override fun onDismiss() {
                }
            })
            .setView(view)
            .enableBackgroundDark(false)
            .enableOutsideTouchableDissmiss(true)
            .create()
            .showAsDropDown(mPopupAnchorView, start, end, Gravity.TOP)
        var recyclerView = view.findViewById<RecyclerView>(R.id.folder_list)
        recyclerView.layoutManager = LinearLayoutManager(this@SelectImageItemActivity)

        recyclerView.adapter = mFolderAdapter
    }
    inner class ImageListAdapter(var context:Context?, var mList:List<ImageSelect>?): RecyclerView.Adapter<ImageListAdapter.ViewHolder>() {

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflates with the activity's layoutInflater rather than with the adapter's context.
            val view = layoutInflater!!.inflate(R.layout.list_item_video, parent, false)
            return ViewHolder(view)
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            // An empty payload list means a full bind; any payload only refreshes the check
            // indicator and the mask.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                mList!!.let {
                    // Unlike the full bind, this path leaves the indicator visible for both
                    // checked and unchecked images.
                    if (it[position].isCheckout) {
                        holder.indicator.visibility = View.VISIBLE
                        holder.indicator.setImageResource(R.drawable.shape_circle_slide_7132)
                        holder.mask.visibility = View.VISIBLE
                    } else {
                        holder.indicator.setImageResource(R.mipmap.ic_select_pic)
                        holder.mask.visibility = View.GONE
                        holder.indicator.visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return mList?.size ?: 0
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding already runs on the UI thread, where runOnUiThread executes the block at once,
        // so the catches below still cover it.
        try {this@SelectImageItemActivity.runOnUiThread {
            // Cell side is the screen width minus 6dp, divided by four with integer division: a
            // 1080-pixel screen where 6dp is 18 pixels gives (1080 − 18) / 4 = 265 pixels.
            val mScreenWidth = ScreenUtil.getScreenSize(this@ImageListAdapter.context)[0]
            val i1 = mScreenWidth - ScreenUtil.getPxByDp(this@ImageListAdapter.context, 6f)
            val i2 = i1 / 4
            val  layoutParams= holder.image_view.getLayoutParams()
            layoutParams.height = i2
            layoutParams.width = i2
            holder.image_view.setLayoutParams(layoutParams)

            // A full bind always leaves the indicator hidden, so only the mask shows whether an
            // image is checked.
            holder.indicator.visibility =  View.INVISIBLE
            //调用位置本position对应的媒体文件
            val data = mList!![position]
                if (data.isCheckout) {
                    totalNum++
                    holder.indicator.visibility =  View.INVISIBLE
                    holder.indicator.setImageResource(R.drawable.shape_circle_slide_7132)
                    holder.mask.visibility = View.VISIBLE
                } else {
                    holder.indicator.setImageResource(R.mipmap.ic_select_pic)
                    holder.mask.visibility = View.GONE
                    holder.indicator.visibility = View.INVISIBLE
                }


            // Decodes the file at 300 by 300 pixels, whatever the computed cell size is.
            Glide.with(context!!)
                .load(Uri.fromFile(File(data.path)))
                .override(300,300)
                .into(holder.image)
                // Tapping a cell stores it as selectImage and ends the screen at once with that
                // image's path.
                holder.itemView.setOnClickListener {
                    selectImage=data
                    val intent = Intent()
                    intent.putExtra("path",selectImage!!.path.toString())
                    setResult(RESULT_OK,intent)
                    finish()
                }
            }
        }catch (e: IndexOutOfBoundsException){
        } catch (e: NullPointerException) {
        }

        }


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var star_camera: View = itemView.findViewById(R.id.star_camera)
            var image_view: View =itemView.findViewById(R.id.image_view)

            var image: RadiusImageWidget =itemView.findViewById(R.id.image)
            var indicator: ImageView =itemView.findViewById(R.id.checkmark)
            var mask: RadiusImageWidget =itemView.findViewById(R.id.mask)
            /**
             * Every cell shows the image area with the camera tile hidden, and both image and mask
             * get 5dp rounded corners on all four sides.
             */
            init {
                image_view.visibility=View.VISIBLE
                star_camera.visibility=View.GONE
                image.setCornerRadiiDP(5f,5f,5f,5f)
                mask.setCornerRadiiDP(5f,5f,5f,5f)
            }

            }



    }

}
