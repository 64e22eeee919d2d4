/*
 * Screen for searching users and topics. On start it asks the presenter for the hot-topic ranking
 * and for the signed-in user's search history. It shows the ranking in a RecyclerView and the
 * history as clickable tags. A keyword submitted from the keyboard, or a tapped history tag, goes
 * through startSearch, which hides the landing views and passes the keyword to both pager
 * fragments. Presenter callbacks refill mList and mHistoryDataList in place and notify their
 * adapters, which hold those same list objects; switchLine keeps the tab headers in step with the
 * ViewPager.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.utils.NetUtil
import com.garbetix.lkapp.app.widget.KeyboardListener
import com.garbetix.lkapp.find.di.component.DaggerTopicSelectComponent
import com.garbetix.lkapp.find.di.module.TopicSelectModule
import com.garbetix.lkapp.find.mvp.contract.TopicSelectContract
import com.garbetix.lkapp.find.mvp.entity.HistoryList
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.garbetix.lkapp.find.mvp.presenter.TopicSelectPresenter
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.find.mvp.ui.fragment.SearchTopicFragment
import com.garbetix.lkapp.find.mvp.ui.fragment.SearchUserFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_topic_select.*
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 描    述：搜索话题
 */
class TopicSelectActivity : AppActivity<TopicSelectPresenter>(), TopicSelectContract.View, View.OnClickListener {
    /**
     * Assigned in initList, which initData runs before asking for history, so
     * deleteAllHistorySearch and selectHistorySearchByUserId can use it.
     */
    lateinit var hotTagAdapter: TagAdapter<HistoryList>
    var isSearch = false
    var mAdapter: HotTopicListAdapter? = null
    var searchUserFragment: SearchUserFragment? = null
    var searchTopicFragment: SearchTopicFragment? = null
    lateinit var fmList: ArrayList<Fragment>
    /**
     * Backing list of hotTagAdapter; tag positions index straight into it, so it is cleared and
     * refilled rather than replaced.
     */
    var mHistoryDataList: ArrayList<HistoryList> = ArrayList()
    /**
     * Keyword of the current search; set from the edit box or a tapped tag before startSearch
     * reads it.
     */
    var content: String? = ""
    override fun setupActivityComponent(appComponent: AppComponent) {
        // Builds the component with this activity as the module's view and injects the presenter
        // into this activity.
        DaggerTopicSelectComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .topicSelectModule(TopicSelectModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_topic_select
    }

    /**
     * Treats a state of -1 from NetUtil as no connection, shows a short toast and returns false;
     * any other value returns true.
     */
    fun isNetWork():Boolean {
        val netState = NetUtil.getNetWorkState(this)
        if (netState==-1){
            toastShort("网络连接失败")
            return false
        }else{
            return  true
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Keeps the soft keyboard closed when the screen opens, until the user taps the search
        // box.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        showTitle(false)
        //初始化list
        initList()
        // The user id goes through Kotlin's nullable toString, so a missing user info is sent as
        // the text "null".
        mPresenter?.searHotTopicLlist(UserManager.getUserInfo()?.userId.toString())
        mPresenter?.selectHistorySearchByUserId(UserManager.getUserInfo()?.userId.toString())
        finsh_activity.setOnClickListener(this)
        ic_delete_topic.setOnClickListener(this)
        topic_view.setOnClickListener(this)
        user_view.setOnClickListener(this)
        initRecycler()
        //初始化ViewPager
        initViewPager()
        // 搜索处理
        search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is handled; a keyword that is blank after trimming,
                // or no network, does nothing.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    var keyWords: String = search_edit.getText().trim().toString()
                    if (keyWords.isNotEmpty()&&isNetWork()) {
                        content = search_edit.getText().trim().toString()
                        startSearch()
                        // The keyword is saved to history only after a search has actually
                        // started.
                        mPresenter!!.addHistory(content!!)
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false
            }
        })
    }

    /**
     * Switches from the landing layout to the results pager and sends content to both fragments;
     * the fragment fields must already be set by initViewPager.
     */
    fun startSearch() {
        history_search_view.visibility = View.VISIBLE
        // / 收起键盘
        isSearch = true
        KeyboardListener.hideKeyBoard(this,search_edit)
        // Every new search starts on the user results page.
        view_pager.currentItem=0
        index_search_view.visibility = View.GONE
        search_view.visibility = View.VISIBLE
        // The user fragment receives the keyword plus the argument 1; the topic fragment receives
        // only the keyword.
        searchUserFragment!!.mSearchUser(content.toString(), 1)
        searchTopicFragment!!.mSearchUser(content.toString())
    }

