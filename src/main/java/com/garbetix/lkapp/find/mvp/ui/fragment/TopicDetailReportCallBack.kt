/*
 * On "0" from the one-entry menu for another user's post, opens a second list of five report
 * reasons. The string that list returns goes to the presenter's addReport together with the post
 * id, "1" and the signed-in user's id.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.utils.BottomDialogUtils

internal class TopicDetailReportCallBack(private val fragment: TopicDetailFragment, private val position: Int) : BottomDialogUtils.OnListDialogCallBack {
    override fun onListCallBack(str: String) {
        if (str == "0") {
            BottomDialogUtils.showReportDelDialog(fragment.activity!!, arrayListOf("低俗色情", "骚扰广告", "政治敏感", "资料作假", "恶意攻击"), object : BottomDialogUtils.OnListDialogCallBack {
                override fun onListCallBack(str: String) {
                    fragment.detailPresenter!!.addReport(fragment.listData[position].id.toString(), str, "1", UserManager.getUserInfo()!!.userId.toString())
                }

            })
        }
    }
}
