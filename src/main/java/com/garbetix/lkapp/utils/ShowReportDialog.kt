/*
 * Shows a bottom sheet listing five report reasons plus a cancel row, and sends a report to the
 * server when a reason is tapped. showReportDialog builds MString rows whose first value is both
 * the row's position and the abuse type sent. Taps on indexes 0 to 4 call report with source type
 * 1, while any other index only closes the sheet. report wraps the values in a PReport, logs it
 * and posts it through RetrofitClient.gClient on an IO thread, handling the result on the main
 * thread through BaseObserver, which also gets the context, a true flag and the tapped row view.
 * Success or failure ends in a toast.
 */
package com.garbetix.lkapp.utils

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garbetix.lkapp.R
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.moment.PReport
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ShowReportDialog {
    /**
     *    举报类型
     *     0 淫秽色情  1骚扰广告  2违法内容  3资料作假  4 恶意攻击
     */
    fun showReportDialog(
        context: Context,
        sourceId: Long,
        senderId: Long
    ) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val view = View.inflate(context, R.layout.layout_bottomsheetdialog_report, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvReport)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Row order must match the indexes, since index 2 for example is sent as abuse type 2.
        val list = arrayListOf<MString>()
        list.add(MString(0, context.getString(R.string.低俗色情), "simple"))
        list.add(MString(1, context.getString(R.string.骚扰广告), "simple"))
        list.add(MString(2, context.getString(R.string.违法内容), "simple"))
        list.add(MString(3, context.getString(R.string.资料作假), "simple"))
        list.add(MString(4, context.getString(R.string.恶意攻击), "simple"))
        list.add(MString(5, context.getString(R.string.取消), "simple"))
        val reportAdapter = SimpleAdapter(R.layout.adapter_simple, list)
        recyclerView.adapter = reportAdapter
        // vv is the tapped row view and is handed on to BaseObserver.
        reportAdapter.setOnItemClickListener { adapter, vv, position ->
            val mString = adapter.getItem(position) as MString
            when (mString.index) {
                0, 1, 2, 3, 4 -> report(context, mString.index, sourceId, 1, senderId, vv)
                else -> {
                }
            }
            // Runs for every tap, including cancel; report only subscribes and returns, so the
            // request continues after the sheet closes.
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * showReportDialog always passes sourceType 1; other callers can pass their own.
     */
    fun report(
        context: Context, abuseType: Int, sourceId: Long, sourceType: Int,
        senderId: Long, view: View
    ) {
        val report = PReport(
            abuseType,
            sourceId,
            sourceType,
            senderId
        )
        Logger.d(report)
        RetrofitClient.gClient.report(report).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        // A null response body shows no toast.
                        t?.let {
                            Toast.makeText(context, context.getString(R.string.举报成功), Toast.LENGTH_SHORT).show()
                        }
                    }

                    // errorMsg is whatever text BaseObserver hands to this callback.
                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT)
                            .show()
                    }
                }, context, true, view)
            )
    }
}