    /**
     * 控制Viewpager
     */
    fun initViewPager() {
        // The order is fixed: index 0 is users and index 1 is topics, matching onPageSelected and
        // the tab clicks in onClick.
        fmList = ArrayList<Fragment>()
        searchUserFragment = SearchUserFragment.newInstance()
        searchTopicFragment = SearchTopicFragment.newInstance()
        fmList!!.add(searchUserFragment!!)
        fmList!!.add(searchTopicFragment!!)
        view_pager!!.adapter = VpAdapter(supportFragmentManager, fmList)
        view_pager!!.currentItem = 0 //初始设置ViewPager选中第一帧
        // With both pages retained, neither fragment is torn down when its page is off screen.
        view_pager!!.offscreenPageLimit = 2 //ViewPager的缓存为2帧
        view_pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps the tab header styling in step when the user swipes between pages.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> switchLine(user_view)
                    1 -> switchLine(topic_view)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    //添加热门话题
    fun initRecycler() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        hot_llist.setLayoutManager(linearLayoutManager)
        // The adapter holds the same mList object, so searHotTopicLlist's in-place refill shows
        // after notifyDataSetChanged.
        mAdapter = HotTopicListAdapter(this,mList)
        hot_llist.setAdapter(mAdapter)
    }

    //推荐话题
    var mList: MutableList<TopicBean>? = mutableListOf<TopicBean>()

    /**
     * Each tag inflates layout_topic_tag and shows the history entry's content.
     */
    private fun initList() {
        hotTagAdapter = object : TagAdapter<HistoryList>(mHistoryDataList) {
            override fun getView(parent: FlowLayout, position: Int, t: HistoryList?): View {
                val rootView: View = View.inflate(this@TopicSelectActivity, R.layout.layout_topic_tag, null)
                val title = rootView.findViewById<TextView>(R.id.tv_topic)
                title.text = t?.content
                return rootView
            }
        }
        tag_hot_topic.adapter = hotTagAdapter
        tagOnclikListener(tag_hot_topic)
    }

