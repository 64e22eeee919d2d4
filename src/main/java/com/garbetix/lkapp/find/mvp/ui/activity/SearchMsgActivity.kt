/*
 * Shows the text messages of one chat that match a typed keyword. The peer id arrives in the
 * "userid" intent extra set by creatIntent. initData wires the close button, builds the list and,
 * on the keyboard's search action, runs searchChatRecordInDatabase. That method queries the
 * KimManager message store, keeps only text chat messages and copies their contents into dataList.
 * The adapter is handed dataList itself, so results appear by changing that list in place and
 * notifying the adapter; getSearchContent is a deprecated server-side variant of the same flow.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garralin.kim.KimManager
import com.garralin.kim.bean.message.KimIMMessage
import com.garralin.kim.bean.message.KimMessageContent
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.NetUtil
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.widget.KeyboardListener
import com.garbetix.lkapp.find.di.component.DaggerTestComponent
import com.garbetix.lkapp.find.di.module.TestModule
import com.garbetix.lkapp.find.mvp.contract.TestContract
import com.garbetix.lkapp.find.mvp.presenter.TestPresenter
import com.garbetix.lkapp.user.UserApi
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.Callable

import kotlinx.android.synthetic.main.activity_search_msg.*

class SearchMsgActivity: AppActivity<TestPresenter>(), TestContract.View {
    // Backing list shared by reference with mAdapter; change its contents with clear and addAll
    // rather than reassigning it, or the adapter keeps showing the old list.
    var dataList: MutableList<String> = mutableListOf()
    // Null until initList runs from initData; the local search callback reaches it through a safe
    // call.
    var mAdapter: SearchMsgAdapter? = null
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_search_msg
    }

    // Injects the presenter through the generated Dagger component, with TestModule built around
    // this activity.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerTestComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .testModule(TestModule(this))
            .build()
            .inject(this)
    }

    // Returns false and shows a short toast when NetUtil reports no connection; the search action
    // then does nothing.
    fun isNetWork():Boolean{
        // -1 means no network connection
        if (NetUtil.getNetWorkState(this) == -1) {
            toastShort("网络连接失败")
            return false
        }
        return true
    }

    // initList must run before any search can fill the list, since it creates mAdapter around
    // dataList.
    override fun initData(savedInstanceState: Bundle?) {
        showHeader(true)
        showTitle(false)
        finsh_activity.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        initList()

        // Only the IME search action starts a query, and the text is trimmed first, so input made
        // only of spaces is ignored.
        edit_content.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v:TextView?, actionId:Int, event: KeyEvent?):Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edit_content.text.trim().toString().length>0) {
                        if (isNetWork()){
                            searchChatRecordInDatabase(edit_content.text.trim().toString())
                            KeyboardListener.hideKeyBoard(this@SearchMsgActivity,edit_content)
                        }
                    }

                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // for it still runs.
                return false
            }
        })

    }

    fun initList(){
        msg_list.layoutManager = LinearLayoutManager(this)
        mAdapter = SearchMsgAdapter(this,dataList)
        msg_list.adapter = mAdapter
    }
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }
    // These friend-related callbacks of TestContract.View have no work to do on this screen and
    // stay empty.
    override fun isFriend(data: Boolean) {

    }

    override fun friendApply(data: String) {

    }

    override fun applyFriendPop(data: Boolean, userId: String) {

    }


    /**
     * @Deprecated 废弃,从本地数据库搜索消息
     * @see [searchChatRecordInDatabase]
     * */
    @Deprecated("废弃,从本地数据库搜索消息",
        replaceWith = ReplaceWith(expression = "searchChatRecordInDatabase(key)")
        )
    // Queries the server through UserApi.getChatRecord with the keyword, the logged-in user's id
    // and the peer id from the intent. A failed status or an empty result only shows a toast and
    // leaves the list unchanged, and errors are only printed.
    fun getSearchContent(content:String){
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(UserApi::class.java).getChatRecord(content,
            UserManager.getUserInfo()!!.userId.toString(), intent.getStringExtra("userid"))
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<List<String>>> {
                override fun onNext(t: BaseReseponse<List<String>>) {
                    if (t.status == Api.httpSuccessCode)
                    {
                        if (t.data != null && !t.data!!.isEmpty()) {
                            if (dataList==null||dataList!!.size>0) {
                                dataList.clear()
                            }
                            dataList.addAll(t.data!!)
                            mAdapter!!.notifyDataSetChanged()
                        }else{
                            toastShort("未搜索到数据")
                        }
                    }else{
                        toastShort("未搜索到数据")
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

            })
    }

    /**
     * 搜索指定内容的消息
     * @param key 搜索关键字
     * */
    private fun searchChatRecordInDatabase(key: String): Unit {
        // The lookup sits inside fromCallable so it runs only when subscribed, under the
        // schedulers RxUtils.io_main applies, instead of at call time.
        Observable.fromCallable(Callable<List<KimIMMessage>> {
            KimManager.getInstance().messageManager
                .searchMessageSync(intent.getStringExtra("userid"), key)
        })
            .map { kimIMMessages ->
                val list: MutableList<String> = mutableListOf()
                // Example: five hits where one is not a chat message, one has null content and one
                // is not text give two strings, in the order searchMessageSync returned them.
                for (message in kimIMMessages) {
                    // only chat messages (commend 2) with text content (type 1)
                    if (message.commend != KimIMMessage.COMMEND_MSG)
                        continue
                    val messageContent = message.messageContent
                    if (messageContent != null) {
                        if (messageContent.contentType != KimMessageContent.CONTENT_TYPE_TEXT)
                            continue
                        list.add(messageContent.content.toString())
                    }
                }
                return@map list
            }
            .compose(RxUtils.io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe({
                // AutoDispose ties this subscription to the activity's lifecycle, so it is
                // disposed at the matching end event. An empty result keeps the previous matches
                // on screen and only shows the toast; a non-empty one replaces all of them.
                if (it.isNotEmpty()) {
                    if (dataList.size > 0) {
                        dataList.clear()
                    }
                    dataList.addAll(it)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    toastShort("未搜索到数据")
                }
            }, { e ->
                e.printStackTrace()
            })


    }

    // An inner class so it can reach the activity. mList is the same object as dataList, so
    // getItemCount follows every in-place change once notifyDataSetChanged is called.
    inner class SearchMsgAdapter(var context: Context, var mList: List<String>):
        RecyclerView.Adapter<SearchMsgAdapter.ViewHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_search_msg,parent,false)
            return ViewHolder(inflate)
        }

        override fun getItemCount(): Int {
           return mList.size
        }

        /**
         * Binds one matched message text per row; an exception here leaves the row's text as it
         * was.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val data = mList[position]
                holder.search_conten.text = data
            }catch (e:Exception){

            }
        }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            /**
             * Looked up once per holder so binding does not search the view tree again.
             */
            var search_conten: TextView = itemView.findViewById(R.id.search_conten)

        }

    }

    companion object{
        /**
         * Builds the launch intent. Callers must pass the peer id here, because both search paths
         * read it back from the "userid" extra.
         */
        fun creatIntent(context: Context, userid: String): Intent {
            val intent = Intent(context, SearchMsgActivity::class.java)
            intent.putExtra("userid", userid)
            return intent
        }
    }



}
