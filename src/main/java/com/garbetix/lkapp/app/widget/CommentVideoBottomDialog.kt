/*
 * Backs a bottom-sheet panel that lists a video's comments, shows threaded replies and lets the
 * user post a comment or a reply. showDialog builds the sheet, starts a background blur of an
 * image for its backdrop and binds DialogCommentAdapter to dataList; each top-level row nests a
 * DialogChildCommentAdapter over that comment's replies. Taps on the input field, a comment or a
 * reply set sendType and fill mOneItem or mTwoItem, then open SendDyCommentDialog with this object
 * as its chat-bar listener. onSendMessageClick reads sendType to choose which
 * OnDialogCallBack.onSend overload to call, so sending, liking and paging are all delegated to
 * that callback. showDialog must run before updateList or any send, because it assigns rv_list,
 * comment_num and mContext, which those paths dereference with !!.
 */
package com.garbetix.lkapp.app.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.view.ChatBar.DyChatBar
import com.garbetix.lkapp.app.view.TimeTask
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.SendDyCommentDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.user.mvp.utils.FastBlurUtil
import com.garbetix.lkapp.video.entity.SendChildComment
import com.garbetix.lkapp.video.entity.SendComment
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DeviceUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Acts as the chat-bar listener for SendDyCommentDialog and owns both list adapters. The shared
 * state is sendType, mOneItem, mTwoItem and commentNumber; the adapters' click handlers write it
 * and onSendMessageClick reads it.
 */
class CommentVideoBottomDialog : com.garbetix.lkapp.app.view.ChatBar.DyChatBar.CharBarInterface {

    /**
     *评论的总数
     */
    var commentNumber: Int = 0
    /**
     * Closes the text-entry dialog whenever the chat bar reports that it was hidden.
     */
    override fun onhide() {
        SendDyCommentDialog.dissTextDialog()
    }
    /**
     * Optional label outside the sheet that mirrors the bare count on each send. It is set through
     * setCommentText; while it is null, only the in-sheet label is updated.
     */
    var textNum:TextView?=null
    override fun onEditChanged(str:String?) {

    }
    /**
     * Closing the keyboard also closes the text-entry dialog, so the input never stays open
     * without a keyboard.
     */
    override fun onHideKeyBoard() {
      SendDyCommentDialog.dissTextDialog()
    }

    override fun onshow() {
    }

    fun setCommentText(text: TextView) {
        this.textNum = text
    }

    /**
     *发送的时候
     */
    override fun onSendMessageClick(v: EditText?, msg: String?, type: Int) {
        if(msg.toString().length>0){
            // A user without face authentication gets the auth prompt, and the early return means
            // nothing is counted or sent. The prompt's start action asks for camera and storage
            // permissions, and only a refusal produces feedback, a toast.
            if(!UserManager.userInfo!!.isFaceAuth){
                ShowAuthDialog.showDialog(AppManager.getInstance()!!.currentActivity(),"在脸咖评论的都是真人小伙伴\n通过了真人认证才能评论~","",  1, object :ShowAuthDialog.onClickListener {
                    override fun start(dialog: Dialog) {
                        val permission = object : PermissionUtil.RequestPermission {
                            override fun onRequestPermissionSuccess() {
                            }

                            override fun onRequestPermissionFailure(permissions: List<String>) {
                                Toast.makeText(AppManager.getInstance()!!.currentActivity(), R.string.tip_permission, Toast.LENGTH_SHORT).show()
                            }

                            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                                Toast.makeText(AppManager.getInstance()!!.currentActivity(), R.string.tip_permission, Toast.LENGTH_SHORT).show()
                            }
                        }

                        // The RxPermissions instance is built from mContext cast to MainActivity,
                        // so this path throws a ClassCastException if the sheet was opened from
                        // any other context.
                        PermissionUtil.requestPermission(permission, RxPermissions(mContext as MainActivity), ArmsUtils.obtainAppComponentFromContext(AppManager.getInstance()!!.currentActivity()).rxErrorHandler(), android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    }

                })
                return
            }
            // The count is raised before the callback runs and does not depend on whether the send
            // succeeds. For example, 12 becomes 13, and both the sheet's label and textNum show
            // 13.
            commentNumber++
            comment_num!!.text=""+commentNumber+"条评论"
            textNum?.text = ""+commentNumber
            // sendType 1 posts a top-level comment with the live dataList and adapter. sendType 2
            // replies to a top-level comment through mOneItem, and any other value (3) replies
            // inside a thread through mTwoItem. Only the content of those items is set here; the
            // click that picked the target filled in the rest.
            if(sendType==1){
                onDialogCallBack?.onSend(msg.toString(),dataList,rv_list!!.adapter as DialogCommentAdapter)
            } else if(sendType==2){
                mOneItem.content = msg.toString()
                onDialogCallBack?.onSend(mOneItem,rv_list!!.adapter as DialogCommentAdapter)
            } else{
                mTwoItem.content = msg.toString()
                onDialogCallBack?.onSend(mTwoItem,rv_list!!.adapter as DialogCommentAdapter)
            }
            // After a send, the input is dismissed, its text is cleared and the default hint is
            // restored, so the next open starts empty.
            SendDyCommentDialog.dissTextDialog()
            v!!.text = null
            v.hint = "我也来说两句"
        }

    }

