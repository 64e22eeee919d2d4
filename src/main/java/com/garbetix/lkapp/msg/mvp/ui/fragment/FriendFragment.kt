/*
 * Shows three child pages in a ViewPager behind three tab TextViews, and keeps the highlighted tab
 * and the visible page in step in both directions. initData wires the tab clicks and then calls
 * initViewPager, which creates three ChildFragment pages and attaches them through VpAdapter. A
 * tab click calls switchLine and moves the pager, and a swipe reaches switchLine through
 * onPageSelected, so tab positions 0, 1 and 2 must match the order of the page list. Every
 * MsgContract.View callback and setData in this class has an empty body, so presenter results sent
 * here are dropped.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.msg.di.component.DaggerMsgComponent
import com.garbetix.lkapp.msg.di.module.MsgModule
import com.garbetix.lkapp.msg.mvp.contract.MsgContract
import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter
import com.jess.arms.di.component.AppComponent

/**
 * The three ChildFragment fields stay null until initViewPager assigns them, so reading them
 * before initData has run gives null.
 */
class FriendFragment : AppFragment<MsgPresenter>(), MsgContract.View, View.OnClickListener {

//    关注，互相关注，粉丝

    //关注
    var mFollowChildFragment: ChildFragment? = null

    //互相关注

    var mMutualChildFragment: ChildFragment? = null

    //粉丝
    var mFansChildFragment: ChildFragment? = null

    companion object {
        /**
         * Returns a fragment with no arguments bundle, so nothing has to be restored from
         * arguments.
         */
        fun newInstance(): FriendFragment {
            return FriendFragment()
        }
    }

