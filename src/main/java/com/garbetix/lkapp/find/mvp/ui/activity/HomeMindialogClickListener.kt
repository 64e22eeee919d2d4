/*
 * Handles a tap on the home banner image wired up by HomeMindialogObserver. It first reports the
 * tapped bannerBean through the activity's psotMinPoint, then chooses a screen by the bean's
 * skipType. Types 2 and 4 need a non-empty skipUrl, used as the detail key or topic id, and type 5
 * needs skipUrl to equal "1". A skipType outside 1 to 5 only reports the tap.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.os.Bundle
import android.view.View
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.user.mvp.ui.activity.WebActivity
import kotlin.jvm.internal.Ref

/**
 * The observer is held only to reach its MainActivity.
 */
internal class HomeMindialogClickListener(private val observer: HomeMindialogObserver, private val data: Ref.ObjectRef<bannerBean>) : View.OnClickListener {
    override fun onClick(view: View) {
        // element is read at click time, so the listener acts on whatever bean the shared holder
        // contains when tapped.
        val bean = data.element
        observer.activity.psotMinPoint(bean)
        // skipType is compared as a string, so a type must arrive as text such as "2"; a missing
        // or unmatched value falls through with no navigation.
        when (bean.skipType) {
            "1" ->
                if (bean.skipUrl != "" && bean.skipUrl != null) {
                    var loadUrl = bean.skipUrl
                    loadUrl = if (loadUrl.indexOf("?") != -1) {
                        loadUrl + "&token=" + UserManager.token
                    } else {
                        loadUrl + "?token=" + UserManager.token
                    }
                    observer.activity.startActivity(WebActivity.creatIntent(observer.activity, loadUrl))
                }
            "2" ->
                if (bean.skipUrl != "" && bean.skipUrl != null) {
                    //在发现中，详情（推送类型：2）
                    observer.activity.startActivity(FindDetailActivity.creatIntent(observer.activity, bean.skipUrl, "off"))
                }

            "3" ->
                if (bean.skipUrl != "" && bean.skipUrl != null) {
                    //h5推送类(推送类型：3)
                    var loadUrl = bean.skipUrl
                    loadUrl = if (loadUrl.indexOf("?") != -1) {
                        loadUrl + "&token=" + UserManager.token
                    } else {
                        loadUrl + "?token=" + UserManager.token
                    }
                    observer.activity.startActivity(WebActivity.creatIntent(observer.activity, loadUrl))
                }

            "4" ->
                if (bean.skipUrl != "" && bean.skipUrl != null) {
                    //主题详情(推送类型：4)
                    val bundler = Bundle()
                    bundler.putString("topicId", bean.skipUrl)
                    // The target screen receives the skip URL as its topic id under the key
                    // topicId.
                    observer.activity.actionStart(TopicDetailActivity::class.java, bundler)
                }

            "5" ->
                if (bean.skipUrl == "1") {
                    //跳转赛事(推送类型：5)
                    observer.activity.actionStart(MatchNewActivity::class.java)
                }
        }
    }
}
