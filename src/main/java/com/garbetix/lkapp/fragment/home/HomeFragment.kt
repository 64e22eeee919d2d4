/*
 * Runs the home screen. On view creation it restores the cached user record from shared
 * preferences and wires taps on the header images. It then requests the star list and places one
 * animated avatar per entry, asks the server whether a check-in is possible, and, when the
 * "isShowEvent" argument is true, fetches the invite count. Every request runs on the io scheduler
 * and reports on the main thread through BaseObserver callbacks, several of which return early
 * when the fragment's view is gone. mMineInfo is shared state that the click handlers, the dialogs
 * and the location lookup all read, and it is reloaded on every resume. The star animations share
 * mHandler and mAnimators, and onDestroyView drains both so that no posted step runs after the
 * view is gone.
 */
package com.garbetix.lkapp.fragment.home

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.home.EventActivity
import com.garbetix.lkapp.activity.home.ScanCelebrityActivity
import com.garbetix.lkapp.activity.home.ScanFaceActivity
import com.garbetix.lkapp.activity.home.ThreeDActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.activity.tools.DetectUtil
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MCheckIn
import com.garbetix.lkapp.model.home.MInviteCount
import com.garbetix.lkapp.model.home.MPlanet
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.garbetix.lkapp.utils.locationutill.LocationUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Must be hosted by a context that implements OnAvatarClickListener, because onAttach casts to it
 * without a check.
 */
class HomeFragment : BaseFragment() {

    /**
     * Host callback set in onAttach. Avatar taps are forwarded to it instead of being handled
     * here.
     */
    private var mOnAvatarClickListener: OnAvatarClickListener? = null
    /**
     * Read from the "isShowEvent" argument. Only when it is true does onViewCreated fetch the
     * invite count and show the event popup.
     */
    private var mIsShowEvent = false
    /**
     * Raw "id" argument string. The header reload in loadPersonalInfo(Context) uses it only when
     * it parses as a Long.
     */
    private var mId = ""
    /**
     * User record parsed from the JSON cached under "mInfo"/"userInfo". It stays null when that
     * JSON is absent, and every reader either null-checks it or, in the star tap path, requires
     * it.
     */
    private var mMineInfo: MMineInfo? = null
    private var isIntent = false
    /**
     * Created on the fragment's construction thread and used for every delayed star step. It is
     * cleared wholesale in onDestroyView.
     */
    private val mHandler = Handler()
    /**
     * Collects the enlarge and narrow sets of every star so they can be stopped together when the
     * view is destroyed.
     */
    private val mAnimators = mutableListOf<Animator>()

    /**
     * Each animator's listeners are removed before it is cancelled. Cancelling fires
     * onAnimationEnd, which would otherwise post the next scale step again.
     */
    override fun onDestroyView() {
        for (animator in mAnimators) {
            animator.removeAllListeners()
            animator.cancel()
        }
        mAnimators.clear()
        // A null token removes every pending runnable, including star reveals still waiting out
        // their random delay and the queued restarts.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement OnAvatarClickListener. The
        // listener is stored once per attach.
        mOnAvatarClickListener = context as OnAvatarClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with no parent, so any layout params on the root of fragment_home are not
        // applied against a container.
        return inflater.inflate(R.layout.fragment_home, null)
    }

