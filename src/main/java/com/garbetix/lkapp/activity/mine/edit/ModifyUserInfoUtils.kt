/*
 * Keeps an in-memory copy of the signed-in user's editable profile fields and sends profile edits
 * to the server. initView must run first: it parses the user JSON cached in SharedPreferences into
 * mMineInfo and copies its editable fields into the object's own variables. Each modifyUserInfoX
 * setter overwrites one of those variables and calls updateInfo. updateInfo merges them with the
 * untouched fields of mMineInfo into a PUserInfo and posts it. On success the returned profile
 * replaces the cached JSON, a refresh event is posted and the caller's callback runs.
 */
package com.garbetix.lkapp.activity.mine.edit

import android.content.Context
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PUserInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

object ModifyUserInfoUtils {
    /**
     * Edited values live in these fields for the life of the process, so a change whose request
     * failed is still sent with the next edit of any other field.
     */
    private var mHobbyIds = ArrayList<Long>()
    private var  mAvatarUrl = ""
    private var  mBirthday =  "1999-01-01"
    private var  mNickName = ""
    private var  mStar= ""
    private var  mSign = ""
    private var  mGender = "0"
    private var  mBigImg = "0"

    /**
     * Snapshot loaded by initView and not replaced after a successful update, so the fields
     * updateInfo copies from it stay as they were when initView last ran.
     */
    private var mMineInfo: MMineInfo? = null


    fun getMMineInfo(): MMineInfo? {
        return mMineInfo
    }


    fun initView(context: Context) {
        val SharedPreferencesUtils = SharedPreferencesUtils()//用户偏好设置工具类
        val userModel =
            SharedPreferencesUtils.getData(context, "mInfo", "userInfo")
        // Gson returns null for a null JSON string; mMineInfo then stays null and every later
        // updateInfo call sends nothing.
        mMineInfo = Gson().fromJson<MMineInfo>(userModel, MMineInfo::class.java)
        mMineInfo?.let {
            // The list is rebuilt from scratch so ids from an earlier initView call are not kept;
            // for example, stored hobbies with ids 3 and 7 give [3, 7].
            mHobbyIds = ArrayList()
            for (hobby in it.hobbys) {
                mHobbyIds.add(hobby.hobbyId)
            }
            it.let {
                mAvatarUrl = it.portrait
                mBirthday = it.birth
                mNickName = it.nickname
                mStar = it.constellation
                // A missing signature becomes an empty string instead of null.
                mSign = it.sign ?: ""
                mGender = it.gender
                mBigImg = it.bgImg
            }

        }


    }


    /**
     * 修改资料
     */
    fun modifyUserInfo(view: View, nick_name: String, function: () -> Unit) {
        mNickName = nick_name
        updateInfo(view, function)
    }

    /**
     * 修改资料->个人签名
     */
    fun modifyUserInfoSign(view: View, value: String, function: () -> Unit) {
        mSign = value
        updateInfo(view, function)
    }

    /**
     * 修改资料-性别
     */
    fun modifyUserInfoSex(view: View, value: String, function: () -> Unit) {
        mGender = value
        updateInfo(view, function)
    }

    /**
     * 修改资料-兴趣爱好
     */
    fun modifyUserInfoHobby(view: View, value: ArrayList<Long>, function: () -> Unit) {
        mHobbyIds = value
        updateInfo(view, function)
    }

    /**
     * 修改资料-生日
     */
    fun modifyUserInfoBirth(view: View, value: String, function: () -> Unit) {
        mBirthday = value
        updateInfo(view, function)
    }

    /**
     * 修改资料-星座
     */
    fun modifyUserInfoStart(view: View, value: String, function: () -> Unit) {
        mStar = value
        updateInfo(view, function)
    }

    /**
     * 修改资料-头像
     */
    fun modifyUserInfoAvater(view: View, value: String, function: () -> Unit) {
        mAvatarUrl = value
        updateInfo(view, function)
    }

    /**
     * 修改资料-背景图
     */
    fun modifyUserInfoBigImg(view: View, value: String, function: () -> Unit) {
        mBigImg = value
        updateInfo(view, function)
    }


    /**
     * 更新资料
     */
    fun updateInfo(view: View, function: () -> Unit) {
        // Without a loaded mMineInfo no request is made and function is never called.
        mMineInfo?.let {
            val pUserInfo = PUserInfo(
                it.addFriendByMobile,
                it.addFriendVerification,
                it.allowStrangersView,
                this.mBigImg,
                this.mBirthday,
                it.blacklistSound,
                it.city,
                it.company,
                this.mStar,
                it.country,
                it.district,
                it.faceLogin,
                it.faceImg,
                this.mGender,
                this.mHobbyIds,
                it.id,
                it.intro,
                it.lkid,
                it.mood,
                this.mNickName,
                this.mAvatarUrl,
                it.province,
                it.realname,
                it.school,
                this.mSign,
                it.userSquareImgs
            )
            LogUtils.d("pUserInfo",pUserInfo.toString())
            modifyUserInfo(view, pUserInfo, function)
        }
    }


    /**
     * 更新资料
     */
    fun modifyUserInfo(view: View, pUserInfo: PUserInfo,function: () -> Unit) {
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so the Toast and the use of view.context happen on the UI thread.
        RetrofitClient.gClient.modifyUserInfo(pUserInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMineInfo>> {
                override fun onSuccess(t: BaseModel<MMineInfo>?) {
                    t?.let {
                        // Nothing is saved, posted or called back when the response or its data is
                        // null.
                        it.data?.let {
                            //修改成功，重新保存用户数据
                            LogUtils.d("onSuccess>updateInfo>" + Gson().toJson(it))
                            SharedPreferencesUtils().saveData(view.context,"mInfo",
                                "userInfo", Gson().toJson(it))
                            // MRefresh subscribers are told to reload after the cached JSON has
                            // been rewritten; function runs last.
                            EventBus.getDefault().post(MRefresh(true))
                            function()
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    // On failure only a toast is shown; function is not called and the edited
                    // field keeps its new value.
                    Toast.makeText(view.context, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, view.context, true,view))
    }


}
