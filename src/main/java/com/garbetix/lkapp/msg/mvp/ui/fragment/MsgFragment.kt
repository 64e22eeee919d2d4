/*
 * Hosts a two-page pager that switches between a friend list page and a message list page, keeping
 * the header styling in step whether the user taps a header or swipes. Setup wires the click
 * handlers, builds the pager opened on the message page and fetches a notify count that shows or
 * hides a new-notice badge. Tapping the privacy header asks the server whether a private space
 * exists, then shows either a privacy dialog or a password dialog whose input goes to the
 * presenter; the presenter answers through space. Both network subscriptions share one
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.IData
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.find.mvp.entity.NotifyCount
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.msg.di.component.DaggerMsgComponent
import com.garbetix.lkapp.msg.di.module.MsgModule
import com.garbetix.lkapp.msg.mvp.contract.MsgContract
import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter
import com.garbetix.lkapp.msg.mvp.ui.activity.FindMsgActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.PrivacytActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.SettingDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowPrivacyDialog
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_msg.*
import okhttp3.RequestBody

class MsgFragment : AppFragment<MsgPresenter>(), MsgContract.View, View.OnClickListener {
    companion object {
        fun newInstance(): MsgFragment =MsgFragment()
    }

    /**
     * Kept so onHiddenChanged can refresh the message page; both stay null until initViewPager
     * runs.
     */
    var mFriendFragment: FriendFragment? = null
    var mMessageFragment: MessageFragment? = null
    /**
     * Collects the subscriptions from getMsgNumber and getHasPrivateSpace so that onDestroyView
     * can drop them together.
     */
    private val mDisposables = CompositeDisposable()

    /**
     * MsgModule receives this fragment as the contract view, so presenter results come back here;
     * injection also supplies the mPresenter used by the password dialog.
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerMsgComponent.builder()
                .appComponent(appComponent)
                .msgModule(MsgModule(this))
                .build()
                .inject(this)
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =inflater.inflate(R.layout.fragment_msg, container,false)

    override fun initData(savedInstanceState: Bundle?) {

        friend_view.setOnClickListener(this)
        msg_view.setOnClickListener(this)
        msg_privacy.setOnClickListener(this)
        // Runs after the layout is inflated, because the synthetic view references used here need
        // it.
        initViewPager()
        getMsgNumber()

        img_message.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View){
                // Hides the badge straight away without asking the server for the count again.
                startActivity(FindMsgActivity.creatIntent(activity,"0"))
                textView_newNotice.setVisibility(View.GONE)
            }
        })
    }

    fun initViewPager() {
        val list = ArrayList<Fragment>()

        mMessageFragment = MessageFragment.newInstance()
        mFriendFragment = FriendFragment.newInstance()

        // List order fixes the page indices: 0 is the friend page and 1 is the message page,
        // matching onPageSelected and onClick.
        list.add(mFriendFragment!!)
        list.add(mMessageFragment!!)

        vp_container.adapter = VpAdapter(childFragmentManager!!, list)
        // The listener is added after this line, so this first selection does not call switchLine.
        vp_container.currentItem = 1

        vp_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the headers in step with swipes; a header tap sets currentItem, which lands
            // here again and applies the same style a second time.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        switchLine(friend_view)
                    }
                    1 -> {
                       switchLine(msg_view)
                    }
                }
            }
        })
    }

    /**
     * Presenter callback after the password is submitted; an empty string opens nothing.
     */
    override fun space(data: String){
        if (data!="") {
            startActivity(PrivacytActivity.creatIntent(activity!!,data))
        }
    }
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.msg_privacy -> {
                getHasPrivateSpace()
            }
            R.id.friend_view    //点击关注
            -> {
                switchLine(friend_view)
                // Only moves the pager when it is on another page, so a tap on the header already
                // shown does not set the same page again.
                if (vp_container.currentItem != 0)
                    vp_container.currentItem = 0
            }
            R.id.msg_view   //点击消息
            -> {
                switchLine(msg_view)
                if (vp_container.currentItem != 1)
                    vp_container.currentItem = 1
            }
        }
    }

    /**
     * The chosen header becomes bold at 19f with its underline visible, and the other becomes
     * normal at 17f; INVISIBLE keeps the hidden underline's space in the layout. Any other view id
     * changes nothing.
     */
    fun switchLine(view: View) {
        when (view.id) {
            R.id.friend_view -> {
                tv_friend.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_msg.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                tv_friend.textSize = 19f
                tv_msg.textSize = 17f

                line_friend.visibility = View.VISIBLE
                line_msg.visibility = View.INVISIBLE
            }
            R.id.msg_view -> {
                tv_friend.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_msg.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                tv_friend.textSize = 17f
                tv_msg.textSize = 19f
                line_friend.visibility = View.INVISIBLE
                line_msg.visibility = View.VISIBLE

            }
        }

    }

    /**
     * None of these contract callbacks does anything in this fragment; only space acts on a
     * presenter result.
     */
    override fun setData(data: Any?) {}
    override fun showMessage(message: String) {}
    override fun applyCount(data: String) {}
    override fun getMsgCount(data: String) {}
    override fun replayChat(data: AssistantList) {}
    override fun readMessage(data: String)  {}
    override fun delMsg(data: String) {}
    override fun setKeyword(data: String) {}
    override fun chatList(data: MutableList<AssistantList>) {}
    override fun privateTips(data: String){}
    override fun joinSpace(data: String, position: Int) {}
    //用户关注列表
    override fun userFollow(data: MutableList<UserFriendBean>) {
    }

    /**
     * Reloads the message list each time this fragment is shown again; it needs initViewPager to
     * have set mMessageFragment first.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            mMessageFragment!!.getListMsg()
        }
    }

    override fun onDestroyView() {
        // Clearing disposes the pending requests, so their callbacks no longer touch views of a
        // destroyed layout.
        mDisposables.clear()
        super.onDestroyView()
    }

    fun getMsgNumber(){
        // The request body is built from the current user's id and "0"; UserManager.userInfo must
        // be set, or the !! throws.
        val body:RequestBody = RepositoryManager.createBody(NotifyCount(UserManager.userInfo!!.userId.toString(),"0") as IData)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(CommonApi::class.java)
            .selectUserNotifyCount(body)
            .compose(RxUtils.io_main())
            .subscribe(object :Observer<BaseReseponse<String>>{
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

                override fun onNext(reseponse: BaseReseponse<String>) {
                    // A status other than success leaves the badge as it was. Examples: data "3"
                    // is parsed to 3, which is greater than 0, so the badge shows; "0" or "" hides
                    // it.
                    if (reseponse.status == Api.httpSuccessCode) {
                        if (reseponse.data != "") {
                            if (reseponse.data?.toInt()!!>0){
                                textView_newNotice.setVisibility(View.VISIBLE)
                            }else{
                                textView_newNotice.setVisibility(View.GONE)
                            }
                        }else{
                            textView_newNotice.setVisibility(View.GONE)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }

            })
    }


    fun getHasPrivateSpace(){
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(CommonApi::class.java)
            .hasPrivateSpace()
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<Boolean>> {
                // Failures are only printed, and the badge keeps its current state.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

                override fun onNext(reseponse: BaseReseponse<Boolean>) {
                    if (reseponse.status == Api.httpSuccessCode) {
                        // false means no private space exists, so the privacy dialog is shown;
                        // true asks for the password.
                        if (!reseponse.data!!) {
                            ShowPrivacyDialog.showDialog(activity!!)
                        } else {
                            SettingDialog.showDialog(activity!!,"进入隐私空间", "输入密码", "", object : SettingDialog.onClickListener {
                                override fun start(dialog: Dialog, p1: String, p2: String) {
                                    // p1 holds the text entered in the dialog; the dialog closes
                                    // right after this call, before the presenter replies through
                                    // space.
                                    mPresenter!!.space(p1)
                                    SettingDialog.disDaialog()
                                }
                            })
                        }
                    }
                }
                // Lets onDestroyView dispose this request too if it is still pending.
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }

            })

    }
}
