/*
 * Shows a list of phone area codes read from the city_code.json asset, grouped by the first pinyin
 * letter of each city, and returns the tapped code to the caller. initData runs initList, which
 * attaches PhoneCodeAdapter to mListInfo, and then initInfoList, which fills that same list in
 * place and notifies the adapter. Each group row holds a nested RecyclerView driven by
 * FriendNameListAdapter, whose rows set the activity result and finish. Touches on the letter
 * sidebar go through onTouchingLetterChanged to smoothMoveToPosition, which scrolls code_list to
 * the matching group row. mListInfo is shared by the outer adapter and the letter lookup.
 */
package com.garbetix.lkapp.login.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.msg.mvp.ui.side.CodeInfo
import com.garbetix.lkapp.msg.mvp.ui.side.SideBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlinx.android.synthetic.main.activity_select_code.*

import org.json.JSONObject

class SelectPhoneCodeActivity : AppActivity<IPresenter>(), SideBar.OnTouchingLetterChangedListener {

    var mAdapter: PhoneCodeAdapter? = null
    var manager = LinearLayoutManager(this)
    var dataList = mutableListOf<CodeInfo>()
    /**
     * Copies of the parsed entries with only the city name and code set, kept in asset order.
     */
    var mList = mutableListOf<CodeInfo>()
    /**
     * One group per sidebar letter; the outer adapter holds this same list object, so it must be
     * changed in place and then notified.
     */
    var mListInfo = mutableListOf<CodeInfoList>()
    /**
     * First pinyin letter of each entry, one element per entry in asset order, handed to the
     * sidebar.
     */
    var ZMList = mutableListOf<String>()

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_select_code
    }

    override fun initData(savedInstanceState: Bundle?) {
        this.setTitleText("选择号码归属地")
        // initList has to come first, because initInfoList ends with mAdapter!! and would throw if
        // the adapter were not yet created.
        initList()
        initInfoList()
        sidebar_view.textView = side_text
        sidebar_view.setOnTouchingLetterChangedListener(this)
    }

    fun initList() {
        code_list.layoutManager = manager
        mAdapter = PhoneCodeAdapter(this, mListInfo)
        code_list.adapter = mAdapter
    }

    fun initInfoList() {
        val codeData = getFromAssets("city_code.json")
        val jsonObject = JSONObject(codeData)
        // The "list" value is passed on as a JSON string, and the !! throws if the converter
        // returns null.
        dataList.addAll(UtilInfo.jsonToArrayList(jsonObject.get("list").toString(), CodeInfo::class.java)!!)
        if (dataList.isNotEmpty()) {
            if (mListInfo.size > 0) {
                mListInfo.clear()
            }
            if (ZMList.size > 0) {
                ZMList.clear()
            }
            if (mList.size > 0) {
                mList.clear()
            }
            for (item in dataList) {
                val info = CodeInfo(item.cityName)
                info.setCode(item.getCode())
                // 从拼音中获取首字母
                ZMList.add(info.getPinyin()[0].toString())
                mList.add(info)
            }

            sidebar_view.list = ZMList
            // Groups are built from the list the sidebar holds after the assignment, so group
            // order follows the sidebar's list.
            for (item in sidebar_view.list) {
                val infoList = CodeInfoList(item, mutableListOf())
                mListInfo.add(infoList)
            }
            // An entry is added to every group whose letter equals its first pinyin letter; for
            // example, a city whose pinyin starts with B goes into each group labelled B.
            for (item in mList) {
                for (index in 0 until mListInfo.size) { // 遍历 如果首字母和遍历的名片中有相符的就把名片往第二层model中添加
                    if (item.getPinyin()[0].toString().equals(mListInfo[index].pinyin)) {
                        mListInfo[index].info.add(item)
                    }
                }
            }
            for (item in mListInfo) {
                if (item.pinyin.equals("Z")) { // 把Z开头的排到最前面
                    // The Z group is inserted again at index 0, so it shows first and also at its
                    // own place. The break is needed because adding to the list while the for loop
                    // iterates it would throw ConcurrentModificationException.
                    mListInfo.add(0, item)
                    break
                }
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTouchingLetterChanged(s: String?) {
        // Every group with the touched letter starts a scroll. For Z, both the copy at index 0 and
        // the later group are scrolled to in turn.
        for (i in 0 until mListInfo.size) {
            if (mListInfo[i].pinyin.equals(s)) {
                smoothMoveToPosition(code_list, i)
            }
        }
    }

    private var mToPosition = 0
    private var mShouldScroll = false

    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        var firstItemPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        var lastItemPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstItemPosition) {
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItemPosition) {
            // Example: with rows 3 to 7 visible and target 5, movePosition is 2, and scrolling by
            // that child's top brings row 5 to the top edge.
            val movePosition = position - firstItemPosition
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // The target is below the visible rows, and smoothScrollToPosition only brings it into
            // view. The target and a flag are stored in mToPosition and mShouldScroll.
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }

    /**
     * Joins the lines with no separators. On any exception it prints the trace and returns the
     * text read so far, which may be empty.
     */
    private fun getFromAssets(fileName: String): String {
        var Result = ""
        try {
            val inputReader = InputStreamReader(resources.assets.open(fileName))
            val bufReader = BufferedReader(inputReader)
            bufReader.use {
                var line: String? = ""
                while (true) {
                    line = bufReader.readLine()
                    if (line == null) break
                    Result += line
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result
    }

    // 内部类:数据类
    data class CodeInfoList(var pinyin: String, var info: MutableList<CodeInfo>) {

    }

    // 功能:从二级列表中解析数据并填充到控件展示
    inner class PhoneCodeAdapter(var context: Context, var mList: MutableList<CodeInfoList>) : RecyclerView.Adapter<PhoneCodeAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_msg_list_friend, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val item = mList[position]
                // Row 0 is the copied Z group placed first, so its letter header is hidden.
                if (position == 0) {
                    holder.text_zm.visibility = View.GONE
                } else {
                    holder.text_zm.visibility = View.VISIBLE
                    holder.text_zm.text = item.pinyin
                }
                if (item.info.isNotEmpty()) {
                    holder.name_list.layoutManager = LinearLayoutManager(context)
                    // The group's row index is passed on so the nested adapter can cap the first
                    // group.
                    holder.name_list.adapter = FriendNameListAdapter(context, item.info, position)
                }
            } catch (e: Exception) { }
        }

        inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
            var text_zm: TextView = itemView.findViewById(R.id.text_zm)
            var name_list: RecyclerView = itemView.findViewById(R.id.name_list)
        }
    }

    inner class FriendNameListAdapter(var context: Context, var mList: List<CodeInfo>, var position: Int) : RecyclerView.Adapter<FriendNameListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_msg_list_code_name, parent, false)
            return ViewHolder(view)
        }

        // 第一组最多显示4项
        override fun getItemCount(): Int {
            // Example: if the first group has 6 entries, 4 are shown; if it has 3, all 3 are
            // shown. Every other group shows all its entries.
            return if (position == 0) {
                if (mList.size > 0) {
                    when {
                        mList.size <= 4 -> mList.size
                        else -> 4
                    }
                } else 0
            } else {
                when {
                    mList.isNotEmpty() -> mList.size
                    else -> 0
                }
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                // Inside this method, position is the row index and shadows the adapter's group
                // position property.
                val codeInfo = mList[position]
                holder.city_name.text = codeInfo.cityName
                holder.city_code.text = codeInfo.code
                // A tap returns the code under the extra key "code" with RESULT_OK and closes the
                // screen.
                holder.itemView.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("code", codeInfo.code)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            } catch (e: Exception) { }
        }

        /**
         * The !! throws if a null view is passed.
         */
        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var city_name: TextView = itemView.findViewById(R.id.city_name)
            var city_code: TextView = itemView.findViewById(R.id.city_code)
        }
    }

    companion object {
        /**
         * Builds a plain explicit intent with no extras; the chosen code comes back only through
         * the result set on tap.
         */
        fun creatIntent(context: Context): Intent {
            return Intent(context, SelectPhoneCodeActivity::class.java)
        }
    }
}
