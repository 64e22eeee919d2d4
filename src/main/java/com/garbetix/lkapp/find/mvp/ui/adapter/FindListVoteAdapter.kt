/*
 * Binds each poll option into a row with a title, a join count and a progress bar. Once any option
 * in datas has join set, every row shows its count, animates its bar to the option's rate and
 * colours the user's chosen option differently from the rest. Before that, rows show only a
 * centred title on a neutral bar. The bar animation is built in setProgressAnim, which passes each
 * animated value to ProgressUpdateListener.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.find.mvp.entity.Option

class FindListVoteAdapter(layoutResId: Int, datas: MutableList<Option>) : BaseQuickAdapter<Option, BaseViewHolder>(layoutResId, datas) {
    /**
     * Kept alongside the base adapter's list; convert scans this one to decide whether the user
     * has already voted.
     */
    var datas:List<Option> = datas
    /**
     * convert only ever sets this to true. Once a scan finds a joined option, later binds keep the
     * voted layout even if datas changes.
     */
    var isJoin = false
    override fun convert(helper: BaseViewHolder, item: Option) {
        //投票选项
        try {
            helper.setText(R.id.tv_voet_title, item.title)
                    .setText(R.id.tv_vote_num, item.joinNum.toString())

            // The whole list is rescanned on every bind. For example, with join flags [false,
            // true, false], row 0 already sees isJoin true.
            for (i in datas) {
                if (i.join) isJoin = true
            }
            var pgbar_vote = helper.getView<ProgressBar>(R.id.pgbar_vote)
            // The count is hidden until the user has voted.
            helper.setGone(R.id.tv_vote_num,!isJoin)
            if (isJoin) {
                setProgressAnim(pgbar_vote, item.rate)
                // The cast needs the title's parent to be a FrameLayout. After voting the title
                // sits left and vertically centred; before voting it is centred.
                val layoutParam = helper.getView<TextView>(R.id.tv_voet_title).layoutParams
                (layoutParam as FrameLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                helper.setVisible(R.id.tv_vote_num, true)
                // item.join marks the option this user picked, which gets the highlight colour and
                // the selected bar drawable.
                if (item.join) {
                    helper.setTextColor(R.id.tv_vote_num, Color.parseColor("#1DD4B5"))
                    helper.setTextColor(R.id.tv_voet_title, Color.parseColor("#1DD4B5"))
                    pgbar_vote.setProgressDrawableTiled(this.context.getDrawable(R.drawable.layer_list_vote_bg_select))
                } else {
                    helper.setTextColor(R.id.tv_vote_num, Color.parseColor("#A9A9A9"))
                    helper.setTextColor(R.id.tv_voet_title, Color.parseColor("#A9A9A9"))
                    pgbar_vote.setProgressDrawableTiled(this.context.getDrawable(R.drawable.layer_list_vote_bg_normal))
                }
            } else {
                helper.setVisible(R.id.tv_vote_num, false)
                pgbar_vote.setProgressDrawableTiled(this.context.getDrawable(R.drawable.layer_list_vote_no_selectbg_normal))
                helper.setTextColor(R.id.tv_voet_title, Color.parseColor("#242424"))
                val layoutParam = helper.getView<TextView>(R.id.tv_voet_title).layoutParams
                (layoutParam as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            }

        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Animates from 0 to the option's rate over 600 ms. For example, rate 40 feeds 0f to 40f to
     * ProgressUpdateListener, which truncates each value to an int.
     */
    private fun setProgressAnim(progress_bar: ProgressBar, progress: Int) {
        val progressAnim = ValueAnimator.ofFloat(0f, progress * 1f).setDuration(600)
        progressAnim.addUpdateListener(ProgressUpdateListener(progress_bar))
        progressAnim.start()
    }

}
