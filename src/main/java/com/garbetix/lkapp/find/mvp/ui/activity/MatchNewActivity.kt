/*
 * Runs a matching screen whose layout is driven by setViews, which takes a state number from 1 to
 * 8 and sets which view groups are visible. On entry the presenter is asked for today's remaining
 * match count, and its callback either stores it in the shared Constants.mMatchNum or switches to
 * the used-up state with a countdown. Pressing start plays an avatar rise animation that ends in
 * the wave state. Two seconds later the presenter is asked for a match with the current gender
 * filter, unless isStart was set by a cancel tap. A match result lowers the shared count and fills
 * the matched user's card, and two dialogs let the user pick and save the gender filter or browse
 * up to five of today's matches.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.garralin.kim.bean.KimUserBriefly
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.Cache.ACache
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.di.component.DaggerMatchComponent
import com.garbetix.lkapp.find.di.module.MatchModule
import com.garbetix.lkapp.find.mvp.contract.MatchContract
import com.garbetix.lkapp.find.mvp.entity.MatchNewBean
import com.garbetix.lkapp.find.mvp.presenter.MatchPresenter
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.user.mvp.entity.UserMatch
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.user.mvp.utils.FastBlurUtil
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

import kotlinx.android.synthetic.main.activity_match_new.*

/**
 * @desc:匹配界面
 */
class MatchNewActivity : AppActivity<MatchPresenter>(), MatchContract.View {
    // Gender filter sent with each getMatch request. setBtnStyle highlights woman_view for "0",
    // man_view for "1" and all_view for "2". initData replaces the default from the cache or from
    // the user's own gender.
    var gender: String = "0"
    // With no user info, the safe call yields null and toString turns it into the text "null", so
    // this field is never null itself.
    var userId: String = UserManager.getUserInfo()?.userId.toString()

     // The countdown shown in the used-up state. It is held so setViews(3) can cancel an older one
     // before starting a new one, and onDestroy can stop it.
     var timer: TimerCountDownTimer? = null
     // Set to true by either cancel tap and to false before a match starts. The two-second delayed
     // getMatch calls in setViews(5) and setViews(8) check it, so a cancel made during the wait
     // stops the request.
     var isStart=false
     var isStartDanmu=false
     // The gender filter dialog. A new instance replaces it on each startDialog call, and its
     // button listener dismisses whichever one is stored here.
     var dialog: Dialog? = null
     // The match list dialog, created anew by each startListDialog call and dismissed by its close
     // icon.
     var listDialog: Dialog? = null
    // Views from the filter dialog layout. They stay null until startDialog inflates it, and
    // setBtnStyle dereferences them with !!, so it must run only after startDialog has assigned
    // them.
    var all_view: View? = null
    var man_view: View? = null
    var woman_view: View? = null
    var all_txt: TextView? = null
    var man_txt: TextView? = null
    var woman_txt: TextView? = null
    var dialog_btn: TextView? = null
    // Row views from the match list layout, assigned in startListDialog. Index n shows entry n-1
    // of the list passed in.
    var user_num_1: TextView? = null
    var user_num_2: TextView? = null
    var user_num_3: TextView? = null
    var user_num_4: TextView? = null
    var user_num_5: TextView? = null
    var user_nikname_1: TextView? = null
    var user_nikname_2: TextView? = null
    var user_nikname_3: TextView? = null
    var user_nikname_4: TextView? = null
    var user_nikname_5: TextView? = null
    var go_message_1: TextView? = null
    var go_message_2: TextView? = null
    var go_message_3: TextView? = null
    var go_message_4: TextView? = null
    var go_message_5: TextView? = null
    var user_bg_1: RadiusImageWidget? = null
    var user_bg_2: RadiusImageWidget? = null
    var user_bg_3: RadiusImageWidget? = null
    var user_bg_4: RadiusImageWidget? = null
    var user_bg_5: RadiusImageWidget? = null
    var dialog_list_cancle: ImageView? = null
    // Filled only by getVirtualUserList, which appends, so entries from repeated callbacks add up.
    var userList:MutableList<UserMatch> = ArrayList()

    var danmuTimeList:ArrayList<Int> = arrayListOf(8200,6800,7500,8000,8500)
    var userContextList:ArrayList<Int> = arrayListOf(
        R.drawable.match_user_danmu_1,R.drawable.match_user_danmu_2,R.drawable.match_user_danmu_3,R.drawable.match_user_danmu_4,
        R.drawable.match_user_danmu_5,R.drawable.match_user_danmu_6,R.drawable.match_user_danmu_7,R.drawable.match_user_danmu_8,
        R.drawable.match_user_danmu_9,R.drawable.match_user_danmu_10,R.drawable.match_user_danmu_11,R.drawable.match_user_danmu_12,
        R.drawable.match_user_danmu_13,R.drawable.match_user_danmu_14,R.drawable.match_user_danmu_15)
    val mAvaterLocation = IntArray(2)

