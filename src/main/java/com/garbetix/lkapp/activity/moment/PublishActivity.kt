/*
 * Builds and submits a new moment post made of text plus either images or a video, with optional
 * topics, a visibility level and coordinates. onCreate parses the picked media from JSON intent
 * extras into mTotalImageList or mVideoInfo, sets mDynamicType to "1" for images or "2" for video,
 * and shows the media in a three-column grid through initImagesAdapter. Adding images, choosing
 * topics and deleting images come back through onActivityResult, onNewIntent and showDeleteDialog,
 * and each of them redraws the grid from mTotalImageList. publish gathers the shared fields into a
 * PPublish request, sends it on an IO thread and handles the reply on the main thread.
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
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.adapter.moment.PublicTopicAdapter
import com.garbetix.lkapp.adapter.moment.PublishAdapter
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
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.locationutill.LocationUtils
import com.orhanobut.logger.Logger
import com.ypx.imagepicker.activity.PickerActivityManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Screen state lives in mutable fields that the lifecycle callbacks, dialogs and network callbacks
 * all change; the grid adapter and mTotalImageList must stay position-aligned for deletion to
 * remove the right image.
 */
class PublishActivity : BaseActivity() {

    /**
     * Cached user record parsed in onCreate; publish asserts it is non-null for the user id, and
     * onResume skips the topic count request when it is null.
     */
    private var mMineInfo: MMineInfo? = null
    private var publishAdapter: PublishAdapter? = null
    private var momentTopicAdapter: PublicTopicAdapter? = null

    /**
     * Raw JSON of the most recent "selectList" extra, set to "" when the extra is absent; it is
     * handed back to SelectActivity when more images are added.
     */
    var selectImageStr: String? = null

    /**
     * Non-null only when a "videoInfo" extra arrived, and its presence is what switches the post
     * type to video in onCreate.
     */
    private var mVideoInfo: ArrayList<MUpload>? = null
    /**
     * Picked images in grid order; after each add in onActivityResult, entries with mItemType 1
     * are stripped so only real images remain here.
     */
    var mTotalImageList: MutableList<MUpload> = mutableListOf()
    /**
     * Mirrors the editor text on every change through the watcher set up in onListener; this is
     * what publish sends.
     */
    private var mContent: String = ""
    /**
     * "1" means an image post and "2" a video post; it chooses the publish-button check and
     * whether initImagesAdapter appends the add tile.
     */
    private var mDynamicType: String = "1"
    /**
     * Non-blank video URLs collected in onCreate; publish copies this list before appending image
     * URLs, so repeated publish attempts do not grow it.
     */
    private var mFileUrls = arrayListOf<String>()
    /**
     * URL of the first video entry, sent as its own field in the request; it stays "" for image
     * posts.
     */
    private var mFirstUrl: String = ""
    /**
     * Topics returned by AddTopicActivity; every result is appended, and their topicId values go
     * into the request.
     */
    var mTopicIds = arrayListOf<MTopic>()
    /**
     * Visibility index 0 to 3 picked in showAuthorityDialog; 0 is the first option in that dialog.
     */
    private var mAuthority = 0

