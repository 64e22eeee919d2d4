/*
 * Binds a selectable hobby tile: name, image, and a check background that follows the item's
 * isChecked flag.
 */
package com.garbetix.lkapp.adapter.login

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.user.MHobby
import com.garbetix.lkapp.utils.glide.GlideUtils

class HobbyAdapter (layoutResId:Int,data:MutableList<MHobby>?):BaseQuickAdapter<MHobby, BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: MHobby) {
        helper.setText(R.id.textView_tag,item.name)
        GlideUtils().loadUrl(context,item.hobbyUrl,helper.getView(R.id.img_hobby))
        // Both branches set the background, so a recycled tile always matches the current item's
        // checked state.
        if(item.isChecked){
            helper.setBackgroundResource(R.id.img_check,R.mipmap.ic_hobby_select)
        }else{
            helper.setBackgroundResource(R.id.img_check,R.mipmap.ic_hobby_default)

        }

    }


}
