/*
 * Lets the user pick up to five topics from a server-fetched list and hands the picks back to the
 * caller. onCreate starts the topic request, then builds the RecyclerView and its adapter; the
 * response fills the adapter on the main thread. Tapping a row toggles its isChecked flag and adds
 * it to or removes it from mTopics. Pressing the toolbar navigation button returns mTopics as JSON
 * with RESULT_OK.
 */
package com.garbetix.lkapp.activity.moment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.moment.PublicSelectTopicAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.moment.MTopic
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_add_topic.*

class AddTopicActivity : BaseActivity() {
    // Selected topics in tap order; this list, not the adapter's flags, is what gets returned to
    // the caller.
    private  var  mTopics = ArrayList<MTopic>()
    private var publicTopicAdapter: PublicSelectTopicAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_topic)
        initToolBar(toolbar)
        getTopicList()
        onViewClick()
        initListener()
        initRecyclerView(this)
        initAdapter(this)
    }

    /**
     * element ui event process
     */
    private fun onViewClick() {
        toolbar.setNavigationOnClickListener {
            val intent = Intent()
            // The caller reads the selection from the "mTopics" extra and must parse it back from
            // JSON into a list of MTopic.
            intent.putExtra("mTopics", Gson().toJson(mTopics))
            this.setResult(Activity.RESULT_OK, intent)
            this.finish()
        }
    }

    private fun initRecyclerView(context: Context) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    private fun initAdapter(context: Context) {
        publicTopicAdapter =
            PublicSelectTopicAdapter(R.layout.item_public_topic, arrayListOf())
        recyclerView.adapter = publicTopicAdapter
        publicTopicAdapter?.setOnItemClickListener { adapter, _, position ->
            val topic: MTopic = adapter.getItem(position) as MTopic;
            if (!topic.isChecked) {
                // A topic can be added only while four or fewer are chosen. With 4 selected, a tap
                // adds a fifth. With 5 selected, 4 < 5 holds, so only the toast shows and the row
                // stays unchecked.
                if (mTopics.size<0 || 4 < mTopics.size) {
                    ToastUtil.toastShortMessage(getString(R.string.最多可以选择5个话题))
                } else {
                    mTopics.add(topic)
                    topic.isChecked = !topic.isChecked
                }
            } else {
                // Removes every entry equal to the tapped topic, then clears its flag.
                val mIterator = mTopics.iterator()
                while (mIterator.hasNext()) {
                    val mTopic = mIterator.next()
                    if (mTopic == topic) {
                        mIterator.remove()
                    }
                }
                topic.isChecked = !topic.isChecked
            }
            // Only the tapped row is redrawn to show its new check state.
            publicTopicAdapter?.notifyItemChanged(position)
        }
    }


    /**
     *  网络请求 获取话题数据
     */
    private fun getTopicList() {
        RetrofitClient.gClient.getTopicList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MTopic>>> {
                override fun onSuccess(data: BaseModel<ArrayList<MTopic>>?) {
                    data?.let {
                        it.data?.let {
                            LogUtils.d("topics", it.toString())
                            // setNewData replaces the adapter's items; onFail does nothing, so a
                            // failed request leaves the list empty.
                            publicTopicAdapter?.setNewData(it)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                }

            }, this, false, null))
    }

    private fun initListener() {

    }
}
