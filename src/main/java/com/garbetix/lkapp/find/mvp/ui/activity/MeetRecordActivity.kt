/*
 * Shows the meeting records for one user id, with a header that holds that user's meet count,
 * avatar and a button that opens a chat. initData attaches the RecyclerView adapter to dataList
 * before fetching, so the network result only has to refill dataList and notify the adapter. The
 * id is read from a bundle inside the intent, the request runs through RxUtils.io_main, and the
 * response fills the list. initUser then ties the header to the first record.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import com.jess.arms.mvp.IPresenter
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.garralin.kim.bean.KimUserBriefly
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.MeetRecordBean
import com.garbetix.lkapp.find.mvp.entity.MeetRecordListBean
import com.garbetix.lkapp.find.mvp.ui.adapter.MeetDetailAdapter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_meet_record.*

/**
 * 相遇记录
 */
class MeetRecordActivity : AppActivity<IPresenter>(),IView{
    // MeetDetailAdapter is built over this list, so updates are made in place with clear and
    // addAll rather than by assigning a new list.
    var dataList = ArrayList<MeetRecordListBean>()

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun initView(savedInstanceState: Bundle?): Int {
       return R.layout.activity_meet_record
    }

    // initList runs first so that rv_list already has its adapter when getList's response calls
    // notifyDataSetChanged.
    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("相遇记录")
        initList()


        var intent = intent //把intent对象赋给Intent
        if (intent != null) {
            // A missing bundle or id makes the !! throw, and the catch only prints the trace, so
            // no request is made and the list stays empty.
            try {
                var bundle = intent.getBundleExtra(Constants.key_activity_intent_bundle)
                var id = bundle?.getString("id")!!
                getList(id)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    // Handles three outcomes. A success status with data replaces dataList and refreshes the
    // adapter. A success status with null data, or any other status, shows the server msg. A
    // transport error shows "加载失败".
    private fun getList(id:String){
        (ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(FindApi::class.java)
                .meetList(id)
                .compose(RxUtils.io_main()))
                .subscribe(object : Observer<BaseReseponse<MeetRecordBean>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<MeetRecordBean>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null) {
                            showMessage("${t.msg}")
                        } else {

                            var bean = t.data
                            if(bean !=null){
                                dataList.clear()
                                dataList.addAll(bean.list)

                                rv_list.adapter?.notifyDataSetChanged()

                                // The header reads index 0, so it is filled only when at least one
                                // record came back.
                                if (dataList.isNotEmpty()) {
                                    initUser(bean)
                                }
                            }
                        }
                    } else {
                        showMessage("${t.msg}")
                    }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        showMessage("加载失败")

                    }

                    override fun onComplete() {
                    }
                })
    }
    // Both the chat button and the header fields use the first record.
    private fun initUser(bean:MeetRecordBean){
        tv_chat.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startChatActivity(dataList[0])
            }

        })

       // Reads bean.list while the other lines read dataList; after addAll they hold the same
       // elements.
       tv_meet_num.text = bean.list[0].meetCount.toString()

        ImageLoader.loadImage(this,dataList[0].avatar,iv_avatar)
    }
    // Copies the record's user id, avatar, nickname and gender into a KimUserBriefly and opens the
    // conversation screen with it.
    private fun startChatActivity(conversationInfo: MeetRecordListBean) {
        val kimUserBriefly = KimUserBriefly()
        kimUserBriefly.userId = conversationInfo.meetUserId.toString()
        kimUserBriefly.avatar = conversationInfo.avatar
        kimUserBriefly.nickname = conversationInfo.nickname
        // Any gender value other than 0 is mapped to 1.
        kimUserBriefly.gender = if (conversationInfo.gender == 0) 0 else 1
        ConversationActivity.startConversation(this, kimUserBriefly)
    }

    private fun initList(){

        rv_list.layoutManager = LinearLayoutManager(this)
        var adapter = MeetDetailAdapter(R.layout.item_meet_record,dataList)
        rv_list.adapter = adapter
    }
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    // Every message, including the server msg and the load failure, is shown as a long toast.
    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }
}
