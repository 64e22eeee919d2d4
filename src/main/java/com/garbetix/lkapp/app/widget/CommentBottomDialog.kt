/*
 * Shows a bottom-sheet panel of video comments, with a list of top-level comments that each hold a
 * nested list of replies, and passes sends, likes and reply loading to an outside
 * OnDialogCallBack. showDialog builds the sheet and the top-level list, and updateList fills
 * dataList, which that list reads. Tapping the input box, a comment row or a reply sets sendType
 * and fills mOneItem or mTwoItem, then opens SendCommentDialog with this object as its ChatBar
 * listener. When a message is sent, onSendMessageClick reads that saved state to choose which
 * onSend overload to call. commentNumber starts from the count given to showDialog, rises by one
 * for each send that is let through, and is reported back when the sheet is dismissed.
 */
package com.garbetix.lkapp.app.widget

import android.Manifest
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
import com.garbetix.lkapp.app.view.ChatBar.ChatBar
import com.garbetix.lkapp.app.view.TimeTask
import com.garbetix.lkapp.find.mvp.ui.activity.VideoDetailsActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.SendCommentDialog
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
 * Implements the ChatBar callbacks so that the text dialog opened through SendCommentDialog
 * reports sends, keyboard hiding and visibility changes back here. The sheet and list are built
 * only in showDialog, so methods that touch views need it called first.
 */
class CommentBottomDialog :ChatBar.CharBarInterface {
     /**
      * Set by showDialog. The permission request in onSendMessageClick casts it to
      * VideoDetailsActivity, so it must be that activity when a user without face verification
      * tries to send.
      */
     var mContext: Context? = null
     /**
      * Passed by reference to DialogCommentAdapter. updateList clears and appends to this same
      * list instead of replacing it, so the adapter sees every change.
      */
     var dataList:ArrayList<VideoCommentItemBean> = ArrayList()
     var dialog_layout:View?=null
     var rv_list:RecyclerView?=null
     var edt_comment:TextView?=null
     var me_user_icon:CircleImageView?=null
     var comment_num:TextView?=null
     var textNum:TextView?=null
     var view_line:View?=null
     /**
      * Local comment count. It is shown in the header as the number followed by the comment suffix
      * and handed to ondissCallBack when the sheet closes.
      */
     var commentNumber = 0
     /**
      * Selects the send target. 1 is a new top-level comment, 2 is a reply to a top-level comment
      * using mOneItem, and any other value is a reply from a nested list using mTwoItem.
      */
     var sendType = 1
     var selectList: List<VideoCommentItemBean> = ArrayList()
     /**
      * Reused for replies to top-level comments. The row ItemClickListener fills position,
      * commentId and item, and onSendMessageClick fills content just before sending.
      */
     var mOneItem = SendComment("", "", 0, null)
     /**
      * Reused for child replies. position is set on click (the server finds the replied user), and
      * content is set on send.
      */
     var mTwoItem = SendComment("", "", 0, null)
    /**
     * Receives every network-facing action. Likes and load-more call it with !!, so it must be set
     * before the list can be tapped.
     */
    var onDialogCallBack:OnDialogCallBack?=null

