/*
 * Acts only when the menu returns "0". It first records the row in fragment.delPosition, because
 * deleteDynamic later removes that index, and then asks the presenter to delete the post.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.utils.BottomDialogUtils

internal class TopicDetailDeleteCallBack(private val fragment: TopicDetailFragment, private val position: Int) : BottomDialogUtils.OnListDialogCallBack {
    override fun onListCallBack(str: String) {
        if (str == "0") {
            fragment.delPosition = position
            fragment.detailPresenter!!.deleteDynamic(fragment.listData[position].id.toString())
        }
    }
}
