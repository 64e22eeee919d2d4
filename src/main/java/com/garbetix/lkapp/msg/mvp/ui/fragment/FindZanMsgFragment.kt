/*
 * Shows a paged list of like notifications for the user from UserManager, backed by
 * FindMsgPresenter. initData sets up the RecyclerView over mList and requests page 1, while the
 * refresh and load-more listeners request the next page. The presenter answers through
 * selectUserZNotifyList: a refresh replaces mList and switches between the empty-state panel and
 * the list, and load-more appends to it. The adapter holds the same list instance that the
 * fragment changes, so calling notifyDataSetChanged is enough to redraw. The other contract
 * callbacks are empty here.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.find.mvp.entity.CommentList
import com.garbetix.lkapp.find.mvp.entity.FollowtList
import com.garbetix.lkapp.find.mvp.entity.ZantList
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.msg.di.component.DaggerFindMsgComponent
import com.garbetix.lkapp.msg.di.module.FindMsgModule
import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract
import com.garbetix.lkapp.msg.mvp.presenter.FindMsgPresenter
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity
import com.jess.arms.di.component.AppComponent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import de.hdodenhof.circleimageview.CircleImageView

class FindZanMsgFragment : AppFragment<FindMsgPresenter?>(), FindMsgContract.View {

    companion object {
        fun newInstance(): FindZanMsgFragment {
            return FindZanMsgFragment()
        }
    }

    /**
     * Created in initRecycler; it must exist before any presenter callback, which dereferences it
     * with !!.
     */
    var mAdapter:UserZListAdapter?=null
    /**
     * The one-based page number sent to the presenter as text; refresh resets it to 1 and each
     * load-more raises it by one.
     */
    var  mPageNumber:Int=1
    /**
     * This list object is shared with the adapter, so it is changed in place and never reassigned;
     * reassigning it would leave the adapter showing the old list.
     */
    var mList: MutableList<ZantList> = ArrayList()

    /**
     * 初始化
     */
    override fun initData(savedInstanceState: Bundle?) {
        // The layout is shared with the comment screen, so the empty-state text and image are
        // overridden here for likes.
        requireView().findViewById<TextView>(R.id.no_txt).setText("还没有收到点赞~")
        requireView().findViewById<ImageView>(R.id.no_img).setImageResource(R.drawable.msg_comment_no_data_bg_2)
        initRecycler()
        // If getUserInfo() returns null, the string template sends the text "null" as the user id.
        // The second argument "1" and the true flag go to every refresh request.
        mPresenter!!.selectUserZNotifyList("${UserManager.getUserInfo()?.userId}","1","$mPageNumber",true)
        // Pull-to-refresh always restarts from page 1, and its true flag makes the callback
        // replace the list instead of appending to it.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mPageNumber=1
            mPresenter!!.selectUserZNotifyList("${UserManager.getUserInfo()?.userId}","1","$mPageNumber",true)
        }
        // The page is raised before the request, so the second load-more asks for page 3 after a
        // refresh fetched page 1 and the first load-more fetched page 2.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            mPageNumber++
            mPresenter!!.selectUserZNotifyList("${UserManager.getUserInfo()?.userId}","1","$mPageNumber",false)
        }
    }

    /**
     * A vertical LinearLayoutManager gives one notification per row; the adapter is bound to
     * mList, which is filled later.
     */
    fun initRecycler() {
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.data_llist).layoutManager = mLayoutManager
        mAdapter = UserZListAdapter(activity!!, mList)
        requireView().findViewById<RecyclerView>(R.id.data_llist).adapter = mAdapter
    }

    /**
     * 初始化View
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_comment_msg, container, false)
    }

    /**
     * 注入依赖
     * @param appComponent
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {
        // This injects mPresenter, which initData dereferences with !!, so the injection must
        // already have run by then.
        DaggerFindMsgComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .findMsgModule(FindMsgModule(this))
            .build()
            .inject(this)
    }

    /******************************** 数据相关 ****************************************************/
    /**
     * 根据用户id查询个人——关注通知列表
     */
    override fun selectUserFNotifyList(data: List<FollowtList>?, isRefresh: Boolean) {

    }

    /**
     * 根据用户id查询-个人——点赞通知列表
     */
    override fun selectUserZNotifyList(data: List<ZantList>?, isRefresh: Boolean) {
        // The isRefresh flag echoes the flag passed in the request, so a refresh and a load-more
        // each stop their own indicator.
        if (isRefresh){
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            // A null or empty refresh result falls through to the empty-state branch.
            if (data!=null&&data.size>0){
                requireView().findViewById<LinearLayout>(R.id.no_data).visibility=View.GONE
                requireView().findViewById<RecyclerView>(R.id.data_llist).visibility=View.VISIBLE
                // Clearing and refilling the same list replaces the old rows while keeping the
                // adapter's reference valid.
                if (mList.size>0){
                    mList.clear()
                }
                mList.addAll(data)
            }else{
                // An empty refresh still drops any earlier rows, so stale likes are not kept
                // behind the empty-state panel.
                if (mList.size>0){
                    mList.clear()
                }
                requireView().findViewById<LinearLayout>(R.id.no_data).visibility=View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.data_llist).visibility=View.GONE
            }
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            // Load-more only appends; it never toggles the empty-state panel.
            mList.addAll(data!!)
        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * 根据用户id查询个人—评论通知列表
     */
    override fun selectUserNoCtifyList(data: List<CommentList>?, isRefresh: Boolean) {

    }

    /**
     * 根据用户id查询个人未读通知数量
     */
    override fun selectUserNotifyCount(type: String,  data: String) {

    }

    /**
     * 关注用户
     */
    override fun followUser(position: Int) {

    }

    /**
     * Both indicators are finished because either a refresh or a load-more may be the one still
     * running.
     */
    override fun hideLoading() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
    }

    override fun showMessage(message: String) {
    }

    override fun setData(data: Any?) {
    }

    /**
     * The constructor's mList shadows the fragment's field, but initRecycler passes that same list
     * in, so both names refer to one object.
     */
    inner class UserZListAdapter(var context:Context,var mList: MutableList<ZantList>?) :
        RecyclerView.Adapter<UserZListAdapter.ViewHolder?>() {

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var user_headImg: CircleImageView = itemView.findViewById<CircleImageView>(R.id.user_headImg)
            var usser_name: TextView = itemView.findViewById<TextView>(R.id.usser_name)
            var user_msg_video_icon: ImageView = itemView.findViewById<ImageView>(R.id.user_msg_video_icon)
            var user_content_time: TextView = itemView.findViewById<TextView>(R.id.user_content_time)
            var user_content: TextView = itemView.findViewById<TextView>(R.id.user_content)
            var no_img_text: TextView = itemView.findViewById<TextView>(R.id.no_img_text)
            var dynamic_img: RadiusImageWidget = itemView.findViewById<RadiusImageWidget>(R.id.dynamic_img)

            /**
             * The corner radii are set once when the holder is created, and recycling keeps them.
             */
            init {
                dynamic_img.setCornerRadiiDP(5f, 5f, 5f, 5f)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.user_zanmsg_list_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Any exception thrown while binding is caught and ignored, so the row keeps whatever
            // views were set before the failure.
            try{


            val data = mList!![position]
            holder.usser_name.setText(data.nickName)
            Glide.with(context).load(data.headImg).placeholder(com.garbetix.lkapp.R.drawable.logo).into(holder.user_headImg)
            // sourceType values 9, 10 and 11 get the video icon and a cover image. All other types
            // show either the post's image or its text.
            if (data.sourceType == "9" || data.sourceType == "10" || data.sourceType == "11") {
                holder.user_msg_video_icon.visibility = View.VISIBLE
                holder.dynamic_img.visibility = View.VISIBLE
                holder.no_img_text.visibility = View.GONE
                if (data.coverPic != null && !"".equals(data.coverPic)) {
                    Glide.with(context).load(data.coverPic).placeholder(com.garbetix.lkapp.R.drawable.logo).into(holder.dynamic_img)
                } else {
                    // Clearing cancels any pending Glide load into this recycled view, so an
                    // earlier row's image cannot land on it after the logo is set.
                    Glide.with(context).clear(holder.dynamic_img)
                    holder.dynamic_img.setImageResource(com.garbetix.lkapp.R.drawable.logo)
                }
            } else {
                holder.user_msg_video_icon.visibility = View.GONE
                // For other types, a non-empty dynamicUrl wins over the text. For example, an
                // entry with both a URL and content shows only the image.
                if (data.dynamicUrl != null && !"" .equals(data.dynamicUrl)) {
                    holder.dynamic_img.visibility = View.VISIBLE
                    holder.no_img_text.visibility = View.GONE
                    Glide.with(context).load(data.dynamicUrl).placeholder(com.garbetix.lkapp.R.drawable.logo).into(holder.dynamic_img)
                } else if ("" != data.dynamicContent && null != data.dynamicContent) {
                    holder.dynamic_img.visibility = View.GONE
                    holder.no_img_text.visibility = View.VISIBLE
                    holder.no_img_text.setText(data.dynamicContent)
                } else {
                    holder.dynamic_img.visibility = View.GONE
                    holder.no_img_text.visibility = View.VISIBLE
                    // With neither an image nor text, a fixed label fills the thumbnail slot.
                    holder.no_img_text.setText("投票")
                }
            }
            holder.user_content_time.setText(data.createTime)
            holder.user_content.setText(data.notifyContent)
            // Tapping the avatar opens UserActivity with the liker's userId as a string; a null id
            // becomes the text "null".
            holder.user_headImg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putString("userId", "${data.userId}")
                    actionStart(UserActivity::class.java, bundle)
                }
            })
            holder.dynamic_img.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The same three sourceType values decide the target: VideoPlayActivity for
                    // them, and FindDetailActivity for everything else.
                    if (data.sourceType == "9" || data.sourceType == "10" || data.sourceType == "11") {
                        context.startActivity(
                            VideoPlayActivity.creatIntent(
                                context,
                                data.dynamicId
                            )
                        )
                    } else {
                        startActivity(
                            FindDetailActivity.creatIntent(
                                context,
                                "${data.dynamicId}",
                                "off"
                            )
                        )
                    }
                }
            })
            // The text thumbnail always opens FindDetailActivity with the same arguments as the
            // image branch for non-video entries.
            holder.no_img_text.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(
                        FindDetailActivity.creatIntent(
                            context,
                            "${data.dynamicId}",
                            "off"
                        )
                    )
                }
            })
        }catch (e:Exception){

        }
        }

        /**
         * Returns 0 when the list is null or empty; otherwise it returns the list's size.
         */
        override fun getItemCount(): Int {
            return if (mList!=null&&mList!!.size>0) {
                mList!!.size
            } else {
                0
            }
        }
    }
}
