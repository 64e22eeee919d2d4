/*
 * Hosts the moments screen, which swaps two child feeds ("new" and "follow") inside one frame and
 * adds a search bar, a publish button, a notice badge and an optional event popup. tab() fetches
 * the category list, and its first entry seeds the new feed; the follow feed is created only on
 * its first selection, from the second entry. mType records which feed is selected, and search and
 * visibility events are tagged or routed by it. The stored profile (mMineInfo) decides whether
 * publishing opens SelectActivity or a face-certification prompt.
 */
package com.garbetix.lkapp.fragment.moment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.PopupWindow.OnDismissListener
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.moment.NoticeActivity
import com.garbetix.lkapp.activity.moment.SelectActivity
import com.garbetix.lkapp.activity.tools.DetectUtil
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MFollowPauseBoolean
import com.garbetix.lkapp.model.eventbus.MMomentSearch
import com.garbetix.lkapp.model.eventbus.MNewPauseBoolean
import com.garbetix.lkapp.model.moment.MTab
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_moment.*

import org.greenrobot.eventbus.EventBus

class MomentFragment : BaseFragment() {

    /**
     * Created by addMomentNewFragment once the tab request succeeds, so it stays null until that
     * response arrives.
     */
    private var momentNewFragment: MomentNewFragment? = null
    /**
     * Created lazily the first time the follow tab is tapped.
     */
    private var momentFollowFragment: MomentFollowFragment? = null
    /**
     * Category list from tab(): index 0 belongs to the new feed and index 1 to the follow feed.
     */
    private var mTabList: ArrayList<MTab>? = null
    /**
     * Selected feed: 0 means new and 1 means follow; read by onHiddenChanged and by the search
     * action.
     */
    private var mType: Int = 0
    private var mIsShowEvent: Boolean = false
    private var mMineInfo: MMineInfo? = null
    /**
     * Holds the delayed event-popup callback so onDestroyView can cancel it.
     */
    private val mEventHandler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_moment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument or missing bundle both mean no event popup.
        mIsShowEvent = arguments?.getBoolean("isShowEvent") ?: false

        context?.let {
            val getData = SharedPreferencesUtils().getData(it, "mInfo", "userInfo")
            mMineInfo = Gson().fromJson(getData, MMineInfo::class.java)
        }

        // The request is asynchronous, so the click setup below runs before any child fragment
        // exists.
        tab(view.context)
        onViewClick(view.context)

