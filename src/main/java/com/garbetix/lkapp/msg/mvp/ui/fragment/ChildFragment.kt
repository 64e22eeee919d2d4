/*
 * Shows a paged list of users for a type string taken from the fragment arguments, fetched through
 * MsgPresenter.userFollow with pull-to-refresh and load-more. Results come back through the
 * userFollow view callback, which replaces or appends to dataList, the same list object the
 * adapter reads. For type "3" each row's action button either opens a conversation or follows the
 * user through a direct Retrofit call. A successful follow rebinds only that button via payload
 * "0". initData wires the refresh listeners and the adapter before sending the first request, so a
 * response always finds both in place.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garralin.kim.bean.KimUserBriefly
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.msg.di.component.DaggerMsgComponent
import com.garbetix.lkapp.msg.di.module.MsgModule
import com.garbetix.lkapp.msg.mvp.contract.MsgContract
import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_child.*

class ChildFragment : AppFragment<MsgPresenter>(), MsgContract.View {
    // Empty until initData reads the "type" argument; the adapter compares it with "3" on every
    // bind and click.
    var mType: String = ""
    var mAdapter: ListDataAdapter? = null
    var manager: LinearLayoutManager? = null
    // Chooses between replacing and appending in userFollow; it starts true so the first response
    // replaces the list.
    var isRefresh: Boolean = true
    // Reset to 1 on refresh and incremented on each load-more, so two load-mores after the first
    // page request page 3.
    var pageIndex: Int = 1
    // Passed by reference to the adapter as mList, so mutating it and then calling
    // notifyDataSetChanged is enough to update the list.
    var dataList = mutableListOf<UserFriendBean>()

    companion object {
        // Putting the type in arguments lets initData read it back whenever the fragment is
        // created through this factory.
        fun newInstance(type: String): ChildFragment {
            val fragment = ChildFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // mPresenter is dereferenced with !! in initData and in the refresh listeners, so this
    // injection must have run before either is used.
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerMsgComponent
            .builder()
            .appComponent(appComponent)
            .msgModule(MsgModule(this))
            .build()
            .inject(this)
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_child, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initRefresh()
        initList()
        arguments?.let {
            // The !! throws if the arguments lack "type"; newInstance always puts it.
            mType = it.getString("type")!!
            // The first page is requested with a literal 1 rather than pageIndex, which still
            // holds 1 at this point.
            mPresenter!!.userFollow(mType, 1)
            when (mType) {
                "1" -> {
                    no_txt.text = "还没有关注的人~"
                }
                "2" -> {
                    no_txt.text = "还没有好友~"
                }
                else -> {
                    no_img.setImageResource(R.drawable.ic_empty_my_fans)
                    no_txt.text = "还没有粉丝~"
                }
            }
        }
    }

    // Both listeners go through the same presenter call; only isRefresh and pageIndex tell
    // userFollow how to merge the result.
    fun initRefresh() {
        refresh_layout.setOnRefreshListener {
            isRefresh = true
            pageIndex = 1
            mPresenter!!.userFollow(mType, pageIndex)
        }
        refresh_layout.setOnLoadMoreListener {
            isRefresh = false
            pageIndex += 1
            mPresenter!!.userFollow(mType, pageIndex)
        }
    }

    fun initList() {
        manager = LinearLayoutManager(activity!!)
        data_list.layoutManager = manager
        mAdapter = ListDataAdapter(activity!!, dataList)
        data_list.adapter = mAdapter
    }

    // A refresh with data replaces dataList. An empty refresh hides the list and shows the
    // placeholder but leaves dataList untouched. A load-more appends whatever arrives, including
    // nothing, and never touches visibility.
    override fun userFollow(data: MutableList<UserFriendBean>) {
        if (isRefresh) {
            refresh_layout.finishRefresh()
            if (!data.isEmpty()) {
                data_list.visibility = View.VISIBLE
                no_data_img.visibility = View.GONE
                if (dataList.size > 0) {
                    dataList.clear()
                }
                dataList.addAll(data)
            } else {
                data_list.visibility = View.GONE
                no_data_img.visibility = View.VISIBLE
            }
        } else {
            refresh_layout.finishLoadMore()
            dataList.addAll(data)
        }
        mAdapter!!.notifyDataSetChanged()
    }

    // Calls the Retrofit service directly, not through the presenter, sending the user id with the
    // literal "1".
    fun followUser(data: UserFriendBean, position: Int) {
        var mService = ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
        mService.userFollow(data.userId, "1")
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onNext(reseponse: BaseReseponse<String>) {
                    // Only a status equal to Api.httpSuccessCode counts as success; any other
                    // status shows the server's msg, and network errors are only printed.
                    if (reseponse.status == Api.httpSuccessCode) {
                        toastShort("关注成功")
                        data.isEachFollow = true
                        // The "0" payload makes the adapter run its partial bind, which rewrites
                        // the button text without reloading the avatar or listeners.
                        mAdapter!!.notifyItemChanged(position, "0")
                    } else {
                        toastShort("${reseponse.msg}")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }
            })
    }

    inner class ListDataAdapter(var context: Context, var mList: MutableList<UserFriendBean>) :
        RecyclerView.Adapter<ListDataAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_list_child, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        /**
         * Partial bind: with no payloads it falls back to the full bind. Otherwise only the first
         * payload is read and cast to String, and only "0" is handled.
         */
        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                when (payloads[0] as String) {
                    "0" -> {
                        // Outside type "3" a "0" payload changes nothing on screen.
                        if (mType == "3") {
                            val data = mList[position]
                            when (data.isEachFollow) {
                                true -> {
                                    holder.start_chat.text = "聊天"
                                }
                                false -> {
                                    holder.start_chat.text = "回粉"
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * The whole bind is wrapped in try, so an exception is printed and the row may be left
         * partly bound.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val data = mList[position]
                Glide.with(context)
                    .load(data.avatar)
                    .error(R.color.line)
                    .into(holder.user_avater)
                holder.user_name.text = data.nickname
                if (data.isOfficialAuth) {
                    holder.user_auth.visibility = View.VISIBLE
                } else {
                    holder.user_auth.visibility = View.GONE
                }
                // Only type "3" sets the button text here; for other types it keeps whatever the
                // layout or a previous bind gave it.
                if (mType == "3") {
                    when (data.isEachFollow) {
                        true -> {
                            holder.start_chat.text = "聊天"
                        }
                        false -> {
                            holder.start_chat.text = "回粉"
                        }
                    }
                }

                // Any gender other than "0", including an empty string, gets the second icon.
                val drawable =
                        if (data.gender == "0") {
                            R.drawable.ic_home_dy_icon_6
                        } else {
                            R.drawable.ic_home_dy_icon_7
                        }
                holder.user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
                // Listeners capture data and position from this bind; they are replaced each time
                // the holder is rebound.
                holder.user_avater.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("userId", data.userId)
                    actionStart(UserActivity::class.java, bundle)
                }
                holder.start_chat.setOnClickListener {
                    // Type "3" rows open a chat for a mutual follow and follow otherwise; every
                    // other type always opens a chat.
                    if (mType == "3") {
                        when (data.isEachFollow) {
                            true -> {
                                // The KimUserBriefly built here is the target handed to
                                // ConversationActivity under KEY_TO_USER.
                                KimUserBriefly().let {
                                    it.userId = data.userId
                                    it.nickname = data.nickname
                                    it.avatar = data.avatar
                                    // gender is only copied when it is a numeric string.
                                    data.gender.toIntOrNull()?.let { g -> it.gender = g }
                                    // Uses the fragment's context for the Intent rather than the
                                    // adapter's context field.
                                    val intent = Intent(this@ChildFragment.context, ConversationActivity::class.java)
                                    intent.putExtra(ConversationActivity.KEY_TO_USER, it)
                                    startActivity(intent)
                                }
                            }
                            false -> {
                                followUser(data, position)
                            }
                        }
                    } else {
                        // Same conversation start as the mutual-follow branch, repeated for
                        // non-"3" types.
                        KimUserBriefly().let {
                            it.userId = data.userId
                            it.nickname = data.nickname
                            it.avatar = data.avatar
                            data.gender.toIntOrNull()?.let { g -> it.gender = g }
                            val intent = Intent(this@ChildFragment.context, ConversationActivity::class.java)
                            intent.putExtra(ConversationActivity.KEY_TO_USER, it)
                            startActivity(intent)
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Views are looked up once per holder and reused across binds.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var user_avater = itemView.findViewById<CircleImageView>(R.id.user_avater)
            var user_name = itemView.findViewById<TextView>(R.id.user_name)
            var user_auth = itemView.findViewById<ImageView>(R.id.user_auth)
            var start_chat = itemView.findViewById<TextView>(R.id.start_chat)

        }
    }

    // The remaining MsgContract.View callbacks are empty here; in this fragment only userFollow
    // responds to the presenter.
    override fun setData(data: Any?) {

    }

    override fun showMessage(message: String) {

    }

    override fun applyCount(data: String) {

    }

    override fun chatList(data: MutableList<AssistantList>) {

    }

    override fun delMsg(data: String) {

    }

    override fun getMsgCount(data: String) {
    }

    override fun space(data: String) {
    }

    override fun setKeyword(data: String) {
    }

    override fun privateTips(data: String) {
    }

    override fun replayChat(data: AssistantList) {
    }

    override fun joinSpace(data: String, position: Int) {
    }

    override fun readMessage(data: String) {
    }
}
