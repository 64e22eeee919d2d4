/*
 * Lets the user pick a topic for a post: it lists hot topics, searches as the user types, and
 * offers to create a new topic when no result matches the text exactly. initData reads the
 * "select" mode, wires the list, clicks and search box, then asks the presenter for hot topics.
 * Results come back through refreshList, searchResult and insertWordResult. One RecyclerView,
 * rv_list, is shared by two adapters: SelectTopicAdapter over dataList for hot topics and
 * SearchResultAdapter over mSearchList for search results. The adapter set last is the one shown.
 * A pick either opens PostEditActivity with the topic extras or returns them as RESULT_OK, and
 * then the screen finishes.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.di.component.DaggerTopicSelect2Component
import com.garbetix.lkapp.find.di.module.TopicSelect2Module
import com.garbetix.lkapp.find.mvp.contract.TopicSelect2Contract
import com.garbetix.lkapp.find.mvp.entity.SearchResultBean
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.garbetix.lkapp.find.mvp.presenter.TopicSelect2Presenter
import com.garbetix.lkapp.find.mvp.ui.adapter.SearchResultAdapter
import com.garbetix.lkapp.find.mvp.ui.adapter.SelectTopicAdapter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

class TopicSelect2Activity //选择话题
    : AppActivity<TopicSelect2Presenter>(), TopicSelect2Contract.View {

    // Backing list for search results. It is cleared and refilled on each non-empty result, so
    // click positions in mAdapter index into it.
    var mSearchList: ArrayList<SearchResultBean> = ArrayList()
    // Stays null until the first non-empty search result, which is why the empty-result branch
    // uses a safe call on it.
    var mAdapter: SearchResultAdapter? = null
    // Hot topics. Assigned once in initList and afterwards refilled only in place, so every
    // SelectTopicAdapter built over it shares this instance.
    lateinit var dataList: ArrayList<TopicBean>
    lateinit var adapter: SelectTopicAdapter
    // "start" opens the editor on a pick. Any other value, including "" when the extra is absent,
    // returns the pick to the caller.
    var activityIndex: String = ""

    override fun setupActivityComponent(appComponent: AppComponent) {
        // Builds the injection graph with this activity as the view, which supplies mPresenter for
        // all later calls.
        DaggerTopicSelect2Component.builder()
                .appComponent(appComponent)
                .topicSelect2Module(TopicSelect2Module(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_topic_select2
    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        try {
            val bundle = intent.getBundleExtra(Constants.key_activity_intent_bundle)
            // A missing bundle or "select" key throws at a !! and is swallowed below, leaving
            // activityIndex as "".
            activityIndex = bundle!!.getString("select")!!
            Log.i("override", "$activityIndex")
        } catch (e: Exception) {

        }
        // initList must run first, because it creates dataList and adapter before the request at
        // the end can trigger refreshList.
        initList()
        initClick()
        initSearch()
        // With no signed-in user, the safe call yields null and toString passes the string "null"
        // as the id.
        mPresenter?.getHotTopic(UserManager.userInfo?.userId.toString())
    }

    private fun initSearch() {
        //点击软键盘上的搜索按钮
        findViewById<EditText>(R.id.edt_search).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val edt_input: EditText = findViewById<EditText>(R.id.edt_search)
                // Blank input shows a toast and returns false, so the keyboard action is not
                // consumed.
                if (edt_input.text == null || edt_input.text.isEmpty()) {
                    showMessage("请输入您想使用的话题")
                    return@OnEditorActionListener false
                }
                // Searches on the keyboard search key. The listener returns false in every case,
                // so the default IME handling still runs.
                mPresenter?.search(UserManager.userInfo?.userId.toString()
                        , findViewById<EditText>(R.id.edt_search).text.toString())
            }
            false
        })
        findViewById<EditText>(R.id.edt_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The clear icon appears only while the box has any text, whitespace included.
                findViewById<ImageView>(R.id.iv_delete).visibility =
                        if (findViewById<EditText>(R.id.edt_search).text.toString().length > 0) View.VISIBLE else View.GONE
                //有输入的时候才会检索
                if (findViewById<EditText>(R.id.edt_search).text.toString().length > 0 && findViewById<EditText>(R.id.edt_search).text.toString().trim { it <= ' ' }.length > 0) {
                    // Runs only when the text has a character above space. For example, "cat"
                    // searches and labels the create option "#cat", while "  " falls to the else
                    // branch.
                    mPresenter?.search(UserManager.userInfo?.userId.toString()
                            , findViewById<EditText>(R.id.edt_search).text.toString())
                    findViewById<TextView>(R.id.add_topic_name).text = "#" + findViewById<EditText>(R.id.edt_search).text.toString()
                    findViewById<TextView>(R.id.tv_topic_title).visibility = View.GONE
                } else {
                    // Empty or whitespace-only text switches back to the hot topic list and hides
                    // the create option.
                    findViewById<TextView>(R.id.tv_topic_title).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.add_topic_view).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
                    // This rebuilds the adapter over the same dataList, and refreshList replaces
                    // its contents with the new hot topics.
                    adapter = SelectTopicAdapter(R.layout.item_select_topic2, dataList)
                    findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
                    mPresenter?.getHotTopic(UserManager.userInfo?.userId.toString())
                    // The listener is attached again because a new adapter was just created.
                    adapter!!.setOnItemClickListener { adapter, view, position ->
                        //处理点击事件
                        if ("start" == activityIndex) {
                            val bundle = Bundle()
                            // position indexes dataList, which is the list this adapter displays.
                            bundle.putString(PostEditActivity.key_topic_id, dataList[position].topicId)
                            bundle.putString(PostEditActivity.key_topic, dataList[position].title)
                            actionStart(PostEditActivity::class.java, bundle)

                        } else {
                            val intent = Intent()
                            intent.putExtra(PostEditActivity.key_topic_id,
                                    dataList[position].topicId)
                            intent.putExtra(PostEditActivity.key_topic,
                                    dataList[position].title)
                            setResult(Activity.RESULT_OK, intent)
                        }
                        finish()
                    }
                }
            }
        })
    }

    private fun initClick() {
        //点击删除按钮
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener { findViewById<EditText>(R.id.edt_search).setText(null) }
        //点击退出
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            // Opens the editor without any topic bundle, whatever the mode.
            actionStart(PostEditActivity::class.java)
            finish()
        }
        // Sends the raw, untrimmed search text to the presenter's word check.
        findViewById<TextView>(R.id.tv_create_topic).setOnClickListener { mPresenter?.checkWords(findViewById<EditText>(R.id.edt_search).text.toString()) }

    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.rv_list)!!.layoutManager = LinearLayoutManager(this) //默认为vertical，可以不设
        dataList = ArrayList<TopicBean>()
        adapter = SelectTopicAdapter(R.layout.item_select_topic2, dataList)
        findViewById<RecyclerView>(R.id.rv_list)!!.adapter = adapter
        // Same pick handling as the hot list rebuilt in afterTextChanged: "start" opens the
        // editor, otherwise the topic is returned as the result.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            //处理点击事件
            if ("start" == activityIndex) {
                actionStart(PostEditActivity::class.java, Bundle().apply {
                    putString(PostEditActivity.key_topic_id, dataList[position].topicId)
                    putString(PostEditActivity.key_topic, dataList[position].title)
                })
            } else {
                val intent = Intent()
                intent.putExtra(PostEditActivity.key_topic_id,
                        dataList[position].topicId)
                intent.putExtra(PostEditActivity.key_topic,
                        dataList[position].title)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    override fun refreshList(data: List<TopicBean>?) {
        //刷新列表
        dataList.clear()
        // Replaces the contents in place, so the adapter built over dataList shows the new items
        // once notified.
        dataList.addAll(data!!)
        adapter!!.notifyDataSetChanged()
    }

    override fun searchResult(resultData: List<SearchResultBean>?) {
        //检索返回
        if (resultData!!.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
            mSearchList.clear()
            mSearchList.addAll(resultData)
            mAdapter = SearchResultAdapter(R.layout.item_select_topic2, mSearchList)
            findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
            mAdapter!!.setOnItemClickListener { adapter, view, position ->
                //处理点击事件
                if ("start" == activityIndex) {
                    actionStart(PostEditActivity::class.java, Bundle().apply {
                        // position indexes mSearchList, the list shown by this adapter.
                        putString(PostEditActivity.key_topic_id, mSearchList[position].topicId)
                        putString(PostEditActivity.key_topic, mSearchList[position].title)
                    })
                } else {
                    val intent = Intent()
                    intent.putExtra(PostEditActivity.key_topic_id,
                            mSearchList[position].topicId)
                    intent.putExtra(PostEditActivity.key_topic,
                            mSearchList[position].title)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }

            //将请求到的集合和EditText中的值进行比较，如果相同，则不显示新增话题选项，否则显示
            for (index in mSearchList.indices) {
                if (mSearchList[index].title == findViewById<EditText>(R.id.edt_search).text.toString()) {
                    findViewById<LinearLayout>(R.id.add_topic_view).visibility = View.GONE
                    break
                } else {
                    findViewById<LinearLayout>(R.id.add_topic_view).visibility = View.VISIBLE
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.add_topic_view).visibility = View.VISIBLE
            // Makes the create button clickable so the unmatched text can be submitted.
            findViewById<TextView>(R.id.tv_create_topic).isClickable = true
            findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
            mSearchList.clear()
            // mAdapter is null if no earlier search returned results, and then nothing is
            // notified.
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun insertWordResult(words: String) {
        if ("start" == activityIndex) {
            actionStart(PostEditActivity::class.java, Bundle().apply {
                // Id "-1" marks a topic that was not picked from either list. The title is the
                // submitted text.
                putString(PostEditActivity.key_topic_id, "-1")
                putString(PostEditActivity.key_topic, words)
            })
        } else {
            val intent = Intent()
            intent.putExtra(PostEditActivity.key_topic, words)
            // Same "-1" id as the start branch, returned to the caller with the topic text.
            intent.putExtra(PostEditActivity.key_topic_id, "-1")
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

}
