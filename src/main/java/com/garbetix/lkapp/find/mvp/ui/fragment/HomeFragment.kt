/*
 * Builds the home screen from several presenter requests, each result filling one list that an
 * adapter here reads. initData wires the views, adapters and click handlers, applies the nearby
 * opt-in with initPrint, then calls loadAll to fire the requests. Each FindHomeContract.View
 * callback replaces its list in place and notifies the matching adapter, and does nothing more
 * once the view is gone. The user pager's adapter returns POSITION_NONE, so each notify rebuilds
 * every card, and findFeed then returns to page 0 with mScrollList restarted at [0]. The row
 * adapters wrap each row's item in a Ref.ObjectRef that their click listeners receive.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.find.di.component.DaggerFindHomeComponent
import com.garbetix.lkapp.find.di.module.FindHomeModule
import com.garbetix.lkapp.find.mvp.contract.FindHomeContract
import com.garbetix.lkapp.find.mvp.entity.FindFeedBean
import com.garbetix.lkapp.find.mvp.entity.NearByListBean
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.find.mvp.presenter.FindHomePresenter
import com.garbetix.lkapp.find.mvp.ui.adapter.NearByAdapter
import com.garbetix.lkapp.msg.mvp.ui.activity.FindMsgActivity
import com.garbetix.lkapp.tools.LinkRouter
import com.garbetix.lkapp.user.mvp.entity.HomeUserMatchAvater
import com.garbetix.lkapp.video.entity.HomeHotTopic
import com.jess.arms.di.component.AppComponent
import com.jess.arms.integration.cache.CacheUtils
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.jvm.internal.Ref

/**
 * The Home tab (首页): face match, face search and nearby entries, the banner strip, hot topics
 * and a pager of recommended users. Pull to refresh reloads them (HomeRefreshListener).
 */
class HomeFragment : AppFragment<FindHomePresenter>(), FindHomeContract.View {

    /** Pager positions visited, most recent last; caps paging for users without face auth. */
    var mScrollList = ArrayList<Int>()
    /** The position a non-verified user tried to reach past the limit. */
    var mPopupNum = 0
    /** Whether the user has opted in to nearby encounters ("key_is_open_nearby" == "1"). */
    var print = false

    /**
     * These lists are handed to the adapters by reference, so every callback refills them with
     * clear and addAll instead of building new lists.
     */
    private val hotTopics = ArrayList<HomeHotTopic>()
    private val users = ArrayList<FindFeedBean>()
    private val banners = ArrayList<bannerBean>()
    private val nearList = ArrayList<NearByListBean>()

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Builds the Dagger component with this fragment as the module's view, then injects this
     * fragment.
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerFindHomeComponent
            .builder()
            .appComponent(appComponent)
            .findHomeModule(FindHomeModule(this))
            .build()
            .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.find_fragment_home, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // requireView throws unless initView's layout is already attached, so this set-up relies
        // on running after the view exists.
        val root = requireView()
        root.findViewById<View>(R.id.ll_face_match).setOnClickListener(FaceAuthClickListener(this))
        root.findViewById<View>(R.id.ll_face_search).setOnClickListener(FaceSearchClickListener(this))
        root.findViewById<View>(R.id.ll_nearby).setOnClickListener(NearbyClickListener(this))
        root.findViewById<View>(R.id.tv_open_nearby).setOnClickListener(NearbyLocationClickListener(this))
        root.findViewById<View>(R.id.iv_message).setOnClickListener {
            // The unread badge is hidden at once on tap; it shows again only when
            // selectUserNotifyCount later receives a count above zero.
            root.findViewById<View>(R.id.tv_new_notice).visibility = View.GONE
            startActivity(FindMsgActivity.creatIntent(requireContext(), "0"))
        }

        val rvTopic = root.findViewById<RecyclerView>(R.id.rv_hot_topic)
        rvTopic.layoutManager = LinearLayoutManager(context)
        rvTopic.isNestedScrollingEnabled = false
        rvTopic.adapter = HotTopicAdapter(this, hotTopics)

        val rvBanner = root.findViewById<RecyclerView>(R.id.rv_banner)
        rvBanner.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Unlike the other adapters, BannerAdapter is an inner class and reads the banners field
        // directly rather than taking a list.
        rvBanner.adapter = BannerAdapter()