    /**
     * Calls run in this order: arguments are read, the cached user is parsed, the header is
     * filled, and then the click listeners, the star request, the optional invite request and the
     * check-in status request are started. The header can later be overwritten by the server
     * profile.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mIsShowEvent = arguments?.getBoolean("isShowEvent") ?: false
        mId = arguments?.getString("id") ?: ""
        // The cached user JSON is read here, before initView, because initView draws only from
        // mMineInfo.
        val mInfo = SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        initView(view.context)
        //点击事件/************************************
        onViewClick()
        //星星动画/************************************
        planet(view.context)
        //活动/************************************
        if (mIsShowEvent) {
            // Only the invite-count request depends on the argument. The check-in status request
            // is always sent.
            getInviteCode(view.context)
        }
        //签到/************************************
        isCanSignIn(view.context)

        context?.let {
            // Fetches the profile selected by the "id" argument and, on success, repaints the same
            // avatar and name widgets that initView filled.
            loadPersonalInfo(it)
        }
    }

    /**
     * Re-reads the cached user on every resume, so edits saved to preferences by other screens
     * show up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        context?.let {
            val mInfo = SharedPreferencesUtils().getData(it, "mInfo", "userInfo")
            mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
            initView(it)
        }
        // The "saveLocation"/"isSaveLocation" preference decides whether the city is looked up.
        // Only the value "1" triggers a lookup, and any other value, absence included, shows a
        // fixed placeholder text.
        val isSaveLocation = SharedPreferencesUtils().getData(
            requireView().context,
            "saveLocation",
            "isSaveLocation"
        )
        when (isSaveLocation) {
            "1" -> {
                // The lookup runs only after the location permission callback fires. The request
                // string is built as "longitude,latitude" from two separate LocationUtils reads.
                permissionLocation(context!!) {
                    getCity(
                        context!!,
                        "${LocationUtils(context!!).getLocation()?.longitude},${LocationUtils(
                            context!!
                        ).getLocation()?.latitude}"
                    )
                }
            }
            else -> requireView().findViewById<TextView>(R.id.textView_city).text = "保密"
        }
    }

    /**
     * Draws the header from mMineInfo alone. When the cached record is null, the avatar and name
     * are left as they were.
     */
    private fun initView(context: Context) {
        mMineInfo?.let {
            GlideUtils().loadCircleUrl(
                context,
                it.portrait,
                requireView().findViewById(R.id.imageView_avatar)
            )
            requireView().findViewById<TextView>(R.id.textView_name).run {
                text = it.nickname
            }
        }
    }

    /**
     * Attaches the tap handlers for the header images. Each handler reads mMineInfo at tap time,
     * so a resume that refreshes the cache affects later taps.
     */
    private fun onViewClick() {
        //点击头像/---------------------------------------------
        requireView().findViewById<ImageView>(R.id.imageView_avatar).setOnClickListener {
            // Forwards the tap to the host and does not check any user state here.
            mOnAvatarClickListener?.onClickSuccess()
        }
        //点击签到图片/-----------------------------------------
        requireView().findViewById<ImageView>(R.id.imageView_checkIn).setOnClickListener {
            // The tapped view is passed to checkIn so that BaseObserver receives it with the
            // request.
            checkIn(it.context, it)
        }
        //点击蒙版图片/-----------------------------------------
        requireView().findViewById<ImageView>(R.id.imageView_mask).setOnClickListener { view ->
            mMineInfo?.let {
                // A non-null faceImg counts as face-certified and opens ThreeDActivity. Otherwise
                // the certification prompt is shown. If mMineInfo itself is null, nothing happens.
                it.faceImg?.let { _ ->
                    startActivity(Intent(view.context, ThreeDActivity::class.java))
                } ?: run {
                    showNotCertifiedDialog(view.context)
                }
            }
        }
        //点击镜头图片/-----------------------------------------
        requireView().findViewById<ImageView>(R.id.imageView_scan).setOnClickListener {
            // Both scan entries ask for the camera-related permission through permissionTake and
            // start their activity only from its callback.
            context?.let {
                permissionTake(it) {
                    startActivity(Intent(context, ScanFaceActivity::class.java))
                }
            }
        }
        //点击大脑图片/-----------------------------------------
        requireView().findViewById<ImageView>(R.id.imageView_face).setOnClickListener {
            context?.let {
                permissionTake(it) {
                    startActivity(Intent(context, ScanCelebrityActivity::class.java))
                }
            }
        }
        //点击活动图片/-----------------------------------------
        requireView().findViewById<ImageView>(R.id.imageView_event).setOnClickListener { view ->
            mMineInfo?.let {
                // Inside run, "it" is still the outer user record, so the extra is the user's
                // personalCode. faceImg only decides between opening EventActivity and showing the
                // certification prompt.
                it.faceImg?.run {
                    val intent = Intent(view.context,EventActivity::class.java)
                    intent.putExtra("personalCode",it.personalCode)
                    startActivity(intent)
                } ?: run {
                    showNotCertifiedDialog(view.context)
                }
            }
        }

    }

    //未认证弹框/-------------------------------------------------------------------------------
    private fun showNotCertifiedDialog(context: Context) {
        // Shows a notice dialog whose button closes it and then starts face verification through
        // DetectUtil.toOcr with the arguments null, 0 and 1.
        DialogUtils().successDialog(context, "小咔提示", "您还未进行人脸认证，不可参加活动！",
            DialogInterface.OnClickListener { di, _ ->
                di.dismiss()
                DetectUtil().toOcr(context, null, 0, 1) //验证脸
            })
    }

