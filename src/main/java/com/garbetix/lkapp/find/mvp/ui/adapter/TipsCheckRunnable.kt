/*
 * Decides whether the list's first row shows the tips banner, based on a flag in the activity
 * cache. It also wires the close button to TipsCancelClickListener, which sets that flag. Rows at
 * any other position are left untouched.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.jess.arms.integration.cache.CacheUtils

class TipsCheckRunnable(val adapter: FindListAdapter,private val helper: BaseViewHolder) : Runnable {
    override fun run() {
        // The position is read when run() executes, not when the runnable was created.
        if (helper.adapterPosition == 0) {
            var cancle_tips = helper.getView<ImageView>(R.id.cancle_tips)
            var tips_view = helper.getView<View>(R.id.tips_view)
            var tips_cancle = CacheUtils.get(adapter.activity).getAsString("key_tips_cancle")
            Log.i("adapterPosition",""+tips_cancle)
            if (tips_cancle.isNullOrEmpty() || tips_cancle == "cancle") {

            }

            // A missing or empty flag shows the banner. Any stored value, such as the "cancle"
            // written on close, hides it.
            if (tips_cancle == null || tips_cancle == "") {
                tips_view.visibility = View.VISIBLE
                Log.i("adapterPosition","VISIBLE=="+(cancle_tips.visibility== View.VISIBLE))
            } else {
                tips_view.visibility = View.GONE
                Log.i("adapterPosition","GONE=="+(cancle_tips.visibility== View.VISIBLE))
            }

            // A new listener is attached on every run, replacing the previous one.
            cancle_tips.setOnClickListener(TipsCancelClickListener(this, tips_view))
        }
    }
}
