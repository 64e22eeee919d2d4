/*
 * Toggles a reply list. When all replies are loaded, a click trims it to the first two; otherwise
 * the dialog callback is asked to load more.
 */
package com.garbetix.lkapp.app.widget

import android.view.View

import com.garbetix.lkapp.video.entity.VideoCommentItemBean

/**
 * 子评论加载更多/收起点击监听
 */
internal class ChildCommentLoadMoreListener(private val adapter: CommentBottomDialog.DialogChildCommentAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        if(adapter.mList.size>=adapter.mItem.commentQuantity) {
            // The two kept items are copied out first because clearing mList would drop them
            // before addAll.
            var list = ArrayList<VideoCommentItemBean>()
            list.add(adapter.mList[0])
            list.add(adapter.mList[1])
            adapter.mList.clear()
            adapter.mList.addAll(list)
            adapter.notifyDataSetChanged()
        }else{
            // The last loaded reply's commentId is passed with the list and adapter so the
            // callback can extend them.
            adapter.dialog.onDialogCallBack!!.onLoadMore(adapter.mItem.commentId,
                adapter.mList[adapter.mList.size-1].commentId,adapter.mList,adapter)
        }
    }

}
