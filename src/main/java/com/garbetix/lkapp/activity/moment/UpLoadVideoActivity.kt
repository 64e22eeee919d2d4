/*
 * Lets the user compose a post from media picked earlier: either a list of images (type "1") or an
 * already-uploaded video (type "2"), both arriving as JSON intent extras and shown in a
 * three-column grid. For a video, the publish button extracts the first frame of the local file,
 * uploads it as a cover, then sends the cover URL, title, video URL and chosen visibility to the
 * video endpoint. For images, it sends one publish request with the collected file URLs, topic
 * ids, location and visibility. mDynamicType, settled in onCreate, picks which path the button
 * takes, and mAuthority, set from a bottom sheet, feeds both paths. Leaving through the toolbar or
 * back button asks for confirmation first.
 */
package com.garbetix.lkapp.activity.moment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.adapter.moment.UpLoadVideoAdapter
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.moment.MPublish
import com.garbetix.lkapp.model.moment.MTopic
import com.garbetix.lkapp.model.moment.PPublish
import com.garbetix.lkapp.model.moment.PTopicCount
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.video.VideoReq
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.locationutill.LocationUtils
import com.orhanobut.logger.Logger
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.ypx.imagepicker.activity.PickerActivityManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Date

import kotlinx.android.synthetic.main.activity_upload_video.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.greenrobot.eventbus.EventBus

