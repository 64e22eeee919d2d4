/*
 * Shows the logged-in user's wallet balance and a list of gift wallet entries. onViewCreated
 * decodes the user from shared preferences and sets up the list and its adapter. It then requests
 * gift info by the user's id, converted to Long. The adapter must exist before that request,
 * because the reply writes the balance text and replaces the adapter's list.
 */
package com.garbetix.lkapp.fragment.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.adapter.mine.WalletGiftAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.mine.MGiftInfo
import com.garbetix.lkapp.model.mine.MWalletDetailed
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_wallet_gift.*

class WalletGiftFragment : BaseFragment() {
    private var mMineInfo: MMineInfo? = null
    private var mWalletGiftAdapter: WalletGiftAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_wallet_gift, null)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMineInfo = Gson().fromJson(
            SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo"),
            MMineInfo::class.java
        )
        initRecyclerView(view.context)
        initAdapter()
        // Nothing is requested when the stored user or its id is missing. toLong() throws if the
        // id text is not a whole number.
        mMineInfo?.id?.toLong()?.let { getGiftInfo(view.context, it) }
    }
    private fun initRecyclerView(context: Context) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }
    private fun initAdapter() {
        mWalletGiftAdapter = WalletGiftAdapter(R.layout.adapter_giftinfo, ArrayList<MWalletDetailed>())
        recyclerView.adapter = mWalletGiftAdapter
        // context!! requires an attached fragment, which holds during onViewCreated.
        mWalletGiftAdapter?.setEmptyView(emptyView(context!!))

    }
    private fun getGiftInfo(context: Context, userId: Long) {
        RetrofitClient.gClient.giftInfo(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :ResponseCallBack<BaseModel<MGiftInfo>>{
                override fun onSuccess(t: BaseModel<MGiftInfo>?) {
                    // The reply can arrive after the view is destroyed. Returning early keeps the
                    // synthetic textView_balance lookup from running without a view.
                    if (this@WalletGiftFragment.view == null) return
                    if (t!=null){
                        t.data?.let { it1 ->
                            textView_balance.text = "余额: ¥"+it1.money
                            // Replaces the whole list, so each reply shows only the entries it
                            // carries.
                            mWalletGiftAdapter?.setNewData(it1.walletDetaileds)
                        }
                    }

                }

                // A failed request leaves the balance text and the list unchanged.
                override fun onFail(errorMsg: String) {
                }

            },context, false, null))

    }

}
