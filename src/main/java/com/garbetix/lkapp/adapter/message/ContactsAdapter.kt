/*
 * Binds a contact row with the nickname and an action button. The button's text, background and
 * text colour are chosen from the contact's status code.
 */
package com.garbetix.lkapp.adapter.message

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.message.MContacts

class ContactsAdapter(layoutResId: Int, data: MutableList<MContacts>?) : BaseQuickAdapter<MContacts, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MContacts) {
        helper.setText(R.id.textView_name, item.nickname)
        // Status 1 shows an outlined "关注" button with dark text, and status 2 shows a solid "邀请"
        // button with white text. Any other status sets nothing, so a recycled row keeps the
        // previous item's button text and style.
        when (item.status) {
            1 -> {
                helper.setText(R.id.textView_add, "关注")
                helper.setBackgroundResource(R.id.textView_add, R.drawable.shape_32_stroke_000000)
                helper.setTextColor(R.id.textView_add, ContextCompat.getColor(context, R.color.color000000))
            }
            2 -> {
                helper.setText(R.id.textView_add, "邀请")
                helper.setBackgroundResource(R.id.textView_add, R.drawable.shape_32_solid_000000)
                helper.setTextColor(R.id.textView_add, ContextCompat.getColor(context, R.color.colorFFFFFF))
            }
        }
    }
}