    /**
     * Both coordinates stay 0.0 unless location saving is on and a location fix is returned.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    var list = arrayListOf<MUpload>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish)


        // A missing extra becomes "", so the blank check below skips Gson parsing instead of
        // handing it null.
        selectImageStr = intent.getStringExtra("selectList") ?: ""

        if (!selectImageStr!!.isBlank()) {
            val type = object : TypeToken<List<MUpload>>() {}.type
            mTotalImageList.addAll(Gson().fromJson(selectImageStr, type))
        }


        val mineInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mineInfo, MMineInfo::class.java)

        // Only a present extra is parsed; when there is none, mVideoInfo stays null and the post
        // stays in image mode.
        val videoInfo = intent.getStringExtra("videoInfo")
        if (videoInfo != null) {
            val type = object : TypeToken<ArrayList<MUpload>>() {}.type
            mVideoInfo = Gson().fromJson(videoInfo, type)
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        // Listeners and the grid's layout manager are set up before any initImagesAdapter call
        // below, so the first adapter binds to a configured grid.
        initToolBar(toolbar)

        onListener()

        onViewClick()

        initRecyclerView()

        // Image mode is also forced by the "mDynamicType" extra; in that case, with no images, the
        // grid shows only the add tile.
        if (mTotalImageList.isNotEmpty() || intent.getStringExtra("mDynamicType") == "1") {
            mDynamicType = "1"
            initImagesAdapter(mTotalImageList)
        }

        // The city comes from a static on MainActivity; when it is blank, a fixed placeholder
        // label is shown instead.
        if (MainActivity.mCity.isNotBlank()) {
            findViewById<TextView>(R.id.textView_location).text = MainActivity.mCity
        } else {
            findViewById<TextView>(R.id.textView_location).text = "保密"
        }


        // This runs after the image branch, so when both extras are present the type ends as "2"
        // and the grid is redrawn with the video list. mFileUrls keeps only non-blank URLs, but
        // mFirstUrl takes the first entry's URL as it is.
        if (mVideoInfo != null) {
            mDynamicType = "2"
            mVideoInfo?.forEach {
                if (it.fileUrl.isNotBlank()) {
                    mFileUrls.add(it.fileUrl)
                }
            }
            mFirstUrl = mVideoInfo!![0].fileUrl
            initImagesAdapter(mVideoInfo!!)
        }
        // The toolbar back arrow uses the same confirmation as onBackPressed; only the positive
        // button closes the screen.
        toolbar.setNavigationOnClickListener {
            DialogUtils().warningDialog(
                this@PublishActivity,
                "小咔提示",
                "确定要退出本次编辑吗?",
                "确定",
                "取消",
                { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    finish()
                },
                { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
            )
        }
        // The location lookup runs last, after the views it may write to have been set up.
        getLocation()
    }

    /**
     * Only a stored flag of "1" triggers the permission request and location read; any other
     * value, including no stored value, leaves the coordinates at 0.0 and sets the placeholder
     * label.
     */
    private fun getLocation() {
        //需要开启位置
        val string = SharedPreferencesUtils().getData(this, "saveLocation", "isSaveLocation")

        when (string) {
            "1" -> {
                // Inside the block, a single location read is made; a null result leaves latitude
                // and longitude at their previous values.
                permissionLocation {
                    val locationUtil = LocationUtils(this)
                    val location = locationUtil.getLocation()
                    if (location != null) {
                        longitude = location.longitude
                        latitude = location.latitude
                    }
                }
            }
            else -> {
                findViewById<TextView>(R.id.textView_city)?.text = "保密"
            }
        }
    }

