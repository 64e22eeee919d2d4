/*
 * Shows a home screen with three tabs (hot topic, follow and same city), each backed by a child
 * fragment added into R.id.relativeLayout. The tab list comes from momentTab, and entries 0, 1 and
 * 2 supply the categoryId for those three children in that order. Tapping a tab header restyles
 * the headers, records the choice in mType and swaps which child is shown, creating follow and
 * same city children on first use. onResume retries a failed tab load and, when the saved location
 * flag is "1", asks the server for a city name from the device's coordinates and shows it.
 */
package com.garbetix.lkapp.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.danikula.videocache.Logger
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.home.TopicSearchActivity
import com.garbetix.lkapp.activity.tools.DetectUtil
import com.garbetix.lkapp.activity.video.NewMessageActivity
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.moment.MTab
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.locationutill.LocationUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewHomeFragment : BaseFragment() {
    /**
     * Reloaded from UserInfoGet on every onResume; getCity needs its id and makes no request when
     * it is null.
     */
    private var mMineInfo: MMineInfo? = null
    /**
     * Created only by addHotTopicFragment after a successful tab load, so a hot topic click before
     * that only restyles the headers.
     */
    private var hotTopicFragment: HotTopicFragment? = null
    private var homeFollowFragment: HomeFollowFragment? = null
    private var sameCityFragment: SameCityFragment? = null
    /**
     * Tab list from the last successful load; its size decides whether the follow (needs 2) and
     * same city (needs 3) children can be created.
     */
    private var mTabList: ArrayList<MTab>? = null
    /**
     * Selected tab: 0 hot topic, 1 follow, 2 same city; read after a reload to rebuild the visible
     * child.
     */
    private var mType = 0
    /**
     * Set true by the tab request's onFail and false by its onSuccess; onResume uses it to retry
     * the request.
     */
    var isLoadError = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the layout params on the root element of
        // fragment_new_home are not applied.
        return inflater.inflate(R.layout.fragment_new_home, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is asynchronous, so onViewClick and its simulated hot topic click run first
        // and set mType to 0 before any child exists.
        tab(view.context)
        onViewClick(view.context)
    }

    override fun onResume() {
        super.onResume()

        if (isLoadError) {
            tab(requireContext())
        }
        mMineInfo = UserInfoGet().getMMineInfo(requireContext())
        // Only the value "1" starts the location lookup; any other value, including a missing one,
        // skips it.
        val state = SharedPreferencesUtils().getData(requireContext(), "saveLocation", "isSaveLocation")
        when (state) {
            "1" -> {
                permissionLocation(requireContext()) {
                    // The location is sent as "longitude,latitude"; if getLocation returns null,
                    // each part becomes the text null, giving "null,null".
                    getCity(requireContext(), "${LocationUtils(requireView().context).getLocation()?.longitude},${LocationUtils(requireContext()).getLocation()?.latitude}")
                }
            }
        }
    }

    private fun onViewClick(context: Context) {
        // The three header listeners mirror each other: the chosen header becomes 22sp bold and
        // the other two 18sp normal, then the matching child is shown and the others hidden.
        requireView().findViewById<TextView>(R.id.tv_hot_topic)?.setOnClickListener {
            mType = 0
            requireView().findViewById<TextView>(R.id.tv_hot_topic)?.textSize = 22.0f
            requireView().findViewById<TextView>(R.id.tv_hot_topic)?.typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
            requireView().findViewById<TextView>(R.id.tv_follow)?.textSize = 18.0f
            requireView().findViewById<TextView>(R.id.tv_follow)?.typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            requireView().findViewById<TextView>(R.id.tv_same_city)?.textSize = 18.0f
            requireView().findViewById<TextView>(R.id.tv_same_city)?.typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            hotTopicFragment?.run {
                this@NewHomeFragment.showFragment(this)
                // onResume and onPause are called directly on the children so a child can react to
                // being shown or hidden.
                this.onResume()
            }

            homeFollowFragment?.run {
                this@NewHomeFragment.hideFragment(this)
                this.onPause()
            }

            sameCityFragment?.run {
                this@NewHomeFragment.hideFragment(this)
                this.onPause()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_follow)?.setOnClickListener {
            mType = 1
            requireView().findViewById<TextView>(R.id.tv_follow)?.textSize = 22.0f
            requireView().findViewById<TextView>(R.id.tv_follow)?.typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
            requireView().findViewById<TextView>(R.id.tv_hot_topic)?.textSize = 18.0f
            requireView().findViewById<TextView>(R.id.tv_hot_topic)?.typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            requireView().findViewById<TextView>(R.id.tv_same_city)?.textSize = 18.0f
            requireView().findViewById<TextView>(R.id.tv_same_city)?.typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            // The follow child is made on first selection; addhomeFollowFragment leaves it null
            // when fewer than two tabs exist, so no child is shown then.
            if (homeFollowFragment != null) {
                showFragment(homeFollowFragment!!)
                homeFollowFragment!!.onResume()
            } else {
                addhomeFollowFragment()
            }
            sameCityFragment?.run {
                this@NewHomeFragment.hideFragment(this)
                this.onPause()
            }
            hotTopicFragment?.run {
                this@NewHomeFragment.hideFragment(this)
                this.onPause()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_same_city)?.setOnClickListener {
            mType = 2
            requireView().findViewById<TextView>(R.id.tv_same_city)?.textSize = 22.0f
            requireView().findViewById<TextView>(R.id.tv_same_city)?.typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
            requireView().findViewById<TextView>(R.id.tv_follow)?.textSize = 18.0f
            requireView().findViewById<TextView>(R.id.tv_follow)?.typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            requireView().findViewById<TextView>(R.id.tv_hot_topic)?.textSize = 18.0f
            requireView().findViewById<TextView>(R.id.tv_hot_topic)?.typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            // Same lazy creation as the follow tab, but it needs at least three tabs.
            if (sameCityFragment != null) {
                showFragment(sameCityFragment!!)
                sameCityFragment!!.onResume()
            } else {
                addSameCityFragment()
            }
            homeFollowFragment?.run {
                this@NewHomeFragment.hideFragment(this)
                this.onPause()
            }
            hotTopicFragment?.run {
                this@NewHomeFragment.hideFragment(this)
                this.onPause()
            }
        }
        // Simulates a hot topic tap so the headers start in the hot topic style with mType 0.
        requireView().findViewById<TextView>(R.id.tv_hot_topic)?.callOnClick()
        requireView().findViewById<TextView>(R.id.editText_search)?.setOnClickListener {
            val intent =
                Intent(view?.context, TopicSearchActivity::class.java)
            startActivity(intent)
        }

        requireView().findViewById<ImageView>(R.id.img_message)?.setOnClickListener {

            val mActivity = activity
            val intent = Intent(mActivity, NewMessageActivity::class.java)
            // NewMessageActivity receives an extra under the key "number".
            intent.putExtra("number", "number")
            startActivity(intent)
        }
    }

    private fun tab(context: Context) {

        // The request runs on the io scheduler and its callbacks on the main thread, where views
        // can be touched.
        RetrofitClient.gClient.momentTab().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<ArrayList<MTab>>> {
                        override fun onSuccess(model: BaseModel<ArrayList<MTab>>?) {
                            // The response can arrive after the fragment's view is gone, and
                            // requireView would then throw, so the callback stops.
                            if (this@NewHomeFragment.view == null) return

                            // Null data is treated as a failure; passing an empty message shows
                            // the empty state without a toast.
                            val tabList = model?.data ?: return onFail("")
                            requireView().findViewById<LinearLayout>(R.id.itemEmpty).visibility = View.GONE
                            isLoadError = false
                            mTabList = tabList
                            addHotTopicFragment(tabList)
                            // After a reload, a new hot topic child is added and hidden again
                            // unless hot topic was selected. For example, with mType 2 it is
                            // hidden and a new same city child is added with the third tab's
                            // categoryId.
                            if (mType != 0) hotTopicFragment?.let { this@NewHomeFragment.hideFragment(it) }
                            if (mType == 1) addhomeFollowFragment() else if (mType == 2) addSameCityFragment()
                        }

                        override fun onFail(errorMsg: String) {
                            if (this@NewHomeFragment.view == null) return
                            requireView().findViewById<LinearLayout>(R.id.itemEmpty).visibility = View.VISIBLE
                            isLoadError = true
                            if (errorMsg.isNotEmpty()) {
                                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT)
                                    .show()
                            }

                        }
                    }, context, false, null
                )
            )
    }

    /**
     * 热门
     */
    private fun addHotTopicFragment(tabList: ArrayList<MTab>) {
        // A new instance is made on every successful load; the check reads mTabList, which
        // onSuccess has just set to the same list as tabList.
        hotTopicFragment = HotTopicFragment()
        if (hotTopicFragment != null) {
            if (mTabList != null && !mTabList!!.isEmpty()) {
                val bundle = Bundle()
                bundle.putString("categoryId", tabList[0].categoryId)
                addFragment(
                    R.id.relativeLayout,
                    hotTopicFragment!!,
                    bundle
                )
            }
        }
    }

    /**
     * 关注
     */
    private fun addhomeFollowFragment() {
        homeFollowFragment = HomeFollowFragment()
        if (homeFollowFragment != null) {
            // With a one-entry tab list the size check fails and the field is reset to null, so
            // the follow header shows nothing.
            if (mTabList != null && mTabList!!.size > 1) {
                val bundle = Bundle()
                bundle.putString("categoryId", mTabList!![1].categoryId)
                addFragment(R.id.relativeLayout, homeFollowFragment!!, bundle)

            } else {
                homeFollowFragment = null
            }
        }
    }

    /**
     * 同城
     */
    private fun addSameCityFragment() {
        sameCityFragment = SameCityFragment()
        if (sameCityFragment != null) {
            // Needs index 2, so a list of three or more tabs; otherwise the field is reset to
            // null.
            if (mTabList != null && mTabList!!.size > 2) {


                val bundle = Bundle()
                bundle.putString(
                    "categoryId",
                    mTabList!![2].categoryId
                )
                addFragment(R.id.relativeLayout, sameCityFragment!!, bundle)
            } else {
                sameCityFragment = null
            }
        }
    }

    /**
     *提示完成认证弹框
     */
    private fun showCertificationDialog(context: Context?) {
        // The confirm button dismisses the dialog and starts DetectUtil().toOcr with the
        // fragment's context; the cancel button only dismisses it.
        DialogUtils().warningDialog(
            context,
            "小咔提示您",
            "未完成扫脸不可发布动态圈哦～赶紧去完成认证吧！",
            "确定",
            "算了",
            { dialog, _ ->
                dialog.dismiss()
                DetectUtil().toOcr(requireContext(), null, 0, 6)
            },
            { dialog, _ ->
                dialog.dismiss()
            })
    }

    private fun getCity(context: Context, location: String) {
        // Without a user id the city request is not sent; the miss is only logged.
        val id = mMineInfo?.id ?: return Logger.debug("getLocation>>errorMsg>无userid")
        RetrofitClient.gClient.getLocation(location, id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(model: BaseModel<String>?) {
                            // A null model or null data leaves the city text and
                            // MainActivity.mCity unchanged.
                            if (model == null) return

                            val cityShow = model.data
                            if (cityShow != null) {
                                // Besides being shown in textView_city, the name is kept in the
                                // static MainActivity.mCity.
                                MainActivity.mCity = cityShow

                                requireView().findViewById<TextView>(R.id.textView_city)?.text = cityShow
                            }

                        }

                        override fun onFail(errorMsg: String) {
                            // Failures are only logged, so the previous city text stays on screen.
                            Logger.debug("getLocation>>errorMsg>>$errorMsg")
                        }
                    }, context, false,
                    null
                )
            )
    }
}