    //签到弹框/---------------------------------------------------------------------------------
    private fun showCheckInDialog(context: Context, activity: FragmentActivity, mCheckIn: MCheckIn) {
        // Builds a centred 325 by 335 dp popup showing the sign-in day count and the coin reward
        // from the server. The host activity is dimmed while the popup is open.
        val window = PopupWindow(context)
        @SuppressLint("InflateParams")
        val view = View.inflate(context, R.layout.layout_checkin, null)
        //初始化控件
        val textViewDay: TextView = view.findViewById(R.id.textView_day)
        // The day and coin values are numbers, so toString is needed. Passing the raw number to
        // setText would be read as a resource id.
        val textViewCoin: TextView = view.findViewById(R.id.textView_coin)
        // Confirm closes the popup and hides the check-in image, so the user cannot sign in twice
        // from this screen.
        val confirmView: TextView = view.findViewById(R.id.confirmView)
        //赋值
        textViewDay.text = mCheckIn.signDays.toString()
        textViewCoin.text = mCheckIn.giftCoin.toString()
        //按钮点击
        confirmView.setOnClickListener {
            window.dismiss()
            // The dismiss listener below hides the same image as well, so outside taps and back
            // presses also remove it.
            requireView().findViewById<ImageView>(R.id.imageView_checkIn).visibility = View.GONE
        }
        //设置PopupWindow的宽和高
        window.width = BaseUtils().dip2px(context, 325f)
        // BaseUtils.dip2px turns the dp sizes into pixels, so the popup keeps the same physical
        // size across screen densities.
        window.height = BaseUtils().dip2px(context, 335f)
        //设置PopupWindow获取焦点，必须设置为true才能点击Popupwindow内的控件
        window.isFocusable = true
        //需要返回效果,必须添加这行代码否则无法关闭window
        window.isOutsideTouchable = true
        // A background drawable is set so that the outside-touch and back dismissal configured
        // above can take effect.
        window.setBackgroundDrawable(
            ContextCompat.getDrawable(context, R.drawable.shape_8_solid_ffffff)
        )
        //设置Activity背景透明度
        val params = activity.window.attributes
        // Dims the whole activity window to 70 percent opacity. The dismiss listener restores 1f,
        // so every path that closes the popup undoes the dimming.
        params.alpha = 0.7f
        activity.window.attributes = params
        //设置回Acitivity
        window.setOnDismissListener {
            val params = activity.window.attributes
            params.alpha = 1f
            activity.window.attributes = params
            // Runs on every dismissal. It assumes the fragment view still exists, because
            // requireView throws otherwise.
            requireView().findViewById<ImageView>(R.id.imageView_checkIn).visibility = View.GONE
        }
        //软键盘不会挡着popupwindow
        window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        //设置window的布局
        window.contentView = view
        // Anchored to the fragment root with zero offsets, so the popup sits in the centre of the
        // window.
        window.showAtLocation(requireView(), Gravity.CENTER, 0, 0)
    }

    //邀请弹框/---------------------------------------------------------------------------------
    private fun showEventDialog(context: Context, inviteCount: MInviteCount) {
        // Builds the 325 by 500 dp invite popup with the user's personal code and the invite
        // total, for example "12 人" when total is 12.
        val window = PopupWindow(context)
        @SuppressLint("InflateParams")
        val view = View.inflate(context, R.layout.layout_home_event, null)
        //初始化控件
        val textViewPersonalCode: TextView = view.findViewById(R.id.textView_personalCode)
        // The count is formatted as a string template, so there is no risk of it being read as a
        // resource id, unlike a raw number.
        val textViewPeopleCount: TextView = view.findViewById(R.id.textView_peopleCount)
        val imageViewClose: ImageView = view.findViewById(R.id.imageView_close)
        // "Go to" opens EventActivity when the cached user has a personalCode. Otherwise it shows
        // the certification prompt, and it does nothing if mMineInfo is null.
        val textViewGoTo: TextView = view.findViewById(R.id.textView_goTo)
        //赋值
        textViewPersonalCode.text = inviteCount.personalCode
        textViewPeopleCount.text = "${inviteCount.total} 人"
        //按钮点击
        imageViewClose.setOnClickListener {
            window.dismiss()
        }
        textViewGoTo.setOnClickListener {
            mMineInfo?.let {
                it.personalCode?.let { it1 ->
                    val intent = Intent(context, EventActivity::class.java)
                    intent.putExtra("personalCode", it1)
                    startActivity(intent)
                } ?: run {
                    showNotCertifiedDialog(context)
                }
            }

        }
        //设置PopupWindow的宽和高
        window.width = BaseUtils().dip2px(context, 325f)
        // The sizing, focus and outside-touch setup matches the check-in popup, but the window is
        // taller to fit the event layout.
        window.height = BaseUtils().dip2px(context, 500f)
        //设置PopupWindow获取焦点，必须设置为true才能点击Popupwindow内的控件
        window.isFocusable = true
        //需要返回效果,必须添加这行代码否则无法关闭window
        window.isOutsideTouchable = true
        window.setBackgroundDrawable(
            ContextCompat.getDrawable(context, R.drawable.shape_8_solid_ffffff)
        )
        //设置Activity背景透明度
        val params = activity?.window?.attributes
        params?.let {
            it.alpha = 0.7f
            activity?.window?.attributes = params
        }
        //设置回Acitivity
        window.setOnDismissListener {
            // Restores full opacity on any dismissal. It is null-safe in the same way as the
            // dimming step.
            val params = activity?.window?.attributes
            params?.let {
                it.alpha = 1f
                activity?.window?.attributes = params
            }
        }
        //软键盘不会挡着popupwindow
        window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        //设置window的布局
        window.contentView = view
        // This call throws if the view is gone, which is why getInviteCode returns early without a
        // view.
        window.showAtLocation(requireView(), Gravity.CENTER, 0, 0)
    }

