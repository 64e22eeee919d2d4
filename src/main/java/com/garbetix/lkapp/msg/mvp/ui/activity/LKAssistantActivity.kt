/*
 * Shows a chat-style list between the user and an assistant, and hides or makes room for the soft
 * keyboard. Pages of AssistantList history come from the presenter into chatList. Page 1 fills the
 * list, and each pull-to-refresh inserts the next page above the existing rows. A sent message is
 * appended only when the presenter answers through replayChat, and a row chosen for deletion is
 * removed only when delMsg is called back. Fields such as mContent and delInfo are set before a
 * presenter request and read in its callback. MsgListAdapter and ItemMsgPassWordAdapter read the
 * shared mList and reach the presenter as inner classes.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garbetix.lkapp.BuildConfig
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.web.APPWebUrlActivity
import com.garbetix.lkapp.app.web.WebActivity
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import kotlin.jvm.internal.Ref
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.msg.di.component.DaggerMsgComponent
import com.garbetix.lkapp.msg.di.module.MsgModule
import com.garbetix.lkapp.msg.mvp.contract.MsgContract
import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter
import com.garbetix.lkapp.msg.mvp.ui.dialog.DeleteDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.SettingDialog
import com.garbetix.lkapp.user.mvp.ui.activity.FeedBackActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserInfoSettingActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the MsgContract.View for this screen. Several contract callbacks have empty bodies
 * because this screen takes no action on them. Clicks on the send button and the input field come
 * in through onClick.
 */
class LKAssistantActivity : AppActivity<MsgPresenter>(), MsgContract.View, View.OnClickListener {

    /**
     * Reply to the presenter's privateTips request, which the tv_msg_4 button in a
     * private_tips_first row starts. The data string is ignored and a fixed toast is shown.
     */
    override fun privateTips(data: String) {
        Toast.makeText(this, "设置成功，创建后将不再通知", Toast.LENGTH_SHORT).show()
    }

    /**
     * Empty body: the contract requires this callback and this screen does nothing with it; the
     * same holds for applyCount below.
     */
    override fun userFollow(data: MutableList<UserFriendBean>) {
    }

    override fun applyCount(data: String) {
    }

