/*
 * Shows the signed-in user's editable profile (name, birth date, height, signature, location) and
 * two verification states, and saves each change as its own server request. setUserInfo fills the
 * labels from the cached UserInfoBean at start-up and on every resume. Name and signature are
 * edited in EditSignActivity, and onActivityResult reads the results back from UserManager. Birth
 * date, height and location use pickers: each callback first sets its m* field and label, then
 * calls the matching update method. On success that method updates the cached user and posts a
 * refresh on LiveDataBus; on a network error it restores the label from the cache.
 */
package com.garbetix.lkapp.user.mvp.ui.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.GetJsonDataUtil
import com.garbetix.lkapp.app.base.JsonBean
import com.garbetix.lkapp.app.base.Location
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.app.utils.PickerUtils
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.login.mvp.ui.activity.SignUpAvaterActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.garbetix.lkapp.user.mvp.ui.activity.EditSignActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_info_edit.*

/**
 * Describe: 资料编辑
 */
class UserEditInfoFragment : AppFragment<IPresenter?>(), IView, View.OnClickListener {

    // Snapshot of the cached user taken when the fragment is constructed. setUserInfo and the
    // location preselection read this field and assert it non-null with !!, while the click
    // handlers and onActivityResult read UserManager.userInfo directly.
    var data: UserInfoBean? = UserManager.userInfo
    // Working copies of the edited values. Picker callbacks write them before the matching update
    // request sends them, and the success branch copies them into the cached user.
    var mNikName = ""
    var mSign = ""
    var mNHeight = ""
    var mAge = ""
    var mCity = ""
    var mProvince = ""

    // Parallel picker columns: options2Items[i] holds the cities of options1Items[i]. initCityData
    // clears and rebuilds both each time it runs and inserts the "不显示位置" entry at index 0 of each.
    var options1Items = mutableListOf<Location>()
    var options2Items = mutableListOf<MutableList<Location>>()

    companion object {
        // Takes no arguments; every value shown comes from the cached user.
        fun newInstance(): UserEditInfoFragment {
            return UserEditInfoFragment()
        }
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_info_edit, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Labels are filled before the listeners are attached, and all seven rows share this
        // fragment's onClick, which switches on the view id.
        setUserInfo()
        setting_name.setOnClickListener(this)
        setting_age.setOnClickListener(this)
        setting_height.setOnClickListener(this)
        setting_sign.setOnClickListener(this)
        setting_real.setOnClickListener(this)
        setting_face.setOnClickListener(this)
        setting_location.setOnClickListener(this)
    }

