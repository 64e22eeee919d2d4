/*
 * Displays one feedback entry and its reply. The caller passes a JSON string, which initData
 * parses with Gson into DyMsgBean and copies into three text views. creatIntent builds the launch
 * Intent under the "dataStr" key that initData reads back. The IView callbacks show messages as
 * toasts, start activities through ArmsUtils and finish on killMyself, while the loading hooks do
 * nothing.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.utils.ToastUtils
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils

class BackMsgActivity: AppActivity<IPresenter>(), IView{

    companion object {
        fun creatIntent(context: Context, dataStr: String): Intent {
            val intent = Intent(context, BackMsgActivity::class.java)
            intent.putExtra("dataStr", dataStr)
            return intent
        }
    }

    /**
     * Gson fills these properties from JSON fields of the same names; replyTime is shown as given,
     * with no date parsing.
     */
    data class DyMsgBean(
            var replyContent: String,
            var content: String,
            var replyTime: String
    )

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("意见反馈回复")
        /**
         * Parsing is skipped when the extra equals an empty string, so the layout's default text
         * stays in place.
         */
        if (intent.getStringExtra("dataStr")!="")
        {
            var bean =  Gson().fromJson(intent.getStringExtra("dataStr"), DyMsgBean::class.java)
            findViewById<TextView>(R.id.user_feed_txt).text = bean.content
            findViewById<TextView>(R.id.user_feed_time).text= bean.replyTime
            findViewById<TextView>(R.id.user_feed_msg_txt).text= bean.replyContent
        }

    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return  R.layout.activity_msg_back
    }

    override fun setupActivityComponent(appComponent: AppComponent) {

    }

    override fun showLoading() {
    }

    override fun hideLoading() {

    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

}
