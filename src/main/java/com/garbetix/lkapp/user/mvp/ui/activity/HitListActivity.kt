/*
 * Shows the current user's blacklist and lets entries be removed. initData builds the RecyclerView
 * first, then fetches the list through UserApi.hitList. The adapter is given the same dataList
 * instance, so the fetch and removal callbacks change that list in place and then notify. Tapping
 * a row's tv_state sends setBlackStatus for that user and drops the entry on success. Tapping the
 * row opens UserActivity. The no_data view and rv_list swap visibility after each change.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.mvp.entity.PageData
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.HitBean
import com.garbetix.lkapp.user.mvp.ui.adapter.HitAdapter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_hit_list.*

class HitListActivity :AppActivity<IPresenter>(),IView{

    // Created in initList; it stays null until initData runs, and the !! uses in delBlack and
    // initList depend on that order.
    var adapter:HitAdapter? = null
    // This exact instance backs HitAdapter, so it must be mutated in place; assigning a new list
    // would leave the adapter showing the old one.
    var dataList= arrayListOf<HitBean>()
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_hit_list
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("黑名单管理")
        // initList has to run first so the adapter and its listeners exist when the fetch result
        // arrives.
        initList()
        getDataList(UserManager.getUserInfo()!!.userId.toString())
    }

    // Replaces the whole list on success: dataList is cleared before adding, so fetching again
    // never duplicates entries.
    private fun getDataList(userId:String){
        val service = ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(
                UserApi::class.java
            )
        service.hitList(userId)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<PageData<HitBean>>>{
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: BaseReseponse<PageData<HitBean>>) {
                    if (t.status== Api.httpSuccessCode){
                        dataList.clear()
                        // A null data or an empty list shows no_data; the cleared list is not
                        // notified here because the RecyclerView is hidden instead.
                        if (t.data==null||t.data!!.list.size<=0){
                            no_data.visibility = View.VISIBLE
                            rv_list.visibility = View.GONE
                        }else{
                            no_data.visibility = View.GONE
                            rv_list.visibility = View.VISIBLE
                            dataList.addAll(t.data!!.list)
                            // rv_list.adapter is the same HitAdapter held in the adapter field.
                            rv_list.adapter?.notifyDataSetChanged()
                        }
                    }else{
                        showMessage(t.msg.toString())
                    }
                }

                // A failed fetch is only printed; no message is shown, and the list keeps whatever
                // it held.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            })
    }


    // Sends status 0 for the given user id; on success the matching entry is removed locally
    // instead of fetching the list again.
    private fun delBlack(id:String,pos:Int){
        val service = ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(
                UserApi::class.java
            )
        service.setBlackStatus(id,0)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status== Api.httpSuccessCode){
                        toastShort("移除成功")
                        // The entry is looked up by id, since pos captured at tap time may no
                        // longer match if dataList changed while the request was running.
                        val index = dataList.indexOfFirst { it.userId == id }
                        // indexOfFirst returns -1 when no entry has that id, so nothing is
                        // removed, but the adapter is still notified.
                        if (index >= 0) dataList.removeAt(index)
                        adapter!!.notifyDataSetChanged()
                        // Visibility is recomputed from what remains: removing the only entry
                        // leaves size 0, which shows no_data and hides the list.
                        if (dataList.size>0){
                            no_data.visibility = View.GONE
                            rv_list.visibility = View.VISIBLE
                        }else{
                            no_data.visibility = View.VISIBLE
                            rv_list.visibility = View.GONE
                        }
                    }else{
                        showMessage(t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    showMessage("移除失败")
                }

            })
    }

    // Sets up the adapter's own empty view with tv_empty text and tv_empty_1 hidden, separate from
    // the no_data view toggled by the callbacks.
    private fun initList(){
        rv_list.layoutManager = LinearLayoutManager(this)
        adapter = HitAdapter(R.layout.item_hit_list,dataList)
        rv_list.adapter = adapter
        val emptyView = View.inflate(this,R.layout.layout_empty,null)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无数据"
        emptyView.findViewById<TextView>(R.id.tv_empty_1).visibility = View.GONE
        emptyView.findViewById<TextView>(R.id.tv_empty).setTextColor(ContextCompat.getColor(this,R.color.color999999))
        adapter!!.setEmptyView(emptyView)
        // tv_state must be registered as a child click id for the child click listener below to
        // receive its taps.
        adapter!!.addChildClickViewIds(R.id.tv_state)
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.tv_state ->{
                    // position indexes dataList directly because it is the adapter's data list.
                    delBlack(dataList[position].userId,position)
                }
            }
        }
        // A row tap passes the entry's userId under the "userId" key to UserActivity.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            actionStart(UserActivity::class.java,Bundle().apply {
                putString("userId",dataList[position].userId)
            })
        }
    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun killMyself() {
        finish()
    }
}
