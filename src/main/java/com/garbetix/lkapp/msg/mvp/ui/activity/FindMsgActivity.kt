package com.garbetix.lkapp.msg.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.find.mvp.entity.CommentList
import com.garbetix.lkapp.find.mvp.entity.FollowtList
import com.garbetix.lkapp.find.mvp.entity.ZantList
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.msg.di.component.DaggerFindMsgComponent
import com.garbetix.lkapp.msg.di.module.FindMsgModule
import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract
import com.garbetix.lkapp.msg.mvp.presenter.FindMsgPresenter
import com.garbetix.lkapp.msg.mvp.ui.fragment.FindCommentMsgFragment
import com.garbetix.lkapp.msg.mvp.ui.fragment.FindFollowMsgFragment
import com.garbetix.lkapp.msg.mvp.ui.fragment.FindZanMsgFragment
import com.jess.arms.di.component.AppComponent
import kotlinx.android.synthetic.main.activity_find_msg.*

/**
 * 互动通知: comments ("0"), likes ("1") and new followers ("2") on three pages; extra "index" picks
 * the first page, and a dot marks a page with unread notices.
 */
class FindMsgActivity : AppActivity<FindMsgPresenter>(), FindMsgContract.View, View.OnClickListener {

    /** The notice source type of each page, as its fragment loads it. */
    private val sourceTypes = listOf("2", "1", "5")

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFindMsgComponent
            .builder()
            .appComponent(appComponent)
            .findMsgModule(FindMsgModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_find_msg

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("通知")
        comment_view.setOnClickListener(this)
        zan_view.setOnClickListener(this)
        follow_view.setOnClickListener(this)
        val fragments = listOf<Fragment>(
            FindCommentMsgFragment.newInstance(),
            FindZanMsgFragment.newInstance(),
            FindFollowMsgFragment.newInstance()
        )
        vp_container.adapter = VpAdapter(supportFragmentManager, fragments)
        vp_container.offscreenPageLimit = 2
        vp_container.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                switchTab(position)
            }
        })
        val index = intent.getStringExtra("index")?.toIntOrNull()?.coerceIn(0, 2) ?: 0
        val userId = UserManager.getUserInfo()?.userId.toString()
        for (type in sourceTypes) {
            mPresenter?.selectUserNotifyCount(userId, type)
        }
        vp_container.currentItem = index
        switchTab(index)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.comment_view -> vp_container.currentItem = 0
            R.id.zan_view -> vp_container.currentItem = 1
            R.id.follow_view -> vp_container.currentItem = 2
        }
    }

    /** Bold title and underline on the shown page; opening a page clears its dot. */
    private fun switchTab(position: Int) {
        val titles = listOf(tv_comment, tv_zan, tv_follow)
        val lines = listOf(line_comment, line_zan, line_follow)
        val dots = listOf(dot_comment, dot_zan, dot_follow)
        for (i in titles.indices) {
            titles[i].typeface = Typeface.defaultFromStyle(if (i == position) Typeface.BOLD else Typeface.NORMAL)
            lines[i].visibility = if (i == position) View.VISIBLE else View.INVISIBLE
        }
        dots[position].visibility = View.GONE
    }

    override fun selectUserNotifyCount(type: String, data: String) {
        val page = sourceTypes.indexOf(type)
        if (page < 0) return
        val dot = listOf(dot_comment, dot_zan, dot_follow)[page]
        dot.visibility = if ((data.toIntOrNull() ?: 0) > 0 && page != vp_container.currentItem) View.VISIBLE else View.GONE
    }

    override fun selectUserFNotifyList(data: List<FollowtList>?, isRefresh: Boolean) {}

    override fun selectUserZNotifyList(data: List<ZantList>?, isRefresh: Boolean) {}

    override fun selectUserNoCtifyList(data: List<CommentList>?, isRefresh: Boolean) {}

    override fun followUser(position: Int) {}

    override fun showMessage(message: String) {
        toastShort(message)
    }

    companion object {
        /** index: "0" comments, "1" likes, "2" new followers. */
        fun creatIntent(context: Context?, index: String): Intent {
            return Intent(context, FindMsgActivity::class.java).apply {
                putExtra("index", index)
            }
        }
    }
}
