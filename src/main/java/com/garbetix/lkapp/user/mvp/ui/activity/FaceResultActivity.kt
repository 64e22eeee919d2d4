/*
 * Shows the result of a face search, passed in as FaceSearchInfo JSON: a top card for the scanned
 * user, chosen by a status string, and a list of similar users below it. initData parses the extra
 * into dataInfo. initTopInfo then picks which top layout is visible, hands the status to
 * setTopInfo to fill that layout, and builds the similar-users list. dataInfo is the one shared
 * model: the inner adapters hold references to its lists, wish toggles through addWishHttp write
 * isLike back into it, and onResume copies snapshot updates from Constants.snapIndex and
 * Constants.snapList into it. Wish requests are tracked in wishDisposables and cancelled in
 * onDestroy.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garralin.kim.bean.KimUserBriefly
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.Cache.ACache
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ScreenUtil
import com.garbetix.lkapp.app.view.ExpandableTextView
import com.garbetix.lkapp.find.mvp.entity.FaceSearchInfo
import com.garbetix.lkapp.find.mvp.entity.scanUser
import com.garbetix.lkapp.find.mvp.entity.similarUsers
import com.garbetix.lkapp.find.mvp.entity.snapshots
import com.garbetix.lkapp.find.mvp.entity.userFaceVoFirt
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.user.di.component.DaggerFaceResultComponent
import com.garbetix.lkapp.user.di.module.FaceResultModule
import com.garbetix.lkapp.user.mvp.contract.FaceResultContract
import com.garbetix.lkapp.user.mvp.presenter.FaceResultPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Objects

import kotlinx.android.synthetic.main.activity_face_result.*

class FaceResultActivity : AppActivity<FaceResultPresenter>(), FaceResultContract.View,
    View.OnClickListener {

    // Raw JSON from the launching intent, kept alongside the parsed form.
    var dataInfoStr: String = ""
    // Parsed search result, which is null until initData runs. Most handlers below dereference it
    // with !!, so they rely on initData having parsed a valid payload first.
    var dataInfo : FaceSearchInfo? = null
    // Adapter for the similar-users list. addWishHttp uses it to redraw a single row after a list
    // wish toggle succeeds.
    var mAdapter: FaceResultListAdapter? = null
    // One set shared by every floatAnim call. The add_wish_view click pauses it, and
    // getBtnSexAnimatorSet exposes it.
    private val btnSexAnimatorSet = AnimatorSet()
    var mPosition = -1
    // Holds every wish-request subscription so onDestroy can cancel them and no response reaches
    // views after the activity is gone.
    private val wishDisposables = CompositeDisposable()

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_face_result
    }

    // Injects this activity's dependencies through the generated component, with FaceResultModule
    // given this view.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFaceResultComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .faceResultModule(FaceResultModule(this))
            .build()
            .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        showHeader(true)
        showTitle(true)
        // Precondition: the intent must carry key_data_info, as creatIntent sets it. A missing
        // extra fails the String cast, and the JSON must parse to FaceSearchInfo.
        dataInfoStr = intent.getStringExtra(key_data_info) as String
        dataInfo = Gson().fromJson(dataInfoStr,FaceSearchInfo::class.java)
        initTopInfo()

        // The right-hand header action only closes this screen, returning to the screen that
        // started it.
        setRightText("重新识别")
        setRightClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // All seven views share one handler, onClick, which switches on the view id. Listeners are
        // attached even to views that the current status hides.
        add_wish_view.setOnClickListener(this)
        add_wish_img.setOnClickListener(this)
        item_message.setOnClickListener(this)
        item_follow.setOnClickListener(this)
        user_avater.setOnClickListener(this)
        star_add_wish.setOnClickListener(this)
        new_add_wish.setOnClickListener(this)
    }

    // Does nothing when dataInfo is null. Each known status shows exactly one of card_user,
    // new_face_seach_view and star_face_View; an unknown status leaves the layout's default
    // visibilities. The similar-users list is built for every status from dataInfo.similarUsers
    // itself, so later writes to that list's items are seen by the adapter.
    fun initTopInfo(){
        dataInfo?.let {
            when(it.status){
                "1" -> {
                    card_user.visibility = View.VISIBLE
                    new_face_seach_view.visibility = View.GONE
                    star_face_View.visibility = View.GONE

                    // For status "1", the no_avater_txt notice is shown only when the scanned user
                    // has not passed portrait authentication.
                    if (it.scanUser.isPortraitAuth){
                        no_avater_txt.visibility = View.GONE
                    }else{
                        no_avater_txt.visibility = View.VISIBLE
                    }

                    setTopInfo(it.status)
                }
                "2" -> { //匹配到名人
                    card_user.visibility = View.GONE
                    new_face_seach_view.visibility = View.GONE
                    star_face_View.visibility = View.VISIBLE
                    Glide.with(this).load(it.scanUser.faceImage).into(start_avater)
                    setTopInfo(it.status)
                }
                "3" -> {
                    card_user.visibility = View.VISIBLE
                    new_face_seach_view.visibility = View.GONE
                    star_face_View.visibility = View.GONE
                    setTopInfo(it.status)
                }
                "4" -> {
                    // Status "4" only shows the new-face layout and its photo. setTopInfo is not
                    // called, so user_avater and the user-card fields stay untouched, and its wish
                    // icon is changed only by addWishHttp.
                    card_user.visibility = View.GONE
                    new_face_seach_view.visibility = View.VISIBLE
                    star_face_View.visibility = View.GONE
                    Glide.with(this).load(it.scanUser.faceImage).into(new_user_avater)
                }
                "5" -> { //匹配到自己
                    card_user.visibility = View.VISIBLE
                    new_face_seach_view.visibility = View.GONE
                    star_face_View.visibility = View.GONE
                    setTopInfo(it.status)
                }
            }
            rv_list.layoutManager = LinearLayoutManager(this)
            mAdapter = FaceResultListAdapter(this,it.similarUsers)
            rv_list.adapter = mAdapter
        }
    }



    // Fills the top card for the status that initTopInfo takes from dataInfo.status. Statuses
    // other than "1", "2", "3" and "5" fill nothing except the avatar at the end. Each branch sets
    // the visibility of every view it uses, so the layout depends only on the status and the
    // scanned user's fields. Requires dataInfo to be non-null.
    fun setTopInfo(type: String){
        var scanUser : scanUser? = dataInfo!!.scanUser
        when(type){
            "1"->{
                text_1.text = "是不是Ta"
                text_1.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                similarity_view.visibility = View.VISIBLE
                similarity_num.text = scanUser!!.similarRatio
                user_name.visibility = View.VISIBLE
                user_name.text = scanUser.nickname
                user_info.visibility = View.VISIBLE
                // Builds a " | "-joined summary from the birth, constellation and height fields,
                // skipping any that are null or empty.
                var userInfoStr = ""
                if (scanUser.birthInfo != null && scanUser.birthInfo != ""){
                    userInfoStr += "${scanUser.birthInfo} | "
                }
                if (scanUser.constellation != null && scanUser.constellation != ""){
                    userInfoStr += "${scanUser.constellation} | "
                }
                if (scanUser.heightInfo != null && scanUser.heightInfo != ""){
                    userInfoStr += "${scanUser.heightInfo} | "
                }
                if (userInfoStr != ""){
                    // Cuts the last two characters of the trailing " | ". Example: birthInfo
                    // "1990", constellation "Leo" and an empty height give "1990 | Leo | ", shown
                    // as "1990 | Leo ". When all three are empty the line is hidden instead, so
                    // substring never receives an empty string.
                    user_info.text = userInfoStr.substring(0 ,userInfoStr.length - 2)
                }else{
                    user_info.visibility = View.GONE
                }
                user_no_go.visibility = View.GONE
                add_wish_img.visibility = View.VISIBLE
                add_wish_view.visibility = View.VISIBLE
                add_wish_txt.text = "加入心愿，为你推荐相似咔友"

                // Labels are shown as a four-column grid; a null or empty label list hides the
                // whole section.
                if (scanUser.label != null && !scanUser.label.isEmpty()){
                    user_lable_view.visibility = View.VISIBLE
                    val mListAdapter = FaceSearchLableAdapter(this ,scanUser.label)
                    val layoutManager = GridLayoutManager(this,4)
                    lable_list.layoutManager =layoutManager
                    lable_list.adapter = mListAdapter
                }else{
                    user_lable_view.visibility = View.GONE
                }
                if (scanUser.snapshots != null && !scanUser.snapshots.isEmpty()){
                    ka_impression_view.visibility = View.VISIBLE
                    // Index -1 tells the impression adapter that these snapshots belong to the
                    // scanned user, so a tap serializes dataInfo.scanUser rather than a similar
                    // user.
                    val mListAdapter = FaceSearchImpressionAdapter(this,-1,scanUser.snapshots)
                    val layoutManager = LinearLayoutManager(this)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    impression_list.layoutManager =layoutManager
                    impression_list.adapter = mListAdapter
                    //添加分割线
                    impression_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                            super.getItemOffsets(outRect, view, parent, state)
                            //设置右边的间距
                            outRect.right = DensityUtil.dp2px(this@FaceResultActivity ,10F)
                            //屏幕第一个位置的 item 设置左边的间距
                            if (parent.getChildPosition(view) == 0) {
                                outRect.left = DensityUtil.dp2px(this@FaceResultActivity ,15F)
                            }
                        }
                    })
                }else{
                    ka_impression_view.visibility = View.GONE
                }

                // The floating hint on add_wish_view appears only while the user is not yet wished
                // and the "floatAnim" cache key is absent. floatAnim writes that key, so the hint
                // animates once and later screens hide it.
                if (!scanUser.isLike){
                    add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                    if (ACache.get(this).get("floatAnim") != null){
                        add_wish_view.visibility = View.GONE
                    }else {
                        add_wish_view.visibility = View.VISIBLE
                        floatAnim(add_wish_view,1000)
                    }
                }else{
                    add_wish_view.visibility = View.GONE
                    add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                }


                operation_view.visibility = View.VISIBLE

                // The follow button is offered only when the scanned user is not already followed;
                // addFollow hides it after a successful follow.
                if (scanUser.isFollow){
                    item_follow.visibility = View.GONE
                }else{
                    item_follow.visibility = View.VISIBLE
                }
            }
            "2"->{
                start_name.text = scanUser!!.nickname
                star_occupation.text = scanUser.occupation
                if (scanUser.isLike){
                    star_add_wish.setImageResource(R.drawable.face_search_result_info_icon_16)
                }else{
                    star_add_wish.setImageResource(R.drawable.face_search_result_info_icon_11)
                }

                // The intro width is the display width less 30dp converted to pixels, the same
                // setup the list rows use for a star's intro.
                val display = com.dueeeke.videoplayer.util.PlayerUtils.getWindowManager(this).getDefaultDisplay()
                val widthPix =display.getWidth() - ScreenUtil.getPxByDp(30F)
                start_content.initWidth( widthPix)
                start_content.maxLines = 6
                start_content.setHasAnimation(true)
                start_content.setCloseInNewLine(false)
                start_content.setOpenSuffixColor(Color.parseColor("#1DD4B5"))
                start_content.setCloseSuffixColor(Color.parseColor("#1DD4B5"))
                // A null or empty intro hides the view rather than showing an empty block.
                if (scanUser.intro != null && scanUser.intro != ""){
                    start_content.setOriginalText(scanUser.intro)
                    start_content.visibility = View.VISIBLE
                }else{
                    start_content.visibility = View.GONE
                }

                // Star snapshots go into star_wish rather than impression_list. onResume notifies
                // both lists with ?. because only one of them gets an adapter for a given status.
                if (scanUser.snapshots != null && !scanUser.snapshots.isEmpty()){
                    star_ka_impression_view.visibility = View.VISIBLE
                    val mListAdapter = FaceSearchImpressionAdapter(this,-1 ,scanUser.snapshots)
                    val layoutManager = LinearLayoutManager(this)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    star_wish.layoutManager =layoutManager
                    star_wish.adapter = mListAdapter
                    //添加分割线
                    star_wish.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                            super.getItemOffsets(outRect, view, parent, state)
                            //设置右边的间距
                            outRect.right = DensityUtil.dp2px(this@FaceResultActivity ,10F)
                            //屏幕第一个位置的 item 设置左边的间距
                            if (parent.getChildPosition(view) == 0) {
                                outRect.left = DensityUtil.dp2px(this@FaceResultActivity ,15F)
                            }
                        }
                    })
                }else{
                    star_ka_impression_view.visibility = View.GONE
                }


                // star_page is shown only when isRelationUser is set.
                if (scanUser.isRelationUser){
                    star_page.visibility = View.VISIBLE
                }else{
                    star_page.visibility = View.GONE
                }

            }
            "3"->{
                // Status "3" hides the name, info, labels and the follow/message row, and shows
                // user_no_go. Its wish prompt text differs from that of status "1".
                text_1.text = "大家都在找Ta"
                text_1.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.face_search_result_info_icon_8,0)
                similarity_view.visibility = View.VISIBLE
                similarity_num.text = scanUser!!.similarRatio
                user_name.visibility = View.GONE
                user_info.visibility = View.GONE
                user_no_go.visibility = View.VISIBLE
                add_wish_img.visibility = View.VISIBLE
                add_wish_view.visibility = View.VISIBLE
                add_wish_txt.text = "加入心愿，等Ta来了及时通知你"
                operation_view.visibility = View.GONE
                user_lable_view.visibility = View.GONE

                if (!scanUser.isLike){
                    add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                    if (ACache.get(this).get("floatAnim") != null){
                        add_wish_view.visibility = View.GONE
                    }else {
                        add_wish_view.visibility = View.VISIBLE
                        floatAnim(add_wish_view,1000)
                    }
                }else{
                    add_wish_view.visibility = View.GONE
                    add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                }

                if (scanUser.snapshots != null && !scanUser.snapshots.isEmpty()){
                    ka_impression_view.visibility = View.VISIBLE
                    val mListAdapter = FaceSearchImpressionAdapter(this,-1 ,scanUser.snapshots)
                    val layoutManager = LinearLayoutManager(this)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    impression_list.layoutManager =layoutManager
                    impression_list.adapter = mListAdapter
                    //添加分割线
                    impression_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                            super.getItemOffsets(outRect, view, parent, state)
                            //设置右边的间距
                            outRect.right = DensityUtil.dp2px(this@FaceResultActivity ,10F)
                            //屏幕第一个位置的 item 设置左边的间距
                            if (parent.getChildPosition(view) == 0) {
                                outRect.left = DensityUtil.dp2px(this@FaceResultActivity ,15F)
                            }
                        }
                    })
                }else{
                    ka_impression_view.visibility = View.GONE
                }

            }
            "5"->{
                // Status "5" hides the similarity, the wish controls and the operation row, and
                // adds the city to the summary line.
                text_1.text = "找到自己"
                text_1.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.face_search_result_info_icon_17,0)
                similarity_view.visibility = View.GONE
                user_name.visibility = View.VISIBLE
                user_name.text = scanUser!!.nickname
                user_info.visibility = View.VISIBLE
                // Here the fields are joined with "|" and no spaces, and one character is cut.
                // Example: birthInfo "1990" and city "Paris" give "1990|Paris|", shown as
                // "1990|Paris".
                var userInfoStr = ""
                if (scanUser.birthInfo != null && scanUser.birthInfo != ""){
                    userInfoStr += "${scanUser.birthInfo}|"
                }
                if (scanUser.constellation != null && scanUser.constellation != ""){
                    userInfoStr += "${scanUser.constellation}|"
                }
                if (scanUser.city != null && scanUser.city != ""){
                    userInfoStr += "${scanUser.city}|"
                }
                if (scanUser.heightInfo != null && scanUser.heightInfo != ""){
                    userInfoStr += "${scanUser.heightInfo}|"
                }
                if (userInfoStr != ""){
                    user_info.text = userInfoStr.substring(0 ,userInfoStr.length - 1)
                }else{
                    user_info.visibility = View.GONE
                }
                user_no_go.visibility = View.GONE
                add_wish_img.visibility = View.GONE
                add_wish_view.visibility = View.GONE
                operation_view.visibility = View.GONE

                if (scanUser.label != null && !scanUser.label.isEmpty()){
                    user_lable_view.visibility = View.VISIBLE
                    val mListAdapter = FaceSearchLableAdapter(this ,scanUser.label)
                    val layoutManager = GridLayoutManager(this,4)
                    lable_list.layoutManager =layoutManager
                    lable_list.adapter = mListAdapter
                }else{
                    user_lable_view.visibility = View.GONE
                }
                if (scanUser.snapshots != null && !scanUser.snapshots.isEmpty()){
                    ka_impression_view.visibility = View.VISIBLE
                    val mListAdapter = FaceSearchImpressionAdapter(this,-1 ,scanUser.snapshots)
                    val layoutManager = LinearLayoutManager(this)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    impression_list.layoutManager =layoutManager
                    impression_list.adapter = mListAdapter
                    //添加分割线
                    impression_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                            super.getItemOffsets(outRect, view, parent, state)
                            //设置右边的间距
                            outRect.right = DensityUtil.dp2px(this@FaceResultActivity ,10F)
                            //屏幕第一个位置的 item 设置左边的间距
                            if (parent.getChildPosition(view) == 0) {
                                outRect.left = DensityUtil.dp2px(this@FaceResultActivity ,15F)
                            }
                        }
                    })
                }else{
                    ka_impression_view.visibility = View.GONE
                }


            }
        }
        // Runs for every status passed in, including "2", where card_user itself is hidden.
        user_avater.visibility = View.VISIBLE
        Glide.with(this).load(dataInfo!!.scanUser.faceImage).into(user_avater)
    }

    // Gives callers the one animator set that floatAnim starts, so they can pause or end it.
    fun getBtnSexAnimatorSet(): AnimatorSet {
        return btnSexAnimatorSet
    }

    //浮动效果
    private fun floatAnim(view: View,delay:Int) {
        val animatorList = ArrayList<Animator>()
        val valueAnim = ObjectAnimator.ofFloat(view, "translationY",
            -3f, 3f, -3f)
        valueAnim.duration = 1000
        valueAnim.repeatCount = ValueAnimator.INFINITE
        valueAnim.start()
        animatorList.add(valueAnim)
        //启动特效 --开始
        btnSexAnimatorSet.playTogether(animatorList)
        btnSexAnimatorSet.startDelay = delay.toLong()
        btnSexAnimatorSet.start()

        ACache.get(this).put("floatAnim","1")
    }

    override fun showFaceResult(data: userFaceVoFirt?) {
    }

    // Shows a toast and hides the follow button, so the follow cannot be sent again from this
    // screen.
    override fun addFollow(data: String) {
        toastShort("关注成功")
        item_follow.visibility = View.GONE
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    // Routes presenter messages to a snackbar through ArmsUtils.
    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    override fun friendApply(data: String) {
    }

    // Applies a snapshot update waiting in Constants. snapIndex -2 means there is none, -1 means
    // the scanned user's snapshots, and any other value is an index into dataInfo.similarUsers.
    // Resetting it to -2 at the end makes each update apply once, and later resumes do nothing
    // until snapIndex is set again.
    override fun onResume() {
        super.onResume()
        if (Constants.snapIndex != -2){
            if (Constants.snapIndex == -1){
                if (Constants.snapList != null && Constants.snapList.size > 0){
                    // The scanned user's snapshot list is the same object the impression adapter
                    // holds. Replacing its contents in place and then notifying is enough;
                    // assigning a new list would not reach the adapter.
                    dataInfo!!.scanUser.snapshots.clear() //清空数据
                    dataInfo!!.scanUser.snapshots.addAll(Constants.snapList) //添加新的数据
                    // Only one of impression_list and star_wish has an adapter for a given status,
                    // so both are notified through ?.
                    impression_list.adapter?.notifyDataSetChanged()
                    star_wish.adapter?.notifyDataSetChanged()
                }else{
                    // A null or empty update hides the impression section here;
                    // star_ka_impression_view is not touched.
                    ka_impression_view.visibility = View.GONE
                }
            }else{
                // Precondition: snapIndex must be a valid index into similarUsers. The row's
                // snapshots are replaced and the whole list rebinds, so that row builds a new
                // impression adapter over the new snapshots.
                if (!dataInfo!!.similarUsers[Constants.snapIndex].snapshots.isNullOrEmpty()){
                    dataInfo!!.similarUsers[Constants.snapIndex].snapshots.clear() //清空数据
                }
                dataInfo!!.similarUsers[Constants.snapIndex].snapshots.addAll(Constants.snapList) //添加新的数据
                rv_list.adapter!!.notifyDataSetChanged()
            }



        }
        Constants.snapIndex = -2
    }

    override fun onDestroy() {
        // Cancels pending wish requests before the base class tears down, so no onNext runs
        // against destroyed views.
        wishDisposables.clear()
        super.onDestroy()
    }

    // Single handler for the views wired in initData. The three wish buttons send "1" when the
    // scanned user is not yet wished and "2" otherwise, with position -1 so that addWishHttp
    // updates the top card. Which of those buttons is visible depends on the status.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.add_wish_view->{ //关闭动画
                // Tapping the floating hint pauses its animation set and hides it; the cache key
                // written by floatAnim keeps it hidden on later screens.
                btnSexAnimatorSet?.pause()
                add_wish_view.visibility = View.GONE
            }
            R.id.item_follow->{
                // Passes sourceId as both the first and second argument, with "1". The view's
                // addFollow hides the button when it is called with a result.
                val s: String = dataInfo!!.scanUser.sourceId
                mPresenter!!.addFollow(s, dataInfo!!.scanUser.sourceId,"1")
            }
            R.id.item_message->{
                // Builds the brief user record that the conversation screen takes, from the
                // scanned user's id, face image and nickname.
                val userDetail = KimUserBriefly()
                val info = dataInfo!!.scanUser
                userDetail.userId = info.sourceId
                userDetail.avatar = info.faceImage
                userDetail.nickname = info.nickname
                userDetail.gender = if (Objects.equals("0", "0")) 0 else 1
                ConversationActivity.startConversation(this, userDetail)
            }
            R.id.add_wish_img->{ //加入心愿
                // Hides the hint at once, before the request answers; the icon changes only after
                // the server reports success.
                add_wish_view.visibility = View.GONE
                val info = dataInfo!!.scanUser
                addWishHttp(info.type,
                    info.sourceId,
                    if (!info.isLike) "1" else "2",-1)
            }
            R.id.star_add_wish->{
                val info = dataInfo!!.scanUser
                addWishHttp(info.type,
                    info.sourceId,
                    if (!info.isLike) "1" else "2",-1)
            }
            R.id.new_add_wish->{
                val info = dataInfo!!.scanUser
                addWishHttp(info.type,
                    info.sourceId,
                    if (!info.isLike) "1" else "2",-1)
            }
            R.id.user_avater->{
                // Only statuses "1" and "5" open the user's page; other statuses ignore avatar
                // taps.
                val type = dataInfo!!.status
                when(type){
                    "1","5"->{
                        val s: String = dataInfo!!.scanUser.sourceId

                        val bundle = Bundle()
                        bundle.putString("userId", s)
                        actionStart(UserActivity::class.java, bundle)
                    }
                }
            }
        }
    }

    // Sends a wish toggle through CommonApi.faceWish and, on a success status, writes the result
    // back into dataInfo and the matching icon. The isLike argument is the flag sent: local state
    // becomes isLike == "1", so "1" sets it and any other value clears it. Position -1 targets the
    // scanned user; any other value is a row in similarUsers and must be in range. Non-success
    // responses and errors leave both the model and the icons unchanged.
    fun addWishHttp(type: String, sourceId: String, isLike: String, position: Int){
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext())
            .repositoryManager()
            .obtainRetrofitService(CommonApi::class.java)
            .faceWish(type,sourceId,isLike)
            .compose(RxUtils.io_main())
            .subscribe(object :Observer<BaseReseponse<String?>>{
                override fun onNext(reseponse: BaseReseponse<String?>) {
                    if (reseponse.status == Api.httpSuccessCode){
                        // For the top card, the icon that changes follows dataInfo.status:
                        // star_add_wish for "2", new_add_wish for "4", and add_wish_img for any
                        // other status.
                        if (position == -1){
                            // isLike is set locally only after the server reports success, from
                            // the "1"/"2" flag sent in the request.
                            dataInfo!!.scanUser.isLike = isLike == "1"
                            //修改顶部信息
                            if (dataInfo!!.status == "2"){ //明星处理
                                if (dataInfo!!.scanUser.isLike){
                                    star_add_wish.setImageResource(R.drawable.face_search_result_info_icon_16)
                                }else{
                                    star_add_wish.setImageResource(R.drawable.face_search_result_info_icon_11)
                                }
                            }else if ( dataInfo!!.status == "4"){
                                if (dataInfo!!.scanUser.isLike){
                                    new_add_wish.setImageResource(R.drawable.face_search_result_info_icon_16)
                                }else{
                                    new_add_wish.setImageResource(R.drawable.face_search_result_info_icon_11)
                                }
                            }else{
                                if (dataInfo!!.scanUser.isLike){
                                    add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                                }else{
                                    add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                                }
                            }
                        }else{
                            dataInfo!!.similarUsers[position].isLike = isLike == "1" //修改推荐列表数据
                            // The "1" payload makes the adapter's payload bind redraw only the
                            // wish icon instead of rebinding the whole row.
                            mAdapter!!.notifyItemChanged(position,"1")
                        }
                    }
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    // Each subscription is tracked so that onDestroy can clear it.
                    wishDisposables.add(d)
                }

                override fun onError(e: Throwable) {
                    // Errors are only logged; the user sees no message and the icon keeps its old
                    // state.
                    e.printStackTrace()
                }
            })
    }

    // Lists the similar users and picks the row layout from each item's type: "1" and "3" use the
    // user card, "2" uses the star block. mList is dataInfo.similarUsers itself, so isLike changes
    // made in addWishHttp are read both by the payload bind and by the click listeners, which hold
    // the same item objects.
    inner class FaceResultListAdapter(var context: Context, var mList: List<similarUsers>):
        RecyclerView.Adapter<FaceResultListAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val mInflater = LayoutInflater.from(context)
            val mView = mInflater!!.inflate(R.layout.item_face_search_list, parent, false)
            val holder = ViewHolder(mView)
            return holder
        }

        /**
         * Returns the list size; an empty list gives no rows.
         */
        override fun getItemCount(): Int {
            if (mList.size > 0){
                return mList.size
            }else{
                return 0
            }

        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Any exception while binding is printed. The row is then emptied and left without
            // click listeners.
            try {
                val ref: similarUsers = mList[position]
                // Types other than "1", "2" and "3" set no fields of their own but still get the
                // listeners below.
                when(ref.type){
                    "1"->{
                        Glide.with(context).load(ref.faceImage).error(R.drawable.logo).into(holder.user_avater)
                        holder.card_user.visibility = View.VISIBLE
                        holder.start_view.visibility = View.GONE
                        holder.user_name.visibility = View.VISIBLE
                        holder.user_name.text = ref.nickname
                        holder.user_info.visibility = View.VISIBLE
                        holder.user_no_go.visibility = View.GONE
                        holder.ka_impression_view.visibility = View.GONE
                        holder.similarity_num.text = ref.similarRatio
                        if (ref.isLike){
                            holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                        }else{
                            holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                        }
                    }
                    "2"->{
                        Glide.with(context).load(ref.faceImage).error(R.drawable.logo).into(holder.star_avater)
                        holder.card_user.visibility = View.GONE
                        holder.start_view.visibility = View.VISIBLE
                        holder.user_name.visibility = View.GONE
                        holder.user_info.visibility = View.GONE
                        holder.user_no_go.visibility = View.VISIBLE
                        holder.similarity_num.text = ref.similarRatio
                        if (ref.isLike){
                            holder.star_add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                        }else{
                            holder.star_add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                        }

                        holder.star_name.text = ref.nickname
                        holder.star_info.text = ref.occupation
                        holder.star_similarity_num.text = ref.similarRatio

                        if (ref.isRelationUser){
                            holder.start_page.visibility = View.VISIBLE
                        }else{
                            holder.start_page.visibility = View.GONE
                        }

                        val display = com.dueeeke.videoplayer.util.PlayerUtils.getWindowManager(context).getDefaultDisplay()
                        val widthPix =display.getWidth() - ScreenUtil.getPxByDp(30F)
                        holder.user_intro.initWidth( widthPix)
                        holder.user_intro.maxLines = 6
                        holder.user_intro.setHasAnimation(true)
                        holder.user_intro.setCloseInNewLine(false)
                        holder.user_intro.setOpenSuffixColor(Color.parseColor("#1DD4B5"))
                        holder.user_intro.setCloseSuffixColor(Color.parseColor("#1DD4B5"))

                        if (ref.intro != null && ref.intro != ""){
                            holder.user_intro.setOriginalText(ref.intro)
                            holder.user_intro.visibility = View.VISIBLE
                        }else{
                            holder.user_intro.visibility = View.GONE
                        }
                        // The detail link is wired only for star rows.
                        holder.deteils_start.setOnClickListener(ListDetailClickListener(ref))
                    }
                    "3"->{
                        Glide.with(context).load(ref.faceImage).error(R.drawable.logo).into(holder.user_avater)
                        holder.card_user.visibility = View.VISIBLE
                        holder.start_view.visibility = View.GONE
                        holder.user_name.visibility = View.GONE
                        holder.user_info.visibility = View.GONE
                        holder.user_no_go.visibility = View.VISIBLE
                        holder.similarity_num.text = ref.similarRatio
                        // Type "3" rows show snapshots in a nested list whose adapter gets this
                        // row's position, so a snapshot tap serializes similarUsers[position].
                        if (!ref.snapshots.isNullOrEmpty()){
                            holder.ka_impression_view.visibility = View.VISIBLE
                            val mListAdapter = FaceSearchImpressionAdapter(context,position ,ref.snapshots)
                            val layoutManager = LinearLayoutManager(context)
                            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            holder.impression_list.layoutManager =layoutManager
                             holder.impression_list.adapter = mListAdapter
                        }else{
                            holder.ka_impression_view.visibility = View.GONE
                        }
                        if (ref.isLike){
                            holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                        }else{
                            holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                        }
                    }
                }
                // Listeners are set on every bind with this row's item and position, replacing
                // those left by any earlier row that used this holder.
                holder.add_wish_img.setOnClickListener(ListAddWishClickListener(ref ,position))
                holder.star_add_wish_img.setOnClickListener(ListStarAddWishClickListener(ref,position))
                holder.itemView.setOnClickListener(ListItemClickListener(ref))
            } catch (e: Exception) {
                e.printStackTrace()
                holder.card_user.visibility = View.GONE
                holder.start_view.visibility = View.GONE
                holder.add_wish_img.setOnClickListener(null)
                holder.star_add_wish_img.setOnClickListener(null)
                holder.itemView.setOnClickListener(null)
            }
        }

        /**
         * With no payloads this is a full bind. addWishHttp notifies with a "1" payload, and then
         * only the wish icon is redrawn from the item's current isLike: add_wish_img for types "1"
         * and "3", star_add_wish_img for any other type.
         */
        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isEmpty()){
                onBindViewHolder(holder, position)
            }else{
                val ref : similarUsers = mList[position]
                if (ref.type == "1" || ref.type == "3"){
                    if (ref.isLike){
                        holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                    }else{
                        holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                    }
                }else{
                    if (ref.isLike){
                        holder.star_add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                    }else{
                        holder.star_add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                    }
                }

            }
        }

        /**
         * Looks up every view of item_face_search_list once, when the holder is created. Both the
         * user-card and star views exist in each row, and onBindViewHolder toggles which block is
         * visible.
         */
        inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            var user_avater: CircleImageView
            var user_no_go: TextView
            var user_name : TextView
            var user_info: TextView
            var similarity_num: TextView
            var ka_impression_view : View
            var impression_list : RecyclerView
            var card_user: View

            var start_view: View
            var star_avater: CircleImageView

            var star_name : TextView
            var star_info: TextView
            var user_intro: ExpandableTextView
            var star_similarity_num: TextView
            var start_page : TextView
            var deteils_start: TextView

            var add_wish_img: ImageView
            var star_add_wish_img: ImageView


            init {
                user_avater = itemView.findViewById(R.id.user_avater)
                user_no_go = itemView.findViewById(R.id.user_no_go)
                user_name = itemView.findViewById(R.id.user_name)
                user_info = itemView.findViewById(R.id.user_info)
                similarity_num = itemView.findViewById(R.id.similarity_num)
                ka_impression_view = itemView.findViewById(R.id.ka_impression_view)
                impression_list = itemView.findViewById(R.id.impression_list)


                // Added in init rather than in bind, so a recycled holder carries exactly one
                // decoration instead of gaining another on each bind.
                impression_list.addItemDecoration(ImpressionItemDecoration(this))


                card_user = itemView.findViewById(R.id.card_user)
                start_view = itemView.findViewById(R.id.start_view)
                star_avater = itemView.findViewById(R.id.star_avater)

                star_name = itemView.findViewById(R.id.star_name)
                star_info = itemView.findViewById(R.id.star_info)
                user_intro = itemView.findViewById(R.id.user_intro)
                star_similarity_num = itemView.findViewById(R.id.star_similarity_num)
                start_page = itemView.findViewById(R.id.start_page)
                deteils_start = itemView.findViewById(R.id.deteils_start)
                add_wish_img  = itemView.findViewById(R.id.add_wish_img)
                star_add_wish_img  = itemView.findViewById(R.id.star_add_wish_img)
            }
        }

        /**
         * Same spacing as the top card's strips: 10dp after every snapshot and 15dp before the one
         * at position 0.
         */
        inner class ImpressionItemDecoration(holder: ViewHolder): RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                //设置右边的间距
                outRect.right = DensityUtil.dp2px(context ,10F)
                //屏幕第一个位置的 item 设置左边的间距
                if (parent.getChildPosition(view) == 0) {
                    outRect.left = DensityUtil.dp2px(context ,15F)
                }
            }
        }

        //列表点击事件
        private inner class ListAddWishClickListener(var ref: similarUsers, var position: Int): View.OnClickListener {
            /**
             * Holds the row's item and position from bind time. The item is the same object
             * addWishHttp updates, so a second tap reads the new isLike and sends the opposite
             * flag. Example: isLike false sends "1"; after success isLike is true, so the next tap
             * sends "2".
             */
            override fun onClick(v: View?) {
                addWishHttp(ref.type,
                    ref.sourceId,
                    if (!ref.isLike) "1" else "2",position)
            }

        }
        //列表明星的心愿
        private inner class ListStarAddWishClickListener(var ref: similarUsers, var position: Int): View.OnClickListener {
            /**
             * Works like the user-card button but is bound to star_add_wish_img; addWishHttp
             * handles both through the same row position.
             */
            override fun onClick(v: View?) {
                addWishHttp(ref.type,
                    ref.sourceId,
                    if (!ref.isLike) "1" else "2",position)
            }

        }
        //列表跳详情界面
        private inner class ListDetailClickListener(var ref: similarUsers): View.OnClickListener {
            override fun onClick(v: View?) {

            }

        }
        //列表点击事件
        private inner class ListItemClickListener(var ref: similarUsers): View.OnClickListener {
            /**
             * Only types "1" and "5" open the user page, passing sourceId as userId; tapping any
             * other row does nothing.
             */
            override fun onClick(v: View?) {
                if (ref.type == "1" || ref.type == "5"){
                    //进入别人的动态页
                    val bundle = Bundle()
                    bundle.putString("userId", ref.sourceId)
                    actionStart(UserActivity::class.java, bundle)
                }

            }

        }


    }

    // Shows a horizontal strip of snapshots, each with a background image and the snapper's avatar
    // and nickname. index records whose snapshots these are: -1 for dataInfo.scanUser, otherwise a
    // position in dataInfo.similarUsers. A tap opens ImpressionListActivity with that user's JSON.
    // mList is the caller's list object, so onResume can refill it in place.
    inner class FaceSearchImpressionAdapter : RecyclerView.Adapter<FaceSearchImpressionAdapter.ViewHolder> {
        var context: Context
        var mList: List<snapshots>
        var index = 0

        constructor(context: Context, index: Int, mList: List<snapshots>) {
            this.context = context
            this.index = index
            this.mList = mList
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val mInflater = LayoutInflater.from(context)
            val mView = mInflater!!.inflate(R.layout.item_impression_list, parent, false)
            val holder = ViewHolder(mView)
            return holder
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val snapshot : snapshots = mList[position]
                // A null or empty image loads the line colour resource as a placeholder, so a
                // recycled view does not keep the previous snapshot's image.
                if (snapshot.faceImage != null && snapshot.faceImage != ""){
                    Glide.with(context).load(snapshot.faceImage).into(holder.item_bg)
                }else{
                    Glide.with(context).load(R.color.line).into(holder.item_bg)
                }

                // The avatar follows the same placeholder rule.
                if (snapshot.scanUser.avatar != null && snapshot.scanUser.avatar != ""){
                    Glide.with(context).load(snapshot.scanUser.avatar).into(holder.item_avater)
                }else{
                    Glide.with(context).load(R.color.line).into(holder.item_avater)
                }
                holder.item_txt.text = snapshot.scanUser.nickname

                holder.itemView.setOnClickListener(ImpressionItemClickListener(position) ) //创建印记点击事件

            } catch (e: Exception) {
            }
        }

        inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            var item_bg: RadiusImageWidget
            var item_avater: CircleImageView
            var item_txt : TextView

            init {
                item_bg = itemView.findViewById(R.id.item_bg)
                item_avater = itemView.findViewById(R.id.item_avater)
                item_txt = itemView.findViewById(R.id.item_txt)
                item_bg.setCornerRadiiDP(6F, 6F, 0F,
                    0F)
            }
        }




        /**
         * Serializes the whole owning user with Gson at tap time, so the snapshot screen sees any
         * isLike or snapshot changes made since the strip was built. The "1" argument is passed
         * through as is.
         */
        inner class ImpressionItemClickListener(var position: Int) : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = ImpressionListActivity.creatIntent(context,
                    if (index == -1) Gson().toJson(dataInfo!!.scanUser) else Gson().toJson(dataInfo!!.similarUsers[index]) ,"1")
                startActivity(intent)
            }

        }
    }

    // One text cell per label string; setTopInfo lays the cells out in a four-column grid.
    inner class FaceSearchLableAdapter(var context: Context, var mList: List<String>) :
        RecyclerView.Adapter<FaceSearchLableAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val mInflater = LayoutInflater.from(context)
            val mView = mInflater!!.inflate(R.layout.item_lable_list_face, parent, false)
            val holder = ViewHolder(mView)
            return holder
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder.item_txt.text = mList[position]

        }

        inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            var item_txt : TextView
            init {
                item_txt  = itemView.findViewById<View>(R.id.item_txt) as TextView
            }
        }


    }

    // Builds the intent this activity expects: key_data_info must carry FaceSearchInfo JSON for
    // initData to parse, and the "face" extra is written alongside it.
    companion object{
        val key_data_info = "datainfo"
        fun creatIntent(context: Context,dataInfo:String,face:String) : Intent{
            val intent = Intent(context, FaceResultActivity::class.java)
            intent.putExtra(key_data_info,dataInfo)
            intent.putExtra("face",face)
            return intent
        }
    }

}
