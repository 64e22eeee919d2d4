/*
 * Lets the user pick one to three hobbies from a server list shown in a four-column grid. With
 * type 1 (editing), hobbies passed in as "mHobbyIds" start checked and Save submits the Long ids
 * through ModifyUserInfoUtils; with any other type, Save forwards the String ids to
 * SignUpInfoActivity. Two parallel lists, mHobbyIds as Strings and myHobbyIds as Longs, are
 * changed together on every check and uncheck, and the "n / 3" counter and the limit both read
 * mHobbyIds.
 */
package com.garbetix.lkapp.activity.login

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.mine.edit.ModifyUserInfoUtils
import com.garbetix.lkapp.adapter.login.HobbyAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.user.MHobby
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectHobbyActivity : BaseActivity() {
    private var hobbyAdapter: HobbyAdapter? = null
    /**
     * String ids sent to sign-up; its size drives the three-item limit and the counter.
     */
    var mHobbyIds = arrayListOf<String>()
    /**
     * Long copy of the same ids, used only by the edit path.
     */
    var myHobbyIds = arrayListOf<Long>()
    /**
     * Filled only when type is 1; otherwise empty, so nothing is preselected.
     */
    private var myHasHobbyIds = arrayListOf<MHobby>()
    private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_hobby)
        val toolbar = findViewById<Toolbar>(R.id.hobby_toolbar)
        initToolBar(toolbar)
        // Must run before loadHobby, since initAdapter matches the loaded list against
        // myHasHobbyIds.
        getType()
        onInitView()
        initRecyclerView()
        loadHobby()
    }

    private fun getType() {
        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            myHasHobbyIds = intent.getParcelableArrayListExtra("mHobbyIds") ?: arrayListOf()
        }
    }

    private fun onInitView() {
        // Shows "0 / 3" until the list loads and preselection is counted.
        findViewById<TextView>(R.id.textView_interest).text = "${mHobbyIds.size} / 3"
        intent.getStringExtra("faceInfo")
        findViewById<TextView>(R.id.textView_save).setOnClickListener {
            // An empty selection only shows a toast, so neither path can save zero hobbies.
            if (mHobbyIds.size == 0) {
                ToastUtil.toastShortMessage("请至少选择一个兴趣")
                return@setOnClickListener
            }

            if (type == 1) {
                // Sends myHobbyIds; the callback toasts success and closes this screen.
                ModifyUserInfoUtils.modifyUserInfoHobby(findViewById<TextView>(R.id.textView_save), myHobbyIds) {
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } else {
                val intent = Intent(this, SignUpInfoActivity::class.java)
                intent.putStringArrayListExtra("hobbyId", mHobbyIds)
                startActivity(intent)
            }
        }


    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
    }

    private fun loadHobby() {
        RetrofitClient.getGClient().hobby()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MHobby>>> {
                // On failure the grid stays empty and the counter stays at 0 / 3.
                override fun onFail(errorMsg: String) {

                }

                override fun onSuccess(t: BaseModel<ArrayList<MHobby>>?) {
                    t?.data?.let {
                        initAdapter(it)
                    }
                }

            }, this, false, null))
    }

    private fun initAdapter(hobbyList: ArrayList<MHobby>) {
        //匹配添加的标签
        for (h in hobbyList) {
            for (m in myHasHobbyIds) {
                if (h.hobbyId == m.hobbyId) {
                    h.isChecked = true
                    mHobbyIds.add(h.hobbyId.toString())
                    myHobbyIds.add(h.hobbyId)
                    break
                }
            }
        }
        hobbyAdapter = HobbyAdapter(R.layout.adapter_interest, hobbyList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = hobbyAdapter
        hobbyAdapter?.setOnItemClickListener { adapter, _, position ->
            val myHobby = adapter.getItem(position) as MHobby
            if (!myHobby.isChecked) {
                val hobbySize = mHobbyIds.size
                // Adding is allowed only while fewer than three are chosen: with 2 selected a tap
                // makes 3, and a further tap finds size 3 outside 0..2, shows the toast and leaves
                // the item unchecked.
                if (hobbySize in 0..2) {
                    mHobbyIds.add(myHobby.hobbyId.toString())
                    myHobbyIds.add(myHobby.hobbyId)
                    myHobby.isChecked = !myHobby.isChecked
                } else {
                    ToastUtil.toastShortMessage(getString(R.string.最多可以选择3个感兴趣的话题))
                }
            } else {
                // Unchecking removes every matching entry, comparing the String form in mHobbyIds
                // and the Long value in myHobbyIds, so both lists stay in step.
                val mIterator = mHobbyIds.iterator()
                while (mIterator.hasNext()) {
                    if (mIterator.next() == myHobby.hobbyId.toString()) {
                        mIterator.remove()
                    }
                }
                val mIterator2 = myHobbyIds.iterator()
                while (mIterator2.hasNext()) {
                    if (mIterator2.next() == myHobby.hobbyId) {
                        mIterator2.remove()
                    }
                }
                myHobby.isChecked = !myHobby.isChecked
            }
            // Redraws only the tapped cell so its checked state matches isChecked.
            hobbyAdapter?.notifyItemChanged(position)
            findViewById<TextView>(R.id.textView_interest).text = "${mHobbyIds.size} / 3"
        }
        // Refreshes the counter after preselection, e.g. two matched hobbies show "2 / 3".
        findViewById<TextView>(R.id.textView_interest).text = "${mHobbyIds.size} / 3"
    }
}