    // Builds the Dagger component with the app component and a MatchModule bound to this view,
    // then injects into this activity. Every mPresenter!! in the class relies on this having run.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerMatchComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .matchModule(MatchModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_match_new
    }

    // Hides the base title and header, asks for the remaining count, wires the clicks and restores
    // the gender filter. When Constants.mMatchIsStart is set, it then resumes matching
    // automatically.
    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        //获取当前用户的匹配次数
        mPresenter!!.getUserMatchNum(UserManager.getUserInfo()!!.userId.toString())

        // Click wiring does not depend on the gender value, so it can run before the cached filter
        // is read.
        initClick()
        // A non-null, non-empty cached choice wins. Otherwise a user with gender 1 gets "0" and
        // anyone else gets "1". For example, with no cache and user gender 1, the filter becomes
        // "0", which setBtnStyle shows as woman_view.
        gender = if(ACache.get(this).getAsString(Constants.KEY_MATCH_SELECT)!=null
            && ACache.get(this).getAsString(Constants.KEY_MATCH_SELECT)!=""){
                ACache.get(this).getAsString(Constants.KEY_MATCH_SELECT)
        }else{
            if(UserManager.getUserInfo()!!.gender==1) "0" else "1"
        }
        // Constants.mMatchIsStart is a shared flag that onDestroy clears. When it is set on entry,
        // this screen skips the start button and goes straight into matching.
        if (Constants.mMatchIsStart){
            // The 200 ms delay runs the state switch after the layout has been laid out and shown.
            Handler().postDelayed({
                if(UserManager.getUserInfo()!!.isFaceAuth){
                    // This checks the shared count as it stands now, which may still hold the
                    // value from an earlier screen. The getUserMatchNum reply requested above can
                    // arrive later and switch the layout to state 3 on its own.
                    if(Constants.mMatchNum>0){
                        isStart=false
                        setViews(8)
                    }else{
                        setViews(3)
                    }
                }else{
                    // Without face authentication, no state switch happens and the layout stays as
                    // inflated. Mode 2 here differs from mode 1 used by the start button.
                    ShowAuthDialog.showDialog(this, "颜值匹配", "", 2,
                        object : ShowAuthDialog.onClickListener {
                            override fun start(dialog: Dialog) {
                            }
                        })
                }

            },200)
        }
    }
    private fun initClick(){
        // Opens the bottom gender filter dialog.
        img_screen.setOnClickListener {
            startDialog(this)
        }
        img_back.setOnClickListener {
            finish()
        }
        // Three steps run together. State 4 hides the toolbar, Translate lifts the avatar and
        // later moves to state 5, and startMatchAninna slides the start panel away.
        start_match.setOnClickListener {
            //判断是否进行了面容验证
            if(UserManager.getUserInfo()!!.isFaceAuth){
                // Clears any earlier cancel so the delayed request in state 5 is allowed to go
                // out.
                isStart=false
                setViews(4)
                Translate()
                startMatchAninna()
            }else{
                ShowAuthDialog.showDialog(this, "颜值匹配", "", 1,
                    object : ShowAuthDialog.onClickListener {
                        override fun start(dialog: Dialog) {
                        }
                    })
            }
        }
        //匹配取消
        match_cancle_img.setOnClickListener {
           // Set before finish so a getMatch already scheduled in setViews(5) or setViews(8) is
           // skipped when its delay ends after the activity has closed.
           isStart=true
            finish()
        }
        //匹配取消按钮
        match_cancle_txt.setOnClickListener {
            isStart=true
            finish()
        }
        // The reply arrives in getMatchList, which opens the list dialog only for a non-empty
        // list.
        look_match.setOnClickListener {
            //获取匹配列表
            mPresenter!!.getMatchList(UserManager.getUserInfo()!!.userId.toString())
        }
    }
    // Lifts me_avater toward me_avater_a while scaling it with R.anim.image_scale, then switches
    // to state 5 when the set ends. The fill flags on the set and on each child keep the final
    // position and scale after the animation, so the avatar does not jump back.
    fun Translate(){
        val set = AnimationSet(true)
        set.fillAfter = true
        set.fillBefore = false
        set.isFillEnabled = true

        // The cast throws ClassCastException if the resource is ever changed to something other
        // than a single scale animation.
        val scaleAnimation= AnimationUtils.loadAnimation(this, R.anim.image_scale) as ScaleAnimation
        scaleAnimation.fillAfter = true
        scaleAnimation.fillBefore = false
        scaleAnimation.isFillEnabled = true
        set.addAnimation(scaleAnimation)


        // Both positions are read in window coordinates at call time, so the views must already be
        // laid out. Before layout both would read 0 and the distance would come only from the
        // width term.
        val m2_location : IntArray = intArrayOf(0, 0)
        me_avater.getLocationInWindow(m2_location)
        val m1_location : IntArray = intArrayOf(0, 0)
        me_avater_a.getLocationInWindow(m1_location)
        // Distance is the avatar's top minus the target's top, less a third of the avatar width.
        // For example, tops at 900 and 300 with a width of 240 give 900 - 300 - 80 = 520, so the
        // avatar rises 520 px.
        var y = m2_location[1] - m1_location[1] - me_avater.width/3

        // A negative y delta moves the view up. Only the drawing moves, and the view's layout
        // position is unchanged.
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, -y.toFloat())
        translateAnimation.setDuration(1000);
        translateAnimation.setInterpolator(LinearInterpolator())
        translateAnimation.setRepeatCount(0);
        //是否保留动画的改变的状态
        translateAnimation.setFillAfter(true);
        //是否保留动画开始前者状态
        translateAnimation.setFillBefore(false);
        translateAnimation.setFillEnabled(true);
        set.addAnimation(translateAnimation)

        me_avater.startAnimation(set)
        // The listener is attached after startAnimation. It still receives the end event because
        // the animation only begins on the next drawn frame.
        set.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationEnd(p0: Animation?) {
                setViews(5)
            }
            override fun onAnimationRepeat(p0: Animation?) {
            }
            override fun onAnimationStart(p0: Animation?) {
            }
        })

    }
    // Reverses Translate, moving the avatar from the raised offset back to 0 in 10 ms with
    // R.anim.image_scale_ff, then switches to state 6. The distance is computed the same way, so
    // the start offset matches where Translate left the avatar.
    fun TranslateOff(){
        val set = AnimationSet(true)
        set.fillAfter = true
        set.fillBefore = false
        set.isFillEnabled = true

        val scaleAnimation= AnimationUtils.loadAnimation(this, R.anim.image_scale_ff) as ScaleAnimation
        scaleAnimation.fillAfter = true
        scaleAnimation.fillBefore = false
        scaleAnimation.isFillEnabled = true
        set.addAnimation(scaleAnimation)


        val m2_location : IntArray = intArrayOf(0, 0)
        me_avater.getLocationInWindow(m2_location)
        val m1_location : IntArray = intArrayOf(0, 0)
        me_avater_a.getLocationInWindow(m1_location)
        var y = m2_location[1] - m1_location[1] - me_avater.width/3

        // Starts at -y and ends at 0, so the view is first drawn at the raised position and then
        // returns to its layout place.
        val translateAnimation = TranslateAnimation(0f, 0f, -y.toFloat(), 0f)
        translateAnimation.setDuration(10);
        translateAnimation.setInterpolator(LinearInterpolator())
        translateAnimation.setRepeatCount(0);
        //是否保留动画的改变的状态
        translateAnimation.setFillAfter(true);
        //是否保留动画开始前者状态
        translateAnimation.setFillBefore(false);
        translateAnimation.setFillEnabled(true);
        set.addAnimation(translateAnimation)

        me_avater.startAnimation(set)
        set.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationEnd(p0: Animation?) {
                setViews(6)
            }
            override fun onAnimationRepeat(p0: Animation?) {
            }
            override fun onAnimationStart(p0: Animation?) {
            }
        })

    }
    //匹配成功
    override fun refreshMatch(data: MatchNewBean?) {
        // A null result changes nothing. The wave and its state stay as they were.
        if(data!=null){
            // Clearing the animation drops the filled translate and scale, so me_avater returns to
            // its layout position before state 7 hides it.
            me_avater.clearAnimation()
            me_avater.invalidate()
            // The shared count is lowered locally for each non-null result rather than fetched
            // again. For example, 3 becomes 2 and the label shows "2".
            Constants.mMatchNum=Constants.mMatchNum-1
            match_num.text=Constants.mMatchNum.toString()
            setViews(7)
            setMatchInfo(data)
        }
    }

    // Expects non-null data, which refreshMatch ensures, and fills the success card. The frame
    // animation starts one second later, at the same time as the toolbar is hidden.
    fun setMatchInfo(data: MatchNewBean?){
        Handler().postDelayed({
            toolbar.visibility=View.GONE
            // getDrawable must return an AnimationDrawable, or the cast throws when the delayed
            // block runs.
            val animationDrawable= frameAnimation.getDrawable() as AnimationDrawable
            animationDrawable.start()
        },1000)
        //获取对方的头像
        if(data!!.matchAvatar!="" && data.matchAvatar!=null){
            Glide.with(this).asBitmap().load(data.matchAvatar).into(user_avatar)
        }
        //判断是否验证了面容认证
        if(data.isPortraitAuth){
            face_auth.setImageResource(R.drawable.user_home_fragment_icon_30)
        }else{
            face_auth.setImageResource(R.drawable.user_home_fragment_icon_31)
        }
        //获取对方的昵称
        if(data.matchNickname!=null && data.matchNickname!=""){
            user_nikname.text=data.matchNickname
        }
        //获取和对方的匹配度
        if(data.matchScore!=null && data.matchScore!=""){
            // The score is put between the fixed prefix and a percent sign. For example, "87" is
            // shown as that prefix followed by 87%. A null or empty score leaves the label as it
            // was.
            match_number.text="你们的匹配度高达"+data.matchScore+"%"
        }
        // run is called directly, so the runnable executes right now on this thread and not
        // through a handler.
        MatchInfoRunnable(this, data).run()
    }
    //获取他当日的匹配次数
    override fun getUserMatchNum(data: Int?) {
        // A null count changes nothing. A count of zero or less switches to the used-up layout
        // without storing it. A positive count replaces the shared value and label, but it does
        // not switch the layout away from state 3.
        if(data!=null){
            if(data<=0){
                setViews(3)
            }else{
                Constants.mMatchNum=data
                match_num.text=Constants.mMatchNum.toString()
            }
        }
    }
    //获取今日匹配成功的列表
    override fun getMatchList(data: List<MatchNewBean>?) {
        //弹出窗口
        if(data!=null && data.isNotEmpty()){
            // A null or empty list opens nothing, so look_match stays visible.
            startListDialog(this, data)
        }

    }
    //获取虚拟用户数据
    override fun getVirtualUserList(data: List<UserMatch>?) {
        // Appends to userList. Null or empty replies leave it unchanged.
        if(data!=null){
            if(data.isNotEmpty()){
                userList.addAll(data)
            }
        }
    }

    override fun isMatchSuccess(data: String) {
    }
    //按状态切换界面布局
    fun setViews(type: Int) {
        // Each state sets visibility for its own set of views. Any view a state does not touch
        // keeps whatever an earlier state gave it. A type outside 1 to 8 changes nothing.
        when(type){
            //隐藏所有布局
            1->{
                // State 1 hides every main group and leaves the toolbar as it is.
                start_match_view.visibility=View.GONE
                match_success.visibility=View.GONE
                me_avater.visibility=View.GONE
                match_finish.visibility=View.GONE
                img_screen.visibility=View.GONE
                match_num_view.visibility=View.GONE
                WaveView_view.visibility=View.GONE
            }
            //展示开始匹配布局
            2->{
                match_success.visibility=View.GONE
                start_match_view.visibility=View.VISIBLE
                img_screen.visibility=View.VISIBLE
                match_num_view.visibility=View.VISIBLE
                me_avater.visibility=View.VISIBLE
                toolbar.visibility=View.VISIBLE
                match_finish.visibility=View.GONE
                WaveView_view.visibility=View.INVISIBLE
                // The start state reloads the current user's avatar into me_avater each time it is
                // shown.
                Glide.with(this).load(UserManager.getUserInfo()!!.avatar).into(me_avater)
            }
            //展示匹配次数已经用完
            3->{
                match_success.visibility=View.GONE
                start_match_view.visibility=View.GONE
                me_avater.visibility=View.GONE
                match_finish.visibility=View.VISIBLE
                img_screen.visibility=View.GONE
                match_num_view.visibility=View.GONE
                WaveView_view.visibility=View.GONE
                toolbar.visibility=View.VISIBLE
                img_screen.visibility=View.GONE
                match_num_view.visibility=View.GONE
                Glide.with(this).load(UserManager.getUserInfo()!!.avatar).into(user_avater)
                user_name.text=UserManager.getUserInfo()!!.nickname
                // The value returned here is passed to the timer as its total length in
                // milliseconds.
                val tiem=UtilInfo.jisSuanDangTianShengYuHaoMiao()
                // Cancelling first keeps only one countdown writing to time_txt when state 3 is
                // entered more than once.
                timer?.cancel()
                // Ticks every 1000 ms. When it finishes, it asks for the match count again.
                timer= TimerCountDownTimer(tiem, 1000,time_txt)
                timer!!.start()
            }
            //开始匹配
            4->{
                match_success.visibility=View.GONE
                start_match_view.visibility=View.VISIBLE
                // INVISIBLE rather than GONE keeps the toolbar's space, so the views below do not
                // shift while the avatar animates.
                toolbar.visibility=View.INVISIBLE
                me_avater.visibility=View.VISIBLE
                match_finish.visibility=View.GONE
                img_screen.visibility=View.VISIBLE
                match_num_view.visibility=View.VISIBLE
                WaveView_view.visibility=View.INVISIBLE
            }
            //隐藏其他布局,展示预设匹配动画
            5->{
                // Reached when Translate ends. It shows the wave and, after 2000 ms, asks for a
                // match with the current gender unless a cancel has set isStart.
                match_success.visibility=View.GONE
                start_match_view.visibility=View.GONE
                toolbar.visibility=View.GONE
                me_avater.visibility=View.VISIBLE
                match_finish.visibility=View.GONE
                img_screen.visibility=View.GONE
                match_num_view.visibility=View.GONE
                WaveView_view.visibility=View.VISIBLE
                wave_view.wave()
                // The request is only scheduled. Leaving the screen during the wait does not
                // remove it, so the isStart check is what stops it.
                Handler().postDelayed({
                    if(!isStart){
                        mPresenter!!.getMatch(UserManager.getUserInfo()!!.userId.toString(),gender)
                    }
                },2000)
            }
            //停止匹配动画
            6->{
                // The state TranslateOff leads to: the start panel, filter and count come back and
                // the wave stops.
                match_success.visibility=View.GONE
                start_match_view.visibility=View.VISIBLE
                img_screen.visibility=View.VISIBLE
                match_num_view.visibility=View.VISIBLE
                me_avater.visibility=View.VISIBLE
                toolbar.visibility=View.VISIBLE
                match_finish.visibility=View.GONE
                WaveView_view.visibility=View.INVISIBLE
                wave_view.stopWave()
            }
            //开始匹配成功的页面
            7->{
                // Success state. The card is shown and me_avater is INVISIBLE so it keeps its
                // space.
                match_success.visibility=View.VISIBLE
                start_match_view.visibility=View.GONE
                me_avater.visibility=View.INVISIBLE
                match_finish.visibility=View.GONE
                img_screen.visibility=View.GONE
                match_num_view.visibility=View.GONE
                WaveView_view.visibility=View.INVISIBLE
                toolbar.visibility=View.GONE
                img_screen.visibility=View.GONE
                match_num_view.visibility=View.GONE
                // Stops the wave that state 5 or 8 started.
                wave_view.stopWave()
            }
            //重新打开页面展示的布局
            8->{
                // Auto-restart state used from initData. It shows me_avater_a, which is
                // Translate's target, with the wave directly, skipping the rise animation, and
                // then sends the same delayed match request as state 5.
                match_success.visibility=View.GONE
                start_match_view.visibility=View.INVISIBLE
                toolbar.visibility=View.INVISIBLE
                me_avater.visibility=View.INVISIBLE
                match_finish.visibility=View.GONE
                img_screen.visibility=View.INVISIBLE
                match_num_view.visibility=View.INVISIBLE
                Glide.with(this).load(UserManager.getUserInfo()!!.avatar).into(me_avater_a)
                WaveView_view.visibility=View.VISIBLE
                me_avater_a.visibility=View.VISIBLE
                wave_view.wave()
                //重新进行匹配
                Handler().postDelayed({
                    // Same cancel check as state 5, with the same 2000 ms delay before the
                    // presenter call.
                    if(!isStart){
                        mPresenter!!.getMatch(UserManager.getUserInfo()!!.userId.toString(),gender)
                    }
                },2000)
            }

        }
    }
    //点击开始匹配按钮
    fun startMatchAninna(){
        // Slides the start panel 1000 px down over 500 ms.
        val animation = TranslateAnimation(0f,0f,0f, 1000f)
        animation.duration = 500
        animation.setInterpolator(LinearInterpolator())
        animation.setRepeatCount(0);
        //是否保留动画的改变的状态
        animation.fillAfter = false
        //是否保留动画开始前者状态
        animation.fillBefore = true
        // Because fillAfter is false, the panel would snap back when the slide ends, so the end
        // listener sets it GONE.
        start_match_view.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animationEnd: Animation?) {
                start_match_view.visibility = View.GONE
            }
            override fun onAnimationRepeat(animationRepeat: Animation?) {
            }
            override fun onAnimationStart(animationStart: Animation?) {
            }
        })
    }
    // Builds the gender filter dialog at the bottom of the screen. It shows the dialog first and
    // then sets its window content and size, and the current gender is styled before any tap.
    @SuppressLint("WrongConstant")
    fun startDialog(activity: Activity){
        val inflater = LayoutInflater.from(activity)
        val layout = inflater.inflate(R.layout.item_match_layout, null) as LinearLayout
        dialog = Dialog(activity, R.style.AlertDialogStyle)
        // show is called before setContentView and the attribute changes, so the window already
        // exists when its layout parameters are adjusted.
        dialog!!.show()

        //Dialog显示后方法，用于调整自定义布局
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        window!!.setContentView(layout)
        window.setGravity(Gravity.BOTTOM)
        // 获取对话框当前的参数值
        val winParams = window.attributes
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = winParams
        // These lookups must come before setBtnStyle, which dereferences each of these fields.
        all_view=layout.findViewById(R.id.all_view)
        woman_view=layout.findViewById(R.id.woman_view)
        man_view=layout.findViewById(R.id.man_view)
        all_txt=layout.findViewById(R.id.all_txt)
        woman_txt=layout.findViewById(R.id.woman_txt)
        man_txt=layout.findViewById(R.id.man_txt)
        dialog_btn=layout.findViewById(R.id.dialog_btn)
        //初始化控件数据
        setBtnStyle()
        all_view!!.setOnClickListener(OnClickListener {
            // A tap changes the in-memory filter at once. Closing the dialog by touching outside
            // keeps this value for the current screen without saving it.
            gender="2"
            setBtnStyle()
        })
        woman_view!!.setOnClickListener(OnClickListener {
            gender="0"
            setBtnStyle()
        })
        man_view!!.setOnClickListener(OnClickListener {
            gender="1"
            setBtnStyle()
        })

        // Only this button writes the choice to ACache, where initData reads it on the next entry.
        dialog_btn!!.setOnClickListener{
            ACache.get(activity).put(Constants.KEY_MATCH_SELECT,gender)
            dialog!!.dismiss()
        }
    }
    // Highlights the option that matches gender: that option gets the start_match_bg background
    // and white text, and the other two get start_match_select_bg with color_666666 text. Any
    // value other than "0", "1" or "2" falls through every branch and leaves the styling
    // unchanged.
    fun setBtnStyle(){
        when (gender) {
            "0" -> {
                woman_view!!.setBackgroundResource(R.drawable.start_match_bg)
                all_view!!.setBackgroundResource(R.drawable.start_match_select_bg)
                man_view!!.setBackgroundResource(R.drawable.start_match_select_bg)
                woman_txt!!.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.match_select_icon_1,
                    0,
                    0,
                    0
                )
                all_txt!!.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.match_select_icon_4,
                    0,
                    0,
                    0
                )
                man_txt!!.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.match_select_icon_2,
                    0,
                    0,
                    0
                )
                woman_txt!!.setTextColor(
                    resources.getColor(R.color.white)
                )
                all_txt!!.setTextColor(resources.getColor(R.color.color_666666))
                man_txt!!.setTextColor(resources.getColor(R.color.color_666666))
            }
            "1" -> {
                woman_view!!.setBackgroundResource(R.drawable.start_match_select_bg)
                all_view!!.setBackgroundResource(R.drawable.start_match_select_bg)
                man_view!!.setBackgroundResource(R.drawable.start_match_bg)
                woman_txt!!.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.match_select_icon_3,
                    0,
                    0,
                    0
                )
                all_txt!!.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.match_select_icon_4,
                    0,
                    0,
                    0
                )
                man_txt!!.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.match_select_icon_5,
                    0,
                    0,
                    0
                )
                woman_txt!!.setTextColor(
                    resources.getColor(R.color.color_666666)
                )
                all_txt!!.setTextColor(resources.getColor(R.color.color_666666))
                man_txt!!.setTextColor(resources.getColor(R.color.white))
            }
            "2" -> {
                woman_view!!.setBackgroundResource(R.drawable.start_match_select_bg)
                all_view!!.setBackgroundResource(R.drawable.start_match_bg)
                man_view!!.setBackgroundResource(R.drawable.start_match_select_bg)
                woman_txt!!.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.match_select_icon_3,
                    0,
                    0,
                    0
                )
                all_txt!!.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.match_select_icon_6,
                    0,
                    0,
                    0
                )
                man_txt!!.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.match_select_icon_2,
                    0,
                    0,
                    0
                )
                woman_txt!!.setTextColor(
                    resources.getColor(R.color.color_666666)
                )
                all_txt!!.setTextColor(resources.getColor(R.color.white))
                man_txt!!.setTextColor(resources.getColor(R.color.color_666666))
            }
        }
    }
    // Shows up to five of today's matches in a centred dialog. Entries beyond the fifth are not
    // shown. look_match is hidden while the dialog is open and shown again by the dismiss
    // listener.
    @SuppressLint("WrongConstant")
    fun startListDialog(activity: Activity,data:List<MatchNewBean>?){
        val inflater = LayoutInflater.from(activity)
        val layout = inflater.inflate(R.layout.item_match_list_layout, null) as LinearLayout
        // A new dialog replaces the field each time, and the close icon dismisses whichever dialog
        // the field holds at that moment.
        listDialog = Dialog(activity, R.style.AlertDialogStyle)
        listDialog!!.show()

        //Dialog显示后方法，用于调整自定义布局
        listDialog!!.setCanceledOnTouchOutside(true)
        val window = listDialog!!.window
        window!!.setContentView(layout)
        window.setGravity(Gravity.CENTER)
        // 获取对话框当前的参数值
        val winParams = window.attributes
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = winParams

        //设置按钮布局消失
        look_match.visibility=View.GONE
        // Each field is reassigned from this new layout, so the rows always point to the dialog
        // now shown.
        user_num_1=layout.findViewById(R.id.user_num_1)
        user_num_2=layout.findViewById(R.id.user_num_2)
        user_num_3=layout.findViewById(R.id.user_num_3)
        user_num_4=layout.findViewById(R.id.user_num_4)
        user_num_5=layout.findViewById(R.id.user_num_5)
        user_nikname_1=layout.findViewById(R.id.user_nikname_1)
        user_nikname_2=layout.findViewById(R.id.user_nikname_2)
        user_nikname_3=layout.findViewById(R.id.user_nikname_3)
        user_nikname_4=layout.findViewById(R.id.user_nikname_4)
        user_nikname_5=layout.findViewById(R.id.user_nikname_5)
        go_message_1=layout.findViewById(R.id.go_message_1)
        go_message_2=layout.findViewById(R.id.go_message_2)
        go_message_3=layout.findViewById(R.id.go_message_3)
        go_message_4=layout.findViewById(R.id.go_message_4)
        go_message_5=layout.findViewById(R.id.go_message_5)
        user_bg_1=layout.findViewById(R.id.user_bg_1)
        user_bg_2=layout.findViewById(R.id.user_bg_2)
        user_bg_3=layout.findViewById(R.id.user_bg_3)
        user_bg_4=layout.findViewById(R.id.user_bg_4)
        user_bg_5=layout.findViewById(R.id.user_bg_5)
        dialog_list_cancle=layout.findViewById(R.id.dialog_list_cancle)

        // Rounds only the two top corners of each 12 dp image.
        user_bg_1!!.setCornerRadiiDP(12f, 12f, 0f, 0f)
        user_bg_2!!.setCornerRadiiDP(12f, 12f, 0f, 0f)
        user_bg_3!!.setCornerRadiiDP(12f, 12f, 0f, 0f)
        user_bg_4!!.setCornerRadiiDP(12f, 12f, 0f, 0f)
        user_bg_5!!.setCornerRadiiDP(12f, 12f, 0f, 0f)
        // Rows past the end of the list are left empty and ignore taps. Each row of the dialog is
        // bound to one fixed position.
        if(data!=null && data.isNotEmpty()){
            // Index 0 is read directly because the caller only passes a non-empty list. Later rows
            // use getOrNull, so a short list loads null. With a null source, Glide shows the error
            // color.
            Glide.with(activity).load(data[0].matchAvatar).error(R.color.white_1).into(user_bg_1!!)
            Glide.with(activity).load(data.getOrNull(1)?.matchAvatar).error(R.color.white_1).into(user_bg_2!!)
            Glide.with(activity).load(data.getOrNull(2)?.matchAvatar).error(R.color.white_1).into(user_bg_3!!)
            Glide.with(activity).load(data.getOrNull(3)?.matchAvatar).error(R.color.white_1).into(user_bg_4!!)
            Glide.with(activity).load(data.getOrNull(4)?.matchAvatar).error(R.color.white_1).into(user_bg_5!!)
            // A missing entry sets the text to null, which a TextView shows as empty.
            user_nikname_1!!.text=data[0].matchNickname
            user_nikname_2!!.text=data.getOrNull(1)?.matchNickname
            user_nikname_3!!.text=data.getOrNull(2)?.matchNickname
            user_nikname_4!!.text=data.getOrNull(3)?.matchNickname
            user_nikname_5!!.text=data.getOrNull(4)?.matchNickname

            // The score is shown as the raw string, without the percent sign added on the success
            // card.
            user_num_1!!.text=data[0].matchScore
            user_num_2!!.text=data.getOrNull(1)?.matchScore
            user_num_3!!.text=data.getOrNull(2)?.matchScore
            user_num_4!!.text=data.getOrNull(3)?.matchScore
            user_num_5!!.text=data.getOrNull(4)?.matchScore

            // Builds a brief user record from the entry and opens a conversation with it. A
            // matchGender of "0" maps to 0, and any other value, including null, maps to 1.
            go_message_1!!.setOnClickListener{
                var userInfo=KimUserBriefly()
                userInfo.userId=data[0].matchUserId
                userInfo.avatar=data[0].matchAvatar
                userInfo.nickname=data[0].matchNickname
                userInfo.gender= if(data[0].matchGender!="0") 1 else 0
                ConversationActivity.startConversation(this,userInfo)
            }
            go_message_2!!.setOnClickListener{
                // This guard, and the matching ones below, skip taps on rows that have no entry,
                // because reading data[1] on a shorter list would throw.
                if(data.size<2) return@setOnClickListener
                var userInfo=KimUserBriefly()
                userInfo.userId=data[1].matchUserId
                userInfo.avatar=data[1].matchAvatar
                userInfo.nickname=data[1].matchNickname
                userInfo.gender= if(data[1].matchGender!="0") 1 else 0
                ConversationActivity.startConversation(this,userInfo)
            }
            go_message_3!!.setOnClickListener{
                if(data.size<3) return@setOnClickListener
                var userInfo=KimUserBriefly()
                userInfo.userId=data[2].matchUserId
                userInfo.avatar=data[2].matchAvatar
                userInfo.nickname=data[2].matchNickname
                userInfo.gender= if(data[2].matchGender!="0") 1 else 0
                ConversationActivity.startConversation(this,userInfo)
            }
            go_message_4!!.setOnClickListener{
                if(data.size<4) return@setOnClickListener
                var userInfo=KimUserBriefly()
                userInfo.userId=data[3].matchUserId
                userInfo.avatar=data[3].matchAvatar
                userInfo.nickname=data[3].matchNickname
                userInfo.gender= if(data[3].matchGender!="0") 1 else 0
                ConversationActivity.startConversation(this,userInfo)
            }
            go_message_5!!.setOnClickListener{
                if(data.size<5) return@setOnClickListener
                var userInfo=KimUserBriefly()
                userInfo.userId=data[4].matchUserId
                userInfo.avatar=data[4].matchAvatar
                userInfo.nickname=data[4].matchNickname
                userInfo.gender= if(data[4].matchGender!="0") 1 else 0
                ConversationActivity.startConversation(this,userInfo)
            }

            dialog_list_cancle!!.setOnClickListener{
                listDialog!!.dismiss()
            }
            //监听对话框是否消失
            listDialog!!.setOnDismissListener{
                    // Restores the entry button that was hidden when this dialog opened, whether
                    // the dialog closes by the icon or by an outside touch.
                    look_match.visibility=View.VISIBLE
            }
            user_bg_1!!.setOnClickListener{
                // Opens the profile screen, passing the matched user's id under the key "userId".
                actionStart(UserActivity::class.java,Bundle().apply {
                    putString("userId",data[0].matchUserId)
                })
            }
            user_bg_2!!.setOnClickListener{
                if(data.size<2) return@setOnClickListener
                actionStart(UserActivity::class.java,Bundle().apply {
                    putString("userId",data[1].matchUserId)
                })
            }
            user_bg_3!!.setOnClickListener{
                if(data.size<3) return@setOnClickListener
                actionStart(UserActivity::class.java,Bundle().apply {
                    putString("userId",data[2].matchUserId)
                })
            }
            user_bg_4!!.setOnClickListener{
                if(data.size<4) return@setOnClickListener
                actionStart(UserActivity::class.java,Bundle().apply {
                    putString("userId",data[3].matchUserId)
                })
            }
            user_bg_5!!.setOnClickListener{
                if(data.size<5) return@setOnClickListener
                actionStart(UserActivity::class.java,Bundle().apply {
                    putString("userId",data[4].matchUserId)
                })
            }

        }

    }

    /**
     * 显示Toast
     */
    override fun showMessage(message: String) {
        // Messages from the presenter are shown as long toasts.
        ToastUtils.showLong(message)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    // Activity launches requested by the presenter go through ArmsUtils.
    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }
    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
    }
    // Cancelling the timer stops onFinish from calling the presenter after the screen is gone.
    // Clearing mMatchIsStart means the next entry will not resume matching automatically.
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        Constants.mMatchIsStart=false
    }

    // Decodes the match_bg drawable, blurs it with radius 20 and rounds its corners on a
    // background thread, then sets the result as the given view's background on the main thread.
    inner class ImageTask(var imageView: View) : AsyncTask<String, Int, Bitmap>() {

        override fun doInBackground(vararg p0: String?): Bitmap {
        // The !! throws inside the background work if the blur step returns null.
        return  UtilInfo.GetRoundedCornerBitmap(FastBlurUtil.toBlur(BitmapFactory.decodeResource(resources, R.drawable.match_bg, null), 20)!!)
        }

        override fun onPostExecute(result: Bitmap?) {
            imageView.setBackground(BitmapDrawable(result))
        }
    }

    // Counts down to the moment when matches are available again. It writes the remaining time to
    // tv each tick and asks for the match count again when it finishes.
    open inner class TimerCountDownTimer(var millisInFuture: Long, countDownInterval: Long, var tv: TextView) :
        CountDownTimer(millisInFuture, countDownInterval) {
         //回调开始计时
         override fun onTick(millisUntilFinished: Long) {
             // Milliseconds are divided down to whole seconds before formatting. For example,
             // 3599999 ms gives 3599 s, which is shown as "59:59".
             tv.text = getCurrentTime(millisUntilFinished / 1000)
         }
         //结束计时操作
         override fun onFinish() {
             //重新获取匹配次数
             mPresenter!!.getUserMatchNum(UserManager.getUserInfo()!!.userId.toString())
         }
     }
    // Receives whole seconds from onTick and passes them on after converting to Int.
    fun getCurrentTime(millis: Long): String {
        val time = secToTime(millis.toInt())
        return time
    }
    //设置时间
    fun secToTime(time: Int): String {
        // Formats seconds as mm:ss under one hour and as hh:mm:ss from one hour on, so the text
        // grows longer past that point.
        var timeStr: String? = null
        var hour: Int
        var minute: Int
        var second: Int
        // Zero or negative input is shown as "00:00".
        if (time <= 0)
            return "00:00"
        else {
            minute = time / 60
            // Under an hour, for example 125 s, minute is 2 and second is 5, giving "02:05".
            if (minute < 60) {
                second = time % 60
                timeStr = unitFormat(minute) + ":" + unitFormat(second)
            } else {
                // From an hour on, for example 3725 s, minute is 62 and hour is 1.
                hour = minute / 60
                // From 100 hours, that is 360000 s, the text is capped at "99:59:59".
                if (hour > 99)
                    return "99:59:59"
                minute = minute % 60
                // Continuing 3725 s, minute becomes 2 and second is 3725 - 3600 - 120 = 5, giving
                // "01:02:05".
                second = time - hour * 3600 - minute * 60
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second)
            }
        }
        return timeStr
    }

    // Pads 0 to 9 to two digits. Larger values and negative values are returned unchanged, so 12
    // stays "12" and -3 stays "-3".
    fun unitFormat(i: Int): String {
        var retStr: String? = null
        if (i >= 0 && i < 10)
            retStr = "0" + i.toString()
        else
            retStr = "" + i
        return retStr
    }


}
