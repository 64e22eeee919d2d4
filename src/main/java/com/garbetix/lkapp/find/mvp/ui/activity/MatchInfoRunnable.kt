/*
 * Runs against a MatchNewActivity to show a found match. It reports the match to the presenter,
 * stores it in Constants with match type 1, and then wires the result screen's buttons. Start chat
 * opens a conversation with the matched user and finishes the activity 500 ms later. Continue
 * checks the remaining match count to choose view state 8 or 3, the avatar opens a full view, and
 * back finishes. The data must be non-null, since run dereferences it at once.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garralin.kim.bean.KimUserBriefly
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.entity.MatchNewBean
import com.garbetix.lkapp.user.mvp.ui.activity.AvatarActivity
import de.hdodenhof.circleimageview.CircleImageView

class MatchInfoRunnable constructor(private val activity: MatchNewActivity, private val data: MatchNewBean?) : Runnable {
    override fun run() {

        // The non-null assertions throw if the presenter, the user info or the data is null.
        activity.mPresenter!!.isMatchSuccess(UserManager.userInfo!!.userId.toString(), data!!.matchUserId)
        Constants.setMMatchType(1)
        Constants.setMMatchInfo(data)

        activity.findViewById<LinearLayout>(R.id.statr_chat).setOnClickListener {
            //开始聊天
            val bean = KimUserBriefly()
            bean.userId = data.matchUserId
            bean.avatar = data.matchAvatar
            bean.nickname = data.matchNickname
            // Any gender other than "0" becomes 1, so "0" gives 0.
            bean.gender = if (data.matchGender != "0") 1 else 0
            ConversationActivity.startConversation(activity, bean)
            Handler().postDelayed({
                activity.finish()
            }, 500)
        }

        activity.findViewById<TextView>(R.id.continue_match).setOnClickListener {
            //继续匹配
            if (Constants.getMMatchNum() > 0) {
                activity.isStart = false
                activity.setViews(8)
            } else {
                activity.setViews(3)
            }
        }

        activity.findViewById<CircleImageView>(R.id.user_avatar).setOnClickListener {
            // Passes the matched avatar with mode "2" to AvatarActivity.
            val intent = AvatarActivity.creatIntent(activity, data!!.matchAvatar, "2")
            activity.startActivity(intent)
        }

        activity.findViewById<ImageView>(R.id.img_back_1).setOnClickListener {
            activity.finish()
        }


    }
}
