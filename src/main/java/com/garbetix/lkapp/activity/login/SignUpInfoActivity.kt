/*
 * Collects a newly registered user's profile (nickname, gender, birthday with a derived star sign,
 * and avatar) and submits it to the server. onCreate reads hobby IDs from the intent and the
 * cached user info, then wires the views. Each picker and listener writes into the m-prefixed
 * fields, which hold the shared form state. Choosing a photo compresses it, uploads it and stores
 * the returned URL, and the next button refuses to continue until nickname, gender, birthday and
 * that URL are all filled. Submission merges these fields into the cached profile, saves the
 * server's reply locally and then moves on to the OCR step.
 */
package com.garbetix.lkapp.activity.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.tools.DetectUtil
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.tools.MFaceMatch
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.tools.PFaceMatch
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
import com.garbetix.lkapp.utils.LoginUtil
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import com.yanzhenjie.album.Album

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_signupinfo.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 注册填写个人信息界面
 */
class SignUpInfoActivity : BaseActivity() {


    /**
     * Updated on every text change; while it is blank the next button only shows a toast.
     */
    private var mNickName: String = ""
    /**
     * "1" for male and "0" for female, written by selectBoy, selectGirl and the gender sheet;
     * blank means nothing has been chosen yet.
     */
    private var mGender: String = ""
    /**
     * Holds the picked date as epoch milliseconds in decimal text, not as a formatted date.
     */
    var mBirthday: String = ""
    /**
     * Star sign name set by upDateStar; it stays empty if no birthday has been picked.
     */
    private var mStar: String = ""
    /**
     * Only set when an avatar upload succeeds, so while an upload is still running or after it has
     * failed, the next button keeps asking for an avatar.
     */
    private var mAvatarUrl: String? = null
    /**
     * Hobby IDs exactly as received from the intent; they are passed on unchanged to the OCR step.
     */
    var mHobbyIds = ArrayList<String>()
    /**
     * The same IDs parsed to Long, in the same order, for the PUserInfo request.
     */
    private var mHobbyIdList = ArrayList<Long>()
    /**
     * Its fileUrl goes into PUserInfo, and a non-null value makes the avatar frame visible when
     * the view is set up.
     */
    private var mFace: MUpload? = null
    /**
     * Cached user info loaded once in onCreate; match reads its token from here.
     */
    private var mMineInfo: MMineInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signupinfo)

        // The extra must be present because a null list cannot be stored in this non-null field.
        // Every entry must also parse as a Long in the loop below, or toLong throws.
        mHobbyIds = intent.getStringArrayListExtra("hobbyId")

        mMineInfo = UserInfoGet().getMMineInfo(this)
        // Converts each string ID in order; for example ["3", "12"] becomes [3, 12].
        for (i in 0 until mHobbyIds.size) {
            mHobbyIdList.add(mHobbyIds[i].toLong())
        }

        initToolBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        onInitView()
        onViewClick()
        onListener()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Pressing back, whether by the system key or the toolbar arrow wired above, logs the user out
     * after the normal back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        LoginUtil.loginOut(this)
    }

    private fun onInitView() {
        // The avatar frame, whose click opens the album, is revealed here only when a face upload
        // already exists.
        if (mFace != null) {
            frameLayout.visibility = View.VISIBLE
        }
    }

    private fun onListener() {

        editText_name.addTextChangedListener(

                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }

                    // Both the nickname field and the counter follow every edit; for example,
                    // typing four characters shows "4/10".
                    override fun afterTextChanged(editable: Editable?) {
                        mNickName = editable.toString()
                        tv_text_number.text = "${editable?.length}/10"
                    }
                }
        )
    }


    /**
     * Attaches every click handler on the screen; the next button is the only path that reaches
     * modifyUserInfo.
     */
    private fun onViewClick() {
        frameLayout.setOnClickListener {
            // The album opens only after permissionAlbum lets the callback run.
            permissionAlbum { albumPic() }
        }

        textView_birthday.setOnClickListener {
            // Hides the keyboard so it does not cover the picker.
            BaseUtils().hidKeyBoard(editText_name)
            val selectedDate = Calendar.getInstance()
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            selectedDate.set(DateUtil
                    .getCurrentYear(), DateUtil.getCurrentMonth(), DateUtil.getCurrentDay())
            // Calendar months are zero-based, so the range starts on 1 January 1900. endDate is
            // set to today, so future birthdays cannot be picked.
            startDate.set(1900, 0, 1)
            endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH))

            TimePickerBuilder(this, OnTimeSelectListener { date, _ ->

                mBirthday = date.time.toString()
                textView_birthday.text = BaseUtils().dateToString(date)
                // Produces zero-padded month-day text such as "03月05日", which is the form
                // upDateStar compares against.
                val dateStr = SimpleDateFormat("MM月dd日").format(date)
                upDateStar(dateStr)

            }).setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .build()
                    .show()
        }
        textView_gender.setOnClickListener {
            showGenderDialog()
        }

        textView_gender_boy.setOnClickListener {
            selectBoy()
        }

        textView_gender_girl.setOnClickListener {
            selectGirl()
        }

        textView_next.setOnClickListener {
            // Checks run in order, and only the first failing one shows a toast. For example, with
            // a nickname and gender but no birthday, the user sees the birthday message even if
            // the avatar is also missing.
            when {
                mNickName.isBlank() -> Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show()
                mGender.isBlank() -> Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show()
                mBirthday.isBlank() -> Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show()
                mAvatarUrl.isNullOrBlank() -> Toast.makeText(this, getString(R.string.请上传头像), Toast.LENGTH_SHORT).show()
                else -> modifyUserInfo(it)

            }

        }

    }

    private fun selectBoy() {
        mGender = "1"
        // The chosen option gets a highlight colour and the other gets grey; selectGirl mirrors
        // this the other way round.
        textView_gender_boy.setTextColor(Color.parseColor("#65B5FF"))
        textView_gender_girl.setTextColor(Color.parseColor("#C4C4C4"))

        // Swaps both top icons so that only the selected option shows its highlighted variant.
        setTopPic(textView_gender_boy, R.mipmap.ic_user_blueboy)
        setTopPic(textView_gender_girl, R.mipmap.ic_user_woman)
    }

    private fun selectGirl() {
        mGender = "0"
        textView_gender_boy.setTextColor(Color.parseColor("#C4C4C4"))
        textView_gender_girl.setTextColor(Color.parseColor("#FF679B"))
        setTopPic(textView_gender_boy, R.mipmap.ic_user_man)
        setTopPic(textView_gender_girl, R.mipmap.ic_user_redgirl)
    }

    /**
     * Places the drawable above the text and clears the other three compound drawables. If the
     * resource cannot be loaded, the view is left unchanged.
     */
    private fun setTopPic(textView: TextView, sourse: Int) {
        val drawable = ContextCompat.getDrawable(this, sourse)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //必须写在setCompoundDrawables()之前，否则图片无法显示。
            textView.setCompoundDrawables(null, drawable, null, null)
        }

    }

    /**
     * Shows a bottom sheet listing 女 (index 0), 男 (index 1) and a cancel entry (index 2).
     */
    private fun showGenderDialog() {

        val bottomSheetDialog = BottomSheetDialog(this@SignUpInfoActivity)
        val view = View.inflate(this@SignUpInfoActivity, R.layout.layout_simple_bottomsheetdialog, null)
        val recycler = view.findViewById<RecyclerView>(R.id.recyclerView)
        recycler.layoutManager = LinearLayoutManager(this@SignUpInfoActivity)
        recycler.setHasFixedSize(true)

        val list = ArrayList<MString>()
        list.add(MString(0, "女", "simple"))
        list.add(MString(1, "男", "simple"))
        list.add(MString(2, getString(R.string.取消), "simple"))

        val navigateAdapter = SimpleAdapter(R.layout.adapter_simple, list)
        recycler.adapter = navigateAdapter
        navigateAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mString = adapter.getItem(position) as MString

                // The index doubles as the gender code, so tapping 男 stores "1", the same as
                // selectBoy. Cancel matches no branch and only dismisses the sheet. Unlike the two
                // gender buttons, this path changes the label text but not the icons.
                when (mString.index) {
                    0, 1 -> {
                        mGender = mString.index.toString()
                        textView_gender.text = mString.label
                    }
                }
                bottomSheetDialog.dismiss()
            }
        })

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()

    }

    /**
     * Sends both local face images as base64 to the face-match client, authorised with the token
     * from mMineInfo, which must be non-null or the !! throws. A score of 60 or higher uploads
     * file and shows it as the avatar. A lower score or a missing result only shows a toast and
     * leaves the avatar state untouched.
     */
    private fun match(face1: String, face2: String, file: File) {
        val list = ArrayList<PFaceMatch>()
        list.add(PFaceMatch("LIVE", BaseUtils().getImgStr(face1), "BASE64", "NONE", "NONE"))
        list.add(PFaceMatch("LIVE", BaseUtils().getImgStr(face2), "BASE64", "NONE", "NONE"))
        Logger.d(Gson().toJson(list))
        RetroFitClientBaidu.gClient.match(mMineInfo?.baiduToken!!, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaiduObserver<MFaceMatch>(object : ResponseCallBack<MFaceMatch> {
                    override fun onSuccess(t: MFaceMatch?) {
                        t?.let {
                            it.result?.let {
                                if (it.score >= 60) {
                                    upload(arrayListOf(file))
                                    GlideUtils().loadCircleUrl(this@SignUpInfoActivity, file.path, imageView_avatar)
                                } else {
                                    Toast.makeText(this@SignUpInfoActivity, "不能确定是本人哦～", Toast.LENGTH_SHORT).show()
                                }
                            } ?: run {
                                Toast.makeText(this@SignUpInfoActivity, "人脸匹配失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@SignUpInfoActivity, "人脸匹配失败", Toast.LENGTH_SHORT).show()
                    }
                }, this@SignUpInfoActivity, true, null))
    }


    /**
     * Opens the album for a single image, with camera capture allowed, and handles each returned
     * image on its own.
     */
    fun albumPic() {

        Album.image(this) // 选择图片。
                .multipleChoice() // 多选。
                .widget(customizeWidget())
                .selectCount(1) // 选择数量。
                .camera(true)
                .columnCount(4) // 设置列数。
                .onResult { result ->

                    for (i in 0 until result.size) {
                        // Each picked file is compressed first, with 1024 passed as Luban's
                        // ignoreBy threshold. The compressed file, not the original, is the one
                        // that gets uploaded and displayed.
                        Luban.with(this)
                                .load(File(result[i].path))
                                .ignoreBy(1024)
                                .setCompressListener(object : OnCompressListener {
                                    override fun onSuccess(file: File) {
                                        // The popup opened in onStart is closed on both success
                                        // and error.
                                        dismissCompressPopupWindow()
                                        // The preview appears straight away, while mAvatarUrl is
                                        // filled only later by the upload callback.
                                        upload(arrayListOf(file))
                                        if (imageView_avatar != null) {
                                            GlideUtils().loadCircleUrl(this@SignUpInfoActivity, file.path, imageView_avatar)
                                            imageView_avatar.visibility = View.VISIBLE
                                            imageView_noavatar.visibility = View.GONE
                                        }
                                    }

                                    override fun onError(e: Throwable) {
                                        dismissCompressPopupWindow()
                                        Toast.makeText(this@SignUpInfoActivity, e.message, Toast.LENGTH_SHORT).show()
                                    }

                                    override fun onStart() {
                                        showCompressPopupWindow(this@SignUpInfoActivity)
                                    }
                                }).launch()
                    }
                }
                .onCancel { }
                .start()
    }

    /**
     * Sends each file as a multipart part under the form name "file", together with the list of
     * local paths. On success only the first returned item's fileUrl is kept, so the response is
     * expected to hold at least one entry. A null body or null data leaves the previous URL in
     * place.
     */
    fun upload(files: ArrayList<File>) {
        val list = ArrayList<MultipartBody.Part>()
        val list1 = ArrayList<String>()

        for (file in files) {
            val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            list.add(MultipartBody.Part.createFormData("file", file.name, requestFile))
            list1.add(file.path)
            Log.i("filePath", file.path)
        }

        RetrofitClient.gClient.upload(list1, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver<BaseModel<ArrayList<MUpload>>>(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {

                    override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                        t?.data?.let {
                            mAvatarUrl = it[0].fileUrl
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@SignUpInfoActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, this@SignUpInfoActivity, true, null))

    }

    /**
     * 修改用户信息
     * */
    private fun modifyUserInfo(view: View) {

        // Reads the cached profile JSON stored under file "mInfo" and key "userInfo". If nothing
        // decodes to an MMineInfo, the method sends nothing and shows no message.
        val data = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        val info = Gson().fromJson(data, MMineInfo::class.java)
        if (info != null) {
            // Fields edited on this screen (birthday, star, face URL, gender, hobbies, nickname
            // and avatar) come from the form state. Every other field is copied unchanged from the
            // cached profile.
            val pUserInfo = PUserInfo(info.addFriendByMobile, info.addFriendVerification, info.allowStrangersView, info.bgImg,
                    mBirthday, info.blacklistSound, info.city, info.company, mStar, info.country, info.district,
                    info.faceLogin, mFace?.fileUrl, mGender,
                    mHobbyIdList, info.id,
                    info.intro, info.lkid, info.mood,
                    mNickName, mAvatarUrl, info.province, info.realname,
                    info.school, info.sign, info.userSquareImgs)
            Logger.d(pUserInfo)
            LogUtils.d("pUserInfo", pUserInfo.toString())
            RetrofitClient.gClient.modifyUserInfo(pUserInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver<BaseModel<MMineInfo>>(object : ResponseCallBack<BaseModel<MMineInfo>> {

                        override fun onSuccess(t: BaseModel<MMineInfo>?) {

                            LogUtils.d("modifyUserInfo", t?.data.toString())
                            // The profile returned by the server overwrites the cache under the
                            // same key, so later reads see the new values. The OCR step starts
                            // only after the permission check lets its callback run.
                            t?.data?.let {
                                //将信息写入本地
                                SharedPreferencesUtils().saveData(this@SignUpInfoActivity, "mInfo", "userInfo", Gson().toJson(it))
                                permissionTakeAndStorage {
                                    DetectUtil().toOcr(this@SignUpInfoActivity, mHobbyIds, 2, -1)
                                }
                            }

                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(this@SignUpInfoActivity, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }, this@SignUpInfoActivity, true, view))
        }

    }

    /**
     * Maps a zero-padded "MM月dd日" string to a star sign by plain string comparison. This matches
     * calendar order because every part has a fixed width. For example, "03月05日" is at least
     * "02月20日" and at most "03月20日", so it yields 双鱼座. 摩羯座 spans the turn of the year, so it needs
     * two branches. Text in any other format may match no branch, which leaves mStar and the label
     * unchanged.
     */
    fun upDateStar(date: String) {
        when {
            "01月01日" <= date && date <= "01月18日" -> {
                mStar = "摩羯座"
                textView_star.text = mStar
            }

            "01月19日" <= date && date <= "02月19日" -> {
                mStar = "水瓶座"
                textView_star.text = mStar
            }
            "02月20日" <= date && date <= "03月20日" -> {
                mStar = "双鱼座"
                textView_star.text = mStar
            }
            "03月21日" <= date && date <= "04月20日" -> {
                mStar = "白羊座"
                textView_star.text = mStar
            }
            "04月21日" <= date && date <= "05月21日" -> {
                mStar = "金牛座"
                textView_star.text = mStar
            }

            "05月22日" <= date && date <= "06月21日" -> {
                mStar = "双子座"
                textView_star.text = mStar
            }
            "06月22日" <= date && date <= "07月23日" -> {
                mStar = "巨蟹座"
                textView_star.text = mStar
            }
            "07月24日" <= date && date <= "08月23日" -> {
                mStar = "狮子座"
                textView_star.text = mStar
            }

            "08月24日" <= date && date <= "09月23日" -> {
                mStar = "处女座"
                textView_star.text = mStar
            }
            "09月24日" <= date && date <= "10月23日" -> {
                mStar = "天秤座"
                textView_star.text = mStar
            }

            "10月24日" <= date && date <= "11月22日" -> {
                mStar = "天蝎座"
                textView_star.text = mStar
            }
            "11月23日" <= date && date <= "12月22日" -> {
                mStar = "射手座"
                textView_star.text = mStar
            }
            "12月23日" <= date && date <= "12月31日" -> {
                mStar = "摩羯座"
                textView_star.text = mStar
            }

        }
    }
}
