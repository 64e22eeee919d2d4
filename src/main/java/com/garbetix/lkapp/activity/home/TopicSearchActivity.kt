/*
 * Runs a search screen that lists the user's past queries and recommended hot topics before a
 * search, then shows result tabs for users, moments, topics and videos in one container. The
 * history and hot topic lists are fetched when the activity is created. Each network call runs on
 * an IO thread and reports on the main thread through BaseObserver: success updates a section's
 * visibility or adapter, and failure shows a toast. A keyboard search records the query on the
 * server, swaps the two lists for the results area, drops earlier tab fragments and opens the user
 * tab. Each tab fragment reads the search text only once, when it is created.
 */
package com.garbetix.lkapp.activity.home

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.home.SearchHistoryAdapter
import com.garbetix.lkapp.adapter.home.SearchHotTopicAdapter
import com.garbetix.lkapp.fragment.home.search.SearchMomentFragment
import com.garbetix.lkapp.fragment.home.search.SearchTopicFragment
import com.garbetix.lkapp.fragment.home.search.SearchUserFragment
import com.garbetix.lkapp.fragment.home.search.SearchVideoFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MSearchHistory
import com.garbetix.lkapp.model.home.SearchRecomHotTopicBean
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_topic_search.*

class TopicSearchActivity : BaseActivity() {

    // Set by each tab click and by a keyboard search. It differs from the categoryId each fragment
    // gets: the moment tab sets 1 here but builds its fragment with categoryId 2.
    private var mType = 0 // 0 用户，1 动态，2 话题，3 视频

    // Each stays null until its tab is first opened. A non-null value means the fragment was added
    // to the container and can be shown or hidden.
    private var searchUserFragment: SearchUserFragment? = null
    private var searchMomentFragment: SearchMomentFragment? = null
    private var searchTopicFragment: SearchTopicFragment? = null
    private var searchVideoFragment: SearchVideoFragment? = null

    // Created in initAdapter with empty lists and filled later by the searchHistory and
    // searchRecomTopic callbacks.
    private var mSearchAdapter: SearchHistoryAdapter? = null
    private var searchHotTopicAdapter: SearchHotTopicAdapter? = null

