/*
 * Lets the signed-in user edit their own profile: nickname, birthday (which also sets the zodiac
 * sign), signature, up to three interest tags and the avatar. onCreate reads the cached profile
 * JSON from shared preferences and copies its values into the mutable fields. Text watchers, the
 * date picker and tag clicks keep those fields current, and saving merges them with a fresh read
 * of the cache and sends the result to the server. A new avatar goes through pick, compress,
 * upload and then a face comparison against the stored faceImg, and only a passing score replaces
 * mAvatarUrl. The hobby list arrives asynchronously, so the grid adapter exists only after that
 * response.
 */
package com.garbetix.lkapp.activity.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.login.HobbyAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.tools.MFaceMatch
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.tools.PFaceMatch
import com.garbetix.lkapp.model.user.MHobby
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PUserInfo
import com.garbetix.lkapp.net.BaiduObserver
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetroFitClientBaidu
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DateUtil
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import com.yanzhenjie.album.Album

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_modifyprofile.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.greenrobot.eventbus.EventBus

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 描述：修改个人信息
 */
class ModifyProfileActivity : BaseActivity() {

    /**
     * Stays null until loadHobby succeeds, so tag clicks do nothing before the hobby list has
     * loaded.
     */
    private var hobbyAdapter: HobbyAdapter? = null
    /**
     * Parsed once in onCreate; upload and match read faceImg and baiduToken from it, while
     * modifyUserInfo reads the cache again on its own.
     */
    private var mMineInfo: MMineInfo? = null

    /**
     * Seeded from the stored profile and kept at three entries or fewer by the tag click handler;
     * saving sends it as it stands.
     */
    private var mHobbyIds = ArrayList<Long>() //选择的兴趣ID数组
    private var mNickName: String = "" //nickname
    /**
     * initView replaces this with the stored birth value, and the date picker replaces it with the
     * chosen date's epoch milliseconds as text; save sends whatever it holds.
     */
    private var mBirthday: String = "1999-01-01" //birthday
    /**
     * Changes after load only when match accepts a newly uploaded face.
     */
    private var mAvatarUrl: String = "" //头像地址
    private var mStar: String = "" //星座
    private var mSign: String = "" //签名

