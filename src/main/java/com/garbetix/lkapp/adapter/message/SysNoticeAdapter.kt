/*
 * Binds system notices with load-more paging. It fills time, title and content, turns marked spans
 * in the content into red HTML text and shows a reason line only when a reason exists.
 */
package com.garbetix.lkapp.adapter.message

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.message.SystemNoticeBean
import com.garbetix.lkapp.utils.LogUtils

class SysNoticeAdapter(layoutResId: Int, data: MutableList<SystemNoticeBean>?) : BaseQuickAdapter<SystemNoticeBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: SystemNoticeBean) {
        helper.setText(R.id.textViewTime, item.viewDate)
        helper.setText(R.id.textViewTitle, item.notificationTitle)
        helper.setText(R.id.textViewContent, item.notificationContent)

        // Each "[%$" opens a red font tag and each "$%]" closes it, so "a[%$b$%]" renders b in
        // #FB3300.
        var s = item.notificationContent.replace("[%\$", "<font color='#FB3300'>").replace("\$%]", "</font>")
        LogUtils.d("SysNoticeAdapter", s)

        helper.setText(R.id.textViewContent, Html.fromHtml(s))

        // A null reason hides the reason view. Otherwise the reason is shown after the label
        // prefix.
        if (item.reason != null) {
            helper.setText(R.id.textViewReason, "违规理由:" + item.reason)
                    ?.setGone(R.id.textViewReason, false)
        } else {
            helper.setGone(R.id.textViewReason, true)
        }
    }
}