    /**
     *弹出对话框
     */
    fun showDialog(context: Context, str: String, num: Int, isOpen: Boolean) {
        // The stored context is reused by the adapters and click listeners long after this call,
        // and they assume it is non-null.
        this.mContext = context
        commentNumber = num
        // The sheet spans the full screen width and 70% of the screen height, so a 2000 px tall
        // screen gives a 1400 px sheet pinned to the bottom.
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val window = dialog.window!!
        val lp = dialog.window?.attributes
        lp?.width = DeviceUtils.getScreenWidth(context).toInt()
        dialog.window?.attributes = lp
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (DeviceUtils.getScreenHeight(context) * 0.7).toInt())
        window.setGravity(Gravity.BOTTOM)
        val view = View.inflate(context, R.layout.dialog_video_comment_1, null)
        dialog.setContentView(view)
        dialog_layout = view.findViewById(R.id.dialog_layout)
        me_user_icon = view.findViewById(R.id.me_user_icon)
        comment_num = view.findViewById(R.id.comment_num)
        view_line = view.findViewById(R.id.view_line)
        dialog_layout!!.setBackgroundResource(R.drawable.shape_r20_top_fff)
        comment_num!!.text = "" + commentNumber + "条评论"
        // design_bottom_sheet is the Material bottom-sheet container; the blurred bitmap from
        // ImageTask becomes its background once the task finishes.
        val parentView = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)
        ImageTask(parentView!!, str).execute()

        // Shows the signed-in user's avatar, with the logo drawable passed as the fallback image.
        ImageLoader.loadImage(context, UserManager.userInfo!!.avatar, me_user_icon!!, R.drawable.logo)
        // Opens the signed-in user's own profile, passing the id inside a bundle and -1 as the
        // result code.
        me_user_icon!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(mContext, UserActivity::class.java)
                intent.putExtra(Constants.key_activity_intent_bundle, Bundle().apply {
                    putString("userId", "${UserManager.userInfo!!.userId}")
                })
                intent.putExtra(Constants.key_activity_result_code, -1)
                mContext!!.startActivity(intent)
            }
        })
        rv_list = view.findViewById(R.id.rv_list)
        edt_comment = view.findViewById(R.id.edt_comment)
        rv_list!!.layoutManager = LinearLayoutManager(context)
        // The adapter holds dataList by reference, so the clears and appends in updateList show up
        // after notifyDataSetChanged.
        val adapter = DialogCommentAdapter(mContext!!, dataList)
        rv_list!!.adapter = adapter
        // Tapping the input placeholder always starts a top-level comment, so it resets sendType
        // to 1 in case a reply target was chosen earlier.
        edt_comment!!.setOnClickListener {
            sendType = 1
            SendDyCommentDialog.showTextDialog("我也来说两句", 1, mContext!!,this)
        }
        view_line!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // With isOpen, the text-entry dialog opens 200 ms after the sheet is shown rather than at
        // the same moment.
        if (isOpen) {
            TimeTask.startTimer(200, object : TimeTask.OnTimerThreadListener {
                override fun OnFinsh() {
                    sendType = 1
                    SendDyCommentDialog.showTextDialog("我也来说两句", 1, mContext!!,this@CommentVideoBottomDialog)
                }

                override fun onTickTime(timer: Long) {
                }
            })
        }
        // On dismissal the final commentNumber, including any sends made in this session, is
        // handed back through ondissCallBack.
        dialog.setOnDismissListener {
            onDialogCallBack?.ondissCallBack(commentNumber)
        }
    }

    /**
     * Loads a bitmap from str in the background using GetUrlBitmap(str, 20), rounds its corners,
     * and then applies it as the view's background on the UI thread.
     */
    inner class ImageTask(var imageView:View,var str:String) : AsyncTask<String, Int, Bitmap>(){

        override fun doInBackground(vararg params: String?): Bitmap? {
            val bitmap = FastBlurUtil.GetUrlBitmap(str, 20) ?: return null
            return  UtilInfo.GetRoundedCornerBitmap(bitmap)

        }
        override fun onPostExecute(result: Bitmap?) {
            // A failed load returns null, and the view then keeps its existing background.
            if (result == null) return
            imageView.background = BitmapDrawable(result)
        }

    }

    /**
     *更新评论列表
     */

    fun updateList(isLoadMore: Boolean, datas: List<VideoCommentItemBean>) {
        if (!isLoadMore) {
            dataList.clear()
        }
        dataList.addAll(datas)
        rv_list!!.adapter?.notifyDataSetChanged()
    }

    /**
     * Shows the replies under one top-level comment, mItem, which sits at mPosition in the outer
     * list. tv_reply is the parent row's expand or collapse toggle, and mList is mItem's
     * childComment list, so changes made through the callback show up here.
     */
    inner class DialogChildCommentAdapter(var context: Context, var mList: MutableList<VideoCommentItemBean>, var type: Int, var tv_reply: TextView, var mItem: VideoCommentItemBean, var mPosition: Int) : RecyclerView.Adapter<DialogChildCommentAdapter.ViewHolder>() {
        /** The dialog this adapter belongs to (for the listeners outside it). */
        val bottomDialog get() = this@CommentVideoBottomDialog

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_comment_child_dy, parent, false)
            return ViewHolder(view!!)
        }

        /**
         * Every branch returns mList.size, so type has no effect on the row count.
         */
        override fun getItemCount(): Int {
            if (mList.size > 0) {
                if(type==1){
                    return if(mList.size<=2){
                        mList.size
                    } else{
                        mList.size
                    }
                } else{
                    return mList.size
                }
            } else {
                return 0
            }
        }

        /**
         * A non-empty payload comes from notifyItemChanged(position, "1") after a like, and
         * refreshes only the like count and icon without rebinding the row.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val data = mList[position]
                holder.tv_zan.text = data.likeQuantity.toString()
                if (data.isLike) {
                    holder.iv_zan.setImageResource(R.mipmap.ic_comment_zan)
                } else {
                    holder.iv_zan.setImageResource(R.mipmap.ic_comment_zan_un)
                }
            }
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Any exception during binding is swallowed, which leaves the rest of the row unbound.
            try {
                var data = mList[position]
                holder.tv_name.text = data.commentUser.nickname
                holder.tv_time.text = data.distanceTime
                holder.tv_zan.text = data.likeQuantity.toString()
                // Gender 0 shows the woman icon, and every other value shows the man icon.
                if (data.commentUser.gender==0) {
                    holder.iv_gender.setImageResource(R.mipmap.ic_new_woman)
                } else {
                    holder.iv_gender.setImageResource(R.mipmap.ic_new_man)
                }
                if (data.isLike) {
                    holder.iv_zan.setImageResource(R.mipmap.ic_comment_zan)
                } else {
                    holder.iv_zan.setImageResource(R.mipmap.ic_comment_zan_un)
                }
                ImageLoader.loadImage(context, data.commentUser.avatar ?: "", holder.iv_avatar)
                if (data.replyUser != null) {
                    var str = "回复 ${data.replyUser.nickname}:${data.content}";
                    val style = SpannableStringBuilder(str);
                    holder.tv_content.movementMethod = LinkMovementMethod.getInstance()
                    // The colour span starts at index 3, right after the three-character reply
                    // prefix, and covers only the nickname. For the nickname Ann it colours
                    // indices 3 to 6, while the colon and the content keep the default colour.
                    style.setSpan(ForegroundColorSpan(Color.parseColor("#1DD4B5")), 3, data.replyUser.nickname.length+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.tv_content.text = style
                } else {
                    holder.tv_content.text = data.content
                }
                // If the loaded replies already number at least commentQuantity, the toggle offers
                // to collapse; otherwise it offers to expand. For example, 2 loaded out of 5 shows
                // the expand label.
                if(mList.size>=mItem.commentQuantity ){
                    tv_reply.text = "收起"
                    tv_reply.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_dy_comment_open_icon_2,0,0,0)
                } else{
                    tv_reply.text = "展开更多回复"
                    tv_reply.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_dy_comment_open_icon_1,0,0,0)
                }
                // When everything is loaded, the rows after the first two are removed and
                // onLoadMore receives cursor 0 and the first two replies. Otherwise it receives
                // the last loaded reply's commentId as the cursor, plus the full list to extend.
                tv_reply.setOnClickListener {
                    if(mList.size>=mItem.commentQuantity){
                        notifyItemRangeRemoved(2,mItem.childComment.size-2)
                        onDialogCallBack!!.onLoadMore(mItem.commentId, 0, mItem.childComment.subList(0, 2),this@DialogChildCommentAdapter)
                    } else{
                        onDialogCallBack!!.onLoadMore(mItem.commentId, mItem.childComment[mItem.childComment.size - 1].commentId, mItem.childComment,this@DialogChildCommentAdapter)
                    }
                }
                // Opens the profile of the user who wrote this reply; any failure to start the
                // activity is ignored.
                holder.iv_avatar.setOnClickListener {
                    try{
                        val intent = Intent(mContext, UserActivity::class.java)
                        intent.putExtra(Constants.key_activity_intent_bundle, Bundle().apply {
                            putString("userId", "${data.commentUser.userId}")
                        })
                        intent.putExtra(Constants.key_activity_result_code, -1)
                        mContext!!.startActivity(intent)
                    } catch(e:Exception){
                    }
                }
                // Plays the Lottie like animation, then reports the new status to the callback,
                // using 2 if the reply was already liked and 1 if not. The local bean is updated
                // after the callback is invoked, so the callback receives the same object that is
                // changed immediately afterwards.
                holder.zan_view.setOnClickListener {
                    try{
                        holder.start_like_img.visibility = View.VISIBLE
                        holder.start_like_img.setAnimation("light_comment_like_icon.json")
                        holder.start_like_img.playAnimation()
                        onDialogCallBack!!.onChildVideoStar(data.commentId, if (data.isLike) "2" else "1", this@DialogChildCommentAdapter, data,position)
                        if (data.isLike) {
                            VideoCommentItemBean.setLike(data)
                        } else {
                            VideoCommentItemBean.setLikeAdd(data)
                        }
                        // The payload "1" routes the refresh to the partial bind above, which only
                        // updates the like count and icon.
                        notifyItemChanged(position,"1")
                        val lav_dig = holder.start_like_img
                        // When the animation ends, the Lottie view is reset to frame 0 and hidden
                        // again.
                        lav_dig.addAnimatorListener(object : AnimatorListenerAdapter() {
                            // When the animation ends, the listener removes itself and the view
                            // returns to frame 0 and is hidden. This keeps listeners from piling
                            // up across repeated taps.
                            override fun onAnimationEnd(animation: Animator) {
                                lav_dig.removeAnimatorListener(this)
                                lav_dig.pauseAnimation()
                                lav_dig.cancelAnimation()
                                lav_dig.clearAnimation()
                                lav_dig.progress = 0.0f
                                lav_dig.visibility = View.GONE
                            }
                        })
                    }catch(e:Exception){

                    }
                }
                // Tapping a reply makes the next send a reply of type 3. mTwoItem gets the parent
                // row's position and item but the tapped reply's commentId, and the hint names the
                // reply's author.
                holder.itemView.setOnClickListener {
                    sendType = 3
                    mTwoItem.position = mPosition
                    mTwoItem.commentId = data.commentId.toString()
                    mTwoItem.item = mItem
                    SendDyCommentDialog.showTextDialog("回复${data.commentUser.nickname}", data.commentId  , mContext!!,this@CommentVideoBottomDialog)
                }
                // Tapping the text does the same as tapping the row, so a tap on the content view
                // also starts a reply.
                holder.tv_content.setOnClickListener {
                    sendType = 3
                    mTwoItem.position = mPosition
                    mTwoItem.commentId = data.commentId.toString()
                    mTwoItem.item = mItem
                    SendDyCommentDialog.showTextDialog("回复${data.commentUser.nickname}", data.commentId  , mContext!!,this@CommentVideoBottomDialog)
                }
            } catch (e: Exception) {
            }
        }


        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var tv_name: TextView = itemView.findViewById(R.id.tv_name)
            var tv_time: TextView = itemView.findViewById(R.id.tv_time)
            var tv_zan: TextView = itemView.findViewById(R.id.tv_zan)
            var tv_content: TextView = itemView.findViewById(R.id.tv_content)
            var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
            var iv_zan: ImageView = itemView.findViewById(R.id.iv_zan)
            var zan_view: View = itemView.findViewById(R.id.zan_view)
            var iv_avatar: CircleImageView = itemView.findViewById(R.id.iv_avatar)
            var start_like_img: LottieAnimationView = itemView.findViewById(R.id.start_like_img)
        }
    }

    /**
     * Top-level comment list backed by dataList. Each row holds its own nested reply list and
     * toggle.
     */
    inner class DialogCommentAdapter(var context: Context, var mList: List<VideoCommentItemBean>) : RecyclerView.Adapter<DialogCommentAdapter.ViewHolder>() {
        /** The dialog this adapter belongs to (for the listeners outside it). */
        val bottomDialog get() = this@CommentVideoBottomDialog

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_comment_dy, parent, false)
            return ViewHolder(view!!)
        }

        override fun getItemCount(): Int {
            if (mList.size > 0) {
                return mList.size
            } else {
                return 0
            }
        }

        /**
         * Only the first payload is read, and it must be a String. "1" refreshes the like state,
         * "2" handles a newly added reply, and any other value does nothing.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val payload = payloads[0] as String;
                val data = mList[position]
                when (payload) {
                    "1" -> {
                        holder.tv_zan.text = data.likeQuantity.toString()
                        if (data.isLike) {
                            holder.iv_zan.setImageResource(R.mipmap.ic_comment_zan)
                        } else {
                            holder.iv_zan.setImageResource(R.mipmap.ic_comment_zan_un)
                        }
                    }
                    "2" -> {
                        if (data.childComment != null && data.childComment!!.size > 0) {
                            holder.rv_list_comment.visibility = View.VISIBLE
                            // The reply count goes up once per "2" bind. The toggle appears only
                            // above two replies, so going from 2 to 3 reveals it.
                            data.commentQuantity = data.commentQuantity + 1
                            if (data.commentQuantity <= 2) {
                                holder.tv_reply.visibility = View.GONE
                            } else {
                                holder.tv_reply.visibility = View.VISIBLE
                            }
                            if (data.childComment != null && data.childComment!!.size > 0) {
                                // With exactly one reply, the child list has no adapter yet
                                // because the full bind found no replies, so one is created here.
                                // With more replies, the new one is announced as an insertion at
                                // index 0 of the existing adapter.
                                if (data.childComment.size == 1) {
                                    holder.rv_list_comment.layoutManager = LinearLayoutManager(context)
                                    var adapter = DialogChildCommentAdapter(context, data.childComment!!, 1, holder.tv_reply, data,position)
                                    holder.rv_list_comment.adapter = adapter
                                } else {
                                    holder.rv_list_comment.adapter!!.notifyItemInserted(0)
                                }
                            }
                        } else {
                            holder.rv_list_comment.visibility = View.GONE
                            holder.tv_reply.visibility = View.GONE
                        }
                    }
                }
            }
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                var data = mList[position]
                holder.tv_name.text = data.commentUser.nickname
                holder.tv_time.text = data.distanceTime
                holder.tv_zan.text = data.likeQuantity.toString()
                ImageLoader.loadImage(context, data.commentUser.avatar ?: "", holder.iv_avatar)
                if (data.commentUser.gender==0) {
                    holder.iv_gender.setImageResource(R.mipmap.ic_new_woman)
                } else {
                    holder.iv_gender.setImageResource(R.mipmap.ic_new_man)
                }
                if (data.isLike) {
                    holder.iv_zan.setImageResource(R.mipmap.ic_comment_zan)
                } else {
                    holder.iv_zan.setImageResource(R.mipmap.ic_comment_zan_un)
                }
                // Unlike reply rows, top-level rows show the reply prefix and nickname as plain
                // text with no colour span.
                if (data.replyUser != null) {
                    var str = "回复 ${data.replyUser.nickname}:${data.content}";
                    holder.tv_content.text = str
                } else {
                    holder.tv_content.text = data.content
                }
                // Rows with replies show the nested list and get a new child adapter on every
                // bind. The toggle is shown only when commentQuantity is above 2.
                if (data.childComment != null && data.childComment!!.size > 0) {
                    holder.rv_list_comment.visibility = View.VISIBLE
                    if (data.commentQuantity <= 2) {
                        holder.tv_reply.visibility = View.GONE
                    } else {
                        holder.tv_reply.visibility = View.VISIBLE
                    }
                    holder.rv_list_comment.layoutManager = LinearLayoutManager(context)
                    var adapter = DialogChildCommentAdapter(context, data.childComment!!, 1, holder.tv_reply, data,position)
                    holder.rv_list_comment.adapter = adapter
                } else {
                    holder.rv_list_comment.visibility = View.GONE
                    holder.tv_reply.visibility = View.GONE
                }
                holder.iv_avatar.setOnClickListener {
                    try{
                        val intent = Intent(mContext, UserActivity::class.java)
                        intent.putExtra(Constants.key_activity_intent_bundle, Bundle().apply {
                            putString("userId", "${data.commentUser.userId}")
                        })
                        intent.putExtra(Constants.key_activity_result_code, -1)
                        mContext ?.startActivity(intent)
                    } catch(e:Exception){
                    }
                }
                // Works like the reply like button, but it reports through onVideoStar and passes
                // this adapter.
                holder.zan_view.setOnClickListener {
                    try{
                        holder.start_like_img.visibility = View.VISIBLE
                        holder.start_like_img.setAnimation("light_comment_like_icon.json")
                        holder.start_like_img.playAnimation()
                        onDialogCallBack!!.onVideoStar(data.commentId, if (data.isLike) "2" else "1", this@DialogCommentAdapter, data, position)
                        if (data.isLike) {
                            VideoCommentItemBean.setLike(data)
                        } else {
                            VideoCommentItemBean.setLikeAdd(data)
                        }

                        notifyItemChanged(position,"1")
                        val lav_dig = holder.start_like_img
                        lav_dig.addAnimatorListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                lav_dig.removeAnimatorListener(this)
                                lav_dig.pauseAnimation()
                                lav_dig.cancelAnimation()
                                lav_dig.clearAnimation()
                                lav_dig.progress = 0.0f
                                lav_dig.visibility = View.GONE
                            }
                        })
                    }catch(e:Exception){

                    }
                }
                // Tapping a top-level row makes the next send a reply of type 2, with mOneItem
                // holding this row's position, its commentId and its item.
                holder.itemView.setOnClickListener {
                    sendType = 2
                    mOneItem.position = position
                    mOneItem.commentId = data.commentId.toString()
                    mOneItem.item = data
                    SendDyCommentDialog.showTextDialog("回复${data.commentUser.nickname}", data.commentId  , mContext!!,this@CommentVideoBottomDialog)
                }
            } catch (e: Exception) {
            }
        }


        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var tv_name: TextView = itemView.findViewById(R.id.tv_name)
            var tv_time: TextView = itemView.findViewById(R.id.tv_time)
            var tv_zan: TextView = itemView.findViewById(R.id.tv_zan)
            var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
            var iv_zan: ImageView = itemView.findViewById(R.id.iv_zan)
            var tv_reply: TextView = itemView.findViewById(R.id.tv_reply)
            var tv_content: TextView = itemView.findViewById(R.id.tv_content)
            var zan_view: View = itemView.findViewById(R.id.zan_view)
            var iv_avatar: CircleImageView = itemView.findViewById(R.id.iv_avatar)
            var rv_list_comment: RecyclerView = itemView.findViewById(R.id.rv_list_comment)
            var start_like_img: LottieAnimationView = itemView.findViewById(R.id.start_like_img)
        }
    }

    /**
     * Shared by reference with DialogCommentAdapter and handed to onSend for top-level comments,
     * so the callback can add to it directly.
     */
    var dataList: ArrayList<VideoCommentItemBean> = ArrayList()
    var dialog_layout: View? = null
    var me_user_icon: CircleImageView? = null
    var edt_comment: TextView? = null
    var rv_list: RecyclerView? = null
    var comment_num: TextView? = null
    var view_line: View? = null
    var mContext: Context? = null
    /**
     * Holds 1, 2 or 3 as set by the click handlers. It is read only in onSendMessageClick and
     * keeps its last value between sends.
     */
    var sendType = 1
    /**
     * Every send, like, load and dismiss report goes through this callback. While it is null,
     * sends and dismiss reports do nothing.
     */
    var onDialogCallBack: OnDialogCallBack? = null
    var selectList: List<VideoCommentItemBean> = ArrayList()
    /**
     * These two objects are reused across sends rather than rebuilt, so the fields from the last
     * tap stay in place until another tap overwrites them.
     */
    var mOneItem:SendComment = SendComment("","",0, null)
    var mTwoItem: SendComment = SendComment("","",0, null)

    interface OnDialogCallBack {
        fun onSend(str: String, mList: MutableList<VideoCommentItemBean>, adapter: DialogCommentAdapter)
        fun onSend(data: SendComment, adapter: DialogCommentAdapter)
        fun onSend(data: SendChildComment, adapter: DialogCommentAdapter)
        // commentid identifies the parent comment, and id is the paging cursor: 0 when collapsing,
        // or the last loaded reply's commentId when expanding.
        fun onLoadMore(commentid: Int, id: Int, mList: MutableList<VideoCommentItemBean>,  adapter: DialogChildCommentAdapter)
        // Receives the comment count as it stands when the sheet closes.
        fun ondissCallBack(number: Int)
        fun onChildVideoStar(id: Int, status: String, adapter: DialogChildCommentAdapter, item: VideoCommentItemBean, position: Int)

        fun onVideoStar(id: Int, status: String, adapter: DialogCommentAdapter, item: VideoCommentItemBean, position: Int)

    }


}
