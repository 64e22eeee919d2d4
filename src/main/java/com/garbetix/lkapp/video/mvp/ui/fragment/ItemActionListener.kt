/*
 * Handles taps on a row's icons. Type 3 opens a bottom menu: the item's owner gets a delete entry,
 * anyone else a report entry that opens a second menu of five reasons. Type 4 asks the presenter
 * to follow the row's author, and every other type does nothing. Any path that reads the current
 * user id throws NullPointerException when no user info is stored.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.video.adapter.VideoListAdapter

/**
 * 列表item图标 图片或文字点击事件
 */
class ItemActionListener(private val fragment: VideoListFragment) : VideoListAdapter.OnItemClickListener {
    override fun onItemClick(type: Int, position: Int) {
        if (type == 3) {
            val id = fragment.mVideos[position].user.userId
            // own item offers delete, others offer report
            if (id == UserManager.userInfo?.userId ?: throw NullPointerException()) {
                // Recorded before the menu appears, so it is set even if the user never picks
                // delete.
                fragment.delPosition = position
                BottomDialogUtils.showCurrencyDelDialog(
                    fragment.context ?: throw NullPointerException(),
                    arrayListOf("删除"),
                    object : BottomDialogUtils.OnListDialogCallBack {
                        override fun onListCallBack(str: String) {
                            // Only the selection string "0" triggers deletion.
                            if (str == "0") {
                                // Type "1" items are deleted through deleteByVideoId with both the
                                // user id and the item id; every other type goes to deleteDynamic
                                // with the item id alone.
                                if (fragment.mVideos[position].type == "1") {
                                    fragment.mPresenter!!.deleteByVideoId(
                                        (UserManager.userInfo?.userId ?: throw NullPointerException()).toString(),
                                        fragment.mVideos[position].id.toString()
                                    )
                                } else {
                                    fragment.mPresenter!!.deleteDynamic(fragment.mVideos[position].id.toString())
                                }
                            }
                        }
                    })
            } else {
                BottomDialogUtils.showCurrencyDelDialog(
                    fragment.context ?: throw NullPointerException(),
                    arrayListOf("举报"),
                    object : BottomDialogUtils.OnListDialogCallBack {
                        override fun onListCallBack(str: String) {
                            if (str == "0") {
                                // The reason menu takes the Activity, whereas the first menu was
                                // given the fragment's Context.
                                BottomDialogUtils.showReportDelDialog(
                                    fragment.activity ?: throw NullPointerException(), arrayListOf(
                                        "低俗色情",
                                        "骚扰广告",
                                        "政治敏感",
                                        "资料作假",
                                        "恶意攻击"
                                    ), object : BottomDialogUtils.OnListDialogCallBack {
                                        override fun onListCallBack(str: String) {
                                            // Any selection other than "5" is sent as the report
                                            // reason, together with the item id, a fixed "1" and
                                            // the current user id.
                                            if (str != "5") {
                                                fragment.mPresenter!!.addReport(
                                                    fragment.mVideos[position].id.toString(),
                                                    str,
                                                    "1",
                                                    (UserManager.userInfo?.userId ?: throw NullPointerException()).toString()
                                                )
                                            }
                                        }
                                    })
                            }
                        }
                    })
            }
        } else if (type == 4) {
            // Sends the author's id, a fixed "1" and the row position.
            fragment.mPresenter!!.followUser(fragment.mVideos[position].user.userId.toString(),
                "1", position)
        }
    }
}
