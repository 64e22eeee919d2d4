/*
 * Edits the options of a new poll, with one EditText per entry in datas. The last entry is shown
 * as the add-option row rather than an input. A TextWatcher attached once per holder writes typed
 * text back into datas at the holder's position. convert decides per position which of the input
 * row, the add row and the delete icon is visible. Empty entries get a numbered hint from
 * getEditHint.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R

class FindPostVoteAdapter(layoutResId: Int, datas: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, datas) {
    var datas = datas
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Each row writes its text back into datas, so every option can be read from there,
        // whether its row is on screen or not.
        viewHolder.getView<EditText>(R.id.edt_vote).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // adapterPosition is read on each change rather than captured at creation, so a
                // recycled holder writes into its current slot. The setText calls in convert also
                // land here and write the bound value back.
                datas[viewHolder.adapterPosition] = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
    override fun convert(helper: BaseViewHolder, item: String) {
        //投票选项
        var edt_vote = helper.getView<EditText>(R.id.edt_vote)
        // The last position swaps the input row for the add button. For example, with 4 entries,
        // position 3 shows tv_add_vote.
        if (helper.adapterPosition == datas.size-1){
            helper.setGone(R.id.ll_root,true)
            helper.setGone(R.id.tv_add_vote,false)

        }else{
            helper.setGone(R.id.ll_root,false)
            helper.setGone(R.id.tv_add_vote,true)
        }
        // The first two options and the add row get no delete icon.
        if (helper.adapterPosition == 0 ||helper.adapterPosition == 1||helper .adapterPosition == datas.size-1){
            helper.setGone(R.id.img_del_vote,true)
        }else{
            helper.setGone(R.id.img_del_vote,false)
        }
        if (item!=""){
            helper.setText(R.id.edt_vote, item)
        }else {
            // Positions 0 to 5 get a numeral in the hint; position 6 and beyond get an empty
            // suffix.
            helper.getView<EditText>(R.id.edt_vote).hint = "选项" + getEditHint(helper.adapterPosition)
            helper.setText(R.id.edt_vote, "")
        }
        edt_vote.tag = helper.adapterPosition

    }
    fun getEditHint(position: Int):String{
        when(position){
            0 -> return "一"
            1 -> return "二"
            2 -> return "三"
            3 -> return "四"
            4 -> return "五"
            5 -> return "六"
            else -> return ""
        }
    }
    interface SaveEditListener{
        fun SaveEdit(position: Int, string: String)
    }

}