    /**
     * Builds the Dagger component from the app component and a MsgModule bound to this view, then
     * injects this activity. The presenter that later code reaches through mPresenter!! comes from
     * this injection.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerMsgComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .msgModule(MsgModule(this))
            .build()
            .inject(this)
    }


    /**
     * Returns the layout resource for the screen instead of inflating it here.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_assistant

    }

    /**
     * Returns true only when v is a non-null EditText and the touch lies outside or exactly on the
     * edge of its window rectangle. Example: an EditText at (40, 1000) sized 600x100 spans x
     * 40..640 and y 1000..1100, so a touch at x=700 gives true, x=40 gives true because of <=, and
     * x=300, y=1050 gives false.
     */
    fun isShouldHideInput(
        v: View?,
        event: MotionEvent
    ): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return event.x <= left || event.x >= right || event.y <= top || event.y >= bottom
        }
        return false
    }

    /**
     * On ACTION_DOWN, if the focused view is an EditText and the press lands outside it, the soft
     * keyboard is hidden before the event is passed on normally. The press still reaches its
     * target, so tapping another control both closes the keyboard and triggers that control.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v!!.windowToken, 0)
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }


    /**
     * Sets up the title bar, with its right text opening FeedBackActivity, and wires the send and
     * input views. It then requests page 1. chatList dereferences mAdapter, which initListView
     * creates two lines below the request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("脸咖小助手")
        setRightText("意见反馈")
        setRightClickListener { actionStart(FeedBackActivity::class.java) }
        findViewById<TextView>(R.id.msg_send).setOnClickListener(this)
        findViewById<EditText>(R.id.msg_edit).setOnClickListener(this)
        mPresenter!!.chatList(pageNumber)
        initListView()
        initSmart()
        // The first visible-frame bottom is taken as the baseline with no keyboard shown. The
        // layout listener below compares later values against it.
        val rect = Rect()
        findViewById<NestedScrollView>(R.id.nested_view).getWindowVisibleDisplayFrame(rect)
        bottomInit = rect.bottom
        bottomLast = bottomInit
        findViewById<NestedScrollView>(R.id.nested_view).getViewTreeObserver()
            .addOnGlobalLayoutListener {
                findViewById<NestedScrollView>(R.id.nested_view).getWindowVisibleDisplayFrame(rect)
                if (bottomInit <= rect.bottom) {
                    bottomInit = rect.bottom
                }
                if (bottomLast != rect.bottom) {
                    bottomLast = rect.bottom
                    val params =
                        findViewById<NestedScrollView>(R.id.nested_view).getLayoutParams() as ViewGroup.MarginLayoutParams
                    params.setMargins(0, 0, 0, bottomInit - rect.bottom)
                    findViewById<NestedScrollView>(R.id.nested_view).requestLayout()
                    // Keeps the newest row in view after the keyboard opens or closes.
                    findViewById<RecyclerView>(R.id.msg_list).scrollToPosition(
                        mAdapter!!.itemCount - 1
                    )
                }
            }
    }

    /**
     * Load-more is turned off, so pull-to-refresh is the only way to fetch more. Each pull
     * increments pageNumber before the request and chatList inserts that page above the current
     * rows. Example: after page 1, a pull asks for page 2. The counter still advances when a page
     * comes back empty.
     */
    fun initSmart() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(false);
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            pageNumber++
            mPresenter!!.chatList(pageNumber)
        }
    }

    /**
     * Created in initListView and null until then. Every use dereferences it with !!.
     */
    var mAdapter: MsgListAdapter? = null

    //底部高度
    var bottomInit: Int = 0
    /**
     * bottomInit holds the largest visible-frame bottom seen, which is the keyboard-closed height.
     * bottomLast holds the bottom that was last applied as a margin.
     */
    var bottomLast: Int = 0
    /**
     * Uses a plain vertical LinearLayoutManager, so mList index 0 is the top row.
     */
    fun initListView() {
        // 实例化布局管理器
        var layoutManager = LinearLayoutManager(this)
        //绑定布局管理器
        findViewById<RecyclerView>(R.id.msg_list).layoutManager = layoutManager
        // The adapter receives this activity's own mList object rather than a copy. Every add or
        // remove on mList changes what the adapter shows, but each change still needs a notify
        // call.
        mAdapter = MsgListAdapter(this, mList)
        findViewById<RecyclerView>(R.id.msg_list).adapter = mAdapter
    }

    /**
     * 1 is the first page fetched. Each larger number is a page that chatList inserts above the
     * rows already shown.
     */
    var pageNumber: Int = 1
    /**
     * Rows in display order from top to bottom. History pages are inserted at the front and sent
     * messages are appended at the end.
     */
    var mList = mutableListOf<AssistantList>()
    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    /**
     * Messages from the presenter appear as a snackbar through ArmsUtils rather than as a toast.
     */
    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }


    /**
     * Handles every page result. It asks the presenter to mark messages read and stops the refresh
     * spinner, even when the page is empty.
     */
    override fun chatList(data: MutableList<AssistantList>) {
        //标记已读
        mPresenter!!.readMessage()

        //结束加载
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        // An empty page leaves the list untouched. Page 1 does a full refresh and jumps to the
        // last row. Later pages use a range insert at 0 so the rows already shown keep their
        // place: with 20 rows shown and a page of 15, the new rows take positions 0..14 and the
        // old ones move to 15..34.
        if (!data.isEmpty()) {
            mList.addAll(0, data)
            if (pageNumber > 1) {
                mAdapter!!.notifyItemRangeInserted(0, data.size)
            } else {
                mAdapter!!.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.msg_list).scrollToPosition(mAdapter!!.itemCount - 1)
            }
        }
    }

    /**
     * The trimmed text captured when send was tapped. replayChat reads it to build the outgoing
     * row, because the presenter's reply does not carry it back.
     */
    var mContent: String = ""
    /**
     * Presenter reply to a send. A local outgoing row with the current time, formatted as date,
     * three spaces, then time, is appended. The null-type branch and the fallback branch build the
     * same row from mContent. For query_private_password, the local row's content is "****", its
     * seventh argument is "1" instead of "0", and the reply row itself is also appended so its
     * password list shows below. In the other branches the reply row is not added.
     */
    override fun replayChat(data: AssistantList) {

        if (data.msgType == null) {
            var mAssistantList = AssistantList(
                "",
                "out",
                "",
                mContent,
                "1",
                SimpleDateFormat("yyyy-MM-dd   HH:mm:ss").format(Date(System.currentTimeMillis())),
                "0",
                Any()
            )
            mList.add(mAssistantList)


        } else if (data.msgType == "query_private_password") {
            //查询私密口令
            var mAssistantList = AssistantList(
                "",
                "out",
                "",
                "****",
                "1",
                SimpleDateFormat("yyyy-MM-dd   HH:mm:ss").format(Date(System.currentTimeMillis())),
                "1",
                Any()
            )
            mList.add(mAssistantList)
            mList.add(data)

        } else {
            var mAssistantList = AssistantList(
                "",
                "out",
                "",
                mContent,
                "1",
                SimpleDateFormat("yyyy-MM-dd   HH:mm:ss").format(Date(System.currentTimeMillis())),
                "0",
                Any()
            )
            mList.add(mAssistantList)
        }

        // Clears the input only after the presenter confirms, then refreshes all rows and scrolls
        // to the newly added last one.
        findViewById<EditText>(R.id.msg_edit).text.clear()
        mAdapter!!.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.msg_list).scrollToPosition(mAdapter!!.itemCount - 1)

    }

    /**
     * Closes the keyword dialog through SettingDialog's static call and marks row setKLiNFO as
     * handled. onBindViewHolder reads isHandler to make tv_msg_3 or tv_msg_10 non-clickable.
     * setKLiNFO must hold a valid index into mList when this runs; at its initial -1 the lookup
     * throws.
     */
    override fun setKeyword(data: String) {
        SettingDialog.disDaialog()
        toastShort("口令设置成功")
        //更新状态
        mList[setKLiNFO].isHandler = "1"
        mAdapter!!.notifyDataSetChanged()

    }

    override fun getMsgCount(data: String) {
    }

    override fun space(data: String) {
    }

    override fun joinSpace(data: String, position: Int) {
    }

    override fun readMessage(data: String) {
    }

    /**
     * Adapter position of the row chosen for deletion. It is set by the long-press handler or the
     * tv_msg_11 handler just before DeleteDialog opens, and read in delMsg.
     */
    var delInfo = -1
    /**
     * Removes the row at delInfo once the presenter confirms the delete. This assumes mList has
     * not shifted since delInfo was recorded; for example, a page inserted at the top in between
     * would make the index point at a different row.
     */
    override fun delMsg(data: String) {
        mList.removeAt(delInfo)
        mAdapter!!.notifyDataSetChanged()
    }


    /**
     * The msg_edit branch is empty. A tap on the input only triggers the focus and keyboard
     * handling from dispatchTouchEvent.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.msg_edit -> {

            }
            R.id.msg_send -> {
                mContent = findViewById<EditText>(R.id.msg_edit).text.toString().trim() ?: ""
                // Blank or whitespace-only input sends nothing. Example: "  hi " is stored as "hi"
                // and sent, while "   " becomes "" and stops here.
                if (mContent.length > 0) {
                    // The request text is read from the EditText again and trimmed the same way,
                    // so it matches mContent.
                    mPresenter!!.replayChat(
                        findViewById<EditText>(R.id.msg_edit).text.toString().trim() ?: ""
                    )
                }

            }
        }
    }


    /**
     * Inner class so the bind code can reach mPresenter, delInfo and this activity directly. Each
     * row inflates one layout holding seven groups, view_1 to view_7. onBindViewHolder shows at
     * most one of them, chosen by msgType. video_review and video_off_shelf hide all seven.
     */
    inner class MsgListAdapter(
        var context: Context,
        var mList: MutableList<AssistantList>
    ) : RecyclerView.Adapter<MsgListAdapter.ViewHolder>() {
        /**
         * Both getters are read again on each access, so presenter reflects mPresenter at the time
         * of the call.
         */
        val activity: LKAssistantActivity get() = this@LKAssistantActivity
        val presenter: MsgPresenter? get() = mPresenter
        /**
         * Inflates with attachToRoot false, as RecyclerView requires, so the parent's layout
         * params still apply.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MsgListAdapter.ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_msg_list_assistant, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return mList.size
        }


        /**
         * Each row is bound in a try block whose catch ignores every Exception. A failed cast,
         * JSON parse or span index ends binding for that row without a message and leaves the rest
         * of the holder's views as they were.
         */
        override fun onBindViewHolder(holder: MsgListAdapter.ViewHolder, position: Int) {
            //item数据
            try {
                var item = mList[position]
                //显示时间
                holder.viewcreate_time.text = item.createTime
                // Holders are recycled, so any row-level click from an earlier bind is cleared
                // first. Only bgimg_error, avatar_error, nick_error and feedback_replay set a new
                // one on itemView.
                holder.itemView.setOnClickListener(null)
                // A null type is drawn as the user's own bubble in view_4. Content is shown when
                // isHide is "0", any other non-null value shows "****", and a null isHide leaves
                // the text from the holder's previous bind.
                if (item.msgType == null) {
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_4.visibility = View.VISIBLE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE
                    if (item.isHide != null) {
                        if (item.isHide == "0") {
                            holder.msg_text.text = item.content
                        } else {
                            holder.msg_text.text = "****"
                        }
                    }
                    // The avatar is always the signed-in user's, from UserManager, with the logo
                    // as a placeholder while it loads.
                    Glide.with(context).load(UserManager.userInfo!!.avatar).placeholder(R.drawable.logo).into(holder.user_icon)
                } else if (item.msgType == "private_tips_first") {
                    //第一次私密开启提示
                    holder.view_1.visibility = View.VISIBLE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE

                    // The handler gets the adapter, the row wrapped in a Ref.ObjectRef, and the
                    // bound position.
                    holder.tv_msg_3.setOnClickListener(SetKeywordClickListener(this, Ref.ObjectRef<AssistantList?>().apply { element = item }, position))
                    // setOnClickListener on the line above marks the view clickable again, so this
                    // check must come after it. A null or "0" isHandler leaves tv_msg_3 clickable.
                    if (item.isHandler != null) {
                        if (item.isHandler != "0") {
                            holder.tv_msg_3.setClickable(false)
                        }
                    }
                    // The presenter's reply arrives in privateTips at the top of the activity,
                    // which shows a toast.
                    holder.tv_msg_4.setOnClickListener {
                        mPresenter.privateTips()
                    }

                } else if (item.msgType == "query_private_password") {
                    //查询私密口令
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.VISIBLE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE

                    // The same ordering applies as in the private_tips_first row, except that here
                    // the disable runs before tv_msg_10's listener is set below. isHandler is set
                    // to "1" in setKeyword.
                    if (item.isHandler != null) {
                        if (item.isHandler != "0") {
                            holder.tv_msg_10.setClickable(false)
                        }
                    }
                    var passwordList = mutableListOf<String>()
                    // For a password query, item.data must be a list of strings. It is copied into
                    // a new list before reaching the inner adapter. When the list is empty,
                    // password_list is left with no adapter.
                    passwordList.addAll(item.data as MutableList<String>)
                    if (passwordList.size > 0) {
                        holder.password_list.layoutManager = LinearLayoutManager(context)
                        holder.password_list.adapter = ItemMsgPassWordAdapter(passwordList)
                    } else {
                        holder.password_list.adapter = null
                    }
                    // The handler gets the adapter, the row wrapped in a Ref.ObjectRef, and the
                    // bound position.
                    holder.tv_msg_10.setOnClickListener(SetKeywordWithDefaultClickListener(this, Ref.ObjectRef<AssistantList?>().apply { element = item }, position))
                    // The row's current adapterPosition is stored in delInfo before the dialog
                    // opens. When the dialog is confirmed, delMsg is requested with this row's
                    // msgId, and the reply removes index delInfo in the activity's delMsg.
                    holder.tv_msg_11.setOnClickListener {
                        delInfo = holder.adapterPosition
                        DeleteDialog(context) {
                            mPresenter.delMsg(item.msgId)
                        }.show()

                    }


                } else if (item.msgType == "private_tips") {
                    //开启后提示
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.VISIBLE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE


                } else if (item.msgType == "video_verify_fail") {
                    //发布视频动态审核失败

                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.VISIBLE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE
                    if (item.data != null) {
                        // A new Gson instance is created on every bind of this kind of row.
                        val gson = Gson()
                        val type =
                            gson.fromJson(
                                item.data as String,
                                VideoMsgBean::class.java
                            )
                        holder.tv_msg_9.text = "视频审核不通过"
                        holder.tv_msg_12.text = "原因：" + type.tips
                        holder.dynamic_img.visibility = View.VISIBLE
                        holder.user_msg_video_icon.visibility = View.VISIBLE
                        Glide.with(context).load(type.coverPic).into(holder.dynamic_img)
                        holder.no_img_text.visibility = View.GONE
                        holder.view_5.setOnClickListener {
                            context.startActivity(FindDetailActivity.creatIntent(context, type.id, "off"))
                        }

                    }


                } else if (item.msgType == "video_review") {
                    //您的视频动态正在审核中...

                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE

                } else if (item.msgType == "video_verify_pass") {
                    //发布视频动态审核成功
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.VISIBLE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE
                    if (item.data != null) {
                        val gson = Gson()
                        val type =
                            gson.fromJson(
                                item.data as String,
                                VideoMsgBean::class.java
                            )
                        holder.tv_msg_9.text = "视频审核通过"
                        holder.tv_msg_12.text = ""
                        holder.dynamic_img.visibility = View.VISIBLE
                        holder.user_msg_video_icon.visibility = View.VISIBLE
                        Glide.with(context).load(type.coverPic).into(holder.dynamic_img)
                        holder.no_img_text.visibility = View.GONE
                        holder.view_5.setOnClickListener {
                            context.startActivity(FindDetailActivity.creatIntent(context, type.id, "off"))
                        }

                    }


                } else if (item.msgType == "video_off_shelf") {
                    //您的视频已被下架

                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE

                } else if (item.msgType == "video_delete") {
                    //您的视频已被删除
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.VISIBLE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE
                    if (item.data != null) {
                        val gson = Gson()
                        val type =
                            gson.fromJson(
                                item.data as String,
                                VideoMsgBean::class.java
                            )
                        holder.tv_msg_9.text = "视频删除"
                        holder.tv_msg_12.text = "原因：" + type.tips
                        holder.dynamic_img.visibility = View.VISIBLE
                        holder.user_msg_video_icon.visibility = View.VISIBLE
                        Glide.with(context).load(type.coverPic).into(holder.dynamic_img)
                        holder.no_img_text.visibility = View.GONE
                        holder.view_5.setOnClickListener {
                            context.startActivity(FindDetailActivity.creatIntent(context, type.id, "off"))
                        }
                    }


                } else if (item.msgType == "bgimg_error") {
                    //背景设置不通过

                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.VISIBLE
                    holder.view_7.visibility = View.GONE
                    holder.tv_msg_13.text = item.content
                    holder.tv_msg_14.text = item.data as String
                    holder.itemView.setOnClickListener {
                        //背景设置
                        AppActivity.actionStart(
                            context, APPWebUrlActivity::class.java,
                            WebActivity.ARGS_URL,
                            BuildConfig.app_url+"/bgimg"
                        )

                    }

                } else if (item.msgType == "dynamic_delete") {
                    //动态被删除
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.VISIBLE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE
                    if (item.data != null) {
                        val gson = Gson()
                        val type =
                            gson.fromJson(
                                item.data as String,
                                DyMsgBean::class.java
                            )
                        holder.user_msg_video_icon.visibility = View.GONE
                        holder.tv_msg_9.text = "动态已被删除"
                        holder.tv_msg_12.text = "原因：" + type.tips
                        if (type.coverPic != null && type.coverPic != "") {
                            holder.no_img_text.visibility = View.GONE
                            holder.dynamic_img.visibility = View.VISIBLE
                            Glide.with(context).load(type.coverPic).into(holder.dynamic_img)
                        } else {
                            holder.no_img_text.visibility = View.VISIBLE
                            holder.dynamic_img.visibility = View.GONE
                            holder.no_img_text.text = type.title
                        }

                    }
                } else if (item.msgType == "first_tips") {
                    //开启后提示
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.VISIBLE
                    // The underline starts at the index of the first "@" found before any removal.
                    // Because no "@" comes before it, removing every "@" does not move that index.
                    // Example: "abc@def" becomes "abcdef" with "def" underlined. Content with no
                    // "@" gives -1, setSpan throws, and the catch leaves tv_msg_15 unset.
                    var str = item.content.indexOf("@")
                    var mStr = item.content.replace("@", "")
                    val spannableString = SpannableString(mStr)
                    //为"@"之后的文字设置下划线
                    var mUnderlineSpan = UnderlineSpan()
                    spannableString.setSpan(
                        mUnderlineSpan,
                        str,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    holder.tv_msg_15.text = spannableString
                    // Opens the web screen at app_url plus "/files" through
                    // AppActivity.actionStart with the ARGS_URL key.
                    holder.tv_msg_15.setOnClickListener {
                        //隐私相册开启
                        AppActivity.actionStart(
                            context, APPWebUrlActivity::class.java,
                            WebActivity.ARGS_URL,
                            BuildConfig.app_url+"/files"
                        )
                    }
                } else if (item.msgType == "avatar_error") {
                    //头像没有通过
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.VISIBLE
                    holder.view_7.visibility = View.GONE
                    holder.tv_msg_13.text = item.content
                    holder.tv_msg_14.text = item.data as String
                    holder.itemView.setOnClickListener {
                        //头像设置
                        AppActivity.actionStart(
                            context, APPWebUrlActivity::class.java,
                            WebActivity.ARGS_URL,
                            BuildConfig.app_url+"/avatar"
                        )
                    }
                } else if (item.msgType == "nick_error") {
                    //昵称没有通过
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.VISIBLE
                    holder.view_7.visibility = View.GONE
                    holder.tv_msg_13.text = item.content
                    holder.tv_msg_14.text = item.data as String
                    holder.itemView.setOnClickListener {
                        //昵称设置
                        context.startActivity(Intent(context, UserInfoSettingActivity::class.java))
                    }
                } else if (item.msgType == "report_notify") {
                    //举报通知
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.VISIBLE
                    holder.tv_msg_15.text = item.content
                } else if (item.msgType == "feedback_replay") {
                    //反馈回复
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_4.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_6.visibility = View.VISIBLE
                    holder.view_7.visibility = View.GONE
                    holder.tv_msg_13.text = item.content
                    holder.tv_msg_14.text = "点击查看"
                    holder.itemView.setOnClickListener {
                        //反馈回复
                        context.startActivity(Intent(context, FeedBackActivity::class.java))
                    }
                } else {
                    //其他类型按普通消息显示
                    holder.view_1.visibility = View.GONE
                    holder.view_2.visibility = View.GONE
                    holder.view_3.visibility = View.GONE
                    holder.view_5.visibility = View.GONE
                    holder.view_4.visibility = View.VISIBLE
                    holder.view_6.visibility = View.GONE
                    holder.view_7.visibility = View.GONE
                    if (item.isHide != null) {
                        if (item.isHide == "0") {
                            holder.msg_text.text = item.content
                        } else {
                            holder.msg_text.text = "****"
                        }
                    }
                    Glide.with(context).load(UserManager.userInfo!!.avatar).placeholder(R.drawable.logo).into(holder.user_icon)
                }

                // Set for every type. If isHideBtn is anything but "1", including null, the
                // position is stored in delInfo and DeleteDialog opens, following the same path as
                // tv_msg_11. Returning false when isHideBtn is "1" leaves the long press
                // unconsumed.
                holder.itemView.setOnLongClickListener {
                    //长按
                    if (item.isHideBtn != "1") {
                        delInfo = holder.adapterPosition
                        DeleteDialog(context) {
                            mPresenter.delMsg(item.msgId)
                        }.show()
                        true
                    } else {
                        false
                    }

                }


            } catch (e: Exception) {


            }


        }


        /**
         * Looks up every child view once per holder so binds reuse the references. The passed view
         * is forced non-null with !!.
         */
        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var view_1: View
            var view_2: View
            var view_3: View
            var view_4: View
            var view_5: View
            var viewcreate_time: TextView
            var tv_msg_3: TextView
            var tv_msg_4: TextView
            var password_list: RecyclerView
            var tv_msg_10: TextView
            var tv_msg_11: TextView
            var msg_text: TextView
            var user_icon: CircleImageView
            var tv_msg_9: TextView
            var tv_msg_12: TextView
            var no_img_text: TextView
            var dynamic_img: RadiusImageWidget
            var user_msg_video_icon: ImageView
            var view_6: View
            var tv_msg_13: TextView
            var tv_msg_14: TextView
            var view_7: View
            var tv_msg_15: TextView


            init {
                view_1 = itemView.findViewById(R.id.view_1)
                view_2 = itemView.findViewById(R.id.view_2)
                view_3 = itemView.findViewById(R.id.view_3)
                view_4 = itemView.findViewById(R.id.view_4)
                view_5 = itemView.findViewById(R.id.view_5)
                viewcreate_time = itemView.findViewById(R.id.create_time)
                tv_msg_3 = itemView.findViewById(R.id.tv_msg_3)
                tv_msg_4 = itemView.findViewById(R.id.tv_msg_4)
                password_list = itemView.findViewById(R.id.password_list)
                tv_msg_10 = itemView.findViewById(R.id.tv_msg_10)
                tv_msg_11 = itemView.findViewById(R.id.tv_msg_11)
                msg_text = itemView.findViewById(R.id.msg_text)
                user_icon = itemView.findViewById(R.id.usser_icon)
                tv_msg_9 = itemView.findViewById(R.id.tv_msg_9)
                tv_msg_12 = itemView.findViewById(R.id.tv_msg_12)
                no_img_text=itemView.findViewById(R.id.no_img_text)
                dynamic_img = itemView.findViewById(R.id.dynamic_img)
                user_msg_video_icon = itemView.findViewById(R.id.user_msg_video_icon)
                view_6 = itemView.findViewById(R.id.view_6)
                tv_msg_13 = itemView.findViewById(R.id.tv_msg_13)
                tv_msg_14 = itemView.findViewById(R.id.tv_msg_14)
                view_7 = itemView.findViewById(R.id.view_7)
                tv_msg_15 = itemView.findViewById(R.id.tv_msg_15)
                // Set once when the holder is created, not on each bind.
                dynamic_img.setCornerRadiiDP(6.0f, 6.0f, 6.0f, 6.0f)

            }


        }
    }


    /**
     * Index into mList that setKeyword marks as handled. It starts at -1.
     */
    var setKLiNFO = -1

    /**
     * Shows the copied password strings as a numbered list inside a query_private_password row.
     */
    inner class ItemMsgPassWordAdapter(
        var mList: MutableList<String>,
    ) :
        RecyclerView.Adapter<ItemMsgPassWordAdapter.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemMsgPassWordAdapter.ViewHolder {
            return ViewHolder(
                LayoutInflater.from(this@LKAssistantActivity)
                    .inflate(R.layout.passeord_lisst_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return mList.size
        }


        override fun onBindViewHolder(holder: ItemMsgPassWordAdapter.ViewHolder, position: Int) {
            //item数据
            try {
                var item = mList[position]
                // Labels are 1-based: position 0 shows "1." and position 4 shows "5.".
                holder.tv_num.text = "${position + 1}."
                holder.tv_password.text = item
            } catch (e: Exception) {
            }
        }


        /**
         * Looks up the number and password text views once per holder. The passed view is forced
         * non-null with !!.
         */
        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var tv_num: TextView
            var tv_password: TextView


            init {
                tv_num = itemView.findViewById(R.id.tv_num)
                tv_password = itemView.findViewById(R.id.tv_password)
            }


        }

    }
    companion object {
        /**
         * Builds an explicit intent for this screen with no extras, since it needs no arguments to
         * start.
         */
        fun creatIntent(context: Context): Intent {
            return Intent(context, LKAssistantActivity::class.java)
        }
    }


    //视频审核
    data class VideoMsgBean(
        var coverPic: String,
        var tips: String,
        var title: String,
        var type: String,
        var videoUrl: String,
        var id: String,
    )


    //动态删除
    data class DyMsgBean(
        var coverPic: String,
        var tips: String,
        var title: String,
        var type: String,
    )

}