    //星球动画/---------------------------------------------------------------------------------
    private fun animation(
        view: View,
        params: RelativeLayout.LayoutParams,
        context: Context,
        userid: Long
    ) {
        // Shared by every callback of this star. While it is true, the enlarge and narrow cycle
        // stops posting its next step, and a tap sets it for that reason.
        var stopAnimator = false
        // Each star gets its own delay, drawn once from 800 to 4000 ms. The same value is used for
        // its first appearance and for every pause before it grows again.
        val duration = (800..4000).random()
        // A star grows from 0 to full scale and shrinks back. Both axes run together in one
        // AnimatorSet per direction.
        val animatorEnlargeX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f)
        val animatorEnlargeY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f)
        val animatorNarrowX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f)
        val animatorNarrowY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f)
        //设置动画时长
        animatorEnlargeX.duration = 1200
        animatorNarrowX.duration = 1200
        animatorEnlargeY.duration = 1200
        // One cycle takes 1200 ms to grow, 1200 ms at full size, 1200 ms to shrink and then the
        // random delay. With a delay of 2000 ms, one full loop lasts 5600 ms.
        animatorNarrowY.duration = 1200
        val animatorEnlarge = AnimatorSet()
        val animatorNarrow = AnimatorSet()
        animatorEnlarge.play(animatorEnlargeX).with(animatorEnlargeY)
        animatorNarrow.play(animatorNarrowX).with(animatorNarrowY)
        // Registered so that onDestroyView can cancel these sets and strip their listeners.
        mAnimators.add(animatorEnlarge)
        mAnimators.add(animatorNarrow)
        //动画完成监听
        mHandler.postDelayed({
            this@HomeFragment.view?.findViewById<RelativeLayout>(R.id.relativeLayout_home)?.addView(
                view,
                params
            )
            animatorEnlarge.start()
        }, duration.toLong())
        animatorEnlarge.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Waits the same 1200 ms hold at full size before shrinking. The flag is checked
                // when the post runs, because a tap may have happened during the hold.
                mHandler.postDelayed({
                    if (!stopAnimator) {
                        animatorNarrow.start()
                    }
                }, 1200)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        animatorNarrow.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Checked twice. Cancel also triggers onAnimationEnd, so the first check avoids
                // queuing after a tap. The second covers a tap that lands during the random pause.
                if (!stopAnimator) mHandler.postDelayed({
                    if (!stopAnimator) {
                        animatorEnlarge.start()
                    }
                }, duration.toLong())
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        //点击事件
        view.setOnClickListener {
            // A tap freezes the loop, stops both sets and then enlarges the star to 1.5x over 800
            // ms before loading that user's page.
            stopAnimator = true
            view.clearAnimation()
            animatorNarrow.cancel()
            animatorEnlarge.cancel()
            // This ViewPropertyAnimator is not part of mAnimators, so only the tap flow and its
            // listener govern it.
            view.animate().setDuration(800).scaleX(1.5f).scaleY(1.5f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // Once the tap enlargement finishes, the tapped user's profile is
                        // requested. UserActivity opens when the response arrives.
                        loadPersonalInfo(context, userid, view)
                        view.clearAnimation()
                        // After a further 1200 ms the flag is cleared and the star shrinks from
                        // its current scale, which rejoins the normal cycle through the narrow
                        // listener.
                        mHandler.postDelayed({
                            stopAnimator = false
                            animatorNarrow.start()
                        }, 1200)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })

        }
    }

    //星球动画设置/-----------------------------------------------------------------------------
    @SuppressLint("InflateParams")
    private fun planet(context: Context) {
        // Requests the star list and builds one avatar view per entry, each with a random size, a
        // fixed slot position and its own animation loop.
        RetrofitClient.gClient.planet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MPlanet>> {
                override fun onSuccess(baseModel: BaseModel<MPlanet>?) {
                    baseModel?.data?.let {
                        // Index of the current entry. It selects a slot from the fixed table
                        // below.
                        var number = 0
                        for (mMaster in it.masterRespDtos) {
                            // Each star gets its own fresh avatar view, which is added to the home
                            // layout later inside animation.
                            val view = View.inflate(context, R.layout.view_avatar, null)
                            val imageView = view.findViewById<ImageView>(R.id.imageView_planetAvatar)
                            // The avatar is loaded as a circle with a 2-wide white border.
                            GlideUtils().loadBorderCircleUrl(
                                context, mMaster.profilePicture,
                                imageView, 2f, ContextCompat.getColor(context, R.color.colorFFFFFF)
                            )
                            // Width and height are drawn independently from 30 to 50 dp. For
                            // example, 34 by 47 gives a slightly oval frame before dip2px turns it
                            // into pixels.
                            val width = (30..50).random()
                            val height = (30..50).random()
                            //创建一个 RelativeLayout.LayoutParams 对象，注意大小写，宽和高通过BaseUtils类切换
                            val layoutParams = RelativeLayout.LayoutParams(
                                BaseUtils().dip2px(context, width.toFloat()),
                                BaseUtils().dip2px(context, height.toFloat())
                            )
                            // Slots 0 to 18 each have a fixed left and top margin in dp. From the
                            // twentieth entry onward no branch matches, so those stars keep zero
                            // margins and stack at the layout's top-left corner.
                            when (number) {
                                0 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 207f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 13f)
                                }
                                1 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 67f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 55f)
                                }
                                2 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 151f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 52f)
                                }
                                3 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 243f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 65f)
                                }
                                4 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 361f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 37f)
                                }
                                5 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 141f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 124f)
                                }
                                6 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 281f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 99f)
                                }
                                7 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 58f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 146f)
                                }
                                8 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 178f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 146f)
                                }
                                9 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 34f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 221f)
                                }
                                10 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 105f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 221f)
                                }
                                11 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 239f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 234f)
                                }
                                12 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 279f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 272f)
                                }
                                13 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 188f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 351f)
                                }
                                14 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 216f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 300f)
                                }
                                15 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 310f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 16f)
                                }
                                16 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 193f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 410f)
                                }
                                17 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 96f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 432f)
                                }
                                18 -> {
                                    layoutParams.leftMargin =
                                        BaseUtils().dip2px(context, 296f) //边距赋值
                                    layoutParams.topMargin = BaseUtils().dip2px(context, 420f)
                                }
                            }
                            // Hands off placement and looping. The server's userid is kept so that
                            // a tap can open that user's page.
                            animation(view, layoutParams, context, mMaster.userid)
                            number++
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    // On failure the stars are not built, and only a short toast is shown.
                    Toast.makeText(context, "星星回家了~", Toast.LENGTH_SHORT).show()
                }
            }, context, false, view))
    }

    //网络请求签到/-----------------------------------------------------------------------------
    private fun checkIn(context: Context, view: View) {
        // Sends the sign-in request and, on success, shows the reward popup. The activity is
        // required to be non-null at that point.
        RetrofitClient.gClient.checkIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MCheckIn>> {
                override fun onSuccess(baseModel: BaseModel<MCheckIn>?) {
                    // Returns when the view is gone, because showCheckInDialog anchors to
                    // requireView.
                    if (this@HomeFragment.view == null) return
                    baseModel?.data?.let {
                        showCheckInDialog(context, activity!!, it)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    // On failure the check-in image is hidden as well, so a rejected sign-in is
                    // not offered again until the status is reloaded.
                    this@HomeFragment.view?.findViewById<ImageView>(R.id.imageView_checkIn)?.visibility =
                        View.GONE
                }
            }, context, true, view))
    }

    //网络请求获取邀请人数/-----------------------------------------------------------------------
    @SuppressLint("InflateParams")
    private fun getInviteCode(context: Context) {
        // Fetches the invite count. It is called only when the "isShowEvent" argument is true, and
        // on success it opens the event popup.
        RetrofitClient.gClient.getInviteCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MInviteCount>> {
                override fun onSuccess(baseModel: BaseModel<MInviteCount>?) {
                    // Same guard as checkIn: the popup anchors to the fragment view.
                    if (this@HomeFragment.view == null) return
                    baseModel?.data?.let {
                        showEventDialog(context, it)
                    }
                }

                override fun onFail(errorMsg: String) {
                }
            }, context, false, null))
    }

    //网络请求获取个人详情 活动点击星星调用/--------------------------------------------------------
    fun loadPersonalInfo(context: Context, userId: Long, view: View) {
        // Requires a cached user, because the id is dereferenced with !!. The query pairs the
        // tapped user id with the current user id, page 1 and size 10.
        val pUserPage = PUserPage(userId, 1, 10, mMineInfo!!.id.toLong())
        Logger.d(pUserPage)
        RetrofitClient.gClient.personalPage(pUserPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                // The profile is serialized back to JSON and passed as the "personalInfo" extra,
                // so UserActivity receives it as a string.
                override fun onSuccess(baseModel: BaseModel<MUserInfo>?) {
                    baseModel?.data?.let {
                        val intent = Intent(context, UserActivity::class.java)
                        intent.putExtra("personalInfo", Gson().toJson(it))
                        startActivity(intent)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, false, view))
    }

    //网络请求是否能签到/-----------------------------------------------------------------------------
    @SuppressLint("InflateParams")
    private fun isCanSignIn(context: Context) {
        // Asks whether signing in is allowed. The answer controls only the visibility of the
        // check-in image.
        RetrofitClient.gClient.isCanSignIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(baseModel: BaseModel<String>?) {
                    baseModel?.data?.let {
                        // "0" hides the image and "1" shows it. Any other value or a null body
                        // leaves the current visibility unchanged.
                        when (it) {
                            "0" -> this@HomeFragment.view?.findViewById<ImageView>(R.id.imageView_checkIn)
                                ?.run {
                                    visibility = View.GONE
                                }
                            "1" -> this@HomeFragment.view?.findViewById<ImageView>(R.id.imageView_checkIn)
                                ?.run {
                                    visibility = View.VISIBLE
                                }
                            else -> {}
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                }
            }, context, false, null))
    }

    //网络请求位置信息/-----------------------------------------------------------------------
    private fun getCity(context: Context, location: String) {
        // Skipped without a cached user or a user id. The coordinates are sent together with that
        // id.
        mMineInfo?.let {
            it.id?.let { it1 ->
                RetrofitClient.gClient.getLocation(location, it1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(baseModel: BaseModel<String>?) {
                            baseModel?.data?.let {
                                // The city is stored in the shared static on MainActivity, so it
                                // outlives this fragment, and is then shown in the header if the
                                // view still exists.
                                MainActivity.mCity = it
                                this@HomeFragment.view?.findViewById<TextView>(R.id.textView_city)?.text = it
                            }

                        }

                        override fun onFail(errorMsg: String) {

                        }
                    }, context, false, null))
            }
        }

    }
    //网络请求个人信息/------------------------------------------------------------------------
    private fun loadPersonalInfo(context: Context) {
        // mId comes from the "id" argument; when it is not a numeric string, nothing is
        // loaded. The first field is 0 here, whereas the star tap passes a user id.
        val pUserPage = PUserPage(0, 1, 10, mId.toLongOrNull() ?: return)
        // On success this repaints the header from the server profile. Whichever of this response
        // and initView writes last decides what is shown.
        RetrofitClient.gClient.personalPage(pUserPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                override fun onSuccess(baseModel: BaseModel<MUserInfo>?) {
                    // Stops before touching widgets if the view has been destroyed while the
                    // request was in flight.
                    val root = this@HomeFragment.view ?: return
                    baseModel?.data?.let {
                        GlideUtils().loadCircleUrl(
                            context,
                            it.portrait,
                            root.findViewById(R.id.imageView_avatar)
                        )
                        root.findViewById<TextView>(R.id.textView_name).run {
                            text = it.nickname
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, false, null))
    }


    //头像点击监听/--------------------------------------------------------------------------
    interface OnAvatarClickListener {
        //头像点击回调
        fun onClickSuccess()
    }
}