    /**
     * A tapped tag becomes the search keyword: it is written into the edit box and searched, but
     * not added to history again.
     */
    fun tagOnclikListener(layout: TagFlowLayout) {
        layout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                if (isNetWork()){
                    // / 收起键盘
                    KeyboardListener.hideKeyBoard(this@TopicSelectActivity,search_edit)
                    content = mHistoryDataList[position].content
                    search_edit.setText(content)
                    startSearch()
                }
                // Returning true marks the tag click as handled.
                return true
            }
        })
    }

    /**
     * An empty result leaves the current ranking on screen; otherwise the list is replaced with
     * the new data.
     */
    override fun searHotTopicLlist(isHot: Boolean, data: List<TopicBean>?) {
        if (data!!.isNotEmpty()) {
            if (mList != null && mList!!.size>0){
                mList!!.clear()
            }
            mList!!.addAll(data)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun addHistory(isHot: Boolean, data: List<TopicBean>?) {
    }

    /**
     * Called after the presenter clears history; the local tags are emptied and the history
     * section is hidden.
     */
    override fun deleteAllHistorySearch(isHot: Boolean, data: String?) {
        mHistoryDataList.clear()
        hotTagAdapter!!.notifyDataChanged()
        history_search_view.setVisibility(View.GONE)
    }

    /**
     * Replaces the tag data and shows the history section only when at least one entry came back.
     */
    override fun selectHistorySearchByUserId(isHot: Boolean, data: List<HistoryList>?) {
        if (mHistoryDataList.size>0){
            mHistoryDataList.clear()
        }
        mHistoryDataList.addAll(data!!)
        hotTagAdapter!!.notifyDataChanged()
        if (mHistoryDataList.size>0){
            history_search_view.visibility = View.VISIBLE
        }else{
            history_search_view.visibility = View.GONE
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.finsh_activity -> {
                finish()
                // Setting the transition right after finish gives the exit its own animation.
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
            }
            R.id.ic_delete_topic -> {
                // The delete request is sent only when there is history to delete; otherwise a
                // toast says there is none.
                if (mHistoryDataList.size>0){
                    mPresenter?.deleteAllHistorySearch(UserManager.getUserInfo()?.userId.toString())
                }else{
                    Toast.makeText(this@TopicSelectActivity,"没有历史搜索记录",Toast.LENGTH_SHORT).show()
                }
            }
            R.id.topic_view -> {
                switchLine(topic_view)
                // Changing the page only when it differs avoids a redundant page change.
                if (view_pager!!.currentItem != 1) {
                    view_pager!!.currentItem = 1
                }
            }
            R.id.user_view -> {
                switchLine(user_view)
                if (view_pager!!.currentItem != 0) {
                    view_pager!!.currentItem = 0
                }
            }
        }
    }
    /**
     * Only delegates to the base class.
     */
    override fun finish() {
        super.finish()
    }

    /**
     * 改变Tab背景颜色并移动下方游标
     *
     * @param view
     */
    fun switchLine(view: View) {
        // Bolds the chosen tab's label and shows its underline while resetting the other; views
        // with other ids are ignored.
        when (view.id) {
            R.id.user_view -> {
                tv_user.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                txt_topic.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                line_user.visibility = View.VISIBLE
                line_topic.visibility = View.INVISIBLE
            }
            R.id.topic_view -> {
                tv_user.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                txt_topic.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                line_user.visibility = View.INVISIBLE
                line_topic.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 热门话题适配器
     */
    inner class HotTopicListAdapter(var context: Context, var mList:List<TopicBean>?) : RecyclerView.Adapter<HotTopicListAdapter.ViewHolder>() {

        /**
         * Each row inflates hot_list_item without attaching it, since the RecyclerView adds it
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotTopicListAdapter.ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.hot_list_item, parent,false))
        }

        /**
         * A null or empty list yields zero rows.
         */
        override fun getItemCount(): Int {
            if (mList != null && mList!!.size>0){
                return mList!!.size
            }else{
                return 0
            }
        }

        /**
         * Fills one ranking row: the title with a leading #, the 1-based rank, the formatted heat
         * and a click that opens the topic's details. Any exception while binding is swallowed,
         * leaving the row as it was.
         */
        override fun onBindViewHolder(holder: HotTopicListAdapter.ViewHolder, position: Int) {
           try {
               val data = mList!![position]
               holder.topic_text.text="#" + data.title
               holder.item_num.text=(position+1).toString()
               // The top three ranks (positions 0 to 2) get one highlight color; all other ranks
               // get a grey.
               if (position == 0 || position == 1 || position == 2){
                   holder.item_num.setTextColor(Color.parseColor("#FF5065"))
               }else{
                   holder.item_num.setTextColor(Color.parseColor("#898989"))
               }
               var topic_num_text = ""
               // Heat formatting: "1500" becomes 1.5, rounded to 2 places, giving "1.50K";
               // "123456" becomes 12.3456, giving "12.35W"; "850" is shown as is. Text that does
               // not parse as an Int, including values beyond Int range, counts as 0 and is shown
               // raw. An empty value leaves just the suffix.
               if (data.hotQuantity != ""){
                   //判断话题热度是k的范围还是w的范围
                   val num_una = data.hotQuantity.toIntOrNull() ?: 0
                   if (1000 <= num_una && 9999 >= num_una) {
                       //处理成K的数据格式
                       val k_num = BigDecimal((data.hotQuantity.toDouble() / 1000)).setScale(2, RoundingMode.HALF_UP).toString()
                       topic_num_text = k_num + "K"
                   } else if (num_una >= 10000 ) {//大于等于10000是范围,则处理成W的数据格式
                       val k_num = BigDecimal((data.hotQuantity.toDouble() / 10000)).setScale(2, RoundingMode.HALF_UP).toString()
                       topic_num_text = k_num + "W"
                   } else {
                       topic_num_text = data.hotQuantity
                   }
               }
               holder.topic_num_text.text=topic_num_text+ "人气"
               // Opens TopicDetailActivity with the topicId, converted to text, under the key
               // "topicId".
               holder.itemView.setOnClickListener(object : View.OnClickListener{
                   override fun onClick(v: View?) {
                       val bundle = Bundle()
                       bundle.putString("topicId",data.topicId.toString())
                       actionStart(TopicDetailActivity::class.java,bundle)
                   }
               })
           }catch (e:Exception){

           }
        }

        /**
         * Caches the row's three text views; topic_num_text is bound to the view id
         * topic_num_text_1.
         */
        inner class ViewHolder(v : View?) : RecyclerView.ViewHolder(v!!){
            var topic_text : TextView = itemView.findViewById(R.id.topic_text)
            var item_num : TextView = itemView.findViewById(R.id.item_num)
            var topic_num_text : TextView = itemView.findViewById(R.id.topic_num_text_1)
        }
    }

}