        // The popup is posted 1500 ms later, after the screen is laid out, because showAtLocation
        // needs the fragment's view attached.
        if (mIsShowEvent) {
            mEventHandler.postDelayed({
                showEventDialog(view.context)
            }, 1500L)
        }
    }

    /**
     * Re-reads the profile from shared preferences so that mMineInfo reflects data saved while
     * this screen was paused.
     */
    override fun onResume() {
        super.onResume()
        context?.let {
            val getData = SharedPreferencesUtils().getData(it, "mInfo", "userInfo")
            mMineInfo = Gson().fromJson(getData, MMineInfo::class.java)
            // This runs on every resume, so the notice badge and the face-image check stay current.
            mMineInfo?.let { info -> notifyCount(it, info.id.toLong()) }
        }
    }

    override fun onDestroyView() {
        // Drops any still-pending event popup so it never runs against a destroyed view.
        mEventHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Forwards visibility only to the selected child; for example, mType = 1 with hidden = true
     * posts MFollowPauseBoolean(true), and the new feed gets no event.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        when (mType) {
            0 -> EventBus.getDefault().post(MNewPauseBoolean(hidden))
            1 -> EventBus.getDefault().post(MFollowPauseBoolean(hidden))
        }
    }

    private fun onViewClick(context: Context) {
        // Bold 22sp marks the selected tab and normal 18sp the other; the shown child is resumed
        // and the other one paused by hand.
        textView_new.setOnClickListener {
            mType = 0
            textView_new.textSize = 22F
            textView_new.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView_follow.textSize = 18F
            textView_follow.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            momentNewFragment?.let {
                showFragment(it)
                it.onResume()
            }

            momentFollowFragment?.let {
                hideFragment(it)
                it.onPause()
            }
        }

        textView_follow.setOnClickListener {
            mType = 1
            textView_follow.textSize = 22F
            textView_follow.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView_new.textSize = 18F
            textView_new.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            // On the first follow tap there is no fragment yet, so one is built and added instead
            // of being shown.
            momentFollowFragment?.let {
                showFragment(it)
                it.onResume()
            } ?: let {
                addMomentFollowFragment()
            }

            momentNewFragment?.let {
                hideFragment(it)
                it.onPause()
            }
        }

        // Does nothing while no profile has been loaded; an empty faceImg means face certification
        // is still missing.
        imageView_public.setOnClickListener { view ->
            mMineInfo?.let {
                if (!TextUtils.isEmpty(it.faceImg)) {
                    startActivity(Intent(view.context, SelectActivity::class.java))
                } else {
                    showCertificationDialog(view.context)
                }
            }
        }

        // Search and normal headers are mutually exclusive; cancel restores the normal header.
        imageView_search.setOnClickListener {
            linearLayout_normal.visibility = View.GONE
            linearLayout_search.visibility = View.VISIBLE
        }

        textView_cancel.setOnClickListener {
            linearLayout_search.visibility = View.GONE
            linearLayout_normal.visibility = View.VISIBLE
        }

        frameLayout_notice.setOnClickListener {
            startActivity(Intent(context, NoticeActivity::class.java))
        }

        // Runs the "new" click handler to set the initial styling and mType = 0; because the child
        // fragment usually doesn't exist yet, only the styling takes effect here.
        textView_new.callOnClick()

        // IME search sends the query with the current mType, so each child can tell whether the
        // query is meant for it. The field is then cleared, and true consumes the action.
        editText_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                BaseUtils().hidKeyBoard(v)
                EventBus.getDefault().post(MMomentSearch(mType, editText_search.text.toString()))
                editText_search.setText("")
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * The category id of the first tab entry is passed to the child in its arguments bundle.
     */
    private fun addMomentNewFragment(tabList: ArrayList<MTab>) {
        momentNewFragment = MomentNewFragment()
        momentNewFragment?.let {
            val bundle = Bundle()
            bundle.putString("categoryId", tabList[0].categoryId)
            addFragment(R.id.frameLayout, it, bundle)
        }
    }

    /**
     * The fragment is only added when mTabList has loaded and is non-empty; the second entry
     * supplies its category id.
     */
    private fun addMomentFollowFragment() {
        momentFollowFragment = MomentFollowFragment()
        momentFollowFragment?.let {
            mTabList?.let { tabList ->
                if (tabList.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("categoryId", tabList[1].categoryId)
                    addFragment(R.id.frameLayout, it, bundle)
                }
            }
        }
    }

    /**
     * The confirm button closes the dialog and starts DetectUtil().toOcr with the given arguments;
     * the other button only closes it.
     */
    private fun showCertificationDialog(context: Context) {
        DialogUtils().warningDialog(context,
                "小咔提示您",
                "未完成扫脸不可发布动态圈哦～赶紧去完成认证吧！",
                "确定",
                "算了",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    DetectUtil().toOcr(context, null,0,6)
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
    }

    /**
     * Builds a 325×500 dp popup; its "go to" button applies the same certification check as the
     * publish button, and the close button dismisses it.
     */
    private fun showEventDialog(context: Context) {
        var lp: WindowManager.LayoutParams? = null
        val popupWindow = PopupWindow(context)
        val inflate = View.inflate(context, R.layout.layout_moment_event, null)
        val imageViewClose = inflate.findViewById<ImageView>(R.id.imageView_close)
        val textViewGoTo = inflate.findViewById<TextView>(R.id.textView_goTo)

        imageViewClose.setOnClickListener { popupWindow.dismiss() }
        textViewGoTo.setOnClickListener {
            mMineInfo?.let {
                if (TextUtils.isEmpty(it.faceImg)) {
                    showCertificationDialog(context)
                } else {
                    startActivity(Intent(context, SelectActivity::class.java))
                }
            }
        }
        popupWindow.width = BaseUtils().dip2px(context, 325F)
        popupWindow.height = BaseUtils().dip2px(context, 500F)
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // the popup dismiss it, which triggers the dismiss listener below.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_8_solid_ffffff))
        // Dim the activity window while the popup is shown
        lp = activity?.window?.attributes
        lp?.let {
            it.alpha = 0.7f
        }
        activity?.window?.attributes = lp
        // Restores full window opacity whenever the popup closes, whether by the close button or
        // by an outside tap.
        popupWindow.setOnDismissListener(OnDismissListener {
            lp = activity?.window?.attributes
            lp?.let {
                it.alpha = 1.0f
            }
            activity?.window?.attributes = lp
        })
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        popupWindow.contentView = inflate
        // Centred over this fragment's root view with no offset.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * On success, stores the list and adds the new feed; a null body or null data adds nothing. On
     * failure, the error message is shown as a toast.
     */
    private fun tab(context: Context) {
        RetrofitClient.gClient.momentTab()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MTab>>> {
                    override fun onSuccess(t: BaseModel<ArrayList<MTab>>?) {
                        t?.data?.let {
                            mTabList = it
                            addMomentNewFragment(it)
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, false, null))
    }

    /**
     * Fetches the unread notice count for userId and sets the badge; a failed request leaves the
     * badge unchanged.
     */
    private fun notifyCount(context: Context, userId: Long) {
        RetrofitClient.gClient.notifyCount(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<Int>> {
                    override fun onSuccess(t: BaseModel<Int>?) {
                        t?.data?.let {
                            // A count of 3 shows the badge with the text "3"; 0 or a negative
                            // count hides it. The null-safe lookups skip the update if the view is
                            // already gone.
                            if (it > 0) {
                                view?.findViewById<TextView>(R.id.textView_number)?.visibility = View.VISIBLE
                                textView_number?.text = it.toString()
                            } else {
                                view?.findViewById<TextView>(R.id.textView_number)?.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                    }
                }, context, false, null))
    }
}
