/*
 * Runs the screen for composing a post: text, images picked from an album grid or taken with the
 * camera, an optional vote, a topic and location and visibility settings, all gathered into
 * uploadData before publishing. The album grid (mImageList shown by ImageListAdapter) and the
 * horizontal selection strip (selectImageList shown by selectAdapter) hold the same ImageSelect
 * objects, so a selection change has to touch both lists, the isCheckout flag and both adapters.
 * Camera capture, the image pickers and the topic picker report back through onActivityResult by
 * request code, and the camera target URI and path survive recreation through the saved instance
 * state. Publishing requires some content, copies the text and location flag into uploadData, then
 * either queues compression of the selected images or passes uploadData straight to the presenter.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.provider.Settings
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.util.ScreenUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.utils.MediaUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.GlideImageLoader
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.SelectManyImageDialog
import com.garbetix.lkapp.find.di.component.DaggerPostEditComponent
import com.garbetix.lkapp.find.di.module.PostEditModule
import com.garbetix.lkapp.find.mvp.contract.PostEditContract
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import com.garbetix.lkapp.find.mvp.entity.PostDynamic
import com.garbetix.lkapp.find.mvp.entity.VoteUpDate
import com.garbetix.lkapp.find.mvp.presenter.PostEditPresenter
import com.garbetix.lkapp.find.mvp.ui.adapter.FindPostVoteAdapter
import com.garbetix.lkapp.find.mvp.ui.adapter.PostSelectedPicAdapter
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DeviceUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import kotlin.jvm.internal.Ref

import me.imid.swipebacklayout.lib.SwipeBackLayout

class PostEditActivity : AppActivity<PostEditPresenter>(), PostEditContract.View {
    /**
     * Largest visible-frame bottom seen so far, taken as the bottom with no keyboard showing; the
     * layout listener in initData only ever raises it.
     */
    var bottomInit = 0
    /**
     * Visible-frame bottom at the last layout pass, kept so the bottom bar's margin is only reset
     * when that value actually changes.
     */
    var bottomLast = 0
    var mAdapter: PostEditActivity.ImageListAdapter? = null
    var manager: LinearLayoutManager? = null
    var selectAdapter: PostSelectedPicAdapter? = null
    var isFirstIn = true
    /**
     * File path of the pending camera photo on pre-Android-10 devices, read back by the 131 result
     * branch.
     */
    private var mCameraImagePath: String? = null
    /**
     * Target URI of the pending camera photo; on Android 10 and later it is resolved to a file in
     * onActivityResult, or deleted if the capture is not confirmed.
     */
    private var mCameraUri: Uri? = null
    private val isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    /**
     * Location visibility flag: starts as "1", the delete_location button sets it to "0", and
     * publishing copies it into uploadData.addressVisual.
     */
    var is_Location = "1"
    /**
     * Draft post that initTopic, the authority dialog and the publish button write into; its vote
     * starts as a VoteUpDate built from an empty string and an empty list, which the publish check
     * and showPublishVoteDialog read through the !! operator.
     */
    var uploadData: PostDynamic = PostDynamic(
        "0",
        null,
        null,
        "",
        ArrayList<String>(),
        "1",
        VoteUpDate("", ArrayList<String>()),
        "1",
        "",
        ""
    )
    /**
     * Images chosen for the post, in selection order; shares element objects with mImageList so
     * equality lookups between the two lists find the same entry.
     */
    var selectImageList: MutableList<ImageSelect> =
        ArrayList<ImageSelect>()
    /**
     * Album grid data, with the camera tile at index 0 and device images after it; the same list
     * object is handed to ImageListAdapter.
     */
    var mImageList: MutableList<ImageSelect> = ArrayList<ImageSelect>()
    /**
     * Path of the most recent camera photo, set in the 131 branch of onActivityResult.
     */
    var imagePath: String = ""
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_post_edit
    }

    /**
     * Hides the keyboard from the content field whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            findViewById<View>(
                R.id.edt_content
            ).windowToken, 0
        )
    }

    /**
     * Hides the keyboard again on return, so the content field does not reopen it by itself.
     */
    override fun onResume() {
        super.onResume()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            findViewById<View>(
                R.id.edt_content
            ).windowToken, 0
        )
    }

    /**
     * Saves the pending camera URI and path so that, if the activity is recreated while the camera
     * app is open, the 131 result can still locate the photo; initData restores both keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_uri", mCameraUri)
        outState.putString("camera_path", mCameraImagePath)
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerPostEditComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .postEditModule(PostEditModule(this))
            .build()
            .inject(this)
    }

    /**
     * Builds the Transferee viewer config used by the selection strip; the clicked thumbnail index
     * also picks an option: 4 calls enableHideThumb(false), 5 enableJustLoadHitPage(true), 6
     * enableDragPause(true), and any other index keeps the builder defaults.
     */
    fun getBuilder(pos: Int): TransferConfig.Builder? {
        val builder = TransferConfig.build()
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberIndexIndicator())
            .setImageLoader(GlideImageLoader.with(BaseApplication.getContext()!!))
        if (pos == 4) {
            builder.enableHideThumb(false)
        } else if (pos == 5) {
            builder.enableJustLoadHitPage(true)
        } else if (pos == 6) {
            builder.enableDragPause(true)
        }
        return builder
    }

    var transferee: Transferee? = null
    /**
     * Restores the camera state before anything else, then wires the title, album grid, selection
     * strip, permission request, click handlers and text counter, and finally installs the
     * keyboard-tracking layout listener and turns off the swipe-back gesture.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mCameraUri = savedInstanceState?.getParcelable("camera_uri")
        mCameraImagePath = savedInstanceState?.getString("camera_path")
        initTitle()
        initImageList()
        initSelectImage()
        registerKeyboardListener()
        initclick()
        initEdt()
        DetectDataUtil.getStsToken()
        transferee = Transferee.getDefault(this)
        val rect = Rect()
        findViewById<View>(R.id.line_view).getWindowVisibleDisplayFrame(rect)
        bottomInit = rect.bottom
        bottomLast = bottomInit
        // 软键盘弹出或收起时，调整底部栏的下边距
        findViewById<View>(R.id.line_view).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Runs on every layout pass; the bottom bar's bottom margin is set to the height
                // the keyboard takes. Example: bottomInit 2000 and rect.bottom 1200 with the
                // keyboard open give a margin of 800; when the keyboard closes rect.bottom returns
                // to 2000 and the margin drops to 0.
                override fun onGlobalLayout() {
                    findViewById<View>(R.id.line_view).getWindowVisibleDisplayFrame(rect)
                    // A taller frame than any seen before becomes the new no-keyboard reference,
                    // so bottomInit - rect.bottom never goes negative.
                    if (bottomInit <= rect.bottom) {
                        bottomInit = rect.bottom
                    }
                    // requestLayout triggers another global layout pass, so without this check the
                    // listener would keep requesting layouts with the same margin.
                    if (bottomLast != rect.bottom) {
                        bottomLast = rect.bottom
                        val layoutParams =
                            findViewById<View>(R.id.line_view).layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(
                            0,
                            0,
                            0,
                            bottomInit - rect.bottom
                        )
                        findViewById<View>(R.id.line_view).requestLayout()
                    }
                }
            })
        // With the gesture off, leaving the screen goes through onBackPressed and its confirmation
        // dialog.
        mSwipeBackLayout = swipeBackLayout
        mSwipeBackLayout!!.setEnableGesture(false)
    }

    /**
     * Mirrors the content length into the counter on every edit and shows a toast once the text
     * reaches 100 characters; the listener itself does not trim the text.
     */
    private fun initEdt() {
        findViewById<EditText>(R.id.edt_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_font_num).text = s!!.length.toString()
                // Uses >= so the toast also shows when the text is exactly 100 characters long.
                if (s.length >= 100) {
                    ToastUtils.showShort("字数最多输入100")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Shows the vote stored in uploadData.vote as a read-only list and wires its delete button; it
     * expects the vote and its options to be non-null.
     */
    fun initVote() {
        findViewById<LinearLayout>(R.id.vote_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.vote_title).text = uploadData.vote!!.title
        findViewById<RecyclerView>(R.id.vote_list).layoutManager =
            LinearLayoutManager(this) //可组织好布局显示，横向纵向瀑布流皆可
        findViewById<RecyclerView>(R.id.vote_list).adapter =
            VoteListAdapter(this, uploadData.vote!!.options!!)
        findViewById<ImageView>(R.id.vote_del).setOnClickListener(VoteDeleteClickListener(this))
    }

    /**
     * An empty or null topic shows the "select topic" prompt and hides the chosen-topic row;
     * otherwise the topic is shown prefixed with "#" and recorded in uploadData.
     */
    fun initTopic(topicStr: String?, topicId: String?) {
        if (topicStr.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_select_topic).visibility = View.VISIBLE
            findViewById<TextView>(R.id.right_txt).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_topic_type).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_select_topic).visibility = View.GONE
            findViewById<TextView>(R.id.right_txt).text = ""
            findViewById<TextView>(R.id.right_txt).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_topic_type).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_topic).text = "#" + topicStr
            // A missing id or "-1" records the title with an empty id; a real id is stored alone
            // and topicTitle keeps its previous value.
            if (topicId == null || topicId == "-1") {
                uploadData.topicId = ""
                uploadData.topicTitle = topicStr
            } else {
                uploadData.topicId = topicId
            }
        }
    }

    /**
     * Reads the starting topic from the bundle stored under Constants.key_activity_intent_bundle,
     * using the same key_topic and key_topic_id keys that the 1210 result uses.
     */
    private fun initTitle() {
        showTitle(false)
        val topicId = intent?.getBundleExtra(Constants.key_activity_intent_bundle)
            ?.getString(key_topic_id)
        val topic = intent?.getBundleExtra(Constants.key_activity_intent_bundle)
            ?.getString(key_topic)
        initTopic(topic, topicId)
        findViewById<TextView>(R.id.tv_location).text = (Constants.locationStr)
    }

    /**
     * Attaches every click handler on the screen; the topic picker starts with request code 1210,
     * which onActivityResult handles, and the vote button opens a fresh showPublishVoteDialog each
     * time.
     */
    fun initclick() {
        findViewById<TextView>(R.id.tv_authority).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The dialog callback writes the chosen visibility straight into
                // uploadData.visual.
                BottomDialogUtils.showAuthorityDialog(this@PostEditActivity, p0 as TextView) { uploadData.visual = it }
            }
        })
        findViewById<RelativeLayout>(R.id.tv_select_topic_view).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View) {
                    actionStart(TopicSelect2Activity::class.java, Bundle().apply {
                        this.putString("select", "select")
                    }, 1210)
                }
            })
        findViewById<RelativeLayout>(R.id.tv_select_topic_view).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View) {
                    actionStart(TopicSelect2Activity::class.java, Bundle().apply {
                        this.putString("select", "select")
                    }, 1210)
                }
            })
        findViewById<LinearLayout>(R.id.fl_vote).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                showPublishVoteDialog().showDialog(this@PostEditActivity)
            }
        })
        findViewById<ImageView>(R.id.iv_pic).setOnClickListener(PostEditInitclickListener(this))
        findViewById<TextView>(R.id.tv_left_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
        // Publish button: the body only runs when UtilInfo.isFastClick() returns true.
        findViewById<TextView>(R.id.tv_right_title_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (UtilInfo.isFastClick()) {
                    // Rejects the post only when all three sources are empty: blank text, no
                    // selected images and no vote options.
                    if (findViewById<EditText>(R.id.edt_content).text.toString() == "" &&
                        selectImageList.size == 0 &&
                        uploadData.vote!!.options?.size!! == 0
                    ) {
                        toastShort("请发表点内容吧")
                        return
                    }
                    ProgressDialog.showLoading(this@PostEditActivity)
                    uploadData.title = findViewById<EditText>(R.id.edt_content).text.toString()
                    uploadData.addressVisual = is_Location
                    // Selected images go through compressMore; the direct presenter call is only
                    // for posts without selected images.
                    if (!selectImageList.isEmpty()) {
                        compressMore(selectImageList)
                    } else {
                        // Posts directly only if there are vote options, images already in
                        // uploadData or non-empty text.
                        if (uploadData.vote!!.options?.size!! > 0 || uploadData.images?.size!! > 0 || uploadData.title!!.length > 0
                        ) {
                            mPresenter?.postDynamic(uploadData)
                        }
                    }
                }
            }
        })
        // Hides the location: it sets the flag to "0", shows "保密" as the label and dismisses any
        // open TipDialog.
        findViewById<ImageView>(R.id.delete_location).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                is_Location = "0"
                findViewById<TextView>(R.id.tv_location).text = "保密"
                TipDialog.disDaialog()
            }

        })
    }

    /**
     * 多个压缩
     */
    private fun compressMore(pathList: MutableList<ImageSelect>) {
        // 可使用线程池
        val taskList = LinkedList<Runnable>()
        // Shared output list that every CompressTask in this batch receives.
        val newPath: MutableList<String> = ArrayList()
        // The no-argument Handler binds to the calling thread's Looper, which is the main thread
        // here because compressMore runs from a click listener.
        val handler = Handler()
        for (path1 in pathList) {
            taskList.add(CompressTask(this, newPath, taskList, handler, path1.path))
        }
        // Posts only the head of the queue; the remaining tasks stay in taskList, which each
        // CompressTask also receives together with newPath and handler.
        handler.post(taskList.pop())
    }

    override fun showLoading() {}
    override fun hideLoading() {}
    override fun showMessage(message: String) {}

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    /**
     * Starts MainActivity with empty arguments and shows the success toast; this method does not
     * call finish itself.
     */
    override fun killMyself() {
        startActivity(
            MainActivity.creatIntent(
                this@PostEditActivity,
                "", ""
            )
        )
        toastShort("发布成功")
    }

    override fun updatePic(data: List<String>?) {
    }

    /**
     * 退出编辑前弹出确认框
     */
    override fun onBackPressed() {
        // Back never goes straight through: the TipDialog's start callback opens MainActivity and
        // finishes this screen, and cancle only closes the dialog.
        TipDialog.showDialog(this, "提示", "确定退出编辑该动态吗",object:TipDialog.onClickListener{
            override fun start() {
                TipDialog.disDaialog()
                startActivity(
                    MainActivity.creatIntent(
                        this@PostEditActivity,
                        "", ""
                    )
                )
                finish()
            }

            override fun cancle() {
                TipDialog.disDaialog()
            }

        })
    }

    /**
     * 接收数据的方法
     * @param T 根据json自转任意类型
     * @param clazz  需要转换的类型的class
     */
    fun <T> jsonToArrayList(json: String?, clazz: Class<T>?): ArrayList<T>? {
        // Parses in two steps: Gson first reads the JSON array as raw JsonObject elements, then
        // each element is converted to clazz on its own, which sidesteps erased generics for the
        // target type.
        val type: Type = object : TypeToken<ArrayList<JsonObject?>?>() {}.type
        val arrayList: ArrayList<JsonObject> = Gson().fromJson(json, type)
        val javaBeanList: ArrayList<T> = ArrayList()
        var jsonObject: JsonObject
        for (o in arrayList) {
            jsonObject = o
            javaBeanList.add(Gson().fromJson(jsonObject, clazz))
        }
        return javaBeanList
    }

    /**
     * Bottom-sheet editor for the vote title and options; each click on the vote button builds a
     * new instance, so dataList starts empty every time.
     */
    inner class showPublishVoteDialog {
        val activity = this@PostEditActivity
        var rv_list_vote: RecyclerView? = null
        var edt_content: EditText? = null
        var layout_view: View? = null
        var creat_vote: TextView? = null
        var cancle_dialog: ImageView? = null
        /**
         * Option rows edited by FindPostVoteAdapter; either seeded from the existing vote plus one
         * blank row, or three blank rows.
         */
        var dataList: MutableList<String>? = ArrayList()

        /**
         * Builds and shows the sheet; its listener classes receive this instance and the dialog,
         * so they can read the fields filled in here.
         */
        fun showDialog(context: Context) {
            val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogPublish)
            val window = dialog.window!!
            val p = dialog.window?.attributes
            p?.width = DeviceUtils.getScreenWidth(context).toInt() // 宽度
            dialog.window?.attributes = p
            // The sheet takes the full width and 70% of the screen height, for example 1400 px on
            // a 2000 px tall screen.
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                (DeviceUtils.getScreenHeight(context) * 0.7).toInt()
            )
            window.setGravity(Gravity.BOTTOM)
            val view: View = View.inflate(context, R.layout.dialog_vote, null)

            dialog.setContentView(view)
            val bottomSheet =
                dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet!!.setBackgroundResource(R.drawable.shape_r20_top_fff)
            rv_list_vote = view.findViewById(R.id.rv_list_vote)
            edt_content = view.findViewById(R.id.edt_content)
            layout_view = view.findViewById(R.id.layout_view)
            creat_vote = view.findViewById(R.id.creat_vote)
            cancle_dialog = view.findViewById(R.id.cancle_dialog)
            cancle_dialog!!.setOnClickListener(ShowPublishVoteDialogDismissListener(dialog))
            layout_view!!.setBackgroundResource(R.drawable.shape_r20_top_fff)
            // An existing vote is only reloaded when it has a non-empty title and at least one
            // option; otherwise the editor starts from three empty rows with the hint.
            if (uploadData.vote != null && uploadData.vote != null && uploadData.vote!!.title != "" && uploadData.vote!!.options!!.size > 0) {
                dataList!!.addAll(uploadData.vote!!.options!!)
                dataList!!.add("")
                edt_content!!.setText(uploadData.vote!!.title)
            } else {
                dataList!!.add("")
                dataList!!.add("")
                dataList!!.add("")
                edt_content!!.setHint("输入投票标题，最多20字")
            }
            rv_list_vote!!.layoutManager = LinearLayoutManager(this@PostEditActivity)
            val adapter = FindPostVoteAdapter(R.layout.include_vote_edit_item, dataList!!)
            rv_list_vote!!.adapter = adapter
            // The adapter is passed inside a Ref.ObjectRef so the item-click listener holds a
            // reference to it.
            adapter.setOnItemClickListener(ShowPublishVoteDialogItemClickListener(this, Ref.ObjectRef<FindPostVoteAdapter>().apply { element = adapter }))
            adapter.addChildClickViewIds(R.id.delete)
            adapter.setOnItemChildClickListener(ShowPublishVoteDialogItemChildClickListener(this))
            creat_vote!!.setOnClickListener(ShowPublishVoteDialogSubmitListener(this, dialog))
            dialog.show()
        }
    }

    /**
     * Read-only list of the vote's options, filled by initVote; getItemCount returns the list
     * size, which is 0 for an empty list.
     */
    inner class VoteListAdapter(var context: Context, var mList: List<String>) :
        RecyclerView.Adapter<VoteListAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_vote_list, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return if (mList.size > 0) mList.size else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.conent_text.text = mList[position]
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var conent_text = itemView.findViewById<TextView>(R.id.conent_text)
        }
    }

    var dialog: SelectManyImageDialog? = null
    /**
     * Sets up the horizontal strip of selected images; removing an image here also unchecks its
     * album entry, and tapping one opens the Transferee viewer over the strip.
     */
    fun initSelectImage() {
        val mContext = this
        manager = LinearLayoutManager(mContext)
        manager!!.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_select_pic).layoutManager = manager
        // Item size is a quarter of the screen width after three 2 dp gaps; at 1080 px wide and 3x
        // density that is (1080 - 18) / 4, about 265 px.
        val sizeWH=(ScreenUtil.getScreenSize(mContext)[0] - DensityUtil.dp2px(mContext, 2f)*3)/4
        selectAdapter = PostSelectedPicAdapter(R.layout.item_post_selected_pic, selectImageList,sizeWH)
        findViewById<RecyclerView>(R.id.rv_select_pic).adapter = selectAdapter
        findViewById<RecyclerView>(R.id.rv_select_pic).addItemDecoration(object:RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each item gets 4 dp on its right and 13 dp above it.
                outRect.right = DensityUtil.dp2px(this@PostEditActivity,4f)
                outRect.top = DensityUtil.dp2px(this@PostEditActivity,13f)
           }
        })
        selectAdapter!!.addChildClickViewIds(R.id.delete)
        // Delete icon: the matching album entry is found by equality, unchecked and refreshed with
        // a payload so only its indicator is rebound, then the image leaves the selection and the
        // strip animates the removal.
        selectAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            for (y in mImageList.indices) {
                if (mImageList[y] == selectImageList[position]) {
                    mImageList[y].isCheckout = false
                    mAdapter!!.notifyItemChanged(y,"payload")
                    break
                }
            }
            selectImageList.removeAt(position)
            selectAdapter!!.notifyItemRemoved(position)
        }
        // Tapping a thumbnail opens the viewer at that index over the paths of every selected
        // image; the thumbnails are bound from the strip's RecyclerView by the R.id.thumbnail
        // view.
        selectAdapter!!.setOnItemClickListener { adapter, view, position ->
            val sourceList =
                selectImageList.map { it.path }.toList() // 原始图片地址集合
            val config = getBuilder(position)!!
                .setNowThumbnailIndex(position) // 点击第几个缩略图进行查看大图，
                .setSourceUrlList(sourceList)
            transferee!!.apply(
                config.bindRecyclerView(
                    view
                        .parent as RecyclerView, R.id.thumbnail
                )
            )
                .show()
        }
    }

    /**
     * Fills the album grid in four columns: the device images from MediaUtils.queryAllAlbum are
     * loaded on the calling thread, and then the camera tile is inserted at index 0.
     */
    fun initImageList() {
        //此处应该为在子线程中异步加载的相册数据，恩。。。 但是我没做。。。
        findViewById<RecyclerView>(R.id.rv_album).layoutManager = GridLayoutManager(this, 4)
        mAdapter = ImageListAdapter(this, mImageList)
        findViewById<RecyclerView>(R.id.rv_album).adapter = mAdapter
        // The permission success callback later clears and reloads this same list, so the grid is
        // rebuilt once access is granted.
        mImageList.addAll(MediaUtils.queryAllAlbum(this, null) as MutableList<ImageSelect>)
        // The path "拍照" marks the camera tile; ImageListAdapter compares against this exact string
        // to draw the camera button instead of an image.
        val m = ImageSelect("拍照", false)
        mImageList.add(0, m)
        mAdapter!!.notifyDataSetChanged()
        // 滑动时暂停图片加载，停止后恢复
        findViewById<RecyclerView>(R.id.rv_album).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // Glide requests pause while the user drags the grid and resume once it settles or
            // stops, so images are not loaded for rows that are only scrolled past.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING ->                         // 拖动的时候
                        try {
                            Glide.with(this@PostEditActivity).pauseRequests()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    RecyclerView.SCROLL_STATE_SETTLING ->                         // 停止拖动的时候
                        try {
                            Glide.with(this@PostEditActivity).resumeRequests()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    RecyclerView.SCROLL_STATE_IDLE -> try {
                        Glide.with(this@PostEditActivity).resumeRequests()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param manager 设置RecyclerView对应的manager
     * @param mRecyclerView  当前的RecyclerView
     * @param n  要跳转的位置
     */
    fun MoveToPosition(
        manager: LinearLayoutManager,
        mRecyclerView: RecyclerView,
        n: Int
    ) {
        // There are three cases. A target at or before the first visible item scrolls to it
        // directly, and so does a target after the last visible item. A visible target scrolls by
        // its child's left offset; getChildAt is indexed from the first visible item.
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n)
        } else if (n <= lastItem) {
            // Example: first visible 3, last visible 7, n = 5 gives child index 2, and scrolling
            // by that child's left edge brings it to the start of the strip.
            val left = mRecyclerView.getChildAt(n - firstItem).left
            mRecyclerView.scrollBy(left, 0)
        } else {
            mRecyclerView.scrollToPosition(n)
        }
    }

    /**
     * Adapter for the album grid; mList is the activity's mImageList, so changes made through
     * setImageList or onActivityResult show up after the adapter is notified.
     */
    inner class ImageListAdapter(var context: Context?, var mList: List<ImageSelect>?) :
        RecyclerView.Adapter<ImageListAdapter.ViewHolder>() {
        val activity = this@PostEditActivity
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var image: RadiusImageWidget =
                view.findViewById(R.id.image)
            var indicator: ImageView = view.findViewById(R.id.checkmark)
            var checkmark_view: View = view.findViewById(R.id.checkmark_view)
            var mask: RadiusImageWidget = view.findViewById(R.id.mask)
            var image_view: View = view.findViewById(R.id.image_view)
            var select_num: TextView = view.findViewById(R.id.select_num)
            var star_camera: View = view.findViewById(R.id.star_camera)
            var layout_view: View = view.findViewById(R.id.layout_view)

            /**
             * Both the image and the mask get 6 dp rounded corners on all four corners.
             */
            init {
                image.setCornerRadiiDP(6f, 6f, 6f, 6f)
                mask.setCornerRadiiDP(6f, 6f, 6f, 6f)
            }
        }

        /**
         * Any payload triggers the light bind that only redraws the check indicator and mask; an
         * empty payload list falls back to the full bind.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if(payloads.isEmpty()){
                onBindViewHolder(holder,position)
            }else{
                if (mList!![position].isCheckout){
                    holder.indicator.visibility = View.VISIBLE
                    holder.indicator.setImageResource(R.drawable.inputphone_check)
                    holder.mask.visibility = View.GONE
                }else{
                    holder.indicator.setImageResource(R.mipmap.ic_select_pic)
                    holder.mask.visibility = View.GONE
                    holder.indicator.visibility = View.VISIBLE
                }
            }
        }

        override fun getItemCount(): Int {
            return if (mList == null) 0 else mList!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v =
                this@PostEditActivity.layoutInflater.inflate(
                    R.layout.list_item_publish_image, parent, false
                )
            return ViewHolder(v)
        }

        /**
         * Full bind: the camera tile gets the camera view and click; other items get their image,
         * their check state and a click that respects the nine-image limit before opening
         * SelectManyImageDialog.
         */
        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                // runOnUiThread runs the block at once when called on the main thread, which is
                // where RecyclerView binds.
                this@PostEditActivity.runOnUiThread(Runnable imageBind@{
                    mList ?: return@imageBind
                    Glide.with(this@PostEditActivity)
                        .load(mList!![position].path)
                        .override(DensityUtil.dp2px(this@PostEditActivity, 80F))
                        .into(holder.image)
                    // The camera tile hides the image area, shows the camera view and only opens
                    // the camera on Android 6.0 and later.
                    if (mList!![position].path == "拍照") {
                        holder.image_view.visibility = View.GONE
                        holder.star_camera.visibility = View.VISIBLE
                        holder.layout_view.setOnClickListener {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                openCamera()
                            }
                        }
                        return@imageBind
                    }
                    holder.image_view.visibility = View.VISIBLE
                    holder.star_camera.visibility = View.GONE
                    if (mList!![position].isCheckout) {
                        holder.indicator.visibility = View.VISIBLE
                        holder.indicator.setImageResource(R.drawable.inputphone_check)
                        holder.mask.visibility = View.GONE
                    } else {
                        holder.indicator.setImageResource(R.mipmap.ic_select_pic)
                        holder.mask.visibility = View.GONE
                    }

                    holder.layout_view.setOnClickListener {
                        // Only new picks are limited: an image already in the selection can still
                        // open the dialog when nine are chosen.
                        if (!selectImageList.contains(mList!![position])) {
                            if (selectImageList.size >= 9) {
                                toastShort("最多只能选9张")
                                return@setOnClickListener
                            }
                        }
                        // A single SelectManyImageDialog is created lazily and reused for later
                        // clicks.
                        if (dialog == null) {
                            dialog = SelectManyImageDialog()
                        }
                        // The dialog gets the whole album list; its callback passes the adapter's
                        // list and the returned selection to setImageList, then redraws every grid
                        // item.
                        dialog!!.showDialog(this@PostEditActivity, mList).setCallBack(object :
                            SelectManyImageDialog.selectImageCallBack {
                            @SuppressLint("NotifyDataSetChanged")
                            override fun selectListCallBack(
                                selectList: MutableList<ImageSelect>?
                            ) {
                                setImageList(mList!!, selectList!!)
                                notifyDataSetChanged()
                            }
                        })
                    }
                }
                )
            } catch (e: IndexOutOfBoundsException) {
            } catch (e: NullPointerException) {
            }
        }
    }
    /** Opens this app's system settings page, where denied permissions can be granted. */
    private fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }

    /**
     * Rebuilds both lists from the given album and selection, scrolls the strip when it holds more
     * than three images, and then refreshes both adapters.
     */
    fun setImageList(mList: List<ImageSelect>, mselect: List<ImageSelect>) {
        mImageList.clear()
        selectImageList.clear()
        mImageList.addAll(mList)
        selectImageList.addAll(mselect)
        // Example: five selected images scroll the strip to index 4; the scroll runs before
        // notifyDataSetChanged, so it uses the strip's current layout.
        if (selectImageList.size > 3)
            MoveToPosition(manager!!,findViewById<RecyclerView>(R.id.rv_select_pic), selectImageList.size - 1)
        selectAdapter!!.notifyDataSetChanged()
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * key_topic and key_topic_id are shared by the starting intent bundle and the topic picker's
     * result extras; SELECT_IMAGE is the request code handled in onActivityResult.
     */
    companion object {
        val resultCode_select_num = 0x10c
        val key_topic_id = "key_topic_id"
        val key_topic = "key_topic"
        val resultCode_vote = 0x11
        val SELECT_IMAGE = 1200
    }


    /**
     * Swipe-back layout of this activity, set in initData so that its gesture can be disabled.
     */
    var mSwipeBackLayout: SwipeBackLayout? = null
    /**
     * This requests CAMERA and both storage permissions. Success reloads the album grid. Either
     * failure shows a non-cancelable dialog offering the app settings.
     */
    private fun registerKeyboardListener() {
        //申请相机和存储权限
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            // Reloads the album the same way initImageList does, with the camera tile put back at
            // index 0.
            override fun onRequestPermissionSuccess() {
                //申请权限成功时调用
                mImageList.clear()
                mImageList.addAll(MediaUtils.queryAllAlbum(this@PostEditActivity, null) as MutableList<ImageSelect>)
                mImageList.add(0, ImageSelect("拍照", false))
                mAdapter!!.notifyDataSetChanged()
            }

            // The negative button only shows a toast; the positive button and cancellation both
            // open the app settings through startAppSettings.
            override fun onRequestPermissionFailure(permissions: List<String>) {
                AlertDialog.Builder(this@PostEditActivity)
                    .setMessage("程序需要使用到文件存储权限")
                    .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(p0: DialogInterface, p1: Int) {
                            toastShort("获取读取权限失败")
                        }
                    })
                    .setPositiveButton("设置", object : DialogInterface.OnClickListener {
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            startAppSettings()
                        }
                    })
                    .setOnCancelListener(object : DialogInterface.OnCancelListener {
                        override fun onCancel(p0: DialogInterface) {
                            startAppSettings()
                        }
                    })
                    .setCancelable(false)
                    .show()
            }

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                AlertDialog.Builder(this@PostEditActivity)
                    .setMessage("程序需要使用到文件存储权限")
                    .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(p0: DialogInterface, p1: Int) {
                            toastShort("获取读取权限失败")
                        }
                    })
                    .setPositiveButton("设置", object : DialogInterface.OnClickListener {
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            startAppSettings()
                        }
                    })
                    .setOnCancelListener(object : DialogInterface.OnCancelListener {
                        override fun onCancel(p0: DialogInterface) {
                            startAppSettings()
                        }
                    })
                    .setCancelable(false)
                    .show()
            }
        }, RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler()
        , Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Launches the camera with request code 131 only when some app handles ACTION_IMAGE_CAPTURE
     * and a target URI could be made; mCameraUri is overwritten either way, with null on failure.
     */
    internal fun openCamera() {
        val imageCaptureIntent = Intent(
            MediaStore.ACTION_IMAGE_CAPTURE
        )
        if (imageCaptureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            var photoUri: Uri? = null
            // Android 10 and later write the photo through a MediaStore entry; older versions use
            // a file in the app's pictures directory.
            if (isAndroidQ) {
                // 适配android 10
                photoUri = createImageUri()
            } else {
                try {
                    photoFile = createImageFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (photoFile != null) {
                    mCameraImagePath = photoFile.absolutePath
                    // From Android 7.0 on, a file URI cannot be handed to another app, so the file
                    // is exposed through the FileProvider authority "$packageName.provider".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(
                            this,
                            "$packageName.provider",
                            photoFile
                        )
                    } else {
                        photoUri = Uri.fromFile(photoFile)
                    }
                }
            }
            // Stored before launching so the result branch, and the saved instance state, can find
            // the photo.
            mCameraUri = photoUri
            if (photoUri != null) {
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // 131: 拍照请求码
                this.startActivityForResult(
                    imageCaptureIntent,
                    131
                )
            }
        }
    }

    /**
     * 创建图片地址uri,用于保存拍照后的照片 Android 10以后使用这种方法
     */
    private fun createImageUri(): Uri? {
        // Inserts an empty MediaStore image row and returns its URI, or null if the insert fails;
        // a capture that is not confirmed deletes this row again in onActivityResult.
        val status = Environment.getExternalStorageState()
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        return if (status == Environment.MEDIA_MOUNTED) {
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues()
            )
        } else {
            contentResolver.insert(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                ContentValues()
            )
        }
    }

    /**
     * 创建保存图片的文件
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Names the file from the current time in yyyyMMdd_HHmmss form with a .png extension
        // inside the app's external pictures directory.
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = timeStamp + ".png"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // mkdir creates only the last directory level, and its result is not checked.
        if (!storageDir!!.exists()) {
            storageDir.mkdir()
        }
        val tempFile = File(storageDir, imageFileName)
        // Returns null when the storage holding the file is not mounted, and openCamera then skips
        // the capture.
        return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(tempFile)) {
            null
        } else tempFile
    }

    /**
     * Only RESULT_OK results are processed by request code; any other camera result on Android 10
     * and later removes the empty MediaStore row made for the photo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request codes 129 and 130 are handled the same way: the full list and the
                // selection arrive as JSON in "dataStr" and "selectStr" and both lists are
                // replaced through setImageList.
                129 -> {
                    var list = jsonToArrayList(
                        data!!.getStringExtra("dataStr"),
                        ImageSelect::class.java
                    )!!
                    val selectList = jsonToArrayList(
                        data!!.getStringExtra("selectStr"),
                        ImageSelect::class.java
                    )!!
                    setImageList(list,selectList)

                }
                130 -> {
                    var list = jsonToArrayList(
                        data!!.getStringExtra("dataStr"),
                        ImageSelect::class.java
                    )!!
                    val selectList = jsonToArrayList(
                        data!!.getStringExtra("selectStr"),
                        ImageSelect::class.java
                    )!!
                    setImageList(list,selectList)

                }
                131 -> try {
                    // On Android 10 and later the saved URI is turned into a file by
                    // UtilInfo.uri2File; on older versions the path saved in openCamera is used as
                    // it is.
                    imagePath = if (isAndroidQ) {
                        // Android 10 使用图片uri加载
                        val photoFile =
                            UtilInfo.uri2File(mCameraUri!!, this)
                        photoFile!!.path
                    } else {
                        imagePath = mCameraImagePath!!
                        Log.i("数据为===", "" + mCameraImagePath)
                        imagePath
                    }
                    // Insert the new photo at index 1, right after the camera tile. While fewer
                    // than nine are selected it is checked and also added to the selection.
                    var select = ImageSelect(imagePath, selectImageList.size < 9)
                    mImageList.add(1, select)
                    mAdapter!!.notifyItemInserted(1)
                    if (select.isCheckout) {
                        selectImageList.add(select)
                        selectAdapter!!.notifyDataSetChanged()
                    } else {
                        toastShort("最多只能选9张")
                    }
                } catch (e: FileNotFoundException) {
                }
                // The SELECT_IMAGE result replaces the album from the JSON in "data" and rebuilds
                // the selection from its checked entries in album order; no nine-image limit is
                // applied here.
                SELECT_IMAGE -> {
                    val list = data!!.getStringExtra("data")
                    if (list != null) {
                        mImageList.clear()
                        selectImageList.clear()
                        mImageList.addAll(jsonToArrayList(list, ImageSelect::class.java)!!)
                        mAdapter!!.notifyDataSetChanged()
                        for (z in mImageList) {
                            if (z.isCheckout) {
                                selectImageList.add(z)
                            }
                        }
                        selectAdapter!!.notifyDataSetChanged()
                    }
                }
                // Topic picker result; the name and id go through initTopic, which handles the
                // null and "-1" ids.
                1210 -> {
                    val name = data!!.getStringExtra(key_topic)
                    val id = data!!.getStringExtra(key_topic_id)
                    if (id == "-1") {
                    }
                    initTopic(name, id)
                }
            }
        } else if (requestCode == 131 && isAndroidQ && mCameraUri != null) {
            contentResolver.delete(mCameraUri!!, null, null)
        }
    }


}