    /**
     * Runs when the text dialog sends. An empty message does nothing. Otherwise the face check
     * runs first, then the counters change, then the callback is chosen by sendType.
     */
    override fun onSendMessageClick(v: EditText?, msg: String?, type: Int) {
        if (msg.toString().isNotEmpty()) {
            // Without face verification, the auth prompt is shown and the early return below
            // leaves the count and the text field unchanged, so nothing is sent.
            if (UserManager.userInfo!!.isFaceAuth == false) {
              ShowAuthDialog.showDialog(AppManager.instance!!.currentActivity(), "在脸咔评论的都是真人小伙伴\n通过了真人认证才能评论~", "", 1, object : ShowAuthDialog.onClickListener{
                  override fun start(dialog: Dialog) {
                      // Asks for camera and storage permissions when the prompt's start action is
                      // tapped. The success handler here is empty.
                      PermissionUtil.requestPermission(object :PermissionUtil.RequestPermission{
                          override fun onRequestPermissionSuccess() {

                          }

                      },RxPermissions(mContext as VideoDetailsActivity),ArmsUtils.obtainAppComponentFromContext(AppManager.instance!!.currentActivity()).rxErrorHandler(),Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
                  }
              })
                return
            }
            // The count goes up before any server reply. For example, showDialog with num 5
            // followed by one send shows 6 in the header and reports 6 on dismiss.
            commentNumber++
            comment_num!!.text = "$commentNumber" + "条评论"
            // textNum exists only after setCommentText, so the outside counter is updated only
            // when one was registered.
            if (textNum != null) {
                textNum!!.text = commentNumber.toString()
            }
            // The text-only overload also receives dataList and the adapter, so the caller can add
            // the new comment to the shown list.
            if (sendType == 1) {
                if (onDialogCallBack != null) {
                    onDialogCallBack!!.onSend(msg.toString(), dataList, rv_list!!.adapter as DialogCommentAdapter)
                }
            } else if (sendType == 2) {
                mOneItem.content = msg.toString()
                if (onDialogCallBack != null) {
                    onDialogCallBack!!.onSend(mOneItem, rv_list!!.adapter as DialogCommentAdapter)
                }
            } else {
                mTwoItem.content = msg.toString()
                if (onDialogCallBack != null) {
                    onDialogCallBack!!.onSend(mTwoItem, rv_list!!.adapter as DialogCommentAdapter)
                }
            }
            // Closes the input dialog and clears the field, restoring the default hint. sendType
            // is not reset here, but every path that opens the input sets it first.
            SendCommentDialog.dissTextDialog()
            v!!.text = null
            v.hint = "我也来说两句"
        }
    }

    override fun onEditChanged(text: String?) {


    }

    /**
     * Hiding the keyboard also closes the floating text dialog, so the input never stays open
     * without a keyboard.
     */
    override fun onHideKeyBoard() {
        SendCommentDialog.dissTextDialog()
    }
    /**
     * Registers an outside view, such as a counter on the video screen, that each accepted send
     * updates with the new count.
     */
    fun setCommentText(edt:TextView)
    {
        textNum=edt
    }
    /**
     * Contract for the screen that owns the data. It gets the final count on dismiss, like toggles
     * for both levels, requests for more replies, and sends. There is one onSend overload for each
     * payload kind.
     */
    interface OnDialogCallBack{
        fun ondissCallBack(number:Int)
        fun onSend(data: String, mList: MutableList<VideoCommentItemBean>, adapter: DialogCommentAdapter)
        fun onVideoStar(id:Int,status:String,adapter: DialogCommentAdapter,item:VideoCommentItemBean,position:Int)
        fun onChildVideoStar(id:Int,status:String,adapter: DialogChildCommentAdapter,item:VideoCommentItemBean,position:Int)
        fun onLoadMore(commentid:Int,id:Int,mList: MutableList<VideoCommentItemBean>,adapter: DialogChildCommentAdapter)
        fun onSend(data: SendComment, adapter: DialogCommentAdapter)
        fun onSend(data: SendChildComment, adapter: DialogCommentAdapter)
    }
    override fun onshow() {


    }

    /**
     * Closing the text dialog whenever the bar hides keeps the input and the chat bar in the same
     * state.
     */
    override fun onhide() {
        SendCommentDialog.dissTextDialog()
    }

    // Loads the blurred image from the url and sets it, with rounded corners, as the sheet background
    inner class ImageTask(var imageView:View, var str:String):AsyncTask<String, Int, Bitmap>()
    {
        /**
         * A null bitmap, from a failed download or blur, leaves the sheet with its current
         * background.
         */
        override fun onPostExecute(result: android.graphics.Bitmap?) {
            if (result == null) return
            var  drawable = BitmapDrawable(result)
            imageView.setBackground(drawable)
        }
        /**
         * Runs off the main thread. The url is downloaded and blurred by FastBlurUtil, and the
         * corners are rounded before the result is posted back.
         */
        override fun doInBackground(vararg params: String?): Bitmap? {
            val bit: Bitmap = FastBlurUtil.GetUrlBitmap(str, 20) ?: return null
            return UtilInfo.GetRoundedCornerBitmap(bit)
        }
    }

    /**
     * Builds and shows the sheet. str is the image url used for the blurred background, num is the
     * starting comment count, and isOpen opens the input box by itself shortly after the sheet
     * appears.
     */
    fun showDialog(context: Context, str:String, num:Int,isOpen:Boolean)
    {
        mContext = context
        commentNumber =num
        // Both the window attributes and setLayout are set. The final size is full width and 70%
        // of the screen height, so a 2000 px tall screen gives a 1400 px sheet.
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val window = dialog.window!!
        val layoutParams = dialog.window?.attributes
        layoutParams?.width = DeviceUtils.getScreenWidth(context).toInt()
        dialog.window?.attributes = layoutParams
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (DeviceUtils.getScreenHeight(context) * 0.7).toInt()
        )
        window.setGravity(Gravity.BOTTOM)
        val view: View = View.inflate(context, R.layout.dialog_video_comment, null)
        dialog.setContentView(view)
        dialog_layout=view.findViewById(R.id.dialog_layout)
        me_user_icon=view.findViewById(R.id.me_user_icon)
        comment_num=view.findViewById(R.id.comment_num)
        view_line=view.findViewById(R.id.view_line)

        // The inner layout gets the top-rounded shape, while the blurred image goes on the outer
        // sheet container behind it.
        dialog_layout!!.setBackgroundResource(R.drawable.shape_top_radius)

        comment_num!!.text = "$num" + "条评论"
        // design_bottom_sheet is the Material container view inside BottomSheetDialog. The !!
        // throws if that view is not found.
        val v = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)!!
        ImageTask(v,str).execute()
        // Shows the signed-in user's avatar, so UserManager.userInfo must be non-null here and in
        // the click handler below.
        ImageLoader.loadImage(
            context,
            UserManager.userInfo!!.avatar,
            me_user_icon!!,
            R.drawable.logo
        )

