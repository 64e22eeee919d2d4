package com.garbetix.lkapp.find.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.util.ScreenUtil
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.view.CustomToast
import com.garbetix.lkapp.find.mvp.entity.VideoInfo
import com.garbetix.lkapp.login.mvp.utils.Util
import java.io.File

/**
 * 选择视频
 */
class SelectViedeoActivity : Activity() {

    var mAdapter : VideoListAdapter? = null
    var selectVideo : VideoInfo? = null
    var mVideoList : MutableList<VideoInfo> = ArrayList()

    companion object {
        fun creatIntent(context: Context): Intent {
            return Intent(context, SelectViedeoActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置全屏 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Window features must be requested before the content view is set, so
        // requestWindowFeature stays above this call.
        setContentView(R.layout.activity_select_viedeo)
        findViewById<TextView>(R.id.category_btn).text = "所有视频"
        findViewById<TextView>(R.id.category_btn).setTextColor(Color.parseColor("#FFFFFF"))
        findViewById<TextView>(R.id.category_btn).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        findViewById<LinearLayout>(R.id.layout_view).setBackgroundResource(R.color.black)
        findViewById<RelativeLayout>(R.id.toolbar_view).setBackgroundResource(R.color.black)
        init()
    }

    fun toastShort(msg : String){
        CustomToast.makeCustomText(BaseApplication.context, msg,
            Toast.LENGTH_SHORT).show()
    }

    fun init(){
        // Four columns. The cell width computed in onBindViewHolder assumes this count.
        findViewById<RecyclerView>(R.id.video_list).layoutManager = GridLayoutManager(this, 4)
        //初始化适配器并加载本地视频列表
        mAdapter = VideoListAdapter(this, mVideoList)
        findViewById<RecyclerView>(R.id.video_list).adapter = mAdapter
        val imageTask = ImageTask()
        imageTask.execute()
        findViewById<RecyclerView>(R.id.video_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Glide loads are paused while the list is dragged or settling and resumed
                    // once it is idle.
                    RecyclerView.SCROLL_STATE_IDLE -> 
                        try {
                        //在空闲状态重新渲染图片
                        Glide.with(this@SelectViedeoActivity).resumeRequests()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> 
                        try {
                        //在滑动过程中暂停渲染图片
                        Glide.with(this@SelectViedeoActivity).pauseRequests()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> 
                        try {
                        //在滑动过程中暂停渲染图片
                        Glide.with(this@SelectViedeoActivity).pauseRequests()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        findViewById<ImageView>(R.id.activity_finsh).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<Button>(R.id.commit).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (selectVideo == null) {
                    toastShort("选一条好看的视频吧")
                } else if (selectVideo!!.duration.toInt() < 3000) {
                    toastShort("请选择3S以上的视频")
                } else if (selectVideo!!.size.toLong() > 200 * 1024 * 1024) {
                    toastShort("请上传200M以内的视频")
                } else if (selectVideo!!.duration.toInt() > 60000) {
                    toastShort("请选择60S以下的视频")
                } else {
                    // Passes the file path and the duration in milliseconds as a string. This
                    // activity then finishes, so going back does not return to the picker.
                    startActivity(PublishVideoActivity.creatIntent(
                        this@SelectViedeoActivity,
                        selectVideo!!.path,
                        selectVideo!!.duration.toString()))
                    finish()
                }
            }
        })

    }

    inner class ImageTask : AsyncTask<Any, Any, Any>() {
        override fun doInBackground(vararg params: Any?): Any? {
            // Runs off the main thread. Each video is appended to mVideoList on the main thread,
            // and the adapter is notified of each insert.
            setVideoList()
            return null
        }

        override fun onPostExecute(result: Any?) {
            // One full refresh after the whole list is loaded, on the main thread.
            mAdapter!!.notifyDataSetChanged()
        }


    }

    //获取手机里面所有视频及其封面图片
    private fun setVideoList() {
        val thumnailColumns = arrayOf(
            MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID
        )
        val mediaColumns = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE
        )
        val cursor: Cursor? = managedQuery(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null,
            null, null
        )
        // With no cursor, the user is told no videos were found and the list stays empty.
        if (cursor == null) {

            runOnUiThread { toastShort("没有找到可播放视频文件") }
            return
        }
        // With zero rows the loop is skipped and the list stays empty without a message.
        if (cursor.moveToFirst()) {
            do {
                // Fields are filled from the cursor below. thumbPath keeps this initial value when
                // no thumbnail row exists for the video.
                val videoInfo = VideoInfo("", "", "", "",
                    "", "", "", false)

                val id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Video.Media._ID))
                // One thumbnail query per video, matched on VIDEO_ID equal to the media row's _ID.
                val cursorThumb = contentResolver.query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumnailColumns,
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id,
                    null,
                    null
                )
                if (cursorThumb!!.moveToFirst()) {
                    val path = cursorThumb.getString(cursorThumb
                        .getColumnIndex(MediaStore.Video.Thumbnails.DATA))
                    videoInfo.thumbPath = path
                }
                cursorThumb.close()
                videoInfo.path = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                videoInfo.title = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                videoInfo.displayName = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
                videoInfo.mimeType = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE))
                // Duration is stored as a decimal string of milliseconds and size as a string of
                // bytes. Both are parsed back with toInt/toLong when checked and displayed.
                videoInfo.duration = "" + cursor.getInt(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                videoInfo.size = "" + cursor.getLong(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                Log.i("查看视频信息", "" + videoInfo.toString())
                runOnUiThread {
                    mVideoList.add(videoInfo)
                    mAdapter?.notifyItemInserted(mVideoList.size - 1)
                }
            } while (cursor.moveToNext())
        }
    }



    inner class VideoListAdapter(var context: Context?, var mList : MutableList<VideoInfo>?) :  RecyclerView.Adapter<VideoListAdapter.ViewHolder>() {

        /**
         * -1 means no cell has been tapped yet.
         */
        var oldPosition : Int = -1
        /**
         * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
         * an item.
         *
         *
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         *
         *
         * The new ViewHolder will be used to display items of the adapter using
         * [.onBindViewHolder]. Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary [View.findViewById] calls.
         *
         * @param parent The ViewGroup into which the new View will be added after it is bound to
         * an adapter position.
         * @param viewType The view type of the new View.
         *
         * @return A new ViewHolder that holds a View of the given view type.
         * @see .getItemViewType
         * @see .onBindViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.list_item_video, parent, false)
            return ViewHolder(view)
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        override fun getItemCount(): Int {
            // A null list shows as an empty grid.
            return if (mList != null) mList!!.size else 0
        }

        /**
         * A non-empty payload only toggles the mask and checkmark, so the thumbnail is not
         * reloaded on selection. An empty payload falls back to the full bind.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                //payload 有值直接更新 mask 和 indicator，不需要重新加载
                if (mList!![position].isCheckout) {
                    holder.indicator.visibility = View.VISIBLE
                    holder.indicator.setImageResource(R.drawable.inputphone_check)
                    holder.mask.visibility = View.VISIBLE
                } else {
                    //设置 indicator 为默认背景
                    holder.indicator.setImageResource(R.mipmap.ic_select_pic)
                    holder.mask.visibility = View.GONE
                    holder.indicator.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the [ViewHolder.itemView] to reflect the item at the given
         * position.
         *
         *
         * Note that unlike [android.widget.ListView], RecyclerView will not call this method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the `position` parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
         * have the updated adapter position.
         *
         * Override [.onBindViewHolder] instead if Adapter can
         * handle efficient partial bind.
         *
         * @param holder The ViewHolder which should be updated to represent the contents of the
         * item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @SuppressLint("CheckResult")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                runOnUiThread(object : Runnable{
                    override fun run() {
                        // Cell side is (screen width - 4dp) / 4 to match the 4-column grid set in
                        // init. For example, a 1080 px screen at density 3 gives (1080 - 12) / 4 =
                        // 267 px. The divisor must change with the span count.
                        var width = ScreenUtil.getScreenSize(context)[0] - ScreenUtil.getPxByDp(context, 4f)
                        width = width / 4
                        var params = holder.image_view.layoutParams
                        params.height = width
                        params.width = width
                        holder.image_view.layoutParams = params

                        val params1 = holder.image_view.layoutParams
                        params1.height = width
                        params1.width = width
                        // The item and position are captured at bind time and used by the click
                        // listener below.
                        var video = mList!![position]
                        holder.mask.visibility = if (video.isCheckout) View.VISIBLE else View.GONE
                        holder.indicator.setImageResource(if (video.isCheckout) R.drawable.inputphone_check else R.mipmap.ic_select_pic)
                        holder.indicator.visibility = View.VISIBLE
                        // Milliseconds are converted to whole seconds before formatting, for
                        // example 65400 ms becomes 65.
                        holder.video_time.text = Util.getTime((video.duration.toInt() / 1000))
                        Glide.with(context!!)
                            .load(Uri.fromFile(File(video.path)))
                            .override(300, 300)
                            .into(holder.image)

                        holder.itemView.setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View?) {
                                Log.i("onLongClick", "" + video.path)
                                // The old checked cell gets a payload refresh so its mask is
                                // cleared. oldPosition then tracks the most recently tapped
                                // position.
                                if (oldPosition != position) {
                                    notifyItemChanged(oldPosition, "payload")
                                    oldPosition = position
                                }

                                // Keeps at most one item with isCheckout set. selectVideo is
                                // either that item or null. Tapping the checked item again clears
                                // both.
                                for (item in mList!!) {
                                    if (item == video) {
                                        if (item.isCheckout) {
                                            item.isCheckout = false
                                            selectVideo = null
                                        } else {
                                            item.isCheckout = true
                                            selectVideo = video
                                        }
                                    } else {
                                        item.isCheckout = false
                                    }
                                }
                                notifyItemChanged(position, "payload")
                            }
                        })
                    }
                })
            } catch (e: IndexOutOfBoundsException) {
            } catch (e: NullPointerException) {
            }


        }

        inner class ViewHolder(view : View) : RecyclerView.ViewHolder(view) {
            var image : ImageView = view.findViewById(R.id.image)
            var indicator : ImageView = view.findViewById(R.id.checkmark)
            var mask : View = view.findViewById(R.id.mask)
            var video_time : TextView = view.findViewById(R.id.video_time)
            var image_view : View = view.findViewById(R.id.image_view)
            var star_camera : View = view.findViewById(R.id.star_camera)

            init {
                // The camera tile is hidden, so every cell shows a video.
                star_camera.visibility = View.GONE
                image_view.visibility = View.VISIBLE
            }
        }

    }



}
