/*
 * Builds a match screen. Dagger injection supplies the presenter, initView gives the layout, and
 * initData fills a tag cloud with default avatar images and then wires the clicks. The gender
 * filter keeps its choice in selectName and gender, which a bottom list dialog updates. Of the
 * contract's view callbacks, only showMessage, launchActivity and killMyself do anything.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.garralin.kim.bean.KimUserBriefly
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.di.component.DaggerMatchComponent
import com.garbetix.lkapp.find.di.module.MatchModule
import com.garbetix.lkapp.find.mvp.contract.MatchContract
import com.garbetix.lkapp.find.mvp.entity.MatchBean
import com.garbetix.lkapp.find.mvp.entity.MatchNewBean
import com.garbetix.lkapp.find.mvp.presenter.MatchPresenter
import com.garbetix.lkapp.find.mvp.ui.adapter.MatchTagAdapter
import com.garbetix.lkapp.user.mvp.entity.UserMatch
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.moxun.tagcloudlib.view.TagCloudView

class MatchActivity : AppActivity<MatchPresenter>(),MatchContract.View{

    /**
     * Label of the current filter choice, passed to the dialog as its selected item. It starts as
     * the no-limit option, paired with gender code "2".
     */
    var selectName = "不限"
    var gender = "2"

    /**
     * Calling toString on a nullable value gives the text "null" when no user info is loaded,
     * instead of throwing.
     */
    var userId = UserManager.userInfo?.userId.toString()

    /**
     * Injects MatchPresenter through the Dagger component, with this activity passed to
     * MatchModule as the view.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerMatchComponent
            .builder()
            .appComponent(appComponent)
            .matchModule(MatchModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_match
    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)

        // Six default avatars repeated 25 times give 150 entries for the tag cloud adapter.
        val list = arrayListOf(R.mipmap.ic_defalut_head_1, R.mipmap.ic_defalut_head_2, R.mipmap.ic_defalut_head_3,
            R.mipmap.ic_defalut_head_4, R.mipmap.ic_defalut_head_5, R.mipmap.ic_defalut_head_6)

        val data = ArrayList<Int>()

        for (i in 0 until 25){
            data.addAll(list)
        }



        val mTagProvider = MatchTagAdapter(data)
        findViewById<TagCloudView>(R.id.tag_cloud).setAdapter(mTagProvider)

        initClick()

    }

    private fun initClick() {

        // The filter dialog lists male, female and no limit, in that order, and marks selectName
        // as the current choice.
        findViewById<ImageView>(R.id.img_screen).setOnClickListener {

            val data = arrayListOf("男", "女", "不限")
            BottomDialogUtils.showNearbyDelDialog(
                this,
                selectName, data, object : BottomDialogUtils.OnListDialogCallBack {
                    override fun onListCallBack(str: String) {

                        // The callback string is matched against "0", "1" and "2", which line up
                        // with the three dialog entries in order. Any other value leaves both
                        // fields as they were. Male maps to gender "1", female to "0" and no limit
                        // to "2".
                        when(str) {
                            "0" -> {
                                selectName = "男"
                                gender = "1"
                            }
                            "1" -> {
                                selectName = "女"
                                gender = "0"
                            }
                            "2" -> {
                                selectName = "不限"
                                gender = "2"
                            }
                        }

                    }
                })
        }

        findViewById<Button>(R.id.btn_looking).setOnClickListener {

        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

    }

    override fun getMatchList(data: List<MatchNewBean>?) {
    }

    override fun getUserMatchNum(data: Int?) {
    }

    override fun getVirtualUserList(data: List<UserMatch>?) {

    }

    override fun refreshMatch(data: MatchNewBean?) {
    }

    override fun isMatchSuccess(data: String) {

    }


    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    /**
     * Presenter messages appear as long toasts.
     */
    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }


    /**
     * Starts the intent through ArmsUtils instead of this activity's own startActivity.
     */
    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Copies a MatchBean into the chat library's brief user record. Any gender other than "0"
     * becomes 1, so "0" gives 0, while "1" or "2" gives 1.
     */
    private fun startChatActivity(data: MatchBean){
        val bean = KimUserBriefly()
        bean.userId = data.id
        bean.avatar = data.faceImg
        bean.nickname = data.nickname
        bean.gender = if (data.gender != "0") 1 else 0
        ConversationActivity.startConversation(this@MatchActivity, bean)
    }
}
