/*
 * Acts on the two actions of the HomeBannerDialog opened by HomedialogObserver. start reports the
 * popup's PopupWindBean through psotPoint, routes by skipType to a web page, FindDetailActivity,
 * TopicDetailActivity or MatchNewActivity, then dismisses the dialog. dayNoShow dismisses the
 * dialog and calls the activity's changePopWindowStatus.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Context
import android.os.Bundle
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.PopupWindBean
import com.garbetix.lkapp.msg.mvp.ui.dialog.HomeBannerDialog
import com.garbetix.lkapp.user.mvp.ui.activity.WebActivity

internal class HomedialogClickListener(private val observer: HomedialogObserver, private val reseponse: BaseReseponse<PopupWindBean>) : HomeBannerDialog.onDialogClickListener {

    override fun start() {
        val bean = reseponse.data

        // bean!! depends on HomedialogObserver building this listener only when data is non-null;
        // the held response is read again here.
        observer.activity.psotPoint(bean!!)
        when (bean.skipType) {

            "1" ->

                if (bean.skipUrl != "" && bean.skipUrl != null) {
                    var loadUrl = bean.skipUrl
                    // The token goes only to the app's own pages.
                    if (loadUrl.startsWith(Api.baseShareActivityUrl + "/")) loadUrl = if (loadUrl.indexOf("?") != -1) {
                        loadUrl + "&token=" + UserManager.token
                    } else {
                        loadUrl + "?token=" + UserManager.token
                    }
                    observer.activity.startActivity(WebActivity.creatIntent(observer.activity as Context, loadUrl))
                }
            "2" ->
                if (bean.skipUrl != "" && bean.skipUrl != null) {
                    //在发现中，详情（推送类型：2）
                    observer.activity.startActivity(FindDetailActivity.creatIntent(observer.activity as Context, bean.skipUrl, "off"))
                }
            "3" ->
                if (bean.skipUrl != "" && bean.skipUrl != null) {
                    //h5推送类(推送类型：3)
                    var loadUrl = bean.skipUrl
                    // The same prefix check and separator choice as type 1 decide whether the
                    // token is appended.
                    if (loadUrl.startsWith(Api.baseShareActivityUrl + "/")) loadUrl = if (loadUrl.indexOf("?") != -1) {
                        loadUrl + "&token=" + UserManager.token
                    } else {
                        loadUrl + "?token=" + UserManager.token
                    }
                    observer.activity.startActivity(WebActivity.creatIntent(observer.activity as Context, loadUrl))
                }
            "4" ->
                if (bean.skipUrl != "" && bean.skipUrl != null) {
                    //主题详情(推送类型：4)
                    val bundler = Bundle()
                    bundler.putString("topicId", bean.skipUrl)
                    observer.activity.actionStart(TopicDetailActivity::class.java, bundler)
                }

            "5" ->
                if (bean.skipUrl == "1") {
                    //跳转赛事(推送类型：5)
                    observer.activity.actionStart(MatchNewActivity::class.java)
                }
        }
        // Runs after every branch, including an unmatched skipType or empty URL, so the dialog
        // closes whether or not a screen was opened.
        HomeBannerDialog.disDaialog()
    }

    override fun dayNoShow() {
        HomeBannerDialog.disDaialog()
        // The dialog is closed before the status change is requested.
        observer.activity.changePopWindowStatus()
    }
}
