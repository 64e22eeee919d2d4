/*
 * Shows a user's coin balance and a list of either income or expense entries, fetching each list
 * when its tab is picked. On view creation, the stored user info is parsed from shared
 * preferences, the two tab listeners are set and the income tab is clicked in code, and then the
 * list's layout manager is set. Each tab click bolds its own label, unbolds the other and calls
 * kaCoin with status 1 for income or 0 for expense. A successful response sets the balance text
 * and puts a new adapter holding the returned entries on the list.
 */
package com.garbetix.lkapp.fragment.mine

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.adapter.mine.WalletComeAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.mine.MKaCoin
import com.garbetix.lkapp.model.mine.MWalletDetailed
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class WalletKaCoinFragment : BaseFragment() {

    /**
     * Parsed from stored JSON in onViewCreated; its id is the key for every kaCoin request.
     */
    private var mMineInfo: MMineInfo? = null
    private var mWalletComeAdapter: WalletComeAdapter? = null
    /**
     * Replaced by each income response, not appended to.
     */
    private var mInComeList = ArrayList<MWalletDetailed>()
    private var mOutComeList = ArrayList<MWalletDetailed>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallet_kacoin, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val string = SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(string, MMineInfo::class.java)
        // Must come after the parse above, because the click made in code sends a request that
        // reads mMineInfo.id.
        onViewClick(view.context)
        // Runs after the first request has started, but the response is handled on the main thread
        // only after this method returns, so the layout manager is already set when the adapter is
        // attached.
        initRecyclerView(view.context)
    }

    private fun onViewClick(context: Context) {
        requireView().findViewById<TextView>(R.id.textView_inCome).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.textView_inCome).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    requireView().findViewById<TextView>(R.id.textView_outCome).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    kaCoin(context, 1)
                }
            })

        requireView().findViewById<TextView>(R.id.textView_outCome).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.textView_outCome).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    requireView().findViewById<TextView>(R.id.textView_inCome).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    kaCoin(context, 0)
                }
            })
        // Selects the income tab at start, which sends the first request.
        requireView().findViewById<TextView>(R.id.textView_inCome).callOnClick()
    }

    private fun initRecyclerView(context: Context) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
    }

    /**
     * Builds a new adapter for each response, so switching tabs drops the previous adapter.
     */
    private fun initAdapter(comeList: ArrayList<MWalletDetailed>) {
        mWalletComeAdapter = WalletComeAdapter(R.layout.adapter_come, comeList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mWalletComeAdapter
    }

    private fun kaCoin(context: Context, status: Int) {
        // A missing user or id throws before any request is sent.
        RetrofitClient.gClient.kaCoinInfo(mMineInfo?.id?.toLong() ?: throw NullPointerException(), status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<MKaCoin>>(object : ResponseCallBack<BaseModel<MKaCoin>> {
                override fun onSuccess(t: BaseModel<MKaCoin>?) {
                    // Skips UI updates if the view was destroyed while the request was running,
                    // since requireView would throw.
                    if (this@WalletKaCoinFragment.view == null) return
                    t?.data?.run {
                        requireView().findViewById<TextView>(R.id.textView_balance).text = "余额: ${this.money} 咔币"
                        // Statuses other than 1 or 0 leave the adapter as it was; the tab
                        // listeners only send these two.
                        when (status) {
                            1 -> {
                                mInComeList = this.walletDetaileds
                                initAdapter(mInComeList)
                            }
                            0 -> {
                                mOutComeList = this.walletDetaileds
                                initAdapter(mOutComeList)
                            }
                        }
                        // When the list is empty, the empty view goes on the adapter just made for
                        // this status.
                        if (this.walletDetaileds.size == 0) {
                            mWalletComeAdapter?.setEmptyView(emptyView(context))
                        }
                    }
                }

                // Errors are ignored here, so the previous balance and list stay on screen.
                override fun onFail(errorMsg: String) {
                }
            }, context, false, null))
    }
}