    /**
     * A new selection is appended to the images already picked rather than replacing them, and the
     * grid is then rebuilt. A blank or missing extra leaves the list and grid untouched, although
     * selectImageStr is still overwritten.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        selectImageStr = intent?.getStringExtra("selectList") ?: ""
        if (!selectImageStr!!.isBlank()) {
            val type = object : TypeToken<List<MUpload>>() {}.type
            mTotalImageList.addAll(Gson().fromJson(selectImageStr, type))
            LogUtils.d("onNewIntent", mTotalImageList.toString())
            initImagesAdapter(mTotalImageList)
        }

    }

    /**
     * The topic count is refreshed every time the screen returns to the foreground, so changes
     * made on other screens show up; it is skipped when no user info was loaded.
     */
    override fun onResume() {
        super.onResume()
        if (mMineInfo != null) {
            getTopicCount(mMineInfo!!.id.toLong())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results that carry extras are handled. Request code 0 comes from the
        // topic row in onViewClick, and 1000 comes from the add tile in initImagesAdapter.
        if (resultCode == Activity.RESULT_OK) {
            val extras = data?.extras
            if (extras != null) {
                when (requestCode) {
                    0 -> {
                        // Returned topics are appended to the existing mTopicIds, so two picks of
                        // two topics each give four entries. The row is then rebuilt over the
                        // whole list.
                        val topicIds = extras.getString("mTopics") ?: ""
                        val type = object : TypeToken<List<MTopic>>() {}.type
                        val list = Gson().fromJson<List<MTopic>>(topicIds, type)
                        for (i in list) {
                            mTopicIds.add(i)
                        }

                        initTopicRecyclerView(mTopicIds)
                    }
                    1000 -> {
                        val mDynamicAddList = extras.getString("addedList") ?: ""
                        val type = object : TypeToken<MutableList<MUpload>>() {}.type
                        val list = Gson().fromJson<MutableList<MUpload>>(mDynamicAddList, type)
                        // New images are appended first, and then every mItemType 1 entry is
                        // removed from the whole list. For example, 3 images plus 2 returned gives
                        // 5 real items, and initImagesAdapter then adds one fresh add tile after
                        // them.
                        mTotalImageList.addAll(list)
                        val iterator = mTotalImageList.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            if (item.mItemType == 1) {
                                iterator.remove()
                            }
                        }
                        initImagesAdapter(mTotalImageList)
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new horizontal adapter over the given list instead of updating the old
     * one.
     */
    private fun initTopicRecyclerView(datas: ArrayList<MTopic>) {
        findViewById<RecyclerView>(R.id.recyclerView_Topic).apply {
            this.setHasFixedSize(true)
            // The layout manager borrows the media grid's context, which is this same activity.
            this.layoutManager = LinearLayoutManager(
                this@PublishActivity.findViewById<RecyclerView>(R.id.recyclerView).context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            this.isNestedScrollingEnabled = false
            momentTopicAdapter = PublicTopicAdapter(R.layout.item_moment_topic, datas)
            this.adapter = momentTopicAdapter

        }

    }

    override fun onBackPressed() {
        DialogUtils().warningDialog(
            this@PublishActivity,
            "小咔提示",
            "确定要退出本次编辑吗?",
            "确定",
            "取消",
            { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                finish()
            },
            { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
        )
    }

    /**
     * The watcher keeps mContent and the "n/140" counter in step with the editor. The filters set
     * below cap input at 140 characters and also apply BaseUtils.enterFilter, so the counter
     * cannot pass 140.
     */
    private fun onListener() {
        findViewById<EditText>(R.id.editText_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mContent = s.toString()
                findViewById<TextView>(R.id.textView_number).text = "${s.toString().length}/140"

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText>(R.id.editText_content)
            .filters = arrayOf(BaseUtils().enterFilter, InputFilter.LengthFilter(140))
    }

    private fun onViewClick() {
        // Validation depends on mDynamicType: image posts need at least one picked image, and
        // video posts need at least one video entry. Any other type value makes the button do
        // nothing.
        findViewById<TextView>(R.id.textView_publish).setOnClickListener {
            when (mDynamicType) {
                "1" -> {
                    if (mTotalImageList.size >= 1) {
                        publish(it)
                    } else {
                        Toast.makeText(this@PublishActivity, "请选择至少1张照片", Toast.LENGTH_SHORT).show()
                    }
                }
                "2" -> {
                    if (mVideoInfo?.size!! >= 1) {
                        publish(it)
                    } else {
                        Toast.makeText(this@PublishActivity, "请选择至少1个视频", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        findViewById<LinearLayout>(R.id.linearLayout_authority).setOnClickListener {
            showAuthorityDialog()
        }
        // The result of this topic picker comes back in onActivityResult under request code 0.
        findViewById<LinearLayout>(R.id.linearLayout_topic).setOnClickListener {
            val intent = Intent(this@PublishActivity, AddTopicActivity::class.java)
            startActivityForResult(intent, 0)
        }
    }

    /**
     * The grid uses three columns; nested scrolling is off so it scrolls with the surrounding
     * layout.
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
    }

    /**
     * The adapter is created once with its own empty list and bound to the grid; later calls reuse
     * it and only replace its contents and click handling.
     */
    fun initImagesAdapter(selectList: MutableList<MUpload>) {
        if (null == publishAdapter) {
            publishAdapter = PublishAdapter(R.layout.adapter_publish, mutableListOf())
            findViewById<RecyclerView>(R.id.recyclerView).adapter = publishAdapter
        }
        publishAdapter?.apply {
            addChildClickViewIds(R.id.imageView)
            setOnItemChildClickListener { adapter, view, position ->

                if (view.id == R.id.imageView) {
                    // Tapping the add tile opens SelectActivity with the number of free slots, for
                    // example 9 - 4 = 5 when four images are picked. The result comes back under
                    // request code 1000.
                    if (publishAdapter?.getItem(position)?.mItemType == 1) {
                        val intent = Intent(view.context, SelectActivity::class.java)
                        intent.putExtra("size", 9 - mTotalImageList.size)
                        intent.putExtra("add", true)
                        intent.putExtra("selectList", selectImageStr)
                        startActivityForResult(intent, 1000)
                    } else {
                        // Only positions inside mTotalImageList can be deleted. In a video post
                        // that list is empty, so tapping a video tile opens no dialog.
                        if (position < mTotalImageList.size) {
                            showDeleteDialog(
                                this@PublishActivity,
                                publishAdapter!!,
                                position
                            )
                        }
                    }
                }
            }
            // The selection is copied into the adapter's own list, so the add tile appended below
            // goes only into the adapter and not into selectList.
            data.clear()
            data.addAll(selectList)
            notifyDataSetChanged()
            // Trailing "add" placeholder item for image posts
            if (mDynamicType == "1") {
                // The add tile is an MUpload with item type 1 and an empty URL; it is appended
                // only for image posts with fewer than 9 images, so at 9 there is none.
                if (selectList.size < 9 || selectList.isEmpty()) {
                    publishAdapter?.addData(MUpload(0, "", "", 0, "", 0, 1))
                }
            }
        }

    }

    /**
     * The bottom sheet lists four visibility options with indexes 0 to 3 and a cancel row with
     * index 4.
     */
    private fun showAuthorityDialog() {
        val context = this@PublishActivity
        val bottomSheetDialog = BottomSheetDialog(context)
        val bottomSheetView =
            View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        bottomSheetView.findViewById<RecyclerView>(R.id.recyclerView).run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            val mStrings = arrayListOf<MString>()
            mStrings.add(MString(0, getString(R.string.公开), "simple"))
            mStrings.add(MString(1, "好友圈可见", "simple"))
            mStrings.add(MString(2, "粉丝及好友可见", "simple"))
            mStrings.add(MString(3, "仅自己可见", "simple"))
            mStrings.add(MString(4, getString(R.string.取消), "simple"))
            val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, mStrings)
            adapter = simpleAdapter
            simpleAdapter.setOnItemClickListener { adapter, view, position ->
                val s = adapter.getItem(position) as MString
                // Indexes 0 to 3 store the choice and show its label; index 4 changes nothing, and
                // every tap closes the sheet.
                when (s.index) {
                    0 -> {
                        mAuthority = s.index
                        this@PublishActivity.findViewById<TextView>(R.id.textView_authority).text = s.label
                    }
                    1 -> {
                        mAuthority = s.index
                        this@PublishActivity.findViewById<TextView>(R.id.textView_authority).text = s.label
                    }
                    2 -> {
                        mAuthority = s.index
                        this@PublishActivity.findViewById<TextView>(R.id.textView_authority).text = s.label
                    }
                    3 -> {
                        mAuthority = s.index
                        this@PublishActivity.findViewById<TextView>(R.id.textView_authority).text = s.label
                    }
                    4 -> {

                    }
                }
                bottomSheetDialog.dismiss()
            }
        }
        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.show()
    }

    private fun publish(view: View) {
        // Only each topic's id is sent; when no topics are chosen, the list stays empty.
        val list = ArrayList<Long>()
        if (mTopicIds.size > 0) {
            for (topic in mTopicIds) {
                list.add(topic.topicId.toLong())
            }
        }
        // Non-blank image URLs are added to a copy of mFileUrls, which for video posts was already
        // filled in onCreate.
        val fileUrls = ArrayList(mFileUrls)
        mTotalImageList.forEach {
            if (it.fileUrl.isNotBlank()) {
                fileUrls.add(it.fileUrl)
            }
        }
        // The request uses the current field values, so text, visibility, topics and coordinates
        // are read at the moment of tapping. The user id assertion requires the cached user info.
        val pPublish = PPublish(
            "",
            mContent,
            mDynamicType,
            fileUrls,
            mFirstUrl,
            latitude,
            longitude,
            MainActivity.mCity,
            list,
            mMineInfo!!.id.toLong(),
            mAuthority
        )
        Logger.d(pPublish)
        LogUtils.d("mTopicIdList", pPublish.toString())
        RetrofitClient.gClient
            .publish(pPublish)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MPublish>> {
                override fun onSuccess(model: BaseModel<MPublish>?) {
                    // A reply with no data does nothing. A status of 15 shows a dialog whose OK
                    // button closes the screen; any other status goes on to the normal success
                    // path below.
                    model?.data?.let {
                        if (it.status == 15) {
                            DialogUtils().successDialog(
                                this@PublishActivity,
                                "小咔提示",
                                "恭喜您已经成功在话题打卡 15天啦，50咔币已到账，坐等 小咔联系您领取面膜吧！",
                                { dialog: DialogInterface, _: Int ->
                                    dialog.dismiss()
                                    finish()
                                }
                            )
                        } else {
                            Toast.makeText(this@PublishActivity, "发布成功", Toast.LENGTH_SHORT).show()
                            // On normal success the app returns to MainActivity, finishes this
                            // screen, clears the image picker's open screens and posts
                            // MRefresh(true) so subscribers reload their content.
                            val intent = Intent(this@PublishActivity, MainActivity::class.java)
                            startActivity(intent)
                            finish()
                            PickerActivityManager.clear()
                            EventBus.getDefault().post(MRefresh(true))
                        }
                    }
                }

                // The failure message from the observer is shown to the user as it is.
                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@PublishActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this, true, view))
    }

    private fun getTopicCount(userId: Long) {
        // The request pairs a fixed id with the user's id; the reply value is shown as text in
        // textView_faceNum, and failures are ignored.
        val pTopicCount = PTopicCount(54545645L, userId)
        RetrofitClient.gClient
            .getTopicCount(pTopicCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<Int>> {
                override fun onSuccess(model: BaseModel<Int>?) {
                    model?.let {
                        findViewById<TextView>(R.id.textView_faceNum).text = it.data.toString()
                    }
                }

                override fun onFail(errorMsg: String) {

                }
            }, this, false, null))
    }

    /**
     * Fills the topic flow layout from the server. A tap flips the topic's isSelect flag and
     * restyles its chip; a chip is drawn filled only while mTopicIds has fewer than 3 entries. The
     * counter shows mTopicIds.size out of 3, and returning true marks the tap as handled.
     */
    private fun getTopicList() {
        RetrofitClient.gClient
            .getTopicList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MTopic>>> {
                override fun onSuccess(model: BaseModel<ArrayList<MTopic>>?) {
                    model?.data?.apply {
                        findViewById<TagFlowLayout>(R.id.autoFlowLayout).adapter = MFlowAdapter(this@PublishActivity, this)
                        forEach {
                            it.isActivity
                        }
                        findViewById<TagFlowLayout>(R.id.autoFlowLayout)
                            .setOnTagClickListener { view, position, parent ->
                                val textViewTopic = view.findViewById<TextView>(R.id.textViewTopic)
                                val b = !this[position].isSelect
                                this[position].isSelect = b
                                if (b) {
                                    if (mTopicIds.size < 3) {
                                        textViewTopic.setBackgroundResource(R.drawable.shape_32_solid_000000)
                                        textViewTopic.setTextColor(ContextCompat.getColor(this@PublishActivity, R.color.colorFFFFFF))
                                    }
                                } else {
                                    textViewTopic.setBackgroundResource(R.drawable.shape_32_stroke_000000)
                                    textViewTopic.setTextColor(ContextCompat.getColor(this@PublishActivity, R.color.color000000))
                                }
                                findViewById<TextView>(R.id.textView_topic).text = "${mTopicIds.size}/3"
                                true
                            }
                    }
                }

                override fun onFail(errorMsg: String) {
                }
            }, this, false, null))
    }

    /**
     * Inflates one chip per topic. Topics with isActivity equal to 1 are forced to selected each
     * time they are drawn, so they always appear filled: selected chips get a solid dark
     * background with white text, and the others an outline with dark text.
     */
    class MFlowAdapter(private var mContext: Context, datas: ArrayList<MTopic>) : TagAdapter<MTopic>(datas) {
        override fun getView(parent: FlowLayout, position: Int, t: MTopic): View {
            val view = View.inflate(mContext, R.layout.layout_topic, null)
            val textViewTopic = view.findViewById<TextView>(R.id.textViewTopic)
            textViewTopic.text = t.topicName

            if (t.isActivity == 1) {
                t.isSelect = true
            }

            if (t.isSelect) {
                textViewTopic.setBackgroundResource(R.drawable.shape_32_solid_000000)
                textViewTopic.setTextColor(ContextCompat.getColor(mContext, R.color.colorFFFFFF))
            } else {
                textViewTopic.setBackgroundResource(R.drawable.shape_32_stroke_000000)
                textViewTopic.setTextColor(ContextCompat.getColor(mContext, R.color.color000000))
            }
            return view
        }

    }

    /**
     * Opens a two-row sheet for the tapped image. Delete asks for confirmation, and cancel or any
     * tap closes the sheet. The position is captured when the sheet opens and is used as it is
     * when deletion is confirmed.
     */
    fun showDeleteDialog(context: Context, publishAdapter: PublishAdapter, position: Int) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val bottomSheetView = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        bottomSheetView.findViewById<RecyclerView>(R.id.recyclerView).run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            val mStrings = arrayListOf<MString>()
            mStrings.add(MString(0, getString(R.string.删除), "simple"))
            mStrings.add(MString(1, getString(R.string.取消), "simple"))
            val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, mStrings)
            adapter = simpleAdapter
            simpleAdapter.setOnItemClickListener { adapter, view, position1 ->
                when ((adapter.getItem(position1) as MString).index) {
                    0 -> {
                        DialogUtils().warningDialog(
                            this@PublishActivity,
                            "小咔提示",
                            "确定要删除此图片吗?",
                            "确定",
                            "取消",
                            { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                                // The same index is removed from the adapter and from
                                // mTotalImageList to keep them aligned. The grid is then rebuilt,
                                // which puts the add tile back if it was missing because 9 images
                                // were picked.
                                publishAdapter.remove(position)
                                mTotalImageList.removeAt(position)
                                initImagesAdapter(mTotalImageList)
                            },
                            { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                            }
                        )
                    }
                    1 -> {}
                }
                bottomSheetDialog.dismiss()
            }
        }
        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.show()
    }
}
