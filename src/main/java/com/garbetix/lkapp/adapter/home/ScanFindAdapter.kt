/*
 * Binds a scan-match row: circular avatar, nickname, similarity as a percentage, a follow button
 * whose look depends on isAttention, and a relationship label whose visibility depends on
 * isFriend.
 */
package com.garbetix.lkapp.adapter.home

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.MScanFind
import com.garbetix.lkapp.utils.glide.GlideUtils

class ScanFindAdapter(layoutResId: Int, data: MutableList<MScanFind>?) :
    BaseQuickAdapter<MScanFind, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: MScanFind) {

        GlideUtils().loadCircleUrl(
            context,item.portrait,helper.getView<ImageView>(R.id.imgHeader)
        )

        helper.setText(R.id.tvNickname,item.nickname)

        helper.setText(R.id.tvPercent,"${item.similar}%")

        // Values 1 and 3 both show the followed icon with no text, and 2 shows a teal outlined
        // follow button. Any other value leaves the view as a recycled holder last had it.
        when(item.isAttention){

            1 -> {

                helper.setText(R.id.tvFollow,"")
                helper.setBackgroundResource(R.id.tvFollow,R.mipmap.ic_isfollow)
            }

            2 -> {

                helper.setText(R.id.tvFollow,"关注")
                // The text colour is set only in this branch, so a recycled row keeps the teal,
                // though the empty text hides it.
                helper.setTextColor(R.id.tvFollow,ContextCompat.getColor(context, R.color.color_67E8D3))
                helper.setBackgroundResource(R.id.tvFollow,R.drawable.shape_all_stroke_67e8d3)
            }

            3 -> {

                helper.setText(R.id.tvFollow,"")
                helper.setBackgroundResource(R.id.tvFollow,R.mipmap.ic_isfollow)
            }
        }

        // setGone(true) hides the label, so isFriend 0 shows it and 1 hides it. Other values keep
        // the previous visibility.
        when(item.isFriend){

            0 -> {

                helper.setGone(R.id.tvRelationShip,false)
            }

            1-> {

                helper.setGone(R.id.tvRelationShip,true)
            }
        }

    }
}