    // Long toast for IView messages; the update callbacks use toastShort instead.
    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }


    fun setUserInfo() {
        // Name and signature are trimmed because they are the texts handed to EditSignActivity;
        // height and birth are kept as received.
        mNikName = data!!.nickname.trim()
        mSign = data!!.signInfo.trim()
        mNHeight = data!!.heightInfo
        mAge = data!!.birth
        user_name.text = data!!.nickname
        user_age.text = data!!.birth
        // A null or empty height or signature shows the "未设置" placeholder instead of a blank
        // label.
        user_height.text =
                if (data!!.heightInfo == null || data!!.heightInfo == "") "未设置" else data!!.heightInfo
        user_sign.text =
                if (data!!.signInfo == null || data!!.signInfo == "") "未设置" else data!!.signInfo
        // The real-person row follows isFaceAuth and the avatar row follows isPortraitAuth. When
        // verified, the end icon switches and the status arrow is cleared by passing 0 for every
        // drawable, so the row shows no chevron.
        if (data!!.isFaceAuth) {
            real_auth.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0, R.drawable.user_home_fragment_icon_2, 0
            )
            real_stause.text = "已认证"
            real_stause.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            real_auth.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0, R.drawable.user_home_fragment_icon_1, 0
            )
            real_stause.text = "立即认证"
            real_stause.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0, R.drawable.arrow_right, 0
            )
        }
        if (data!!.isPortraitAuth) {
            face_auth.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0, R.drawable.user_home_fragment_icon_4, 0
            )
            face_stause.text = "已认证"
            face_stause.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            face_auth.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0, R.drawable.user_home_fragment_icon_3, 0
            )
            face_stause.text = "立即认证"
            face_stause.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0, R.drawable.arrow_right, 0
            )
        }
        // An unset city shows "保密", the same text the location picker and updateCity's error path
        // use for no location.
        if (data!!.city == null || data!!.city == "") {
            user_location.text = "保密"
        } else {
            user_location.text = data!!.city
        }
    }


    override fun onClick(v: View?) {
        // v is asserted non-null, so a null view throws; any id not listed falls through with no
        // action.
        when (v!!.id) {
            //昵称
            R.id.setting_name -> {
                // Name and signature share EditSignActivity: key_is_edit_name picks the mode,
                // key_edit_content carries the current text, and request codes 2020 and 2021 tell
                // the two apart in onActivityResult.
                val bundle = Bundle()
                bundle.putBoolean(EditSignActivity.key_is_edit_name, true)
                bundle.putString(EditSignActivity.key_edit_content, mNikName)
                actionStart(EditSignActivity::class.java, bundle, 2020)
            }
            //年龄
            R.id.setting_age -> {
                // mAge and the label are set before updateBirth runs, so the picked date shows at
                // once; only updateBirth's onError puts the cached value back.
                PickerUtils.showTimePicker(
                        activity!!,
                        object : PickerUtils.TimePickCallBack {
                            override fun onCallBack(date: String) {
                                mAge = date
                                user_age.text = date
                                updateBirth()
                            }
                        })
            }
            //身高
            R.id.setting_height -> {
                // Height also uses TimePickCallBack. The picked text is kept whole in mNHeight and
                // the label, and updateHeight strips "cm" only from the value it sends.
                PickerUtils.showHeightPicker(
                        activity!!,
                        object : PickerUtils.TimePickCallBack {
                            override fun onCallBack(date: String) {
                                mNHeight = date
                                user_height.text = date
                                updateHeight()
                            }
                        })
            }
            //个性签名
            R.id.setting_sign -> {
                val bundle = Bundle()
                bundle.putBoolean(EditSignActivity.key_is_edit_name, false)
                bundle.putString(EditSignActivity.key_edit_content, mSign)
                actionStart(EditSignActivity::class.java, bundle, 2021)
            }
            //真人认证
            R.id.setting_real -> {
                // Both verification rows test the live cached user. When already verified, the
                // dialog's only action dismisses it; otherwise its action opens the verification
                // screen and then dismisses the dialog.
                if (UserManager.userInfo!!.isFaceAuth) {
                    ShowAuthDialog.showDialog(
                            activity!!, "您已通过真人认证", "确认", 1,
                            object : ShowAuthDialog.onClickListener {
                                override fun start(dialog: Dialog) {
                                    ShowAuthDialog.disDaialog()
                                }
                            })
                } else {
                    ShowAuthDialog.showDialog(
                            activity!!,
                            "通过AI认证\n获取真人认证标识",
                            "",
                            1,
                            object : ShowAuthDialog.onClickListener {
                                override fun start(dialog: Dialog) {
                                    startActivity(
                                            FaceDetectSetUp3Activity.creatIntent(
                                                    activity!!,
                                                    "3"
                                            )
                                    )
                                    ShowAuthDialog.disDaialog()
                                }
                            }
                    )
                }
            }
            //头像认证
            R.id.setting_face -> {
                // Same pattern as the real-person row, with dialog type 2 and SignUpAvaterActivity
                // as the target.
                if (UserManager.userInfo!!.isPortraitAuth) {
                    ShowAuthDialog.showDialog(
                            activity!!, "您已通过头像认证", "确认", 2,
                            object : ShowAuthDialog.onClickListener {
                                override fun start(dialog: Dialog) {
                                    ShowAuthDialog.disDaialog()
                                }
                            })
                } else {
                    ShowAuthDialog.showDialog(
                            activity!!,
                            "使用自拍照作为头像\n获取头像认证标识",
                            "",
                            2,
                            object : ShowAuthDialog.onClickListener {
                                override fun start(dialog: Dialog) {
                                    startActivity(SignUpAvaterActivity.creatIntent(activity!!, "2"))
                                    ShowAuthDialog.disDaialog()
                                }
                            }
                    )
                }
            }
            //所在位置
            R.id.setting_location -> {
                // The region data is parsed again and the picker rebuilt on every tap.
                initCityData()
            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edits leave the labels unchanged. The new text is read from the cached user,
        // not from the result Intent, whose extras are ignored.
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                2020 -> {
                    //名称
                    mNikName = UserManager.userInfo!!.nickname
                    user_name.text = mNikName
                }
                2021 -> {
                    //签名
                    mSign = UserManager.userInfo!!.signInfo
                    // A signature longer than 10 characters is cut to its first 9 plus "...": a
                    // 12-character text shows 9 characters and the ellipsis, while a 10-character
                    // one is shown whole.
                    user_sign.text =
                            if (mSign.length > 10) "${mSign.substring(
                                    0,
                                    9
                            )}..." else mSign
                }
            }
    }

    /**
     * 更改生日
     */
    fun updateBirth() {
        // Sends the single field "birth" with mAge through the app component's Retrofit UserApi,
        // composed with RxUtils.io_main(). onError reaches the label through a safe call, so a
        // null synthetic view is skipped.
        ArmsUtils.obtainAppComponentFromContext(activity!!)
                .repositoryManager()
                .obtainRetrofitService(UserApi::class.java)
                .editUserInfo("birth", mAge)
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        // The cached user is changed only when the status matches
                        // Api.httpSuccessCode. The label set before the request keeps its new
                        // value on a non-success status.
                        if (t.status == Api.httpSuccessCode) {
                            // If the cached user is null, the ?. assignment is skipped and null is
                            // passed to UserManager.setUserInfo as it is. The refresh key is then
                            // posted as the value on the LiveDataBus channel of the same name.
                            val data = UserManager.userInfo
                            data?.birth = mAge
                            UserManager.setUserInfo(data)
                            LiveDataBus.get().with(UserHomeFragment.key_refresh_userinfo)
                                    .postValue(UserHomeFragment.key_refresh_userinfo)
                        } else {
                            toastShort("更新失败，请重试")
                        }
                    }

                    // A network error is printed and shown as a toast, and the label goes back
                    // to the cached value.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        toastShort("更新失败，请重试")
                        user_age?.text = UserManager.userInfo?.birth
                    }

                })
    }

    /**
     * 更改身高
     */
    fun updateHeight() {
        // Same single-field request as updateBirth, for "heightInfo". The "cm" suffix is removed
        // only from the sent value: a pick of "170cm" sends "170", while the cache later receives
        // mNHeight unchanged as "170cm".
        ArmsUtils.obtainAppComponentFromContext(activity!!)
                .repositoryManager()
                .obtainRetrofitService(UserApi::class.java)
                .editUserInfo("heightInfo", mNHeight.replace("cm", ""))
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        // Only a status equal to Api.httpSuccessCode updates the cache and posts
                        // the refresh. Any other status leaves the already-changed label in place
                        // and shows a toast.
                        if (t.status == Api.httpSuccessCode) {
                            val data = UserManager.userInfo
                            data?.heightInfo = mNHeight
                            UserManager.setUserInfo(data)
                            LiveDataBus.get().with(UserHomeFragment.key_refresh_userinfo)
                                    .postValue(UserHomeFragment.key_refresh_userinfo)
                        } else {
                            toastShort("更新失败，请重试")
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        toastShort("更新失败，请重试")
                        // The label reverts to the cached height, using the same "未设置" placeholder
                        // as setUserInfo for null or empty.
                        val saved = UserManager.userInfo?.heightInfo
                        user_height?.text = if (saved.isNullOrEmpty()) "未设置" else saved
                    }

                })

    }

    override fun onResume() {
        super.onResume()
        // Redraws every label from the data snapshot each time the fragment resumes, for example
        // after returning from EditSignActivity or a verification screen.
        setUserInfo()
    }

    /**
     * 以下是数据解析和选择器实现
     */
    fun initCityData() {
        //获取json地址数据
        val jsonData = GetJsonDataUtil().getJson(activity, "regions.json")

        // The region text is parsed into JsonBean with Gson. Its regions form one flat list in
        // which only parent_id links a city to its province.
        val jsonBean =
                Gson().fromJson(jsonData, JsonBean::class.java) as JsonBean //用Gson 解析
        Log.i("initCityData", "" + jsonBean.response.regions.size)

        //重新打开选择器时先清空旧数据，避免重复添加
        options1Items.clear()
        options2Items.clear()

        /**
         * 添加省份
         */
        //先找出所有的省，不包括下面城市和区县
        for (item in jsonBean.response.regions) {
            // Regions with parent_id 0 are taken as provinces, in list order.
            if (item.parent_id == 0) {
                options1Items.add(
                        Location(
                                id = item.id,
                                name = item.name,
                                list = null
                        )
                )
            }
        }
        /**
         * 添加城市
         */
        for (item in options1Items) {
            // Each province scans the whole region list for its children, so the cost grows with
            // provinces times regions. The city list is appended even when empty, which keeps
            // options2Items index-aligned with options1Items.
            var cityList = mutableListOf<Location>()
            for (cityItem in jsonBean.response.regions) {
                if (item.id == cityItem.parent_id) {
                    cityList.add(
                            Location(
                                    id = cityItem.id,
                                    name = cityItem.name,
                                    list = null
                            )
                    )
                }
            }
            options2Items.add(cityList)
        }


        // The listener runs only on a later selection, after the sentinel rows below are inserted,
        // so the picker's indices match the shifted lists. Row 0 clears both province and city;
        // any other row takes that province and its city at option2. For provinces [A, B] the
        // first column becomes [不显示位置, A, B], and picking row 2, column 0 gives B and B's first
        // city.
        val pvOptions = OptionsPickerBuilder(
                context,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    if (options1 == 0) {
                        mProvince = ""
                        mCity = ""
                    } else {
                        mProvince = options1Items[options1].name
                        mCity = options2Items[options1][option2].name
                    }
                    // An empty city shows "保密" before the request is sent.
                    user_location.text = if (mCity == "") "保密" else mCity
                    updateCity()
                }).build<Location>()
        //添加 不显示数据
        options1Items.add(
                0, Location(
                id = -1,
                name = "不显示位置",
                list = null
        )
        )
        // The sentinel province gets a one-entry city list, so index 0 stays aligned in both
        // columns. The third column is passed as null, so the picker has two levels.
        options2Items.add(
                0, mutableListOf(
                Location(
                id = -1,
                name = "不显示位置",
                list = null
        )
        )
        )
        pvOptions.setPicker(options1Items, options2Items, null)
        //定位到当前已保存的省份和城市
        var row = 0
        var option = 0
        // The saved province is matched by substring: the first row whose name contains it wins.
        // With no match, or no saved province, row stays 0, the sentinel.
        if (data!!.province != null && data!!.province != "") {
            for (pp in options1Items.indices) {
                if (options1Items[pp].name.contains(data!!.province)) {
                    row = pp
                    break
                }
            }
        }
        if (data!!.city != null && data!!.city != "") {
            // Only the cities of the preselected province are scanned, so option stays a valid
            // index for row.
            for (pk in options2Items[row].indices) {
                if (options2Items[row][pk].name.contains(data!!.city)) {
                    option = pk
                    break
                }
            }
        }
        // With nothing saved or matched, both indices stay 0 and the picker opens on "不显示位置".
        pvOptions.setSelectOptions(row, option)
        pvOptions.show()
    }

    /**
     * 更改城市
     */
    fun updateCity() {
        // The city field is sent as "province-city", so mProvince "A" and mCity "B" give "A-B". An
        // empty city, as after choosing the sentinel, sends an empty string. On success, province
        // and city are cached as separate fields.
        ArmsUtils.obtainAppComponentFromContext(activity!!)
                .repositoryManager()
                .obtainRetrofitService(UserApi::class.java)
                .editUserInfo("city", if (mCity != "") "$mProvince-$mCity" else "")
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            val data = UserManager.userInfo
                            data?.province = mProvince
                            data?.city = mCity
                            UserManager.setUserInfo(data)
                            LiveDataBus.get().with(UserHomeFragment.key_refresh_userinfo)
                                    .postValue(UserHomeFragment.key_refresh_userinfo)
                        } else {
                            toastShort("更新失败，请重试")
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        toastShort("更新失败，请重试")
                        // The label reverts to the cached city, using "保密" for null or empty, as
                        // setUserInfo does.
                        val saved = UserManager.userInfo?.city
                        user_location?.text = if (saved.isNullOrEmpty()) "保密" else saved
                    }

                })
    }

    // The loading, component-setup, data and close hooks required by the framework are left empty:
    // nothing is injected, and the requests above are issued directly from this fragment.
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
    }

    override fun setData(data: Any?) {
    }

    override fun killMyself() {
    }
}