class UpLoadVideoActivity : BaseActivity() {
    /**
     * latitude and longitude stay 0.0 unless getLoacation obtains a location; only publish reads
     * them.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Visibility index 0 to 3, chosen in showAuthorityDialog; 0 is the default and matches that
     * sheet's first entry.
     */
    private var mAuthority: Int = 0
    private var mMineInfo: MMineInfo? = null
    /**
     * Parsed from the "videoInfo" extra; when non-null, onCreate switches the screen into video
     * mode.
     */
    private var mVideoInfo: ArrayList<MUpload>? = null
    private var publishAdapter: UpLoadVideoAdapter? = null
    /**
     * Images from the "selectList" extra; initImagesAdapter may append a blank placeholder to this
     * same list, which publish skips because its fileUrl is blank.
     */
    internal var mTotalImageList: MutableList<MUpload> = mutableListOf()
    private var mContent: String = ""
    /**
     * "1" for images, "2" for video; read by onViewClick and initImagesAdapter to choose their
     * branch.
     */
    private var mDynamicType: String = "1"
    /**
     * Collects URLs to publish; in image mode publish adds only non-blank URLs that are not
     * already present.
     */
    private var mFileUrls: ArrayList<String> = ArrayList()
    /**
     * Cover URL returned by upload; stays empty in image mode and is passed as is to PPublish.
     */
    private var mFirstUrl: String = ""
    private var mTopicIds: ArrayList<MTopic> = ArrayList()
    /**
     * Path of the local video file, used for first-frame extraction and copied into the first grid
     * item.
     */
    private var localUrl: String = ""
    /**
     * Server URL of the video, taken from the first mVideoInfo entry and cleared when the user
     * deletes the video.
     */
    internal var videoUrl = ""
    private val mStrings: ArrayList<MString> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_video)
        // A missing extra becomes an empty string, so the image list simply stays empty.
        val selectListJson: String = intent?.getStringExtra("selectList") ?: ""
        if(selectListJson.isNotBlank()){
            val uploadListType = object : TypeToken<List<MUpload>>() {}.type
            val uploadList = Gson().fromJson<List<MUpload>>(selectListJson, uploadListType)
            // Must run before initImagesAdapter, which adds to this list in place.
            mTotalImageList.addAll(uploadList)
        }

        // Cached profile JSON; its id is needed later by getTopicCount and publish.
        val mineInfo = SharedPreferencesUtils().getData(this,"mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mineInfo, MMineInfo::class.java)

        val videoInfo = intent?.getStringExtra("videoInfo")
        // The !! throws when the extra is absent, so every caller must supply "localUrl".
        localUrl = intent.getStringExtra("localUrl")!!
        LogUtils.d("localUrl", localUrl.toString())
        if(videoInfo!=null){
            val fileListType = object : TypeToken<ArrayList<MUpload>>() {}.type
            mVideoInfo = Gson().fromJson<ArrayList<MUpload>>(videoInfo, fileListType)
            LogUtils.d("mVideoInfo", mVideoInfo.toString())
            // Only the first entry is treated as the video; an empty list would throw here.
            mVideoInfo?.let {
                videoUrl = it[0].fileUrl
            }
        }
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initToolBar(toolbar)
        onListener()
        onViewClick()
        // The layout manager is set before initImagesAdapter attaches an adapter.
        initRecyclerView()
        // Image mode is set first; if videoInfo is also present, the block below overrides
        // mDynamicType to "2" and replaces the adapter.
        if(mTotalImageList.isNotEmpty()){
            mDynamicType = "1"
            initImagesAdapter(mTotalImageList)
        }
        // Shows the city shared by MainActivity, or a fixed placeholder text when it is blank.
        if(MainActivity.mCity.isNotBlank()){
            textView_location.text = MainActivity.mCity
        }else{
            textView_location.text = "保密"
        }
        if(mVideoInfo!=null){
            mDynamicType = "2"
            for(i in mVideoInfo!!){
                if(i.fileUrl.isNotBlank()){
                    mFileUrls.add(i.fileUrl)
                }
            }
            initImagesAdapter(mVideoInfo!!)
        }
        // Same confirmation dialog as onBackPressed, so both exits behave alike.
        toolbar.setNavigationOnClickListener { view ->
            DialogUtils().warningDialog(this,"小咖提示","确定要退出本次编辑吗?","确定","取消",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    finish()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
        }
        getLoacation()
    }

    /**
     * Only logs; the new intent's extras are not read, so the screen keeps the media it started
     * with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d("onNewIntent", "onNewIntent")
    }

    /**
     * Wraps each file as a multipart part under the field name "file" and sends the file paths
     * alongside. For the single cover jpg built in onViewClick, one part is sent and
     * data[0].fileUrl becomes mFirstUrl. The video request follows only from this success
     * callback, so the two calls always run in that order.
     */
    private fun upload(activity: Activity, files: ArrayList<File>) {
        val uploadList: ArrayList<MultipartBody.Part> = ArrayList()
        val uploadFileList: ArrayList<String> = ArrayList()
        for (i in files) {
            val requestFile = i.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData("file", i.name, requestFile)
            uploadList.add(part)
            uploadFileList.add(i.path)
        }
        RetrofitClient.gClient.upload(uploadFileList,uploadList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<ArrayList<MUpload>>>(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(o: BaseModel<ArrayList<MUpload>>?) {
                    o?.data?.let {
                        // Assumes the server returns at least one entry for the uploaded cover.
                        mFirstUrl = it[0].fileUrl
                        LogUtils.d("mVideoInfo", mFirstUrl)
                        // The title is checked only after the cover upload, so an empty title
                        // stops here with the cover already stored in mFirstUrl.
                        if(editText_content.text.toString()==""){
                            ToastUtil.toastShortMessage("请输入视频标题")
                            return
                        }
                        // visualRange carries mAuthority as it stands when the response arrives.
                        upLoadVideo(context = this@UpLoadVideoActivity, coverPic =  mFirstUrl, title = editText_content.text.toString(), videoUrl = videoUrl, visualRange = mAuthority)
                    }
                }
                override fun onFail(errorMsg: String) {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, activity, true, null))
    }

    //上传视频信息
    private fun upLoadVideo(context: Context,coverPic: String, title: String, videoUrl: String, visualRange: Int){
        // Bundles cover, title, video URL and visibility into one request. On success it shows the
        // server message and closes the screen; on failure the screen stays open so publish can be
        // tapped again.
        val videoReq = VideoReq(coverPic, title, videoUrl, visualRange)
        LogUtils.d("upLoadVideo", videoReq.toString())
        RetrofitClient.gClient.uploadVideo(videoReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<ArrayList<String>>>(object : ResponseCallBack<BaseModel<ArrayList<String>>> {
                override fun onSuccess(o: BaseModel<ArrayList<String>>?) {
                    LogUtils.d("upLoadVideo", "${o?.msg}")
                    Toast.makeText(context, o?.msg, Toast.LENGTH_SHORT).show()
                    finish()
                }
                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, false, null))
    }

    /**
     * A saved value of "1" means location saving was allowed; the coordinates are read inside the
     * block handed to permissionLocation. Any other value, null included, writes the placeholder
     * text into textView_city and leaves both coordinates at 0.0.
     */
    private fun getLoacation() {
        val isSaveLocation: String? = SharedPreferencesUtils().getData(this,"saveLocation", "isSaveLocation")
        when(isSaveLocation) {
            "1" -> {
                permissionLocation {
                    val location = LocationUtils(this).getLocation()
                    // A null location leaves the previous coordinates in place.
                    if (location != null) {
                        longitude = location.longitude
                        latitude = location.latitude
                    }
                }
            }
            else -> {
                textView_city.text = "保密"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-queried on every resume so the count reflects changes made elsewhere; skipped when no
        // cached profile was parsed.
        mMineInfo?.let { getTopicCount(it.id.toLong()) }
    }

    override fun onBackPressed() {
        DialogUtils().warningDialog(this,"小咖提示","确定要退出本次编辑吗?","确定","取消",
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                finish()
            },
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
    }

    private fun onListener() {
        editText_content.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            // mContent mirrors the text for the image publish path, and the counter shows length
            // out of 140, for example "12/140".
            override fun afterTextChanged(s: Editable?) {
                mContent = s.toString()
                textView_number.text = "${s.toString().length}/140"
            }
        })

        // LengthFilter caps input at 140 characters, so the counter never passes 140/140;
        // BaseUtils' enterFilter applies alongside it.
        editText_content.filters = arrayOf(BaseUtils().enterFilter, InputFilter.LengthFilter(140))
    }

    private fun onViewClick() {
        textView_publish.setOnClickListener { view ->
            when (mDynamicType) {
                "1" -> {
                    // The count may include the placeholder appended by initImagesAdapter, so
                    // three chosen images give a size of 4 here.
                    if (mTotalImageList.size >=1) {
                        publish(view)
                    } else {
                        Toast.makeText(this, "请选择至少1张照片", Toast.LENGTH_SHORT).show()
                    }
                }

                "2" -> {
                    if(mVideoInfo?.size!! >=1){
                        if(mVideoInfo!=null){
                            // The cover is taken from the local file rather than the server URL;
                            // the temp jpg name carries the current milliseconds, so repeated taps
                            // write distinct files.
                            val bitmap = BaseUtils().videoFirstFPS(localUrl)
                            val tempFile = BaseUtils().bitmapToFile(bitmap, this.externalCacheDir?.path + "/LianKaFace" + Date().time + ".jpg")
                            val uploadList: ArrayList<File> = ArrayList()
                            uploadList.add(tempFile)
                            // Publishing continues in upload's success callback.
                            upload(this, uploadList)
                        }
                    }else{
                        Toast.makeText(this, "请选择至少1个视频", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        linearLayout_authority.setOnClickListener {
            showAuthorityDialog()
        }
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        // Three columns per row; nested scrolling is off so the grid moves with the surrounding
        // layout.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.isNestedScrollingEnabled = false
    }

    private fun initImagesAdapter(selectList: MutableList<MUpload>) {
        // In image mode a list of 1 to 8 items gets one blank MUpload appended, mutating the
        // caller's list, which is mTotalImageList: 3 images become 4 items, while 0 or 9 images
        // get none. In video mode the first item's originalFilename is replaced with localUrl, and
        // an empty list would throw.
        if(mDynamicType=="1"){
            // append an extra placeholder item
            if(selectList.size in 1..8){
                selectList.add(MUpload(0, "", "", 0, "", 0, 1))
            }
        }else{
            selectList[0].originalFilename = localUrl
        }
        publishAdapter = UpLoadVideoAdapter(R.layout.adapter_video, selectList)
        recyclerView.adapter = publishAdapter
        publishAdapter?.let {
            // Any tap, placeholder included, opens the delete sheet for that position.
            it.setOnItemClickListener { adter, view, position ->
                showDeleteDialog(this, it, position)
            }
        }

    }

    /**
     * Offers five entries; indexes 0 to 3 store the visibility and show its label, while index 4
     * (cancel) matches no branch and only dismisses the sheet.
     */
    private fun showAuthorityDialog() {
        val modalBottomSheet = BottomSheetDialog(this)
        val view: View = View.inflate(this, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val list1: ArrayList<MString> = ArrayList()
        list1.add(MString(0, getString(R.string.公开), "simple"))
        list1.add(MString(1, "好友圈可见", "simple"))
        list1.add(MString(2, "粉丝及好友可见", "simple"))
        list1.add(MString(3, "仅自己可见", "simple"))
        list1.add(MString(4, getString(R.string.取消), "simple"))
        val adapter = SimpleAdapter(R.layout.adapter_simple, list1)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            when (item.index) {
                0 -> {
                    mAuthority = item.index
                    textView_authority.text = item.label
                }
                1 -> {
                    mAuthority = item.index
                    textView_authority.text = item.label
                }
                2 -> {
                    mAuthority = item.index
                    textView_authority.text = item.label
                }
                3 -> {
                    mAuthority = item.index
                    textView_authority.text = item.label
                }
            }
            modalBottomSheet.dismiss()
        }
        modalBottomSheet.setContentView(view)
        modalBottomSheet.show()
    }

    private fun publish(view: View){
        // Topic ids are converted to Long in list order; an empty mTopicIds sends an empty list.
        val topicIdList: ArrayList<Long> = ArrayList()
        if(mTopicIds.size>0){
            for(i in mTopicIds){
                topicIdList.add(i.topicId.toLong())
            }
        }
        // Skips the blank placeholder and URLs already present, so a second attempt after a
        // failure adds nothing: images a and b plus the placeholder give [a, b] both times.
        for(i in mTotalImageList){
            if(i.fileUrl.isNotBlank() && !mFileUrls.contains(i.fileUrl)){
                mFileUrls.add(i.fileUrl)
            }
        }
        // The first argument is an empty string, and mFirstUrl is sent as the cover even when it
        // is empty.
        val publish = PPublish("", mContent, mDynamicType, mFileUrls, mFirstUrl, latitude, longitude, MainActivity.mCity, topicIdList, mMineInfo?.id!!.toLong(), mAuthority)
        Logger.d(publish)
        LogUtils.d("mTopicIdList", publish.toString())
        RetrofitClient.gClient.publish(publish)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<MPublish>>(object : ResponseCallBack<BaseModel<MPublish>> {
                override fun onSuccess(o: BaseModel<MPublish>?) {
                    o?.data?.let {
                        // A status of 15 shows a success dialog and closes only from its button.
                        // Any other status clears the picker's activities, posts MRefresh, and
                        // opens MainActivity; finish() does not stop the lines after it.
                        if (it.status == 15) {
                            DialogUtils().successDialog(this@UpLoadVideoActivity,"小咖提示","恭喜您已经成功在话题打卡 15天啦，50咖币已到账，坐等 小咖联系您领取面膜吧！",DialogInterface.OnClickListener() {view, _ ->
                                view.dismiss()
                                this@UpLoadVideoActivity.finish()
                            })
                        } else {
                            Toast.makeText(this@UpLoadVideoActivity,"发布成功",Toast.LENGTH_SHORT).show()
                            this@UpLoadVideoActivity.finish()
                            PickerActivityManager.clear()
                            EventBus.getDefault().post(MRefresh(true))
                            this@UpLoadVideoActivity.startActivity(Intent(this@UpLoadVideoActivity, MainActivity::class.java))
                        }
                    }
                }
                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@UpLoadVideoActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this, true, view))
    }

    private fun getTopicCount(userId: Long) {
        // The first argument is a fixed constant; only the user id varies.
        val param = PTopicCount(54545645L, userId)
        RetrofitClient.gClient.getTopicCount(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<Int>>(object : ResponseCallBack<BaseModel<Int>> {
                override fun onSuccess(o: BaseModel<Int>?) {
                    // The count is shown as text; a null data field is displayed as "null", and
                    // failures leave the view unchanged.
                    o?.let { textView_faceNum.text = it.data.toString() }
                }
                override fun onFail(errorMsg: String) {
                }
            }, this, false, null))
    }

    /**
     * The sheet has two entries, and only delete (index 0) acts, after a second confirmation.
     * Confirming removes the grid item, empties mTotalImageList and videoUrl, hides the grid and
     * shows the cover image. Tapping that image restarts media selection in SelectMediaActivity
     * and closes this screen.
     */
    fun showDeleteDialog(context: Context, videoAdapter: UpLoadVideoAdapter?, position: Int) {
        val modalBottomSheet = BottomSheetDialog(context)
        val view: View = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val list1: ArrayList<MString> = ArrayList()
        list1.add(MString(0, getString(R.string.删除), "simple"))
        list1.add(MString(1, getString(R.string.取消), "simple"))
        val adapter = SimpleAdapter(R.layout.adapter_simple, list1)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i) as MString
            when (item.index) {
                0 -> {
                    DialogUtils().warningDialog(this, "小咖提示", "确定要删除此视频吗?", "确定", "取消",
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            // position was captured when the sheet opened, before any other change
                            // to the grid.
                            videoAdapter?.remove(position)
                            mTotalImageList.clear()
                            videoUrl = ""
                            imageView_cover.visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                            imageView_cover.setOnClickListener {
                                startActivity(Intent(this,SelectMediaActivity::class.java))
                                finish()
                            }
                        },
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                }
            }
            modalBottomSheet.dismiss()
        }
        modalBottomSheet.setContentView(view)
        modalBottomSheet.show()
    }
}
