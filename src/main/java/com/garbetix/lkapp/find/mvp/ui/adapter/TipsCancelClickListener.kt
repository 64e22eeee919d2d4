/*
 * Dismisses the tips banner by storing "cancle" under key_tips_cancle in the activity cache and
 * hiding the view. Later runs of TipsCheckRunnable then keep the banner hidden.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.view.View
import com.jess.arms.integration.cache.CacheUtils

class TipsCancelClickListener(val owner: TipsCheckRunnable, private val tipsView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        CacheUtils.get(owner.adapter.activity).put("key_tips_cancle", "cancle")
        tipsView.visibility = View.GONE
    }
}