        val rvNear = root.findViewById<RecyclerView>(R.id.rv_nearby)
        rvNear.layoutManager = LinearLayoutManager(context)
        rvNear.isNestedScrollingEnabled = false
        val nearAdapter = NearByAdapter(R.layout.item_near_by, nearList)
        // A tap on any nearby row, whatever its position, runs a fresh NearbyClickListener with
        // rvNear as the clicked view, the same handler as the nearby entry.
        nearAdapter.setOnItemClickListener { _, _, _ -> NearbyClickListener(this).onClick(rvNear) }
        rvNear.adapter = nearAdapter

        val pager = root.findViewById<ViewPager>(R.id.example_vp)
        pager.adapter = UserAdapter(this, users)
        pager.addOnPageChangeListener(HomePageChangeListener(this))

        val refresh = root.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        refresh.setOnRefreshListener(HomeRefreshListener(this))

        // initPrint runs before loadAll and may issue the nearby list request itself; loadAll
        // never requests that list.
        initPrint(true)
        loadAll()
    }

    private fun loadAll() {
        // Without a presenter, no request of any kind is made.
        val presenter = mPresenter ?: return
        val userInfo = UserManager.getUserInfo()
        presenter.topicHotSearchList()
        presenter.homeBannerList("0")
        presenter.findFeed()
        // The notice count and match avatars need a logged-in user; with no user info only topics,
        // banners and the feed are requested.
        if (userInfo != null) {
            presenter.selectUserNotifyCount(userInfo.userId.toString(), "0")
            // Gender 1 requests avatars with "0"; any other gender value, including unknown ones,
            // requests "1".
            presenter.getMatchAvatars(if (userInfo.gender == 1) "0" else "1")
        }
    }

    /**
     * Reads the nearby opt-in and shows either the nearby list (loading it) or the opt-in button.
     * [firstTime] is true on the first set-up, when the list is loaded only if opted in.
     */
    fun initPrint(firstTime: Boolean) {
        // Any stored value other than "1", or none at all, counts as not opted in; print is
        // updated even if the view is already gone.
        print = CacheUtils.get(activity).getAsString("key_is_open_nearby") == "1"
        val root = view ?: return
        root.findViewById<View>(R.id.tv_open_nearby).visibility = if (print) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.rv_nearby).visibility = if (print) View.VISIBLE else View.GONE
        // When firstTime is false, only the two visibilities change and no nearby request is made.
        if (print && firstTime) {
            mPresenter?.getDataList(com.garbetix.lkapp.app.base.Constants.mNearBy)
        }
    }

    override fun getMatchAvatars(data: HomeUserMatchAvater) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_match_num).text = "已有" + data.matchNum + "人参与匹配"
        val avatars = root.findViewById<LinearLayout>(R.id.ll_match_avatars)
        // The slot count comes from the layout, not the data: with 5 image slots and 3 avatars, 3
        // slots are shown and 2 are hidden, and avatars beyond the last slot are dropped. Every
        // child is cast to ImageView.
        for (i in 0 until avatars.childCount) {
            val iv = avatars.getChildAt(i) as ImageView
            if (i < data.avatars.size) {
                iv.visibility = View.VISIBLE
                ImageLoader.loadImage(requireContext(), data.avatars[i], iv)
            } else {
                iv.visibility = View.GONE
            }
        }
    }

    override fun updateList(data: List<NearByListBean>?) {
        // Null data leaves the nearby list empty.
        nearList.clear()
        if (data != null) nearList.addAll(data)
        view?.findViewById<RecyclerView>(R.id.rv_nearby)?.adapter?.notifyDataSetChanged()
    }

    override fun selectUserNotifyCount(data: String) {
        // A count that isn't an integer falls back to 0: "3" shows the badge, while "0", "" or
        // "abc" hide it.
        val count = data.toIntOrNull() ?: 0
        view?.findViewById<View>(R.id.tv_new_notice)?.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun findFeed(data: List<FindFeedBean>) {
        users.clear()
        users.addAll(data)
        // mScrollList is cleared even when the view is gone, but it gets its 0 entry only after
        // the pager exists, so it stays empty in that case.
        mScrollList.clear()
        val pager = view?.findViewById<ViewPager>(R.id.example_vp) ?: return
        pager.adapter?.notifyDataSetChanged()
        // Returning to the first card and recording page 0 as visited restarts the paging history
        // for the new feed; an empty feed records nothing and shows the empty label instead.
        pager.currentItem = 0
        if (users.isNotEmpty()) mScrollList.add(0)
        view?.findViewById<View>(R.id.tv_user_empty)?.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun homeBannerList(data: List<bannerBean>) {
        banners.clear()
        banners.addAll(data)
        val rv = view?.findViewById<RecyclerView>(R.id.rv_banner) ?: return
        // The banner strip is hidden whenever the banner list is empty.
        rv.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
        rv.adapter?.notifyDataSetChanged()
    }

    override fun topicHotSearchList(data: List<HomeHotTopic>) {
        hotTopics.clear()
        hotTopics.addAll(data)
        view?.findViewById<RecyclerView>(R.id.rv_hot_topic)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Loading hooks do nothing; results only ever appear through the list callbacks.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showMessage(message: String) {
        // Presenter messages are shown as a snackbar through ArmsUtils.
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    /**
     * killMyself and setData are no-ops for this fragment.
     */
    override fun killMyself() {}

    override fun setData(data: Any?) {}

    /** Hot topics: a tap opens the topic, "去发布" posts into it. */
    class HotTopicAdapter(val fragment: HomeFragment, private val list: List<HomeHotTopic>) :
        RecyclerView.Adapter<HotTopicAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_hot_topic, parent, false))
        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each bind makes a new Ref and new listeners, so the listeners always carry the item
            // bound last at this position.
            val data = Ref.ObjectRef<HomeHotTopic>()
            data.element = list[position]
            // Topic titles are shown with a leading "#".
            holder.title.text = "#" + data.element.title
            holder.tips.text = data.element.tips
            ImageLoader.loadImage(holder.itemView.context, data.element.coverPic, holder.cover)
            holder.itemView.setOnClickListener(HotTopicClickListener(this, data))
            holder.publish.setOnClickListener(HotTopicAuthClickListener(this, data))
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val cover: ImageView = view.findViewById(R.id.iv_topic_cover)
            val title: TextView = view.findViewById(R.id.tv_topic_title)
            val tips: TextView = view.findViewById(R.id.tv_topic_tips)
            val publish: TextView = view.findViewById(R.id.tv_topic_publish)
        }
    }

    /** Recommended users, one card per page: a tap opens the profile, "聊天" a chat. */
    class UserAdapter(val fragment: HomeFragment, private val list: List<FindFeedBean>) : PagerAdapter() {
        /**
         * The context is taken once at construction, so the adapter has to be created while the
         * fragment is attached, as initData does.
         */
        val context: Context = fragment.requireContext()

        override fun getCount(): Int = list.size

        /**
         * The page key is the inflated view itself, the object instantiateItem returns and
         * destroyItem removes.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        /**
         * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
         * a refreshed feed never keeps stale cards.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(context).inflate(R.layout.item_home_user, container, false)
            val data = Ref.ObjectRef<FindFeedBean>()
            data.element = list[position]
            val bean = data.element
            // A null background image falls back to the avatar.
            ImageLoader.loadImage(context, bean.bgImg ?: bean.avatar, view.findViewById(R.id.iv_user_bg))
            ImageLoader.loadImage(context, bean.avatar, view.findViewById(R.id.iv_user_avatar))
            view.findViewById<TextView>(R.id.tv_user_name).text = bean.nickname
            // Gender "0" shows 女 and any other value 男; null or empty parts are dropped, so gender
            // "1", birthInfo "25岁" and no constellation give "男 · 25岁".
            view.findViewById<TextView>(R.id.tv_user_info).text =
                listOf(if (bean.gender == "0") "女" else "男", bean.birthInfo, bean.constellation)
                    .filter { !it.isNullOrEmpty() }.joinToString(" · ")
            view.findViewById<TextView>(R.id.tv_user_sign).text = bean.sign
            view.setOnClickListener(UserProfileClickListener(this, data))
            view.findViewById<View>(R.id.tv_user_chat).setOnClickListener(UserConversationClickListener(this, data))
            // The view is inflated without attaching and then added here by hand, which keeps it
            // paired with the removeView in destroyItem.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /** The banner strip: a tap follows the banner's link. */
    private inner class BannerAdapter : RecyclerView.Adapter<BannerAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_banner, parent, false))
        }

        /**
         * The count is read live from the fragment's banners list.
         */
        override fun getItemCount(): Int = banners.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = banners[position]
            ImageLoader.loadImage(holder.itemView.context, bean.imgUrl, holder.image)
            holder.itemView.setOnClickListener {
                // A skipType that isn't an integer makes the tap do nothing; "2" routes with type
                // 2 and skipUrl as the description.
                val type = bean.skipType.toIntOrNull() ?: return@setOnClickListener
                LinkRouter.create(requireContext()).setType(type).setDescription(bean.skipUrl).navigate()
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.iv_banner)
        }
    }
}
