/*
 * Renders the app's custom IM chat messages. onDraw reads the JSON payload of a message's first
 * element, picks a layout by its type field (1 to 5), and either adds it as bubble content or, for
 * types 3 to 5, swaps it in for the whole default item row. Friend-request, real-image and
 * mask-match cards then fetch data asynchronously, through IM profile lookups or a Retrofit user
 * query, and fill their views in callbacks. Across draws the instance shares the activity, the
 * optional mask match set by setMMaskMatch, and the delete callback that accept and ignore actions
 * call with the holder's adapter position.
 */
package com.garbetix.lkapp.utils.tencentIM

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.tools.ImNetUtil
import com.garbetix.lkapp.activity.tools.PicUtil
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MGift
import com.garbetix.lkapp.model.home.MMaskMatch
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.DateUtil
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SaveBitmap
import com.garbetix.lkapp.utils.ShowReportDialog
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One instance acts as the draw listener for a chat. The activity is used for inflating layouts,
 * showing toasts and reading preferences. delectFunction receives a message and its adapter
 * position whenever an action should remove that message.
 */
class CustomMessageDraw(activity: BaseActivity,delectFunction: (MessageInfo,Int) ->
    Unit,) : IOnCustomMessageDrawListener {

    /**
     * Null until setMMaskMatch is called. It is read when a mask card is drawn and when a friend
     * request is accepted, so it only takes effect if it is set before those moments.
     */
    private var mMaskMatch: MMaskMatch? = null

    private var mContext:BaseActivity = activity
    /**
     * Public, so the owner can swap the removal handler. delectMessage always reads this field, so
     * a replacement also applies to listeners that were set earlier.
     */
    var delectFunction:(MessageInfo,Int) -> Unit =delectFunction

    /**
     * Returns this, so the call can be chained after construction.
     */
    fun setMMaskMatch(mMaskMatch: MMaskMatch?):CustomMessageDraw{
        this.mMaskMatch = mMaskMatch
        return this
    }

    /**
     * Assumes element 0 is a TIMCustomElem; the cast fails for any other element type.
     */
    override fun onDraw(parent: ICustomMessageViewGroup?, info: MessageInfo) {
        val customMessage = info.timMessage
        val element = customMessage.getElement(0) as TIMCustomElem
        var data = String(element.data)
        // A payload sent without outer braces is wrapped, so "type":2,"context":"x" becomes
        // {"type":2,"context":"x"}. A payload that already starts with { is left unchanged.
        if (!data.startsWith("{")){
            data = "{$data}"
        }
        LogUtils.d("获取自定义消息："+data)
        var messageData = Gson().fromJson(data, MCustomMessageData::class.java)
        // A type outside 1 to 5 matches no branch, so nothing is added to the holder.
        when (messageData.type) {
            1 -> { //阅后即焚
                // The burn-after-reading layout is added as it is; no payload field is read for
                // type 1.
                val customView = LayoutInflater.from(mContext).inflate(R.layout.layout_custommsg_burning, null, false)
                parent?.addMessageContentView(customView)
                // Types 1 and 2 keep the default bubble. The RelativeLayout three levels above the
                // content view gets 12.6dp of left, right and bottom padding; at density 2.0, 12.6
                // × 2.0 = 25.2, which truncates to 25 px.
                val layRela = customView.parent.parent.parent as RelativeLayout
                layRela.setPadding(
                    dp2px(customView.context,12.6f),
                    0,
                    dp2px(customView.context,12.6f),
                    dp2px(customView.context,12.6f)
                )
            }
            2 -> { //礼物
                val customView =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_custommsg_gift, null, false)

                var imageView = customView.findViewById<ImageView>(R.id.imageView)
                var coverTextView = customView.findViewById<TextView>(R.id.tv_imageView_cover)
                // Only a context that looks like JSON is parsed into MGift. An empty or plain-text
                // context shows the cover text instead of the GIF.
                if (messageData.context.isNotEmpty() && messageData.context.startsWith("{")) {
                    val mGift: MGift = Gson().fromJson(messageData.context, MGift::class.java)
                    Glide.with(customView.context).asGif().load(mGift.giftGif).into(imageView)
                    imageView.visibility = View.VISIBLE
                    coverTextView.visibility = View.GONE
                } else {
                    coverTextView.visibility = View.VISIBLE
                    imageView.visibility = View.GONE
                }

                parent?.addMessageContentView(customView)
                val layRela = customView.parent.parent.parent as RelativeLayout
                layRela.setPadding(
                    dp2px(customView.context,12.6f),
                    0,
                    dp2px(customView.context,12.6f),
                    dp2px(customView.context,12.6f)
                )
            }
            3 -> { //好友申请
                var customView :View
                // Sent and received requests use different layouts. Only the received one gets its
                // text and buttons filled in custommsgApply.
                if (info.isSelf){
                    customView =
                        LayoutInflater.from(mContext).inflate(R.layout.layout_custommsg_self_apply, null, false)
                }else{
                customView =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_custommsg_apply, null, false)
                }
                // Types 3 to 5 replace the whole item row and then cast parent to
                // MessageCustomHolder, so these types require a non-null holder of that class.
                clearParent(parent, customView)
                custommsgApply(parent as MessageCustomHolder, info, customView,messageData)
            }
            4 -> { //查看真图片申请
                val customView =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_custommsg_apply_receive, null, false)
                clearParent(parent, customView)
                custommsgSeeRealImage(parent as MessageCustomHolder, info, customView,messageData)
            }
            5 -> { //匹配面具
                val customView =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_custommsg_face_value_matching, null, false)
               clearParent(parent,customView)
                custommsgMask(parent as MessageCustomHolder, info, customView,messageData)
            }
        }

    }

    /**
     * Adds the view through addMessageItemView only to reach its RelativeLayout container. It then
     * takes the view out and hides every remaining child, so only the custom view stays visible.
     * The removal must come before the loop, or the view would be hidden too. It must also be
     * re-added afterwards, because a view that still has a parent cannot be added again. The view
     * ends up as the container's last child and fills it.
     */
    private fun clearParent(
        parent: ICustomMessageViewGroup?,
        customView: View
    ) {
        parent?.addMessageItemView(customView)
        val lRelay1 = customView.parent as RelativeLayout
        // Bottom padding here is 12 raw pixels, unlike the dp-converted padding used for types 1
        // and 2.
        lRelay1.setPadding(0, 0, 0, 12)
        lRelay1.removeView(customView)


        for (i in 0 until lRelay1.childCount) {
            lRelay1.getChildAt(i).visibility = View.GONE

        }
        lRelay1.addView(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * Converts dp to pixels using the context's display density and truncates the result toward
     * zero.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Sent requests keep the static self layout. For received ones, the title, content and both
     * buttons are set only after the nickname lookup calls back.
     */
    private fun custommsgApply(parent: MessageCustomHolder, info: MessageInfo, customView:View,messageData:MCustomMessageData) {
        if (!info.isSelf){
            getNickName(info){ name ->
                val title=customView.findViewById<TextView>(R.id.item_title)
                title.text="$name"+"本宝向你发出了好友申请："
                // The request text carried in context is shown verbatim below the title.
                val content=customView.findViewById<TextView>(R.id.item_content)
                content.text="${messageData.context}"
                customView.findViewById<TextView>(R.id.item_button_ignore).setOnClickListener {
                    // Ignore only removes the message locally through delectFunction. Agree first
                    // calls the server with isCancle 1.
                    delectMessage(info,parent.adapterPosition)
                }
                customView.findViewById<TextView>(R.id.item_button_agree).setOnClickListener {
                    agreeAndRefuseAdd(1,parent, info)
                }
            }
        }
    }

    /**
     * Each click on the image area fetches the sender's profile again and opens its realImg in the
     * big-picture viewer.
     */
    private fun custommsgSeeRealImage(
        parent: MessageCustomHolder,
        info: MessageInfo,
        customView: View,
        messageData: MCustomMessageData
    ) {
        val nameCls:ArrayList<MString> = java.util.ArrayList()
        nameCls.add(MString(0, "保存到相册", "green"))
        nameCls.add(MString(-1, "取消", "simple"))

        customView.findViewById<LinearLayout>(R.id.llSeeBigImg).setOnClickListener {
           getUserRealImage(parent,info, customView){

                val picUtil =  PicUtil()
                picUtil.toSeeBigPic(customView.context, it.realImg)
            }
        }
    }


    /**
     * Queries the sender's user info on an IO thread and delivers the result on the main thread.
     * function1 runs only when both the response and its data are non-null; a failure just toasts
     * the error message.
     */
    private fun getUserRealImage(
        parent: MessageCustomHolder,
        info: MessageInfo,
        customView: View,
        function1: (MMineInfo)->Unit
    ) {

        val mObservable = RetrofitClient.gClient
            .selectUserInfo(info.fromUser)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        mObservable.subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMineInfo>> {

            override fun onSuccess(t: BaseModel<MMineInfo>?) {
                t?.let {
                    it.data?.let(function1)   //回调点击返回
                }
            }

            override fun onFail(errorMsg: String) {

                ToastUtil.toastShortMessage(errorMsg)
            }

        }, customView.context,false,customView))



    }



    /******************
    单选对话框
    @param mStrings
    @param item     对方用户信息
    @param mUserId   自己的id
     */
    fun showBackgroundDialog(
        context: Context,
        mStrings: ArrayList<MString>,
        item: MMineInfo,
        items:String,
        mUserId:Long
    ) {

        // Each row is an MString. Index 0 passes items to SaveBitmap.saveImgToGallery, index 1
        // opens the report dialog with mUserId and item.id, and any other index only closes the
        // sheet.
        val dialog = BottomSheetDialog(context)
        val contentView =
            View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val mLlBottomsheetdialog =
            contentView.findViewById<RecyclerView>(R.id.ll_bottomsheetdialog)
        mLlBottomsheetdialog.setHasFixedSize(true)
        mLlBottomsheetdialog.layoutManager = LinearLayoutManager(context)
        val mAdapter =
            SimpleAdapter(R.layout.adapter_simple, mStrings)
        mLlBottomsheetdialog.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            var mExchange=  adapter.getItem(position) as MString
            when(mExchange.index){
                0->{
                    SaveBitmap.saveImgToGallery(context,items)
                }
                1->{//举报
                    ShowReportDialog.showReportDialog(context, mUserId, item.id.toLong());
                }
            }

            // The sheet closes after every click, whatever the index.
            dialog.dismiss()
        }
        dialog.setContentView(contentView)
        dialog.show()

    }

    /**
     * Fills the match card: the time followed by the match-success text, both avatars and sex
     * icons once the profiles load, and the match percentage taken from context.
     */
    private fun custommsgMask(parent: MessageCustomHolder, info: MessageInfo, customView: View,messageData:MCustomMessageData) {
        val mTvTime =customView.findViewById<TextView>(R.id.tvTime)
        mTvTime.text = DateUtil.formatDate2(info.msgTime).toString()+"匹配成功"

        // Sent messages take the friend from matchUserId in the mask match, or from the conversation
        // peer without one. Received messages take the friend from the sender, and the own id then
        // comes from userId, or from the stored "userInfo" profile without a mask match.
        val friendId = if (info.isSelf) (mMaskMatch?.matchUserId?.toString() ?: info.timMessage.conversation.peer) else info.fromUser
        val mId = if (info.isSelf) info.fromUser else (mMaskMatch?.userId?.toString()
            ?: Gson().fromJson(SharedPreferencesUtils().getData(mContext, "mInfo", "userInfo"), MMineInfo::class.java)?.id.toString())
        Logger.d("getFriendList>>ChatActivity>>frendId>>$friendId mId>>$mId")

        // The lambda runs from the IM callback. A sex of 1 picks the boy icon; any other value
        // picks the girl icon.
        getAvaterAndSex(friendId,mId){avate,sex,mAvate,mSex->
            Logger.d("getFriendList>>ChatActivity>>avater>$avate  mAvater>$mAvate")
            GlideUtils().loadCircleUrl(customView.context,avate, customView.findViewById(R.id.imgFriendAvater))
            GlideUtils().loadUrl(customView.context,if(sex==1) R.mipmap.ic_im_boy else R.mipmap.ic_im_girl, customView.findViewById(R.id.imgFriendSex))
            GlideUtils().loadCircleUrl(customView.context,mAvate, customView.findViewById(R.id.imgMyAvater))
            GlideUtils().loadUrl(customView.context,if(mSex==1) R.mipmap.ic_im_boy else R.mipmap.ic_im_girl, customView.findViewById(R.id.imgMySex))
        }


        // Context is shown as a percentage, so "87" gives "87%". Only a null context falls back to
        // "-".
        customView.findViewById<TextView>(R.id.tvMatchingDegree).text = "${messageData.context?:"-"}%"
    }

    /******************
    同意或拒绝匹配者加好友
    @param isCancle    1 为同意，其他为拒绝
    @param parent
    @param info    内容信息
     */

     private fun agreeAndRefuseAdd(isCancle:Int, parent: MessageCustomHolder, info: MessageInfo) {
         // On success, the toast is shown and the request message is removed from the list,
         // whatever value isCancle had.
         val doOnResult: () -> Unit = {
             Toast.makeText(mContext,"该好友已添加进您的好友列表",Toast.LENGTH_SHORT).show()
             delectMessage(info, parent.adapterPosition)
            Unit
        }
         // On failure, an accept (isCancle 1) shows the error and keeps the message. Any other
         // value removes the message anyway.
         val doOnError: (String) -> Unit = { errorMsg ->
             if(isCancle==1){
                 ToastUtil.toastShortMessage(errorMsg)
             }else{
                 delectMessage(info, parent.adapterPosition)
             }
         }
         // With a mask match, the ids come from it: matchUserId as the first id argument and
         // userId as the second. Without one, the sender id and the stored own profile id are used
         // instead. Both paths need these ids to be non-null.
         if(mMaskMatch!=null){
             ImNetUtil().agreeFriendForMaskMatch(mContext,mMaskMatch?.matchUserId!!,isCancle,mMaskMatch?.userId!!,doOnResult,doOnError)
         }else{
             val preferencesUtils = SharedPreferencesUtils()
             preferencesUtils.getData(mContext, "mInfo", "userInfo")
                     .let { Gson().fromJson(it, MMineInfo::class.java) }.let {
                         ImNetUtil().agreeFriendForMaskMatch(mContext,info.fromUser.toLong(),isCancle,it?.id!!.toLong(),doOnResult,doOnError)
                     }
         }
    }

     /**
      * Callers read parent.adapterPosition inside click or result lambdas, so the position is
      * taken when the action happens, not when the row was drawn.
      */
     private fun delectMessage(info: MessageInfo,position:Int){
         delectFunction(info,position)
    }

    /**
     * Resolves a display name for the sender: the group name card if one is set, otherwise the
     * profile nickname, otherwise the raw user id. An error or a null result also falls back to
     * the id. An empty profile list never calls function, which leaves the request card unfilled.
     */
    private fun getNickName(info: MessageInfo,function: (String) -> Unit) {
        val list = ArrayList<String>()
        list.add(info.fromUser)
        TIMFriendshipManager.getInstance().getUsersProfile(list, true, object :
            TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String) {
                function(info.fromUser)
            }

            override fun onSuccess(res: List<TIMUserProfile>?) {

                if (res == null) {
                    function(info.fromUser)
                } else {
                    if (res.size > 0) {
                            if (TextUtils.isEmpty(info.groupNameCard)) {  //判断是否群备注姓名，没有取个人昵称
                                if (!TextUtils.isEmpty(res[0].nickName))
                                function(res[0].nickName)
                                else
                                    function(info.fromUser)
                            } else {
                                function(info.groupNameCard)
                            }
                       }
                   }
               }
           })
    }

    /**
     * Fetches both profiles in one call and matches them by identifier rather than by position, so
     * a reversed result is still assigned correctly. The own avatar and gender start from the
     * stored "userInfo" profile. Any entry that is not the friend overwrites them.
     */
    private fun getAvaterAndSex(friendId:String,mId:String,function: (Any, Int, Any, Int) -> Unit
    ) {
        val preferencesUtils = SharedPreferencesUtils()
        
        var  mMineInfo=preferencesUtils.getData(mContext,"mInfo", "userInfo").let { Gson().fromJson(it, MMineInfo::class.java) }
        
        val list = ArrayList<String>()
        list.add(friendId)
        list.add(mId)

        TIMFriendshipManager.getInstance().getUsersProfile(list, true, object :
            TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String) {
                error()
            }

            override fun onSuccess(res: List<TIMUserProfile>?) {

                if (res == null) {
                    error()
                } else {

                    Logger.d("getFriendList>>ChatActivity>>" + Gson().toJson(res))

                    // both profiles are read below
                    if (res.size >= 2) {
                        var mAvater= mMineInfo.portrait
                        var mSex=mMineInfo.gender.toInt()
                        var avater:Any=""
                        var sex=0
                        // Example: with friendId "a" and result [b, a], entry 0 sets the own
                        // avatar and entry 1 sets the friend's. If both entries carry friendId,
                        // the friend fields take entry 1 and the stored own values remain.
                        if ((res[0].identifier == friendId)) {
                            avater=res[0].faceUrl
                            sex=res[0].gender
                        }else{
                            mAvater=res[0].faceUrl
                            mSex=res[0].gender
                        }
                        if((res[1].identifier == friendId)) {
                            avater=res[1].faceUrl
                            sex=res[1].gender
                        }else{
                            mAvater=res[1].faceUrl
                            mSex=res[1].gender
                        }

                        // getSex turns every gender except 1 into 0 before the callback runs.
                        function(avater, getSex(sex),mAvater, getSex(mSex))

                    } else {
                        error()
                    }
                }
            }
            // The fallback shows the default icon with sex 1 for the friend, plus the stored own
            // portrait and gender.
            private fun error() {
                function(R.mipmap.icon_default,1,mMineInfo.portrait,mMineInfo.gender.toInt())
            }

        })
    }

    /**
     * Maps 1 to 1 and every other value, such as 2 or 0, to 0.
     */
    fun getSex(sex: Int): Int {
        return  if(sex==1) sex else 0
    }

}
