/*
 * Shows a four-column grid of image entries that the caller passes in as JSON, and lets the user
 * pick one image or up to nine images before returning the result. The caller builds the launch
 * intent with creatIntent: "isOne" equal to "1" turns on multi-select, and any other value gives
 * single-select; "selectList" carries the list. onCreate parses that list into mImageList and then
 * calls init, which wires the grid adapter, the scroll handling and the buttons. Taps in
 * ImageListAdapter change the shared isCheckout flags, selectImage, oldPosition and totalNum, and
 * the commit button reads them back. FolderAdapter, shown in a popup, replaces mImageList with the
 * tapped folder's images.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.util.ScreenUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.base.StatusBarUtil
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.view.CustomToast
import com.garbetix.lkapp.app.widget.CustomPopWindow
import com.garbetix.lkapp.find.mvp.entity.FolderSelect
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import com.garbetix.lkapp.find.util.RadiusImageWidget
import java.io.File

class SelectImageActivity : Activity() {

    /**
     * Grid adapter; it is created in init and wraps mImageList itself, so changes to that list
     * only appear after a notify call.
     */
    var mAdapter: ImageListAdapter? = null
    var mFolderAdapter: FolderAdapter? = null
    var mPopupAnchorView: View? = null
    var mFolderPopupWindow: CustomPopWindow? = null
    /**
     * Multi-select count of checked items, capped at 9 by the click handler.
     */
    var totalNum = 0
    /**
     * Backing list shared by the grid adapter, the folder click handler and the commit button.
     */
    var mImageList = mutableListOf<ImageSelect>()
    /**
     * Single-select result; it stays null until a cell is checked and goes back to null when that
     * cell is unchecked.
     */
    var selectImage : ImageSelect? = null
    override fun onBackPressed() {
        super.onBackPressed()
    }
    /**
     * Mode flag read from the intent: "1" means multi-select, any other value means single-select.
     */
    var isOne="2"
    var dataStr=""
    companion object {
        /**
         * Builds the launch intent; selectList should be a JSON array of ImageSelect objects, or
         * an empty string for no preset list.
         */
        fun creatIntent( context: Context?,isOne :String,selectList: String): Intent {
            var intent = Intent(context, SelectImageActivity::class.java)
            intent.putExtra("isOne",isOne)
            intent.putExtra("selectList",selectList)
            return intent
        }
    }

    /**
     * 将Gson后的JsonObject数据转成对象
     * @param json
     * @param <T>
     */
     fun <T>  jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> {
        // Parses in two steps: first the array into raw JsonObjects, then each object into clazz.
        // An empty array "[]" gives an empty list.
        val type = object : TypeToken<ArrayList<JsonObject>>() {

        }.type
        val jsonObjects =Gson().fromJson<ArrayList<JsonObject>>(json, type)

        val arrayList = ArrayList<T>()
        for (jsonObject in jsonObjects) {
            arrayList.add(Gson().fromJson(jsonObject, clazz))
        }
        return arrayList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_viedeo)
        //样式
        StatusBarUtil.setStatusBarLightMode(window)

        // The title starts as all photos, and its compound drawables are cleared so no arrow icon
        // is shown.
        findViewById<TextView>(R.id.category_btn).text = "所有照片"
        findViewById<TextView>(R.id.category_btn).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        findViewById<Button>(R.id.commit).text = "确定"
        // Both extras must be read before init, because the commit listener and the cell clicks
        // compare against isOne.
        isOne=intent.getStringExtra("isOne")
        dataStr=intent.getStringExtra("selectList")
        init()
        // An empty string means no preset list, so the grid starts empty.
        if(dataStr != ""){
            val arrayList: ArrayList<ImageSelect> =jsonToArrayList(dataStr,ImageSelect::class.java)
            mImageList.addAll(arrayList)
            // Seeds single-select state from the preset data, so the first tap on another cell
            // unchecks this preset item; the value is -1 when nothing is checked.
            oldPosition = mImageList.indexOfFirst { it.isCheckout }
            mAdapter!!.notifyDataSetChanged()

        }

    }

    fun toastShort(msg: String) {
        CustomToast.makeCustomText(BaseApplication.context, msg, Toast.LENGTH_SHORT).show()
    }

    fun init() {

        // The fixed column count of 4 matches the divisor used for the cell size in
        // onBindViewHolder.
        findViewById<RecyclerView>(R.id.video_list).layoutManager = GridLayoutManager(this, 4);
        mAdapter = ImageListAdapter(this, mImageList)
        findViewById<RecyclerView>(R.id.video_list).adapter = mAdapter;
        // Pauses Glide loads while the user drags and resumes them when scrolling settles or
        // stops, so thumbnails are not decoded for cells that fly past.
        findViewById<RecyclerView>(R.id.video_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE ->
                        try {
                            Glide.with(this@SelectImageActivity).resumeRequests()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    RecyclerView.SCROLL_STATE_DRAGGING ->
                        try {
                            Glide.with(this@SelectImageActivity).pauseRequests()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    RecyclerView.SCROLL_STATE_SETTLING -> try {
                        Glide.with(this@SelectImageActivity).resumeRequests()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // The close button leaves without calling setResult, so the caller gets the default
        // cancelled result.
        findViewById<ImageView>(R.id.activity_finsh).setOnClickListener {
            finish()
        }


        findViewById<Button>(R.id.commit).setOnClickListener {

            val intent = Intent()
            // Multi-select returns the whole list, unchecked items included, and each entry keeps
            // its isCheckout flag so the caller can filter.
            if(isOne=="1"){
                Log.i("commit",""+mImageList.size);
                intent.putExtra("data", Gson().toJson(mImageList))
            }else{
                // With nothing chosen, Kotlin's toString on a null selectImage produces the text
                // "null".
                intent.putExtra("data", selectImage.toString())
            }
            setResult(Activity.RESULT_OK, intent);
            finish()

        }


    }

    /**
     * The popup uses whatever mFolderAdapter and mPopupAnchorView hold at the time of the call.
     */
    fun showPopupFolderList() {
        // Shifts the drop-down 85dp to the left and 1dp up from the anchor.
        val xoff: Int = -DensityUtil.dp2px(this@SelectImageActivity, 85f)
        val yoff: Int = -DensityUtil.dp2px(this@SelectImageActivity, 1f)
        val contentView: View = LayoutInflater.from(this@SelectImageActivity).inflate(R.layout.item_list_popup, null)
        // The popup is full screen width and half screen height; tapping outside it closes it.
        mFolderPopupWindow = CustomPopWindow.PopupWindowBuilder(this@SelectImageActivity)
            .size(Constants.screenWidth, Constants.screenHeigth / 2)
            .setOnDissmissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                }
            })
            .setView(contentView)
            .enableBackgroundDark(false)
            .enableOutsideTouchableDissmiss(true)
            .create()
            .showAsDropDown(mPopupAnchorView, xoff, yoff, Gravity.TOP);
        val content: RecyclerView = contentView.findViewById(R.id.folder_list)
        content.layoutManager = LinearLayoutManager(this@SelectImageActivity)
        content.adapter = mFolderAdapter
    }


    /**
     * Single-select mode only: index of the last tapped cell, or of the first checked preset
     * item before any tap, or -1 when there is none.
     */
    var oldPosition = -1
    /**
     * Binds the images and implements both selection modes; a full bind and a payload bind split
     * the work.
     */
    inner class ImageListAdapter(var context: Context?, var mList: List<ImageSelect>?) :
        RecyclerView.Adapter<ImageListAdapter.ViewHolder>() {
        /**
         * Any non-empty payload, here always "payload" from the click handler, only redraws the
         * check mark and mask. This skips the layout and Glide reload, so a tapped cell does not
         * flicker.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any?>) {

            if (payloads.isNullOrEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                if (mList!![position].isCheckout) {
                    holder.indicator.visibility = View.VISIBLE
                    holder.indicator.setImageResource(R.drawable.inputphone_check)
                    holder.mask.visibility = View.VISIBLE
                } else {
                    holder.indicator.setImageResource(R.mipmap.ic_select_pic)
                    holder.mask.visibility = View.GONE
                    holder.indicator.visibility = View.VISIBLE
                }

            }
        }


        override fun getItemCount(): Int {
            return if (mList != null) mList!!.size else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(layoutInflater.inflate(R.layout.list_item_video, parent, false))
        }

        /**
         * Full bind: sizes the square cell, draws its selection state, loads the thumbnail and
         * installs the click handler for this position.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {

                runOnUiThread {
                    // Four cells and three 3dp gaps share the screen width. For example, at 1080
                    // px wide with 3dp equal to 9 px, (1080 - 27) / 4 = 263 px per side.
                    val width: Int = (ScreenUtil.getScreenSize(context)[0] - ScreenUtil.getPxByDp(context, 3f) * 3) / 4
                    val layoutParams = holder.image_view.layoutParams
                    layoutParams.height = width
                    layoutParams.width = width
                    holder.image_view.layoutParams = layoutParams

                    val data = mList!![position]
                    if (data.isCheckout) {
                        // The full bind recounts totalNum from the checked items in the list.
                        totalNum = mList!!.count { it.isCheckout }
                        holder.indicator.visibility = View.VISIBLE
                        holder.indicator.setImageResource(R.drawable.inputphone_check)
                        holder.mask.visibility = View.VISIBLE

                    } else {
                        holder.indicator.setImageResource(R.mipmap.ic_select_pic)
                        holder.mask.visibility = View.GONE
                        holder.indicator.visibility = View.VISIBLE
                    }
                    // Decodes the local file at no more than 300x300, enough for a grid thumbnail.
                    Glide.with(context!!)
                        .load(Uri.fromFile(File(data.path)))
                        .override(300, 300)
                        .into(holder.image)
                    // The listener captures position and data from this bind, so it acts on the
                    // entry that was bound here.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override  fun onClick(v: View) {

                            // Single-select keeps at most one checked item, tracked by oldPosition
                            // and selectImage.
                            if (isOne != "1") {
                                if (oldPosition != position) {
                                    // First tap with no tracked item: toggle this cell and start
                                    // tracking it.
                                    if (oldPosition == -1) {
                                        oldPosition = position
                                        mList!![position].isCheckout = !mList!![position].isCheckout
                                        selectImage = if (mList!![position].isCheckout) mList!![position] else null
                                        notifyItemChanged(position, "payload")
                                    } else {
                                        mList!![oldPosition].isCheckout = false
                                        notifyItemChanged(oldPosition, "payload")
                                        oldPosition = position
                                        mList!![position].isCheckout = true
                                        selectImage = mList!![position]
                                        notifyItemChanged(position, "payload")
                                    }

                                } else {
                                    // A tap on the tracked cell toggles it; oldPosition keeps its
                                    // value, so a later tap elsewhere still clears it.
                                    data.isCheckout = !data.isCheckout
                                    if (data.isCheckout) {
                                        selectImage =   data
                                    } else {
                                        selectImage = null
                                    }
                                    notifyItemChanged(position,"payload")
                                }

                            }else{
                                // Multi-select: unchecking always succeeds and decrements the
                                // count.
                                if (data.isCheckout) {
                                    totalNum--
                                    data.isCheckout = false;
                                    notifyItemChanged(position,"payload")
                                }else{
                                    // A tenth selection is refused with a toast, leaving the flag
                                    // and count unchanged.
                                    if (totalNum >= 9) {
                                        toastShort("最多选择9张");
                                        return ;
                                    }
                                    totalNum++;
                                    data.isCheckout = true;
                                    notifyItemChanged(position,"payload")
                                }
                            }

                        }
                    })

                }

            } catch (e: IndexOutOfBoundsException) {

            } catch (e: NullPointerException) {

            }


        }

        /**
         * Both image layers get the same 5dp corner radii, so the selection mask lines up with the
         * thumbnail.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var image: RadiusImageWidget = view.findViewById(R.id.image)
            var indicator: ImageView = view.findViewById(R.id.checkmark)
            var mask: RadiusImageWidget = view.findViewById(R.id.mask)
            var image_view: View = view.findViewById(R.id.image_view)
            init {
                image.setCornerRadiiDP(5f, 5f, 5f, 5f)
                mask.setCornerRadiiDP(5f, 5f, 5f, 5f)
            }

        }

    }





    /**
     * Lists image folders in the popup and marks the last chosen folder; tapping a folder switches
     * the grid's contents to it.
     */
    inner class FolderAdapter(var context: Context) : RecyclerView.Adapter<FolderAdapter.ViewHolder>() {
        var mFolders: MutableList<FolderSelect>? = ArrayList()
        var lastSelected = -1
        /**
         * A non-empty list is appended to the current folders rather than replacing them; null or
         * empty clears them.
         */
        fun setData(folders: List<FolderSelect>?) {
            if (folders == null || folders.isEmpty()) {
                mFolders!!.clear();
            } else {
                mFolders!!.addAll(folders)
            }
            notifyDataSetChanged()
        }

        /**
         * Does nothing when the index is unchanged, otherwise redraws every row so only the new
         * row shows its indicator.
         */
        fun setlastSelected(index: Int) {
            if (lastSelected === index) {
                return
            }
            lastSelected = index
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_item_folder, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return if (mFolders == null || mFolders!!.isEmpty()) 0 else mFolders!!.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val folder = mFolders!![position]
                if (lastSelected === position) {
                    holder.indicator.visibility = View.VISIBLE
                } else {
                    holder.indicator.visibility = View.INVISIBLE
                }
                holder.name.text = folder.name
                holder.path.text = folder.path
                if (folder.imageList != null) {
                    // Shows the image count followed by the 张 unit, or "*张" when the folder has no
                    // image list.
                    holder.size.text = java.lang.String.format("%d%s", folder.imageList.size, "张")
                } else {
                    holder.size.text = "*张"
                }
                // Folders without a first image path show the app logo instead of a cover.
                if (folder.firstImagePath != null) {
                    Glide.with(context)
                        .load(File(folder.firstImagePath))
                        .placeholder(R.mipmap.icon_logo_e)
                        .centerCrop()
                        .into(holder.cover)
                } else {
                    holder.cover.setImageResource(R.mipmap.icon_logo_e)
                }
                // The folder's images replace the grid contents in place, so mAdapter still holds
                // the same list and only needs a notify.
                holder.itemView.setOnClickListener {
                    // 清空当前图片列表
                    if (mImageList.size > 0) {
                        mImageList.clear();
                    }
                    // 添加当前选中的文件夹到图片列表
                    mImageList.addAll(folder.imageList);

                    mAdapter!!.notifyDataSetChanged();
                    // 设置当前选中状态
                    setlastSelected(position);

                    // The title follows the chosen folder's name, and then the popup is closed.
                    findViewById<TextView>(R.id.category_btn).text = folder.name
                    // 隐藏文件夹选择
                    mFolderPopupWindow!!.dissmiss()


                }
            } catch (e: Exception) {

            }


        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var cover: ImageView = view.findViewById(R.id.cover)
            var name: TextView = view.findViewById(R.id.name)
            var path: TextView = view.findViewById(R.id.path)
            var size: TextView = view.findViewById(R.id.size)
            var indicator: ImageView = view.findViewById(R.id.indicator)

        }
    }
}
