/*
 * Supplies the base adapter's card by inflating item_viewpager_home_card with no parent, so each
 * page gets a fresh view. The context passed in must be non-null.
 */
package com.garbetix.lkapp.app.OverlayCardView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.garbetix.lkapp.R

class SimpleOverlayAdapter(context: Context?) : BaseOverlayPageAdapter(context!!) {
    var mInflater: LayoutInflater = LayoutInflater.from(context)


    override fun itemView(): View {
        return mInflater.inflate(R.layout.item_viewpager_home_card, null)
    }

}
