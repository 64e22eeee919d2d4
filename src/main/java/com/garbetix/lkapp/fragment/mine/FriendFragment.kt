/*
 * Loads a friend list from the server into a pull-to-refresh list, and when a row is tapped it
 * fetches that person's page and opens it in another screen as JSON. onViewCreated reads the
 * cached signed-in profile, sets up the refresh layout, the list and the adapter, then calls
 * friendApply for the first load. Both requests run on an IO thread and report back on the main
 * thread through BaseObserver callbacks. mMineInfo is shared by both requests: when it is null no
 * list is loaded, and loadPersonalInfo throws.
 */
package com.garbetix.lkapp.fragment.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.adapter.message.FriendListAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.MFriendList
import com.garbetix.lkapp.model.message.PFriendList
import com.garbetix.lkapp.model.message.UserOuts
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Shows the friend list of the user in the "userId" argument (the signed-in user without one); tapping
 * a row loads that user's page and opens it.
 */
class FriendFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_friends, null)
    }

    private var friendListAdapter: FriendListAdapter? = null
    /**
     * Signed-in user's profile, decoded from the JSON stored under "mInfo"/"userInfo"; Gson
     * returns null for a null input string, so it stays null when nothing is stored.
     */
    var mMineInfo: MMineInfo? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sharedPreferencesUtils = SharedPreferencesUtils()
        mMineInfo = Gson().fromJson(
            sharedPreferencesUtils.getData(view.context, "mInfo", "userInfo"),
            MMineInfo::class.java
        )

        // These helpers call requireView(), so they can only run once the view exists, as it does
        // here; the adapter is attached after the layout manager is set.
        initSwipeRefreshLayout(view.context)
        initRecyclerView(view.context)

        initAdapter(view.context)

        mMineInfo?.let {
            // The "userId" argument is a string parsed to Long, so "42" becomes 42 and a
            // non-numeric value throws NumberFormatException.
            friendApply(view.context, (arguments?.getString("userId") ?: it.id).toLong())
        }
    }

    private fun initSwipeRefreshLayout(context: Context) {
        // The spinner starts on so the first load shows progress; both friendApply callbacks turn
        // it off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
            true
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeColors(ContextCompat.getColor(context, R.color.colorFED283))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                // Reload the friend list after a short delay
                Handler().postDelayed({
                    mMineInfo?.let {
                        // Handler() binds to the current thread's looper, which is the main thread
                        // because refresh listeners are called there.
                        friendApply(context, (arguments?.getString("userId") ?: it.id).toLong())
                    }
                }, 1000)
            }
    }

    private fun initRecyclerView(context: Context) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
    }

    private fun initAdapter(context: Context) {
        // Starts with an empty list; friendApply replaces its contents.
        friendListAdapter = FriendListAdapter(R.layout.adapter_friend_list, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = friendListAdapter
        friendListAdapter?.let {
            it.setEmptyView(emptyView(context))
            it.addChildClickViewIds(R.id.all_item)
            // Only taps on the all_item child are registered, and each adapter position maps to a
            // UserOuts row.
            it.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as UserOuts
                when (view.id) {
                    R.id.all_item -> {
                        loadPersonalInfo(context, item.id, view)
                    }
                }
            }
        }
    }

    fun friendApply(context: Context, userId: Long) {
        val pFriendList = PFriendList(userId, null, 1)
        Logger.d(pFriendList)
        RetrofitClient.gClient.friendList(pFriendList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<MFriendList>> {
                    override fun onSuccess(t: BaseModel<MFriendList>?) {
                        t?.let {
                            it.data?.let {
                                // setNewData replaces every row, so repeated refreshes do not
                                // duplicate entries; a null data field leaves the current rows in
                                // place.
                                friendListAdapter?.setNewData(it.userListOuts)
                            }
                        }
                        // view is null once the fragment's view is destroyed, and then the spinner
                        // reset is skipped.
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                            if (it.isRefreshing) {
                                it.isRefreshing = false
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        // The empty view is set again, but rows from an earlier successful load
                        // are kept.
                        friendListAdapter?.setEmptyView(emptyView(context))

                        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                            if (it.isRefreshing) {
                                it.isRefreshing = false
                            }
                        }
                    }
                }, context, false, null)
            )
    }

    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        val pUserPage = PUserPage(
            mPersonalId.toLong(),
            1,
            10,
            mMineInfo?.id?.toLong() ?: throw  NullPointerException()
        )
        Logger.d(pUserPage)
        RetrofitClient.gClient.personalPage(pUserPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                    override fun onSuccess(t: BaseModel<MUserInfo>?) {
                        t?.let {
                            it.data?.let {
                                val intent = Intent(context, UserActivity::class.java)
                                // The whole MUserInfo is passed as JSON under "personalInfo", so
                                // the receiving screen must decode it with the same type.
                                intent.putExtra(
                                    "personalInfo",
                                    Gson().toJson(it)
                                )
                                startActivity(intent)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        // On failure only a toast is shown and no screen is opened.
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, true, view)
            )
    }
}