        // Opens the signed-in user's own profile, with the same extras that the comment avatars
        // use.
        me_user_icon!!.setOnClickListener {
            val intent = Intent(mContext, UserActivity::class.java)
            val bundle = Bundle()
            bundle.putString("userId", UserManager.userInfo!!.userId.toString())
            intent.putExtra(Constants.key_activity_intent_bundle, bundle)
            intent.putExtra(Constants.key_activity_result_code, -1)
            mContext!!.startActivity(intent)
        }

        rv_list=view.findViewById(R.id.rv_list)
        edt_comment=view.findViewById(R.id.edt_comment)
        rv_list!!.layoutManager=LinearLayoutManager(context)
        // The adapter reads dataList directly, so later updateList calls show up through
        // notifyDataSetChanged.
        val adapter = DialogCommentAdapter(mContext!!,dataList)
       rv_list!!.adapter = adapter
        // Tapping the input resets sendType to 1, which drops any reply target chosen earlier.
        edt_comment!!.setOnClickListener{
            sendType = 1
            SendCommentDialog.showTextDialog("我也来说两句",1,mContext!!,this)
        }
        view_line!!.setOnClickListener(ViewLineClickListener(dialog))
        dialog.show()

        // The 200 ms delay lets the sheet show before the text dialog opens on top of it. The
        // anonymous object is not the ChatBar listener, so the outer this is passed.
        if (isOpen) {
            TimeTask.startTimer(200, object : TimeTask.OnTimerThreadListener {
                override fun onTickTime(time: Long) {}
                override fun OnFinsh() {
                    sendType = 1
                    SendCommentDialog.showTextDialog("我也来说两句", 1, mContext!!, this@CommentBottomDialog)
                }
            })
        }
        // Fires on every way of closing the sheet and reports the possibly increased count.
        dialog.setOnDismissListener {
            if (onDialogCallBack != null) {
                onDialogCallBack!!.ondissCallBack(commentNumber)
            }
        }
    }


    /**
     * When isLoadMore is false, the list is replaced. When it is true, datas is appended to the
     * end. rv_list must exist, so showDialog has to run first.
     */
    fun updateList(isLoadMore:Boolean, datas: List<VideoCommentItemBean>) {
        if (!isLoadMore)
        dataList!!.clear()
        dataList!!.addAll(datas)
        if (rv_list!!.adapter != null) {
            rv_list!!.adapter!!.notifyDataSetChanged()
        }
    }
    /**
     * Adapter for top-level comments. Each row creates a DialogChildCommentAdapter for its replies
     * and wires avatar, like and row taps to the outer dialog's state.
     */
    inner class DialogCommentAdapter(var context: Context, var mList:List<VideoCommentItemBean>): RecyclerView.Adapter<DialogCommentAdapter.ViewHolder>()
    {
        /** The dialog this adapter belongs to (for the listeners outside it). */
        val dialog get() = this@CommentBottomDialog

        inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
            var tv_name = itemView.findViewById<View>(R.id.tv_name) as TextView
            var tv_time = itemView.findViewById<View>(R.id.tv_time) as TextView
            var tv_zan = itemView.findViewById<View>(R.id.tv_zan) as TextView
            var iv_gender = itemView.findViewById<View>(R.id.iv_gender) as ImageView
            var iv_zan = itemView.findViewById<View>(R.id.iv_zan) as ImageView
            var tv_reply = itemView.findViewById<View>(R.id.tv_reply) as TextView
            var tv_content = itemView.findViewById<View>(R.id.tv_content) as TextView
            var zan_view = itemView.findViewById<View>(R.id.zan_view) as View
            var iv_avatar = itemView.findViewById<View>(R.id.iv_avatar) as CircleImageView
            var rv_list_comment = itemView.findViewById<View>(R.id.rv_list_comment) as RecyclerView
            var start_like_img = itemView.findViewById<View>(R.id.start_like_img) as LottieAnimationView

        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false)
            return ViewHolder(view)
        }

        /**
         * Returns 0 for an empty list and otherwise the full size.
         */
        override fun getItemCount(): Int {
            if(mList!=null)
            if(mList.size>0)
            return mList.size
            return 0
        }

        /**
         * Fully rebinds a row. An exception anywhere in here is caught, and the row keeps whatever
         * had been set before it.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val item: VideoCommentItemBean = mList[position]

                holder.tv_name.text = item.commentUser.nickname
                holder.tv_time.text = item.distanceTime
                holder.tv_zan.text = item.likeQuantity.toString()
                ImageLoader.loadImage(context, item.commentUser.avatar ?: "", holder.iv_avatar as ImageView)
                // Gender 0 shows the woman icon, and any other value shows the man icon.
                if (item.commentUser.gender == 0) {
                    holder.iv_gender.setImageResource(R.mipmap.ic_new_woman)
                } else {
                    holder.iv_gender.setImageResource(R.mipmap.ic_new_man)
                }
                if (item.isLike) {
                    holder.iv_zan.setImageResource(R.drawable.comment_zan_icon)
                } else {
                    holder.iv_zan.setImageResource(R.drawable.comment_no_zan_icon)
                }
                // When the comment answers another user, the reply prefix and that user's nickname
                // are placed before the text, with no colouring at this level.
                if (item.replyUser != null) {
                   var  str = "回复 " + item.replyUser.nickname + ":" + item.content
                    holder.tv_content.text = str

                } else {
                    holder.tv_content.text = item.content
                }
                // The nested list shows only when replies exist. The expand toggle appears only
                // when the total reply count is above 2, so 3 replies show it and 2 do not.
                if(item.childComment!=null&&item.childComment.size>0){
                    holder.rv_list_comment.visibility=View.VISIBLE
                    if(item.commentQuantity<=2)
                    {
                        holder.tv_reply.visibility=View.GONE
                    }else{
                        holder.tv_reply.visibility=View.VISIBLE
                    }
                    holder.rv_list_comment.layoutManager=LinearLayoutManager(context)
                   // Each full bind makes a new child adapter in expanded mode (type 1). It holds
                   // this row's tv_reply, item and position so the reply taps can address the
                   // parent comment.
                   var  adapter = DialogChildCommentAdapter(context,item.childComment,1,holder.tv_reply,item,position)
                    holder.rv_list_comment.adapter=adapter
                }else{

                    holder.rv_list_comment.visibility=View.GONE
                    holder.tv_reply.visibility=View.GONE
                }
                // The listeners are rebuilt on every bind so they capture this row's current item
                // and position.
                holder.iv_avatar.setOnClickListener(AvatarClickListener(this,item))
                holder.zan_view.setOnClickListener(ZanClickListener(this,item,holder,position))
                holder.itemView.setOnClickListener(ItemClickListener(this,item,position))
            } catch (e: Exception) {

            }
        }
        // Payload "1": like state changed; payload "2": a reply was added to the comment
        override fun onBindViewHolder(holder: ViewHolder, position: Int,payloads: MutableList<Any>) {
            if (payloads.isEmpty()){
                onBindViewHolder(holder,position)
            }else {
                // Only the first payload is read, so several merged payloads act as the first one.
                val changePayload = payloads[0] as String
                val item: VideoCommentItemBean = mList[position]

                when (changePayload) {
                    "1" -> {
                        holder.tv_zan.text = item.likeQuantity.toString()
                        if (item.isLike) {
                            holder.iv_zan.setImageResource(R.drawable.comment_zan_icon)
                        } else {
                            holder.iv_zan.setImageResource(R.drawable.comment_no_zan_icon)
                        }


                    }
                    "2" -> {
                        if(item.childComment!=null&&item.childComment.size>0){
                            holder.rv_list_comment.visibility=View.VISIBLE
                            // The "2" payload itself adds one to commentQuantity, so each
                            // notification with "2" counts one new reply. For example, 2 becomes
                            // 3, which reveals the expand toggle.
                            item.commentQuantity +=1
                            if(item.commentQuantity<=2)
                            {
                                holder.tv_reply.visibility=View.GONE
                            }else{
                                holder.tv_reply.visibility=View.VISIBLE
                            }
                            if(item.childComment!=null&&item.childComment.size>0){

                                // A size of 1 means this is the first reply, so no child adapter
                                // exists yet and one is created. Otherwise the new reply is taken
                                // to be at index 0 of the adapter already attached.
                                if (item.childComment.size==1) {
                                    holder.rv_list_comment.layoutManager=LinearLayoutManager(context)
                                    var  adapter = DialogChildCommentAdapter(context,item.childComment,1,holder.tv_reply,item,position)
                                    holder.rv_list_comment.adapter=adapter
                                }else{
                                    holder.rv_list_comment.adapter!!.notifyItemInserted(0)
                                }
                            }

                        }else{
                            holder.rv_list_comment.visibility=View.GONE
                            holder.tv_reply.visibility=View.GONE
                        }
                    }
                }
            }
        }

        /**
         * Opens the commenter's profile with their userId in a bundle and a result code of -1.
         */
        inner class AvatarClickListener(private val mViewHolder:DialogCommentAdapter,private val mItem:VideoCommentItemBean): View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, UserActivity::class.java)
                val bundle = Bundle()
                bundle.putString("userId",mItem.commentUser.userId.toString())
                intent.putExtra(Constants.key_activity_intent_bundle,bundle)
                intent.putExtra(Constants.key_activity_result_code,-1)
                mViewHolder.context.startActivity(intent)
            }
        }
        /**
         * Tapping a comment row starts a reply to it with sendType 2 and shows the commenter's
         * name in the hint.
         */
        inner class  ItemClickListener(private val mViewHolder:DialogCommentAdapter,private val mItem:VideoCommentItemBean,private val position:Int): View.OnClickListener {
            override fun onClick(v: View?) {
                sendType = 2
                mOneItem.position=position
                mOneItem.commentId=mItem.commentId.toString()
                mOneItem.item=mItem

                SendCommentDialog.showTextDialog("回复："+mItem.commentUser.nickname,1,mViewHolder.context,this@CommentBottomDialog)
            }

        }
        /**
         * The animation plays only when liking, not when unliking. The button is disabled for 1000
         * ms to block repeat taps. The status sent is "2" if the comment is already liked and "1"
         * otherwise.
         */
        inner class  ZanClickListener(private val mViewHolder:DialogCommentAdapter,private val mItem:VideoCommentItemBean,private val holder: ViewHolder,private val position:Int) :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!mItem.isLike) {
                    holder.start_like_img.visibility = View.VISIBLE
                    holder.start_like_img.playAnimation()
                }
                holder.zan_view.isClickable = false
                holder.zan_view.postDelayed((Runnable { holder.zan_view.isClickable = true }), 1000)
                onDialogCallBack!!.onVideoStar(mItem.commentId, if (mItem.isLike) "2" else "1",mViewHolder, mItem,position)
            }

        }
    }

    /**
     * Adapter for the replies under one comment. type 1 shows every loaded reply and type 2 shows
     * at most two. tv_reply, mItem and mPosition belong to the parent row.
     */
    inner class DialogChildCommentAdapter(var context: Context, var mList:MutableList<VideoCommentItemBean>,var type:Int,var tv_reply:TextView,var mItem:VideoCommentItemBean,var mPosition:Int): RecyclerView.Adapter<DialogChildCommentAdapter.ViewHolder>()
    {
        /** The dialog this adapter belongs to (for the listeners outside it). */
        val dialog get() = this@CommentBottomDialog

        inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
            var tv_name = itemView.findViewById<View>(R.id.tv_name) as TextView
            var tv_time = itemView.findViewById<View>(R.id.tv_time) as TextView
            var tv_zan = itemView.findViewById<View>(R.id.tv_zan) as TextView
            var tv_content = itemView.findViewById<View>(R.id.tv_content) as TextView
            var iv_gender = itemView.findViewById<View>(R.id.iv_gender) as ImageView
            var iv_zan = itemView.findViewById<View>(R.id.iv_zan) as ImageView
            var zan_view = itemView.findViewById<View>(R.id.zan_view) as View
            var iv_avatar = itemView.findViewById<View>(R.id.iv_avatar) as CircleImageView
            var start_like_img = itemView.findViewById<View>(R.id.start_like_img) as LottieAnimationView


        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_comment_child, parent, false)
            return ViewHolder(view)
        }
        /**
         * In expanded mode (type 1) every loaded reply is shown. Otherwise the list is capped, so
         * 5 loaded replies in collapsed mode show 2.
         */
        override fun getItemCount(): Int {
            if(mList!=null)
                if(mList.size>0)
                {
                    if(type==1)
                    {
                        if(mList.size>2)
                        {
                        return mList.size
                        }else{
                            return mList.size
                        }
                    }else{
                        return if (mList.size > 2) 2 else mList.size
                    }

                }
            return 0
        }

        // Any payload only refreshes the like count and icon
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val item: VideoCommentItemBean = mList[position]
                holder.tv_zan.text = item.likeQuantity.toString()
                if (item.isLike) {
                    holder.iv_zan.setImageResource(R.drawable.comment_zan_icon)
                } else {
                    holder.iv_zan.setImageResource(R.drawable.comment_no_zan_icon)
                }
            }
        }

        /**
         * Fully rebinds a reply. As with the parent adapter, any exception is caught and the row
         * keeps what was set so far.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val item: VideoCommentItemBean = mList[position]

                holder.tv_name.text = item.commentUser.nickname
                holder.tv_time.text = item.distanceTime
                holder.tv_zan.text = item.likeQuantity.toString()
                if (item.commentUser.gender == 0) {
                    holder.iv_gender.setImageResource(R.mipmap.ic_new_woman)
                } else {
                    holder.iv_gender.setImageResource(R.mipmap.ic_new_man)
                }
                if (item.isLike) {
                    holder.iv_zan.setImageResource(R.drawable.comment_zan_icon)
                } else {
                    holder.iv_zan.setImageResource(R.drawable.comment_no_zan_icon)
                }
                ImageLoader.loadImage(context, item.commentUser.avatar ?: "", holder.iv_avatar as ImageView)
                // The coloured span starts at index 3, just after the three-character reply
                // prefix, and covers the nickname. For a nickname "Ann", characters 3 to 6 are
                // coloured.
                if (item.replyUser != null) {
                    val builder =
                        SpannableStringBuilder("回复 " + item.replyUser.nickname + ":" + item.content)
                    holder.tv_content.movementMethod = LinkMovementMethod.getInstance()
                    val styleSpan = ForegroundColorSpan(Color.parseColor("#1DD4B5"))
                    builder.setSpan(styleSpan,3,item.replyUser.nickname.length+3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.tv_content.text = builder
                } else {
                    holder.tv_content.text = item.content
                }
                // This uses the tv_reply of the parent row and sets it again on every child bind.
                // "收起" shows once the loaded replies reach commentQuantity while expanded, and
                // "展开更多回复" shows while some are still missing or the list is collapsed.
                if(type==1&&mList.size>=mItem.commentQuantity) {
                    tv_reply.text="收起"
                    tv_reply.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_dy_comment_open_icon_2,0,0,0)
                }else{
                    tv_reply.text = "展开更多回复"
                    tv_reply.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_dy_comment_open_icon_1,0,0,0)
                }
                // The listeners are attached again on every bind so each one captures the current
                // reply and position.
                tv_reply.setOnClickListener(TvReplyClickListener(this))
                holder.iv_avatar.setOnClickListener(AvatarClickListener(this,item))
                holder.zan_view.setOnClickListener(ZanClickListener(this,item,holder,position))
                holder.itemView.setOnClickListener(ItemClickListener(this,item))
                holder.tv_content.setOnClickListener(ContentClickListener(this,item))
            } catch (e: Exception) {

            }
        }

        inner class AvatarClickListener(private val mViewHolder:DialogChildCommentAdapter,private val mItem:VideoCommentItemBean): View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, UserActivity::class.java)
                val bundle = Bundle()
                bundle.putString("userId",mItem.commentUser.userId.toString())
                intent.putExtra(Constants.key_activity_intent_bundle,bundle)
                intent.putExtra(Constants.key_activity_result_code,-1)
                mViewHolder.context.startActivity(intent)
            }
        }

        /**
         * Handles three cases. Expanded with replies still missing asks for more, expanded with
         * all replies loaded collapses, and collapsed expands again without loading.
         */
        inner class  TvReplyClickListener(private val mViewHolder:DialogChildCommentAdapter): View.OnClickListener {
            override fun onClick(v: View?) {
                if(mViewHolder.type==1)
                {
                   if(mViewHolder.mList.size<mViewHolder.mItem.commentQuantity)
                   {
                    // The arguments are the parent comment's id and the last loaded reply's id,
                    // as the callback receives them.
                    onDialogCallBack!!.onLoadMore(mViewHolder.mItem.commentId,mViewHolder.mList[mViewHolder.mList.size-1].commentId,mViewHolder.mList,mViewHolder)
                   }else{
                       // Collapsing only changes type and the label. For example, with 5 replies
                       // loaded the list redraws showing the first 2.
                       mViewHolder.type=2
                        tv_reply.text = "展开更多回复"
                        tv_reply.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_dy_comment_open_icon_1,0,0,0)
                        notifyDataSetChanged()
                   }
                }else{
                    // Expanding shows every reply already loaded. A later tap loads more only if
                    // the loaded count is still below commentQuantity.
                    mViewHolder.type=1
                    tv_reply.text="收起"
                    tv_reply.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_dy_comment_open_icon_2,0,0,0)
                    notifyDataSetChanged()
                }
            }
        }
        /**
         * Tapping a reply's text starts a reply with sendType 3. position and item point at the
         * parent comment, while commentId is the tapped reply's id.
         */
        inner class ContentClickListener(private val mViewHolder:DialogChildCommentAdapter,private val mItem:VideoCommentItemBean): View.OnClickListener {
            override fun onClick(v: View?) {
                sendType = 3
                mTwoItem.position=mPosition
                mTwoItem.commentId=mItem.commentId.toString()
                mTwoItem.item=this@DialogChildCommentAdapter.mItem
                SendCommentDialog.showTextDialog("回复："+mItem.commentUser.nickname,1,mViewHolder.context,this@CommentBottomDialog)
            }

        }
        /**
         * Works the same as the text tap, so tapping anywhere on the reply row also answers that
         * reply's author.
         */
        inner class  ItemClickListener(private val mViewHolder:DialogChildCommentAdapter,private val mItem:VideoCommentItemBean): View.OnClickListener {
            override fun onClick(v: View?) {
                sendType = 3
                mTwoItem.position=mPosition
                mTwoItem.commentId=mItem.commentId.toString()
                mTwoItem.item=this@DialogChildCommentAdapter.mItem
                SendCommentDialog.showTextDialog("回复："+mItem.commentUser.nickname,1,mViewHolder.context,this@CommentBottomDialog)
            }

        }
        /**
         * Works like the top-level like handler but calls onChildVideoStar with this child
         * adapter, so the caller can refresh the reply's row.
         */
        inner class  ZanClickListener(private val mViewHolder:DialogChildCommentAdapter,private val mItem:VideoCommentItemBean,private val holder: ViewHolder,private val position:Int) :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!mItem.isLike) {
                    holder.start_like_img.visibility = View.VISIBLE
                    holder.start_like_img.playAnimation()
                }
                holder.zan_view.isClickable = false
                holder.zan_view.postDelayed((Runnable { holder.zan_view.isClickable = true }), 1000)

                onDialogCallBack!!.onChildVideoStar(mItem.commentId, if (mItem.isLike) "2" else "1",mViewHolder, mItem,position)
            }

        }

    }
    /**
     * Tapping the top line closes the sheet, which also fires the dismiss listener that reports
     * the count.
     */
    private inner class ViewLineClickListener internal constructor(private val dialog: BottomSheetDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }

    }
}
