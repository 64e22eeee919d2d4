/*
 * A report screen lets the user pick one of nine reasons, type a note, attach up to four images,
 * and submit the report to the server. The reason TextViews, mStrList and the ids in onClick share
 * one index, and that index is both the highlighted row and the reason code sent in addReport.
 * Images enter dataList from the picker dialog (request 130 or its callback) or from the camera
 * (request 131), and SelectImgAdapter renders that same list. On submit, compressMore compresses
 * the images one at a time, uploads them, and only then calls addReport; without images, addReport
 * is called directly with an empty list.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.util.ScreenUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.utils.MediaUtils
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.view.GlideImageLoader
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.SelectManyImageDialog
import com.garbetix.lkapp.find.mvp.entity.AddUserReport
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.user.UserApi
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

import kotlinx.android.synthetic.main.activity_report.*

import okhttp3.RequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UserReportActivity : AppActivity<IPresenter>(), IView,View.OnClickListener {
    /**
     * Full-screen image viewer created in initData and opened from a thumbnail tap.
     */
    var transferee: Transferee? = null
    /**
     * The picker dialog opened last, kept so the camera branch and request 130 can dismiss it.
     */
    var dialog:SelectManyImageDialog?=null
    var mAdapter: SelectImgAdapter?=null
    /**
     * Chooses between a MediaStore URI (Android 10+) and an app-owned file as the camera target,
     * both in openCamera and when reading the photo back.
     */
    private val isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q//是否是Android 10及以上
    /**
     * Saved in onSaveInstanceState and restored in initData, so a camera result that arrives after
     * the activity is recreated can still find the photo.
     */
    private var mCameraUri: Uri? = null // 调用照相机返回图片文件
    private var mCameraImagePath: String? = null
    /**
     * bottomInit holds the largest visible-frame bottom seen so far (keyboard hidden); bottomLast
     * holds the last bottom seen, so the margin is updated only when the frame really changes.
     */
    var bottomInit:Int=0
    var bottomLast:Int=0


    //查看大图
    fun getBuilder(pos: Int): TransferConfig.Builder? {
        val builder=TransferConfig.build()
                .setProgressIndicator(ProgressBarIndicator())
                .setIndexIndicator(NumberIndexIndicator())
                .setImageLoader(GlideImageLoader.with(BaseApplication.context!!))
        when (pos) {
            4 -> {
                builder!!.enableHideThumb(false)
            }
            5 -> {
                builder!!.enableJustLoadHitPage(true)
            }
            6 -> {
                builder!!.enableDragPause(true)
            }
            else -> {
            }
        }
        return builder
    }
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_report
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_uri", mCameraUri)
        outState.putString("camera_path", mCameraImagePath)
    }

    /**
     * The camera fields are restored first, because a pending result from request 131 reads them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mCameraUri = savedInstanceState?.getParcelable("camera_uri")
        mCameraImagePath = savedInstanceState?.getString("camera_path")
       showHeader(true)
        setTitleText("举报")
        transferee=Transferee.getDefault(this)

        // The order must match mStrList and the R.id.text_1..text_9 branches in onClick, since
        // mUpdateIndex indexes all three.
        mTextList = arrayListOf(text_1,text_2,text_3,text_4,text_5,text_6,text_7,text_8,text_9)
        //增加文本和点击事件
        for(index in 0 until mTextList.size) {
            mTextList[index].text=mStrList[index]
            mTextList[index].setOnClickListener(this)
        }
        textView_next.setOnClickListener(this)
        initList()
        initEdit()
        // The album query fills the picker's full list, then a placeholder whose path is "拍照" goes
        // to slot 0; the picker callback compares against that path to open the camera instead of
        // selecting an image.
        mImageList!!.addAll(MediaUtils.queryAllAlbum(this, null) as MutableList<ImageSelect>)
        mImageList.add(0, ImageSelect("拍照", false))
    }

   /**
    * Sets up a horizontal thumbnail row with 11dp of spacing to the right of each item, then keeps
    * layout_line above the soft keyboard.
    */
   fun initList() {
        img_list.layoutManager = LinearLayoutManager(this@UserReportActivity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mAdapter = SelectImgAdapter(this,dataList)
        img_list.adapter=mAdapter
        img_list.addItemDecoration(object :RecyclerView.ItemDecoration(){
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.right= DensityUtil.dp2px(this@UserReportActivity,11f)
                }
            })
            //软件盘覆盖问题解决
            var rect= Rect()
            // Records the starting visible bottom before the listener is added, so the first
            // layout pass does not see a false change.
            layout_line.getWindowVisibleDisplayFrame(rect)
            bottomLast=rect.bottom
            bottomInit=rect.bottom
            layout_line.getViewTreeObserver()
                .addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener {
                    // Worked example: the frame bottom starts at 2000; the keyboard opens and the
                    // bottom becomes 1200, so the margin is 2000 - 1200 = 800; when the keyboard
                    // closes, the bottom returns to 2000 and the margin goes back to 0.
                    override fun onGlobalLayout() {
                        layout_line.getWindowVisibleDisplayFrame(rect)
                        // bottomInit can only grow, so it stays the keyboard-hidden height even if
                        // the first measurement was taken with the keyboard open.
                        if (bottomInit <= rect!!.bottom) {
                            bottomInit = rect!!.bottom
                        }
                        if (bottomLast != rect!!.bottom) {
                            bottomLast = rect!!.bottom
                            val params = layout_line.getLayoutParams()
                                    as ViewGroup.MarginLayoutParams
                            params.setMargins(0, 0, 0, bottomInit - rect!!.bottom)
                            layout_line.requestLayout()
                        }
                    }
                })

    }
    /**
     * Shows the note's current character count after every edit.
     */
    fun initEdit() {
        report_edit.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                edit_num.setText("${p0!!.length}")
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    /**
     * A reason's position in this list is the reason code sent to the server (0 to 8).
     */
    var mStrList: MutableList<String> = arrayListOf("低俗色情", "骚扰广告", "政治敏感", "资料作假", "恶意攻击", "冒充官方", "造成不适","造谣诈骗","其他")
    //初始选择
    var mTextList:MutableList<TextView> = mutableListOf()
    //增加图片的list
    var dataList:MutableList<ImageSelect> = mutableListOf()
    // -1未选择
    var mUpdateIndex:Int=-1
    /**
     * Index whose TextView currently shows the selected icon; -1 until the first choice.
     */
    var oldIndex:Int=-1
    //相册选择图片集合
    var mImageList:MutableList<ImageSelect> = mutableListOf()
    var imagePath = ""
    /**
     * Reason taps only set mUpdateIndex; the submit button checks that a reason exists, shows the
     * loading dialog, and branches on whether images are attached.
     */
    override fun onClick(p0: View?) {
        when(p0!!.id) {
            R.id.text_1 -> mUpdateIndex=0
            R.id.text_2 -> mUpdateIndex=1
            R.id.text_3 -> mUpdateIndex=2
            R.id.text_4 -> mUpdateIndex=3
            R.id.text_5 -> mUpdateIndex=4
            R.id.text_6 -> mUpdateIndex=5
            R.id.text_7 -> mUpdateIndex=6
            R.id.text_8 -> mUpdateIndex=7
            R.id.text_9 -> mUpdateIndex=8
            R.id.textView_next -> {
                if (mUpdateIndex == -1) {
                    toastShort("请选择举报原因")
                } else {
                    ProgressDialog.showLoading(this)
                    if (dataList.size>0) {
                        DetectDataUtil.getStsToken()
                        // compressMore pops a task without checking, so it is only reached when at
                        // least one image is selected.
                        compressMore(dataList)
                    } else {
                        addReport(mutableListOf())
                    }
                }
            }
        }
        // Skips the icon redraw when nothing changed, which also covers a submit tap, because
        // oldIndex already equals mUpdateIndex at that point.
        if (oldIndex == mUpdateIndex) {    return   }
        runOnUiThread {
            mTextList[mUpdateIndex].setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.report_select_icon,0,0,0)
            // The previous row is cleared only when one was selected before, so the first choice
            // does not index -1.
            if (oldIndex!=-1) {
                mTextList[oldIndex].setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.report_no_select_icon,0,0,0)
            }
            oldIndex=mUpdateIndex
        }
    }
    /**
     * Sends the target user id from the "userid" extra written by creatIntent, the reason index,
     * the fixed "0", the current user's id, the trimmed note, and the uploaded image names; an
     * empty list means no images.
     */
    fun addReport(mList:List<String>) {
        //举报的用户，原因，备注文本,附图
        val body: RequestBody =   RepositoryManager.createBody(AddUserReport(
            intent.getStringExtra("userid"),mUpdateIndex,"0",UserManager.userInfo!!.userId.toString(),
            report_edit.text.toString().trim(),mList
        ))
        // The request runs on an IO thread and delivers on the main thread through
        // RxUtils.io_main, so the toasts and finish() in the callbacks touch the UI safely.
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .addReport(body)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }
                // The loading dialog is dismissed on both success and failure; only a status equal
                // to Api.httpSuccessCode closes the screen.
                override fun onNext(t: BaseReseponse<String>) {
                    ProgressDialog.dismiss()
                    if (t.status == Api.httpSuccessCode) {
                        toastShort("举报成功")
                        finish()
                    }else {
                        toastShort("举报失败，请重试")
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    ProgressDialog.dismiss()
                    toastShort("举报失败，请重试")
                }
                override fun onSubscribe(t: Disposable) {
                }
            })
    }

    override fun showMessage(message: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 130 returns JSON for the whole album list ("dataStr") and for the
                // selection ("selectStr"); both lists are replaced, and a new adapter is bound to
                // the refilled dataList.
                130 -> {
                    var list = jsonToArrayList(data!!.getStringExtra("dataStr"),ImageSelect::class.java)
                    var mList = jsonToArrayList(data!!.getStringExtra("selectStr"),ImageSelect::class.java)
                    mImageList.clear()
                    dataList.clear()
                    mImageList.addAll(list)
                    dataList.addAll(mList)
                    runOnUiThread {
                        mAdapter = SelectImgAdapter(this,dataList)
                        img_list.adapter=mAdapter
                    }
                    dialog?.dissDialog()
                }
                // On Android 10+ the photo path is resolved from the MediaStore URI; on older
                // versions it is the file path stored by openCamera.
                131 -> {//拍照
                    try {
                        imagePath = if (isAndroidQ) {
                            UtilInfo.uri2File(mCameraUri!!, this)!!.path
                        } else {
                            mCameraImagePath!!
                        }
                        Log.i("数据为===", "$imagePath")
                        var picPath = imagePath
                        val result = ImageSelect(picPath, true)
                        // The photo is inserted at index 1, so the camera placeholder stays first
                        // in the picker, and it is added as selected to the attachments.
                        mImageList.add(1, result)
                        dataList.add(result)
                        mAdapter!!.notifyDataSetChanged()
                    }catch (e:FileNotFoundException) {

                    }
                }
            }


        } else if (requestCode == 131 && isAndroidQ && mCameraUri != null) {
            contentResolver.delete(mCameraUri!!, null, null)
        }
    }

    /**
     * Parses the JSON into generic JsonObjects first and then converts each one to clazz, because
     * T is erased at runtime and a TypeToken of ArrayList<T> could not carry the element type.
     */
    fun <T> jsonToArrayList(json: String?, clazz: Class<T>): ArrayList<T> {
        val type = object : TypeToken<ArrayList<JsonObject>>() {
        }.type
        val jsonObjects = Gson().fromJson<ArrayList<JsonObject>>(json, type)
        val arrayList = ArrayList<T>()
        for (jsonObject in jsonObjects) {
            arrayList.add(Gson().fromJson(jsonObject, clazz))
        }
        return arrayList
    }
    /**
     * Does nothing unless some app can handle the capture intent, and launches request 131 only
     * when an output URI was created.
     */
    fun openCamera() {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //设置跳转到的系统相机页面
        if (captureIntent.resolveActivity(packageManager) != null) {
            var photoUri: Uri? = null
            var photoFile: File? = null
            if (isAndroidQ) { // 适配android 10
                photoUri = createImageUri();
            } else {
                try {
                    photoFile = createImageFile();
                } catch (e: IOException) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    mCameraImagePath = photoFile.absolutePath;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(
                            this,
                            "$packageName.provider",
                            photoFile
                        )
                    }else {
                        // android 7.0以下直接使用文件Uri
                        photoUri = Uri.fromFile(photoFile)
                    }
                }
            }
            // Stored even when null, so a later result never reads a URI left over from an earlier
            // capture.
            mCameraUri = photoUri;
            if (photoUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(captureIntent, 131)
            }
        }
    }
    /**
     * Inserts an empty image row into external storage when it is mounted, or into internal
     * storage otherwise; the camera writes into the returned URI.
     */
    private fun createImageUri():Uri? {
        val status = Environment.getExternalStorageState();
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        return if (status == Environment.MEDIA_MOUNTED) {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues());
        }else {
            contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues());
        }
    }
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // The file name is the current time down to the second, so two captures within the same
        // second get the same name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "$timeStamp.png"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!storageDir!!.exists()) storageDir.mkdir()
        val tempFile = File(storageDir, imageFileName)
        // Returns null when the app's pictures directory is not on mounted storage, which makes
        // openCamera skip the capture.
        if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(tempFile)) {
            return null
        }
        return tempFile
    }
    /**
     * Renders the selected images plus a trailing "add" tile; it is built from dataList, so mList
     * and dataList are the same list here.
     */
    inner class SelectImgAdapter(var context: Context, var mList: List<ImageSelect>):
        RecyclerView.Adapter<SelectImgAdapter.ViewHolder>() {

        inner class ViewHolder(v:View?):RecyclerView.ViewHolder(v!!) {
            var fl_container: View= itemView.findViewById(R.id.fl_container)
            var iv_img: RadiusImageWidget = itemView.findViewById(R.id.iv_img)
            var add_iv_img : ImageView =  itemView.findViewById(R.id.add_iv_img)
            var iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)

            init {
                iv_img.setCornerRadiiDP(8f, 8f, 8f, 8f)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_post_selected_pic,
                    parent,  false))
        }

        override fun getItemCount(): Int {
            // Worked example: two images give 3 items with the add tile last; four or more images
            // give exactly 4 items and no add tile.
            return if ( mList == null ) 0 else if ( mList.size  < 4 ) mList.size + 1 else 4
        }

        override fun onBindViewHolder(holder: ViewHolder, index: Int) {
            try {
                Log.i("onBindViewHolder","${mList.size}")
                // Square tiles sized to fit four per row: the screen width minus 63dp, divided by
                // 4.
                val width = (ScreenUtil.getScreenSize(context)[0] - ScreenUtil.getPxByDp(context, 63f)) / 4
                val paramsLL = holder.fl_container.layoutParams
                paramsLL.height = width
                paramsLL.width = width
                holder.fl_container.layoutParams = paramsLL
                // Only the slot just past the last image becomes the add tile, and only while
                // fewer than four images are selected.
                if (mList.size < 4 && index == mList.size) { //显示添加按钮，不显示图片
                    holder.iv_delete.visibility = View.GONE
                    holder.iv_img.visibility = View.GONE
                    holder.add_iv_img.visibility = View.VISIBLE
                    holder.add_iv_img.setImageResource(R.drawable.report_add_img_icon)
                }else {
                    val it = mList[index]
                    holder.iv_delete.visibility=View.VISIBLE
                    holder.iv_img.visibility = View.VISIBLE
                    holder.add_iv_img.visibility = View.GONE
                    Glide.with(context).load(File(it.path))
                        .override(width,width)
                        .into(holder.iv_img)
                }
                // Asks for camera and storage permissions, then opens the picker with the current
                // lists and a limit of 4, which matches the cap in getItemCount.
                holder.add_iv_img.setOnClickListener(object :View.OnClickListener {
                    override fun onClick(p0: View?) {
                        PermissionUtil.requestPermission(object:PermissionUtil.RequestPermission{
                            override fun onRequestPermissionSuccess() {
                                dialog=SelectManyImageDialog()
                                dialog!!.showDialog(this@UserReportActivity,mImageList,dataList,4)
                                dialog!!.setOnDialogItemCallBack(object :SelectManyImageDialog.OnDialogItemCallBack {
                                    override fun onItemCallBack(path: String, mList: List<ImageSelect>,
                                                                mSelect: List<ImageSelect>) {
                                        // Compares against the placeholder added in initData; any
                                        // other callback replaces both lists with the picker's
                                        // versions.
                                        if (path == "拍照") {
                                            openCamera()
                                            dialog!!.dissDialog()
                                        }else{
                                            mImageList.clear()
                                            dataList.clear()
                                            mImageList.addAll(mList)
                                            dataList.addAll(mSelect)
                                            notifyDataSetChanged()
                                        }
                                    }
                                })
                            }
                            override fun onRequestPermissionFailure(permissions: MutableList<String>) {
                            }
                            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                            }
                        },RxPermissions(this@UserReportActivity),ArmsUtils.obtainAppComponentFromContext(this@UserReportActivity)
                            .rxErrorHandler(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                })
                holder.iv_delete.setOnClickListener(object :View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // 取点击时的位置，删除后其余条目不会重新绑定
                        val position = holder.adapterPosition
                        if (position == RecyclerView.NO_POSITION) return
                        //设置未选择
                        for (select in mImageList) {
                            if (select ==mList[position] ){
                                select.isCheckout=false
                                break
                            }
                        }
                        //删除选中文件
                        dataList.removeAt(position)
                        mAdapter!!.notifyItemRemoved(position)
                        // 从四张变为三张时重新出现添加按钮
                        if (dataList.size == 3) mAdapter!!.notifyItemInserted(dataList.size)
                    }
                })
                // Opens the viewer on all selected paths, starting at the tapped position;
                // bindRecyclerView lets the viewer find the iv_img thumbnails in img_list.
                holder.iv_img.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        var newlist:MutableList<String> = mutableListOf()
                        for (select in mList) {
                            newlist.add(select.path)
                        }
                        val position = holder.adapterPosition
                        if (position == RecyclerView.NO_POSITION) return
                        transferee!!.apply(
                            getBuilder(position)!!
                                .setNowThumbnailIndex(position)
                                .setSourceUrlList(newlist)
                                .bindRecyclerView(img_list, R.id.iv_img)
                        ).show()
                    }

                })
            }catch (e:Exception) {
            e.printStackTrace()
            }
        }

    }
    /**
     * Compresses the images strictly one after another, so newList keeps the order of dataList;
     * only the last success uploads, and any error stops the chain and reports failure.
     */
    private fun compressMore(pathList: MutableList<ImageSelect>) {
        val taskList = LinkedList<Runnable>()
        var newList:MutableList<String> = mutableListOf()
        // Uses the looper of the calling thread, the main thread from onClick, so every task is
        // posted back there.
        val handler =  Handler()

        class  Task(var path:String):Runnable {
            override fun run() {
                // Luban's ignoreBy(500) leaves files under 500 KB uncompressed.
                Luban.with(BaseApplication.context).load(File(path))
                    .ignoreBy(500)
                    .setCompressListener(object : OnCompressListener {
                        override fun onSuccess(file: File) {
                            newList.add(file.path)
                            // Example with three images: the first task is posted below, each
                            // success pops the next one, and the third success finds the queue
                            // empty and goes on to upload.
                            if (taskList.isNotEmpty())handler.post(taskList.pop())
                            else {
                                //直接上传
                                var mList:MutableList<faceUpdate> = mutableListOf()
                                for (path in newList) {
                                    Log.i("picList",""+path)
                                    val file = File(path)
                                    // Each upload name is Api.imgPrefix, then the current
                                    // milliseconds, then the file name; the width and height come
                                    // from UtilInfo.getImageSize.
                                    var imgName: String =
                                        Api.imgPrefix + System.currentTimeMillis() + file.name
                                    //异步上传图片
                                    mList.add(faceUpdate(imgName,file.path, UtilInfo.getImageSize(file.path)!![0],
                                        UtilInfo.getImageSize(file.path)!![1]))
                                }
                                DetectDataUtil.asyncUpLoad(mList) {
                                    // addReport runs only when the callback returns at least as
                                    // many entries as images were queued.
                                    if (it!!.size >= mList.size)
                                        addReport(it)
                                }
                            }
                        }
                        override fun onStart() {
                        }

                        override fun onError(e: Throwable?) {
                            e?.printStackTrace()
                            ProgressDialog.dismiss()
                            toastShort("举报失败，请重试")
                        }
                    }).launch()
            }
        }

        //循环遍历,放进list
        for(select in pathList) {
            taskList.add(Task(select.path))
        }
        // Starts the chain; the remaining tasks are posted from onSuccess.
        handler.post(taskList.pop())
    }
    companion object {
        /**
         * Builds the launch intent, storing the reported user's id under "userid", the key
         * addReport reads.
         */
        fun creatIntent(context: Context, userid:String) :Intent {
            var intent =  Intent(context,UserReportActivity::class.java)
            intent.putExtra("userid",userid)
            return intent
        }
    }
}