    /**
     * Empty, so any data pushed through setData is ignored.
     */
    override fun setData(data: Any?) {

    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        // Builds the message component from the app-wide component plus a MsgModule bound to this
        // view, then injects this fragment's dependencies.
        DaggerMsgComponent.builder()
            .appComponent(appComponent)
            .msgModule(MsgModule(this))
            .build()
            .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_friend, container, false)
    }

    /**
     * Uses requireView, so it must run only after initView has returned the layout; before that,
     * requireView throws IllegalStateException.
     */
    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.me_follow).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mutual_user).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.me_fans).setOnClickListener(this)
        initViewPager()

    }


    fun initViewPager() {

         // The order of this list fixes the page positions: follow is 0, mutual is 1 and fans is
         // 2.
         var mFragmentsList:MutableList<ChildFragment> = ArrayList()

        // Each page gets its own string argument, "1", "2" or "3", in the same order as the tabs.
        mFollowChildFragment = ChildFragment.newInstance("1")
        mMutualChildFragment = ChildFragment.newInstance("2")
        mFansChildFragment = ChildFragment.newInstance("3")

        mFragmentsList.add(mFollowChildFragment!!)
        mFragmentsList.add(mMutualChildFragment!!)
        mFragmentsList.add(mFansChildFragment!!)

        // The child fragment manager is used because the pages are nested inside this fragment.
        requireView().findViewById<ViewPager>(R.id.vp_container)
            .adapter =
            VpAdapter(
                childFragmentManager!!,
                mFragmentsList
            )

        // With three pages and a limit of 3, every page stays alive while the user swipes between
        // them.
        requireView().findViewById<ViewPager>(R.id.vp_container)
            .offscreenPageLimit = 3

        requireView().findViewById<ViewPager>(R.id.vp_container)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Maps the newly selected page to its tab; a position outside 0 to 2 changes no
                // tab.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            switchLine(requireView().findViewById(R.id.me_follow))
                        }
                        1 -> {
                            switchLine(requireView().findViewById(R.id.mutual_user))
                        }
                        2 -> {
                            switchLine(requireView().findViewById(R.id.me_fans))
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })


    }


    override fun onClick(v: View?) {
        // A click from any view other than the three tabs falls through to the empty branch.
        when (v!!.id) {
            R.id.me_follow -> {
                switchLine(requireView().findViewById(R.id.me_follow))
                // Only moves the pager when it isn't already on the page. Example: tapping
                // mutual_user on page 0 highlights that tab, sets the item to 1, and
                // onPageSelected(1) then calls switchLine on the same tab again, which changes
                // nothing.
                if (requireView().findViewById<ViewPager>(R.id.vp_container)
                        .currentItem != 0
                ) {
                    requireView().findViewById<ViewPager>(R.id.vp_container).currentItem = 0
                }
            }
            R.id.mutual_user -> {
                switchLine(requireView().findViewById(R.id.mutual_user))
                if (requireView().findViewById<ViewPager>(R.id.vp_container)
                        .currentItem != 1
                ) {
                    requireView().findViewById<ViewPager>(R.id.vp_container).currentItem = 1
                }
            }
            R.id.me_fans -> {
                switchLine(requireView().findViewById(R.id.me_fans))
                if (requireView().findViewById<ViewPager>(R.id.vp_container)
                        .currentItem != 2
                ) {
                    requireView().findViewById<ViewPager>(R.id.vp_container).currentItem = 2
                }
            }
            else -> {
            }
        }
    }

    /**
     * Gives the tab whose id matches the stroke drawable background and the darker text color, and
     * clears the background and sets the grey color on the other two. A view with any other id
     * leaves all three tabs unchanged.
     */
    fun switchLine(view: View) {

        when (view.id) {
            R.id.me_follow -> {
                requireView().findViewById<TextView>(R.id.me_follow).setBackgroundResource(R.drawable.shape_4_stroke_000002)
                requireView().findViewById<TextView>(R.id.mutual_user).setBackground(null)
                requireView().findViewById<TextView>(R.id.me_fans).setBackground(null)

                requireView().findViewById<TextView>(R.id.me_follow).setTextColor(Color.parseColor("#242424"))
                requireView().findViewById<TextView>(R.id.mutual_user).setTextColor(Color.parseColor("#898989"))
                requireView().findViewById<TextView>(R.id.me_fans).setTextColor(Color.parseColor("#898989"))
            }
            R.id.mutual_user -> {
                requireView().findViewById<TextView>(R.id.me_follow).setBackground(null)
                requireView().findViewById<TextView>(R.id.mutual_user).setBackgroundResource(R.drawable.shape_4_stroke_000002)
                requireView().findViewById<TextView>(R.id.me_fans).setBackground(null)

                requireView().findViewById<TextView>(R.id.me_follow).setTextColor(Color.parseColor("#898989"))
                requireView().findViewById<TextView>(R.id.mutual_user).setTextColor(Color.parseColor("#242424"))
                requireView().findViewById<TextView>(R.id.me_fans).setTextColor(Color.parseColor("#898989"))
            }
            R.id.me_fans -> {
                requireView().findViewById<TextView>(R.id.me_follow).setBackground(null)
                requireView().findViewById<TextView>(R.id.mutual_user).setBackground(null)
                requireView().findViewById<TextView>(R.id.me_fans).setBackgroundResource(R.drawable.shape_4_stroke_000002)

                requireView().findViewById<TextView>(R.id.me_follow).setTextColor(Color.parseColor("#898989"))
                requireView().findViewById<TextView>(R.id.mutual_user).setTextColor(Color.parseColor("#898989"))
                requireView().findViewById<TextView>(R.id.me_fans).setTextColor(Color.parseColor("#242424"))
            }
        }
    }

    /**
     * The MsgContract.View callbacks from here to the end of the class do nothing in this
     * fragment.
     */
    override fun getMsgCount(data: String) {
    }

    override fun showMessage(message: String) {
    }

    override fun chatList(data: MutableList<AssistantList>) {}

    override fun userFollow(data: MutableList<UserFriendBean>) {

    }

    override fun replayChat(data: AssistantList) {

    }

    override fun delMsg(data: String) {
    }

    override fun space(data: String) {
    }

    override fun setKeyword(data: String) {
    }

    override fun readMessage(data: String) {}

    override fun applyCount(data: String) {
    }

    override fun joinSpace(data: String, position: Int) {

    }

    override fun privateTips(data: String) {

    }
}
