/*
 * Handles the server reply after a comment is posted on one moment in MomentAdapter's list. On
 * success it posts a refresh event on EventBus, clears the input field and writes the returned
 * comment into that moment's commentList. It then rebinds only that row and shows a toast. On
 * failure it shows the error text as a toast.
 */
package com.garbetix.lkapp.adapter.moment

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.moment.MCommentList
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.net.ResponseCallBack
import org.greenrobot.eventbus.EventBus

class MomentAdapterCommentCallback(
    private val view: View?,
    private val listSize: Int,
    private val momentAdapter: MomentAdapter,
    private val position: Int,
    private val context: Context
) : ResponseCallBack<BaseModel<MCommentList>> {

    override fun onSuccess(t: BaseModel<MCommentList>?) {
        // The refresh event is posted even when the reply carries no data.
        EventBus.getDefault().post(MRefresh(true))

        // The view must be an EditText or the cast throws; when data is null nothing below runs
        // and no toast appears.
        t?.data?.let {
            (view as EditText).setText("")
            //后端返回评论更新下
            if (listSize > 0) {
                // listSize is the size captured when the callback was built; above 0 the first
                // comment is replaced so the list length stays the same, at 0 the returned comment
                // is appended.
                momentAdapter.data[position].commentList[0] = it

            } else {
                momentAdapter.data[position].commentList.add(it)
            }
            momentAdapter.notifyItemChanged(position)
            Toast.makeText(context, context.getString(R.string.评论成功), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFail(errorMsg: String) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
    }

}
