/*
 * Lets the user edit a vote's title and its options, then returns them to the calling screen. The
 * options live in dataList, which FindPostVoteAdapter shows and edits in place. Tapping a row can
 * append an option and the delete icon removes one. The right-hand title button collects the
 * nonblank options and, when there are at least two, sets the result and finishes.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import com.jess.arms.mvp.IPresenter
import android.content.Intent
import android.os.Bundle
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.mvp.entity.VoteUpDate
import com.garbetix.lkapp.find.mvp.ui.adapter.FindPostVoteAdapter
import com.jess.arms.di.component.AppComponent

import kotlinx.android.synthetic.main.activity_edit_vote.*

class EditVoteActivity: AppActivity<IPresenter>() {
    // Starts with three empty options and serves as the adapter's backing list, so adds and
    // removals change it directly.
    var dataList = arrayListOf("","","")
    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_edit_vote
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("编辑投票")
        setRightText("完成")
        initList()
    }
    private fun initList(){
        val layoutManager = LinearLayoutManager(this)
        rv_list_vote.layoutManager = layoutManager

        val findPostVoteAdapter = FindPostVoteAdapter(R.layout.include_vote_edit_item,dataList)
        rv_list_vote.adapter = findPostVoteAdapter
        // 添加投票
        findPostVoteAdapter.setOnItemClickListener{
            _, _, position ->
            if (dataList.size >= 10){
                ToastUtils.showShort("最多添加10个投票")
                return@setOnItemClickListener
            }
            // Only a tap on the last row appends a new empty option; taps on other rows do
            // nothing.
            if (position == dataList.size -1){
                dataList.add("")
                findPostVoteAdapter.notifyItemInserted(position)
            }
        }
        // 删除投票
        findPostVoteAdapter.addChildClickViewIds(R.id.iv_delete_vote)
        findPostVoteAdapter.setOnItemChildClickListener{
            _, _, position ->
            dataList.removeAt(position)
            findPostVoteAdapter.notifyItemRemoved(position)
        }
        // 完成，返回
        setRightClickListener{
            var voteList = arrayListOf<String>()
            var num = 0
            // Option texts are read from dataList, which the rows keep up to date, so rows
            // scrolled off screen count too.
            for (option in dataList){
                // Whitespace-only options are dropped, but kept options are passed on untrimmed.
                if (option.trim().isNotEmpty()){
                    num++
                    voteList.add(option)
                }
            }
            // With fewer than two nonblank options the tap does nothing and shows no message.
            if (num >=2){
                val content = findViewById<EditText>(R.id.edt_content).text.toString()
                val voteBean = VoteUpDate(content, voteList)
                // The result carries the title text and options as a VoteUpDate under "data", plus
                // their count under "num".
                setResult(PostEditActivity.resultCode_vote, Intent().also {
                    it.putExtra("data",voteBean)
                    it.putExtra("num",num)
                })
                this.finish()
            }
        }
    }
}