    // Profile parsed from the JSON that SharedPreferencesUtils returns for "mInfo" and "userInfo".
    // Its id is the user id sent by every history request.
    var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_search)

        mMineInfo = Gson().fromJson(
            SharedPreferencesUtils().getData(this, "mInfo", "userInfo"),
            MMineInfo::class.java
        )
        // Both requests start before the adapters exist. Their callbacks are delivered on the main
        // thread, which onCreate holds until it returns, so initAdapter has set both adapters
        // before any result arrives.
        searchHistory(this, mMineInfo?.id!!.toLong())

        searchRecomTopic(this)

        onViewClick()

        initListener()

        initRecyclerView(this)

        initAdapter(this)

    }

    private fun onViewClick() {
        // Hides the keyboard and clears the query before closing the screen.
        textView_cancel.setOnClickListener {
            BaseUtils().hidKeyBoard(textView_cancel)
            editText_search.setText("")
            finish()
        }

        // Asks for confirmation first. Only the confirm button clears history on the server;
        // cancel just closes the dialog.
        rl_delete.setOnClickListener {
            DialogUtils().warningDialog(this@TopicSearchActivity,
                "小咔提示",
                "确定要删除吗？",
                "确定",
                "取消",
                { dia, i ->
                    dia.dismiss()
                    deleteAllHistory(this, mMineInfo?.id!!.toLong())
                },
                { dia, i ->
                    dia.dismiss()
                })
        }

        // A tab's fragment is created on first selection, using the current search text. Later
        // selections only show the existing fragment again, until a keyboard search removes the
        // fragments so each tab is created again with the new text.
        tv_user.setOnClickListener {
            mType = 0
            // Only the selected tab label is bold; the other three are reset to normal.
            tv_user.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_moment.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_topic.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            // Fragment条目显示
            if (searchUserFragment == null) {
                addUserFragment(0)
            } else {
                // The shown fragment gets onResume called directly, and each other created
                // fragment is hidden with onPause called directly, so only the visible tab acts as
                // resumed.
                showFragment(searchUserFragment!!)
                searchUserFragment!!.onResume()
            }
            if (searchMomentFragment != null) {
                hideFragment(searchMomentFragment!!)
                searchMomentFragment!!.onPause()
            }
            if (searchTopicFragment != null) {
                hideFragment(searchTopicFragment!!)
                searchTopicFragment!!.onPause()
            }
            if (searchVideoFragment != null) {
                hideFragment(searchVideoFragment!!)
                searchVideoFragment!!.onPause()
            }
        }

        tv_moment.setOnClickListener {
            mType = 1
            tv_user.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_moment.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_topic.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            // Fragment条目显示
            if (searchUserFragment != null) {
                hideFragment(searchUserFragment!!)
                searchUserFragment!!.onPause()
            }
            if (searchMomentFragment == null) {
                // The categoryIds passed to the four tabs are 0, 2, 3 and 4, not the 0 to 3 stored
                // in mType.
                addMomentFragment(2)
            } else {
                showFragment(searchMomentFragment!!)
                searchMomentFragment!!.onResume()
            }
            if (searchTopicFragment != null) {
                hideFragment(searchTopicFragment!!)
                searchTopicFragment!!.onPause()
            }
            if (searchVideoFragment != null) {
                hideFragment(searchVideoFragment!!)
                searchVideoFragment!!.onPause()
            }
        }

        tv_topic.setOnClickListener {
            mType = 2
            tv_user.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_moment.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_topic.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            // Fragment条目显示
            if (searchUserFragment != null) {
                hideFragment(searchUserFragment!!)
                searchUserFragment!!.onPause()
            }
            if (searchMomentFragment != null) {
                hideFragment(searchMomentFragment!!)
                searchMomentFragment!!.onPause()
            }
            if (searchTopicFragment == null) {
                // Created on first selection with the current search text, like the other tabs.
                addTopicFragment(3)
            } else {
                showFragment(searchTopicFragment!!)
                searchTopicFragment!!.onResume()
            }
            if (searchVideoFragment != null) {
                hideFragment(searchVideoFragment!!)
                searchVideoFragment!!.onPause()
            }
        }

        tv_video.setOnClickListener {
            mType = 3
            tv_user.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_moment.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_topic.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_video.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            // Fragment条目显示
            if (searchUserFragment != null) {
                hideFragment(searchUserFragment!!)
                searchUserFragment!!.onPause()
            }
            if (searchMomentFragment != null) {
                hideFragment(searchMomentFragment!!)
                searchMomentFragment!!.onPause()
            }
            if (searchTopicFragment != null) {
                hideFragment(searchTopicFragment!!)
                searchTopicFragment!!.onPause()
            }
            if (searchVideoFragment == null) {
                // Created on first selection with the current search text, like the other tabs.
                addVideoFragment(4)
            } else {
                showFragment(searchVideoFragment!!)
                searchVideoFragment!!.onResume()
            }
        }

    }

    // Handles the keyboard's search action. This is the only path that records a query and resets
    // the result tabs.
    private fun initListener() {
        // 点击搜索监听
        editText_search.setOnEditorActionListener(TextView.OnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Only exactly empty text is rejected. A query of spaces passes this check and is
                // searched and saved.
                if (!editText_search.text.toString().equals("")) {
                    // Records the query with searchType 0 and isDelete 0. The request runs in the
                    // background, and the UI switch below does not wait for it.
                    addHistory(
                        this,
                        editText_search.text.toString(),
                        0,
                        0,
                        mMineInfo?.id!!.toLong()
                    )
                    BaseUtils().hidKeyBoard(textView)
                    // Replaces the history and hot topic sections with the results area.
                    ll_history_search.visibility = View.GONE
                    ll_hot_topic.visibility = View.GONE
                    ll_search_result.visibility = View.VISIBLE

                    // 移除已有的Fragment
                    if (searchUserFragment != null) {
                        // The user fragment is removed but not nulled, because addUserFragment
                        // below replaces the reference anyway. The other three are nulled so that
                        // their tabs build fresh fragments with the new text when next selected.
                        removeFragment(searchUserFragment!!)
                    }
                    if (searchMomentFragment != null) {
                        removeFragment(searchMomentFragment!!)
                        searchMomentFragment = null
                    }
                    if (searchTopicFragment != null) {
                        removeFragment(searchTopicFragment!!)
                        searchTopicFragment = null
                    }
                    if (searchVideoFragment != null) {
                        removeFragment(searchVideoFragment!!)
                        searchVideoFragment = null
                    }

                    // 初始跳转到用户搜索结果
                    addUserFragment(0)
                    // Resets the tab state to the user tab so that it matches the fragment just
                    // added.
                    mType = 0
                    tv_user.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tv_moment.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tv_topic.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    ToastUtil.toastShortMessage("搜索内容不能为空")
                }
                // Returning true consumes the search action. Any other editor action returns
                // false, so the default handling still applies.
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })


    }

    // Both lists are vertical, and setHasFixedSize tells RecyclerView that item changes do not
    // alter its own size.
    private fun initRecyclerView(context: Context) {
        rv_history.setHasFixedSize(true)
        rv_history.layoutManager = LinearLayoutManager(context)

        rv_hot_topic.setHasFixedSize(true)
        rv_hot_topic.layoutManager = LinearLayoutManager(context)
    }

    private fun initAdapter(context: Context) {
        // 搜索记录
        mSearchAdapter =
            SearchHistoryAdapter(R.layout.item_search_history, ArrayList<MSearchHistory>())
        rv_history.adapter = mSearchAdapter
        // Both adapters start empty, and load-more is switched off because each list comes in one
        // response.
        mSearchAdapter?.loadMoreModule?.isEnableLoadMore = false
        // Only taps on the title view reach the child click listener below.
        mSearchAdapter?.addChildClickViewIds(R.id.tv_search_title)
        mSearchAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The cast holds because this adapter is only ever given MSearchHistory lists.
                val item: MSearchHistory = adapter.getItem(position) as MSearchHistory
                when (view.id) {
                    R.id.tv_search_title -> {
                        // A tapped history entry opens the results area the same way a keyboard
                        // search does, but without recording the query again.
                        ll_history_search.visibility = View.GONE
                        ll_hot_topic.visibility = View.GONE
                        ll_search_result.visibility = View.VISIBLE

                        // The text is set before addUserFragment because that method reads the
                        // search box when building the fragment's arguments.
                        editText_search.setText(item.content)

                        // 初始跳转到用户搜索结果
                        addUserFragment(0)
                        tv_user.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }
            }
        })

        // 热门话题
        searchHotTopicAdapter =
            SearchHotTopicAdapter(R.layout.item_search_hot_topic, ArrayList<SearchRecomHotTopicBean>())
        rv_hot_topic.adapter = searchHotTopicAdapter
        searchHotTopicAdapter?.loadMoreModule?.isEnableLoadMore = false
        searchHotTopicAdapter?.addChildClickViewIds(R.id.ll_item)
        searchHotTopicAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val itemsBean =
                    adapter.getItem(position) as SearchRecomHotTopicBean
                when (view.id) {
                    R.id.ll_item -> {
                        // Opens NewVersionActivity for the tapped topic, passing its id converted
                        // to a string and its name as extras.
                        val intent = Intent(view.context, NewVersionActivity::class.java).apply {
                            putExtra("topicId", itemsBean.id.toString())
                            putExtra("topicName", itemsBean.name)
                        }
                        context.startActivity(intent)
                    }
                }
            }
        })
    }

    // Sends one history entry built from the query, the given type and delete flag and the user
    // id. The two remaining constructor arguments are fixed at 0.
    private fun addHistory(context: Context, content: String, searchType: Int,
                           isDelete: Int, userId: Long) {
        val params = MSearchHistory(content, 0L, searchType.toLong(), isDelete, 0, userId)

        RetrofitClient.gClient.addSearchHistory(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(model: BaseModel<String>?) {
                    // Success is only logged; nothing on screen changes.
                    LogUtils.d("添加搜索历史", model?.data.toString())
                }

                override fun onFail(error: String) {
                    // Failures from any request in this activity are shown as a short toast with
                    // the error text.
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }, context, false, null))
    }

    private fun searchHistory(context: Context, userId: Long) {
        RetrofitClient.gClient.getSearchHistory(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<java.util.ArrayList<MSearchHistory>>> {
                override fun onSuccess(model: BaseModel<java.util.ArrayList<MSearchHistory>>?) {
                    LogUtils.d("获取搜索历史", model?.data.toString())
                    if (model != null) {
                        // An empty list hides the section. A null list counts as non-empty because
                        // null?.size is not equal to 0, so the section is shown and the adapter
                        // receives null.
                        if (model.data?.size == 0) {
                            ll_history_search.visibility = View.GONE
                        } else {
                            ll_history_search.visibility = View.VISIBLE
                        }
                        // setNewData replaces the whole list rather than appending, so repeated
                        // loads do not duplicate entries.
                        mSearchAdapter?.setNewData(model.data)
                    }
                }

                override fun onFail(error: String) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }, context, false, null))
        
    }

    // Loads the recommended topics once, when the activity is created, with the same empty-list
    // rule as searchHistory.
    private fun searchRecomTopic(context: Context) {
        RetrofitClient.gClient.recomTopic()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<java.util.ArrayList<SearchRecomHotTopicBean>>> {
                override fun onSuccess(model: BaseModel<java.util.ArrayList<SearchRecomHotTopicBean>>?) {
                    LogUtils.d("获取热门话题", model?.data.toString())
                    if (model != null) {
                        if (model.data?.size == 0) {
                            ll_hot_topic.visibility = View.GONE
                        } else {
                            ll_hot_topic.visibility = View.VISIBLE
                        }
                        // Replaces the hot topic list. Its items open a topic page rather than
                        // running a search.
                        searchHotTopicAdapter?.setNewData(model.data)
                    }
                }

                override fun onFail(error: String) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }, context, false, null))
    }

    // On success only the history section is hidden. The adapter's items are left as they are.
    fun deleteAllHistory(context: Context, userId: Long) {
        RetrofitClient.gClient.deleteAllHistorySearch(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(model: BaseModel<String>?) {
                    LogUtils.d("清空搜索历史", model?.data.toString())
                    ll_history_search.visibility = View.GONE
                }

                override fun onFail(error: String) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }, context, false, null))
    }

    // Always creates a new fragment and stores it, replacing any earlier reference. The arguments
    // carry categoryId and the search box text at this moment, so later edits to the box do not
    // reach this fragment.
    private fun addUserFragment(categoryId: Int) {
        searchUserFragment = SearchUserFragment()
        if (searchUserFragment != null) {
            val bundle = Bundle()
            bundle.putInt("categoryId", categoryId)
            bundle.putString("content", editText_search.text.toString())
            addFragment(R.id.fragment_container, searchUserFragment!!, bundle)
        }
    }

    // Same as addUserFragment, for the moments tab.
    private fun addMomentFragment(categoryId: Int) {
        searchMomentFragment = SearchMomentFragment()
        if (searchMomentFragment != null) {
            val bundle = Bundle()
            bundle.putInt("categoryId", categoryId)
            bundle.putString("content", editText_search.text.toString())
            addFragment(R.id.fragment_container, searchMomentFragment!!, bundle)
        }
    }

    // Same as addUserFragment, for the topics tab.
    private fun addTopicFragment(categoryId: Int) {
        searchTopicFragment = SearchTopicFragment()
        if (searchTopicFragment != null) {
            val bundle = Bundle()
            bundle.putInt("categoryId", categoryId)
            bundle.putString("content", editText_search.text.toString())
            addFragment(R.id.fragment_container, searchTopicFragment!!, bundle)
        }
    }

    // Same as addUserFragment, for the videos tab.
    private fun addVideoFragment(categoryId: Int) {
        searchVideoFragment = SearchVideoFragment()
        if (searchVideoFragment != null) {
            val bundle = Bundle()
            bundle.putInt("categoryId", categoryId)
            bundle.putString("content", editText_search.text.toString())
            addFragment(R.id.fragment_container, searchVideoFragment!!, bundle)
        }
    }
}
