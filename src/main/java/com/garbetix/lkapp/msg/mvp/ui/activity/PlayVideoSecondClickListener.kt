/*
 * Launches the video player with the id held in the shared video reference, then raises
 * Constants.startVideo. The click throws if the reference holds no bean.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity
import kotlin.jvm.internal.Ref

class PlayVideoSecondClickListener(
    private val adapter: LKAssistantActivity.MsgListAdapter,
    private val infoRef: Ref.ObjectRef<LKAssistantActivity.VideoMsgBean?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.activity.startActivity(
            VideoPlayActivity.creatIntent(adapter.activity, infoRef.element!!.id)
        )
        // The flag is raised after the launch call, and this listener never clears it.
        Constants.startVideo = true
    }

}
