/*
 * Profile-editing screen: it fills its views from the user's stored MMineInfo, then lets each row
 * change one field and send it to the server through ModifyUserInfoUtils. Birthday, gender and
 * constellation are edited in place with a date picker or a bottom sheet, while nickname,
 * signature and hobbies open separate activities. An MRefresh event makes the screen re-read the
 * cached info from SharedPreferences and repaint. Images are compressed with Luban before upload:
 * the avatar is sent by the local upload method, and the background goes through the shared upload
 * helper, which reports back through sendUrl. The m-prefixed fields mirror the last known values
 * and are overwritten by initView and the edit handlers.
 */
package com.garbetix.lkapp.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.login.SelectHobbyActivity
import com.garbetix.lkapp.activity.mine.edit.EditNickNameActivity
import com.garbetix.lkapp.activity.mine.edit.EditSignActivity
import com.garbetix.lkapp.activity.mine.edit.ModifyUserInfoUtils
import com.garbetix.lkapp.adapter.login.HobbyAdapter
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.interface_.UploadInterface
import com.garbetix.lkapp.model.HeaderEntity
import com.garbetix.lkapp.model.UploadBgImg
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.BottomSheetUtil
import com.garbetix.lkapp.utils.DateUtil
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.garbetix.lkapp.utils.upload
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_newmodifyprofile.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Implements UploadInterface so the activity can pass itself to the shared upload helper and
 * receive the uploaded background URL in sendUrl.
 */
class NewModifyProfileActivity : BaseActivity(), UploadInterface {

