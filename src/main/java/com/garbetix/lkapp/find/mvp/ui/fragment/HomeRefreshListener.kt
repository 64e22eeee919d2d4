package com.garbetix.lkapp.find.mvp.ui.fragment

import android.os.Handler
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class HomeRefreshListener(
    private val fragment: HomeFragment
) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.mPresenter!!.topicHotSearchList()
        fragment.mPresenter!!.homeBannerList("0")
        fragment.mPresenter!!.findFeed()
        val userInfo = UserManager.userInfo!!
        fragment.mPresenter!!.selectUserNotifyCount(userInfo.userId.toString(), "0")
        // The spinner stops after a fixed 2000 ms, not when the four requests finish. Nothing
        // happens if the view is gone by then.
        Handler().postDelayed({
            fragment.view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
        }, 2000)
    }
}
