/*
 * Opens the share dialog for one feed video, built from its author's nickname, its title, its
 * cover and its id.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.view.View

import com.garbetix.lkapp.msg.mvp.ui.dialog.ShareThreeDialog
import com.garbetix.lkapp.video.entity.HomeRecommentBean

import kotlin.jvm.internal.Ref

class ShareClickListener(private val adapter: FindVideoListFragment.FindVideoListAdapter, private val videoBean: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        // The user and its nickname must be present, since a null user throws here through !!.
        val s = "来自" + (videoBean.element as HomeRecommentBean)!!.user!!.nickname + "的脸咖视频"
        // A null or empty title falls back to a fixed default line, and a null or empty cover
        // likewise falls back to "logo" below.
        var descs = if ((videoBean.element as HomeRecommentBean)!!.video.title == null || (videoBean.element as HomeRecommentBean)!!.video.title == "") "真实交友，就来脸咖" else (videoBean.element as HomeRecommentBean)!!.video.title
        var coversStr = if ((videoBean.element as HomeRecommentBean)!!.video.videoPic == null || (videoBean.element as HomeRecommentBean)!!.video.videoPic == "") "logo" else (videoBean.element as HomeRecommentBean)!!.video.videoPic
        ShareThreeDialog.showDialog(adapter.fragment.activity!!, coversStr, s, descs, (videoBean.element as HomeRecommentBean)!!.id.toString(), "2")
    }

}