    private var mMineInfo: MMineInfo?=null
    /**
     * Hobby ids gathered by initView from the user's hobbies.
     */
    private val mHobbyIds = arrayListOf<Long>()
    private var mNickName: String = ""
    /**
     * Starts as a readable date, but initView and the birthday picker replace it with epoch
     * milliseconds as a string.
     */
    var mBirthday = "1999-01-01"
    var mAvatarUrl: String=""
    private var mStar: String=""
    private var mSign: String=""
    /**
     * Gender code: "0" is displayed as 女 (female), and any other value as 男 (male).
     */
    var mGender ="0"
    private var hobbyAdapter :HobbyAdapter?= null
    private var mBigImg: String=""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newmodifyprofile)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        initToolBar(toolbar)

        // ModifyUserInfoUtils is set up with this activity before its info is read on the next
        // line. If getMMineInfo returns null, initView is skipped and the views keep their layout
        // content.
        ModifyUserInfoUtils.initView(this)
        mMineInfo = ModifyUserInfoUtils.getMMineInfo()
        mMineInfo?.let { initView(it) }
        onViewClick()
        onListener()

    }

    /**
     * Copies each profile field into the matching m-field, then paints the views from those
     * fields. It runs on first display and again after every MRefresh event.
     */
    private fun initView(mineInfo: MMineInfo) {

        for (hobby in mineInfo.hobbys) {
            mHobbyIds.add(hobby.hobbyId)
        }
        mAvatarUrl = mineInfo.portrait
        mBirthday = mineInfo.birth
        mNickName = mineInfo.nickname
        mStar = mineInfo.constellation
       mSign =  mineInfo.sign?:""
        mGender = mineInfo.gender
        mBigImg = mineInfo.bgImg

        textview_Sign.text = mSign
        textview_sex.text = if (mGender =="0") "女" else "男"
        GlideUtils().loadUrl(this,mBigImg, imageView_bg)

        GlideUtils().loadCircleUrl(this, mineInfo.portrait, imageView_avatar)
        editText_name.text = mineInfo.nickname
        // birth is parsed as epoch milliseconds, for example "0" becomes 1970-01-01. This matches
        // the format the birthday picker writes into mBirthday.
        tvBirthday.text = BaseUtils().dateToString(Date(mineInfo.birth.toLong()))
        textView_star.text = mineInfo.constellation
        // The avatar frame is made visible only when faceImg is non-null, and tapping it is the
        // only way to reach albumPic.
        if (mineInfo.faceImg!=null) frameLayout.visibility = View.VISIBLE

    }

    private fun onViewClick() {
        frameLayout.setOnClickListener {
            permissionAlbum { this.albumPic() }
        }

        // Opens a date picker limited to 1900-01-01 through today, with today preselected.
        // Calendar months are zero-based, so the 0 in startDate means January.
        llBirthday.setOnClickListener {
            val selectedDate = Calendar.getInstance()//系统当前时间
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            selectedDate.set(DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(), DateUtil.getCurrentDay())
            startDate.set(1900, 0, 1)
            endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))
            TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                mBirthday = date.time.toString()
                tvBirthday.text = BaseUtils().dateToString(date)

                ModifyUserInfoUtils.modifyUserInfoBirth(textView_star, mBirthday) {
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                }

                // "MM月dd日" zero-pads the month and day, so plain string comparison in upDateStar
                // follows calendar order.
                val sdf = SimpleDateFormat("MM月dd日")
                val astro = sdf.format(date)//得到阳历星座
                upDateStar(astro)
            }).setDate(selectedDate).setRangDate(startDate, endDate).build().show()
        }


        llEditNickName.setOnClickListener {
            startActivity(Intent(this, EditNickNameActivity::class.java))
        }

        llSex.setOnClickListener {
            showGenderDialog()
        }

        llHobby.setOnClickListener {
            val intent = Intent(this, SelectHobbyActivity::class.java)
            intent.putExtra("type", 1)
            // Passes the full hobby objects, cast to Serializable, under the key "mHobbyIds". A
            // null hobby list yields a null extra.
            intent.putExtra("mHobbyIds", mMineInfo?.hobbys as Serializable?)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        llSign.setOnClickListener {
            startActivity(Intent(this, EditSignActivity::class.java))
        }

        imageView_bg.setOnClickListener {
            showBackgroundDialog(this)
        }
    }
    /**
     * Shows a two-row bottom sheet. Row index 0 opens a single-image picker without the camera,
     * and the picked image goes to setLuban. Any row click, including cancel, dismisses the sheet.
     */
    private fun showBackgroundDialog(context: Context) {
        val dialog = BottomSheetDialog(context)
        val dialogView = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val rvBackground = dialogView.findViewById<RecyclerView>(R.id.rvBackground)

        rvBackground.setHasFixedSize(true)
        rvBackground.layoutManager = LinearLayoutManager(context)

        val mutableListOf = mutableListOf<MString>()
        mutableListOf.add(MString(0, "更换背景墙","simple"))
        mutableListOf.add(MString(1, getString(R.string.取消),"simple"))

        val bottomSheetAdapter =  SimpleAdapter(R.layout.adapter_simple, mutableListOf)
        rvBackground.adapter = bottomSheetAdapter

        bottomSheetAdapter.setOnItemClickListener { adapter, _, position ->
            val any = adapter.getItem(position) as MString
            if (any.index ==0){
                Album.image(this) // Image selection.
                    .singleChoice()
                    .camera(false)
                    .columnCount(4)
                    .onResult(Action<ArrayList<AlbumFile>> { result ->
                        setLuban(context, result)
                    })
                    .onCancel(Action<String> { result -> })
                    .start()
            }
            dialog.dismiss()
        }
        dialog.setContentView(dialogView)
        dialog.show()
    }
    /**
     * Compresses only the first picked file. Luban skips compressing images under 1024 KB, and a
     * compress popup is shown from start until success or error.
     */
    fun setLuban(
        context: Context,
        path: ArrayList<AlbumFile>
    ) {
        Luban.with(context)
            .load(File(path[0].path))                     //传人要压缩的图片列表
            .ignoreBy(1024)                                  //忽略不压缩图片的大小

            .setCompressListener(object : OnCompressListener { //设置回调
                override fun onStart() {
                    showCompressPopupWindow(context)
                }

                override fun onSuccess(file: File) {
                    dismissCompressPopupWindow()
                    // This is the three-argument top-level upload helper, not the member upload.
                    // Passing this activity as UploadInterface routes the result to sendUrl.
                    upload(arrayListOf(file), context,this@NewModifyProfileActivity)
                }

                override fun onError(e: Throwable) {
                    dismissCompressPopupWindow()
                    Toast.makeText(context,e.message,Toast.LENGTH_SHORT).show()
                }
            })
            .launch()    //启动压缩
    }

    /**
     * Receives the uploaded background URL and registers it with the server, sending an empty
     * HeaderEntity. Only after that succeeds is the image shown and saved as the profile's big
     * image.
     */
    override fun sendUrl(fileUrl:String) {
        RetrofitClient.gClient.uploaddradlBg(UploadBgImg(fileUrl, HeaderEntity("")))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        GlideUtils().loadUrl(this@NewModifyProfileActivity,fileUrl,imageView_bg)

                        // post defers the profile update to the view's message queue, so it runs
                        // after this callback returns. The toast shows the msg from the background
                        // upload response.
                        imageView_bg.post {
                            ModifyUserInfoUtils.modifyUserInfoBigImg(imageView_bg, fileUrl){
                                ToastUtil.toastShortMessage(t.msg)
                            }
                        }


                    }
                }

                override fun onFail(errorMsg: String) {
                    ToastUtil.toastShortMessage(errorMsg)
                }
            }, this,true, imageView_bg))
    }


    /**
     * Offers the rows built by addMString and stores the clicked value as the new gender code. The
     * label is repainted only inside the success callback of modifyUserInfoSex.
     */
    private fun showGenderDialog() {

        BottomSheetUtil.showBackgroundDialog(this, addMString()) { it ->

            mGender = it.toString()
            ModifyUserInfoUtils.modifyUserInfoSex(textView_star, mGender){
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                textview_sex.text = if (mGender =="0") "女" else "男"
            }
        }

    }

    /**
     * Builds rows with index 1 for male, 0 for female and 2 for cancel. The row matching the
     * current mGender gets the "green" style, so the sheet highlights the present choice.
     */
    fun addMString(): ArrayList<MString> {
        val mutableListOf = mutableListOf<MString>()
        mutableListOf.clear()
        mutableListOf.add(MString(1, "男",if (mGender == "1") "green"  else "simple"))
        mutableListOf.add(MString(0, "女",if (mGender == "0") "green"  else "simple"))
        mutableListOf.add(MString(2, getString(R.string.取消),"simple"))
        return  mutableListOf as ArrayList<MString>
    }


    /**
     * Keeps mNickName in step with every edit of the name field, and hides the keyboard when the
     * field loses focus.
     */
    private fun onListener() {
        editText_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mNickName = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        editText_name.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                BaseUtils().hidKeyBoard(v)
            }
        }

    }
    /**
     * Maps a "MM月dd日" string to a constellation name by comparing strings against fixed ranges,
     * then sends the result to the server. For example, 5 February gives "02月05日", which lies
     * between "01月21日" and "02月19日", so it becomes 水瓶座. The branches are checked in order and the
     * first match wins, so a boundary date goes to the earlier branch.
     */
    fun upDateStar(date: String) {

        when {
            date >= "01月21日" && date<= "02月19日"  -> {
                mStar = "水瓶座"
                textView_star.text = mStar
            }
            date >= "02月20日" && date<= "03月20日"  -> {
                mStar = "双鱼座"
                textView_star.text = mStar
            }
            date >= "03月21日" && date<= "04月20日" -> {
                mStar = "白羊座"
                textView_star.text = mStar
            }
            date >= "04月21日" && date<= "05月21日" -> {
                mStar = "金牛座"
                textView_star.text = mStar
            }

            date >= "05月22日" && date<= "06月21日" -> {
                mStar = "双子座"
                textView_star.text = mStar
            }
            date >= "06月22日" && date<= "07月23日" -> {
                mStar = "巨蟹座"
                textView_star.text = mStar
            }

            date >= "07月24日" && date<= "08月23日" -> {
                mStar = "狮子座"
                textView_star.text = mStar
            }
            date >= "08月24日" && date<= "09月23日" -> {
                mStar = "处女座"
                textView_star.text = mStar
            }

            date >= "09月24日" && date<= "10月23日" -> {
                mStar = "天秤座"
                textView_star.text = mStar
            }
            date >= "10月24日" && date<= "11月22日" -> {
                mStar = "天蝎座"
                textView_star.text = mStar
            }

            date >= "11月23日" && date<= "12月22日" -> {
                mStar = "射手座"
                textView_star.text = mStar
            }
            // this range wraps around the new year
            date >= "12月23日" || date<= "01月22日" -> {
                mStar = "摩羯座"
                textView_star.text = mStar
            }


        }
        // This runs even when no branch matched. In that case mStar keeps its previous value and
        // that value is sent again.
        ModifyUserInfoUtils.modifyUserInfoStart(textView_star, mStar) {

        }
    }
    /**
     * Opens the picker with the camera enabled and a limit of one image. Each picked file is
     * compressed separately and passed to the member upload as a one-element list.
     */
    fun albumPic() {
         Album.image(this) // Multiple Mode.
            .multipleChoice()
            .widget(customizeWidget())
            .selectCount(1)
            .camera(true)
            .columnCount(4)
            .onResult{ result ->
                 for (element in result.indices) { //针对多张图片，
                     // 对每张都压缩，在luban提供的launch()的回调中做上传操作
                     Luban.with(this@NewModifyProfileActivity)
                         .load(File(result[element].path))                     //传人要压缩的图片列表
                         .ignoreBy(1024)                                  //忽略不压缩图片的大小

                         .setCompressListener(object : OnCompressListener { //设置回调
                             override fun onStart() {
                                 showCompressPopupWindow(this@NewModifyProfileActivity)
                             }

                             override fun onSuccess(file: File) {
                                 dismissCompressPopupWindow()
                                 upload(arrayListOf(file))

                             }

                             override fun onError(e: Throwable) {
                                 //压缩失败回调
                                 Logger.d("${e.message}")
                                 dismissCompressPopupWindow()
                                 Toast.makeText(this@NewModifyProfileActivity,e.message, Toast.LENGTH_SHORT).show()
                             }
                         })
                         .launch()    //启动压缩
                 }
             }
            .onCancel { result -> }

            .start()
    }

    /**
     * Wraps each file as a "file" multipart part and sends the parts together with their local
     * paths. On success, the first returned fileUrl becomes the avatar, which is saved through
     * modifyUserInfoAvater and then reloaded as a circle image.
     */
    fun upload(file: ArrayList<File>) {
        val photos = arrayListOf<MultipartBody.Part>()
        val paths = ArrayList<String>()
        file.forEach {
            val filePart = it.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val formData = MultipartBody.Part.createFormData("file", it.name, filePart)
            photos.add(formData)
            paths.add(it.path)
        }
        RetrofitClient.gClient.upload(paths, photos)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<java.util.ArrayList<MUpload>>> {
                override fun onSuccess(t: BaseModel<java.util.ArrayList<MUpload>>?) {

                    t?.data?.let {
                        mAvatarUrl = it[0].fileUrl

                        ModifyUserInfoUtils.modifyUserInfoAvater(textView_star, mAvatarUrl) {
                            GlideUtils().loadCircleUrl(this@NewModifyProfileActivity, mAvatarUrl, imageView_avatar)
                            Toast.makeText(this@NewModifyProfileActivity, "修改成功", Toast.LENGTH_SHORT).show()
                        }
                    }

                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@NewModifyProfileActivity,errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this,true,null))
    }


    /**
     * ThreadMode.MAIN delivers MRefresh on the main thread, which initView needs because it
     * touches views. The cached JSON stored under "mInfo"/"userInfo" is parsed with Gson and
     * painted again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mRefresh: MRefresh) {
        val jsonInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(jsonInfo, MMineInfo::class.java)
        mMineInfo?.let { initView(it) }
    }




}