    /**
     * The layout must be set before any synthetic view is touched, and initView must run before
     * loadHobby's callback so initAdapter can mark the stored hobbies as checked. If the cache
     * yields no profile, initView is skipped and every field keeps its default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modifyprofile)
        /**读取个人信息*/
        val mInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        /**toolbar标题*/
        initToolBar(toolbar)
        /**初始化recyclerview*/
        initRecyclerView()
        mMineInfo?.let { initView(it) }
        /**view点击*/
        onViewClick()
        /**监听*/
        onListener()
        /**加载兴趣标签*/
        loadHobby()
    }

    /**
     * Copies the profile into the fields so that a save without edits resends the stored values.
     * birth is parsed with toLong as epoch milliseconds, so non-numeric text throws
     * NumberFormatException here.
     */
    private fun initView(mineInfo: MMineInfo) {
        mineInfo.hobbys.forEach {
            mHobbyIds.add(it.hobbyId)
        }
        mAvatarUrl = mineInfo.portrait
        mBirthday = mineInfo.birth
        mNickName = mineInfo.nickname
        mStar = mineInfo.constellation
        // A missing signature is kept as empty text, so save never sends null for it.
        mSign = mineInfo.sign?:""

        GlideUtils().loadCircleUrl(
            this@ModifyProfileActivity,
            mineInfo.portrait,
            imageView_avatar
        )

        //昵称
        editText_name.setText(mineInfo.nickname)
        //感兴趣标签
        textView_hobbyNumber.text = "${mHobbyIds.size} / 3"
        //生日
        textView_birthday.text = mineInfo.birth.toLong().run {
            BaseUtils().dateToString(Date(this))
        }
        //星座
        textView_star.text = mineInfo.constellation
        //签名
        mineInfo.sign?.let {
            editText_sign.setText(it)
        }
        // The avatar tap area is made visible only when a reference face exists, since upload runs
        // the face match only when faceImg is set.
        if (mineInfo.faceImg != null) {
            frameLayout.visibility = View.VISIBLE
        }
    }

    private fun onViewClick() {
        textView_save.setOnClickListener {//保存修改
            modifyUserInfo(it)
        }
        frameLayout.setOnClickListener {//头像
            // albumPic runs inside the block handed to permissionAlbum, after that permission
            // step.
            permissionAlbum {
                albumPic()
            }
        }
        textView_birthday.setOnClickListener {//生日
            //当前时间
            val mCurrentDate: Calendar = Calendar.getInstance()
            val mStartDate: Calendar = Calendar.getInstance()
            val mEndDate: Calendar = Calendar.getInstance()
            mCurrentDate.set(
                DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(), DateUtil.getCurrentDay()
            )
            // Calendar months start at 0, so this is 1 January 1900; the end date is today, so
            // future birthdays cannot be picked.
            mStartDate.set(1900, 0, 1)
            mEndDate.set(mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH))

            TimePickerBuilder(this) { date, _ ->

                mBirthday = date.time.toString()
                textView_birthday.text = BaseUtils().dateToString(date)

                // The zero-padded pattern gives fixed-width text, for example 5 March becomes
                // "03月05日", which upDateStar can then compare as strings.
                val upDateString = SimpleDateFormat("MM月dd日").format(date)

                upDateStar(upDateString)
            }
                .setDate(mCurrentDate)
                .setRangDate(mStartDate, mEndDate)
                .build()
                .show()
        }
    }

    /**
     * Keeps mNickName and mSign in step with every edit, so save reads these fields rather than
     * the views. Losing focus on the name box hides the keyboard.
     */
    private fun onListener() {
        editText_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mNickName = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        editText_name.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                BaseUtils().hidKeyBoard(v)
            }
        }
        editText_sign.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mSign = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun initRecyclerView() {
        // Four tags per row; nested scrolling is turned off so the grid moves with its scrolling
        // parent instead of scrolling on its own.
        recyclerView?.layoutManager = GridLayoutManager(this, 4)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
    }

    //初始化数据
    private fun initAdapter(hobbyList: ArrayList<MHobby>) {
        // Before the adapter is attached, every item whose id is in mHobbyIds is flagged checked,
        // so saved choices show as selected.
        hobbyAdapter = HobbyAdapter(R.layout.adapter_interest, hobbyList).apply {
            mHobbyIds.forEach { hobbyId ->
                hobbyList.forEach { m ->
                    if (hobbyId == m.hobbyId) {
                        m.isChecked = true
                    }
                }
            }
        }
        recyclerView.adapter = hobbyAdapter
        hobbyAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                (adapter.getItem(position) as MHobby).apply {
                    if (!this.isChecked) { //添加
                        // A size from 0 to 2 before adding allows at most three after it. With
                        // three already chosen, a fourth tap only shows the toast and leaves the
                        // item unchecked.
                        if (mHobbyIds.size in 0..2) { //最多3个
                            this@ModifyProfileActivity.mHobbyIds.add(hobbyId)
                            isChecked = !isChecked
                        } else {
                            Toast.makeText(
                                this@ModifyProfileActivity,
                                getString(R.string.最多可以选择3个感兴趣的话题),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else { //取消
                        // Removes every matching id through the iterator, so duplicates go too and
                        // the list is not changed while a for-each loop walks it.
                        val ite = this@ModifyProfileActivity.mHobbyIds.iterator()
                        while (ite.hasNext()) {
                            val num = ite.next()
                            if (num == hobbyId) {
                                ite.remove()
                            }
                        }
                        isChecked = !isChecked
                    }
                    // Only the tapped row and the counter are refreshed.
                    hobbyAdapter?.notifyItemChanged(position)
                    textView_hobbyNumber.text = "${mHobbyIds.size} / 3"
                }
            }
        })
    }

    // 星座计算
    fun upDateStar(upDateString: String) {
        // Branches are tested in order on fixed-width "MM月dd日" text, where string order equals
        // calendar order within a year. "12月25日" fails every range and reaches the last branch,
        // whose OR spans the year end. "01月21日" matches the first branch before the last one is
        // tested.
        when {
            upDateString >= "01月21日" && upDateString <= "02月19日" -> {
                mStar = "水瓶座"
                textView_star.text = mStar
            }
            upDateString >= "02月20日" && upDateString <= "03月20日" -> {
                mStar = "双鱼座"
                textView_star.text = mStar
            }
            upDateString >= "03月21日" && upDateString <= "04月20日" -> {
                mStar = "白羊座"
                textView_star.text = mStar
            }
            upDateString >= "04月21日" && upDateString <= "05月21日" -> {
                mStar = "金牛座"
                textView_star.text = mStar
            }
            upDateString >= "05月22日" && upDateString <= "06月21日" -> {
                mStar = "双子座"
                textView_star.text = mStar
            }
            upDateString >= "06月22日" && upDateString <= "07月23日" -> {
                mStar = "巨蟹座"
                textView_star.text = mStar
            }
            upDateString >= "07月24日" && upDateString <= "08月23日" -> {
                mStar = "狮子座"
                textView_star.text = mStar
            }
            upDateString >= "08月24日" && upDateString <= "09月23日" -> {
                mStar = "处女座"
                textView_star.text = mStar
            }
            upDateString >= "09月24日" && upDateString <= "10月23日" -> {
                mStar = "天秤座"
                textView_star.text = mStar
            }
            upDateString >= "10月24日" && upDateString <= "11月22日" -> {
                mStar = "天蝎座"
                textView_star.text = mStar
            }
            upDateString >= "11月23日" && upDateString <= "12月22日" -> {
                mStar = "射手座"
                textView_star.text = mStar
            }
            // 摩羯座跨年，分为年末和年初两段
            upDateString >= "12月23日" || upDateString <= "01月22日" -> {
                mStar = "摩羯座"
                textView_star.text = mStar
            }
        }
    }

    /**
     * Picks one image (the camera is allowed) and compresses each result with Luban before
     * uploading it. The compress popup covers the compression and is dismissed on both success and
     * error.
     */
    fun albumPic() {
        Album.image(this) // Image selection.
            .multipleChoice()
            .widget(
                customizeWidget()
            )
            .selectCount(1) // Maximum number of selections.
            .camera(true) // Whether the picture can be taken.
            .columnCount(4) // The number of columns in the page list.
            .onResult { result ->
                val size = result.size
                // selectCount(1) limits this to one file, but each file in the result would start
                // its own compression and upload.
                for (i in 0 until size) {
                    val albumFile = result[i]
                    val imgPath = albumFile.path
                    Luban.with(this)
                        .load(File(imgPath)) //要压缩的图片
                        .ignoreBy(1 * 1024) //不压缩的大小
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {
                                showCompressPopupWindow(this@ModifyProfileActivity)
                            }

                            override fun onSuccess(file: File) {
                                dismissCompressPopupWindow()
                                // The compressed file, not the original, is what gets uploaded.
                                upload(arrayListOf(file))
                            }

                            override fun onError(e: Throwable) {
                                Logger.d(e.message)
                                dismissCompressPopupWindow()
                                Toast.makeText(this@ModifyProfileActivity, e.message, Toast.LENGTH_SHORT)
                                    .show()
                            }

                        })
                        .launch()

                }
            }
            .onCancel {
                // The user canceled the operation.
            }
            .start()
    }

    //加载兴趣标签
    private fun loadHobby() {
        // Fetches on the io scheduler and delivers on the main thread, where initAdapter can touch
        // views. A failure is ignored, leaving the grid empty so hobbies cannot be changed.
        RetrofitClient.gClient.hobby()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MHobby>>> {
                override fun onSuccess(t: BaseModel<ArrayList<MHobby>>?) {

                    t?.data?.let {
                        initAdapter(it)
                    }
                }

                override fun onFail(errorMsg: String) {
                }

            }, this, false, null))
    }

    //上传图片
    fun upload(files: ArrayList<File>) {
        // Each file becomes a multipart part named "file" that keeps its file name, and the local
        // paths go in the same call.
        val mAvatar = ArrayList<MultipartBody.Part>()  //头像列表
        val imgPath = ArrayList<String>()
        files.forEach { file ->
            val imageBody: RequestBody =
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            mAvatar.add(
                MultipartBody.Part.createFormData("file", file.name, imageBody)
            )
            imgPath.add(file.path)
        }
        RetrofitClient.gClient.upload(imgPath, mAvatar)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                    t?.data?.let {
                        // Only the first returned URL is used; an empty data list would throw
                        // IndexOutOfBoundsException here. If faceImg is null, nothing happens and
                        // the avatar stays as it was.
                        val newUrl = it[0].fileUrl
                        mMineInfo?.faceImg?.let { face ->
                            match(face, newUrl)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@ModifyProfileActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, this, true, null))

    }


    private fun match(face1: String, face2: String) {
        // The stored face and the new upload are sent as a pair of URL images for comparison.
        val faceIdUrls = ArrayList<PFaceMatch>().also {
            it.add(PFaceMatch("LIVE", face1, "URL", "NONE", "NONE"))
            it.add(PFaceMatch("LIVE", face2, "URL", "NONE", "NONE"))
        }
        // The !! throws NullPointerException if the profile or its baiduToken is null.
        RetroFitClientBaidu.gClient.match(mMineInfo?.baiduToken!!, faceIdUrls)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaiduObserver(object : ResponseCallBack<MFaceMatch> {
                override fun onSuccess(t: MFaceMatch?) {
                    if (t != null) {
                        t.result?.let {
                            // A score of 75, for example, reloads the avatar and sets mAvatarUrl
                            // to the new URL; 40 only shows the toast. A null result shows the
                            // failure toast, and a null response does nothing.
                            if (it.score >= 60) {
                                GlideUtils().loadCircleUrl(
                                    this@ModifyProfileActivity,
                                    face2,
                                    imageView_avatar
                                )
                                mAvatarUrl = face2
                            } else {
                                Toast.makeText(this@ModifyProfileActivity, "不能确定是本人哦～", Toast.LENGTH_SHORT).show()
                            }
                        } ?: run {
                            Toast.makeText(this@ModifyProfileActivity, "人脸匹配失败", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@ModifyProfileActivity, "人脸匹配失败", Toast.LENGTH_SHORT).show()
                }

            }, this, true, null))

    }

    /**
     * Reads the cached profile again and builds PUserInfo with the edited birthday, star, hobbies,
     * nickname, avatar and signature, taking every other value from the cache and null for the
     * fourth argument. If nothing is cached, no request is sent and no message appears.
     */
    private fun modifyUserInfo(view: View) {
        val mInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        val mMineInfo: MMineInfo? = Gson().fromJson(mInfo, MMineInfo::class.java)
        mMineInfo?.let {

            val pUserInfo = PUserInfo(
                it.addFriendByMobile,
                it.addFriendVerification,
                it.allowStrangersView,
                null,
                mBirthday,
                it.blacklistSound,
                it.city,
                it.company,
                mStar,
                it.country,
                it.district,
                it.faceLogin,
                it.faceImg,
                it.gender,
                mHobbyIds,
                it.id,
                it.intro,
                it.lkid,
                it.mood,
                mNickName,
                mAvatarUrl,
                it.province,
                it.realname,
                it.school,
                mSign,
                it.userSquareImgs
            )
            LogUtils.d("pUserInfo", pUserInfo.toString())
            RetrofitClient.gClient.modifyUserInfo(pUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BaseObserver(object : ResponseCallBack<BaseModel<MMineInfo>> {
                        override fun onSuccess(t: BaseModel<MMineInfo>?) {
                            t?.data?.let {
                                // The server's returned profile becomes the new cached JSON that
                                // the next read of "userInfo" sees. MRefresh(true) is then posted
                                // for subscribers before the screen closes. If the response has no
                                // data, the screen stays open without a message.
                                SharedPreferencesUtils().saveData(
                                    this@ModifyProfileActivity,
                                    "mInfo",
                                    "userInfo",
                                    Gson().toJson(it)
                                )
                                EventBus.getDefault().post(MRefresh(true))
                                Toast.makeText(
                                    this@ModifyProfileActivity,
                                    "保存成功",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()

                                finish()
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            // The server's error text is shown as is, and the screen stays open so
                            // the edits can be saved again.
                            Toast.makeText(this@ModifyProfileActivity, errorMsg, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }, this, true, view)
                )
        }
    }

}
