/*
 * Shows a paged list of phone contacts as returned by the server, and lets each row be followed or
 * invited by SMS. onCreate loads the stored user info and sets up the toolbar, pull-to-refresh and
 * list. Once the contacts permission is granted, it reads the phone book into
 * MainActivity.mContacts and requests page 1. contacts sends the whole phone book with every page
 * request, and mPage tracks the last page asked for: refresh resets it to 1 and load-more adds
 * one. A successful follow removes the row, and onResume refreshes the unread badge through
 * notifyCount.
 */
package com.garbetix.lkapp.activity.message

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.video.NewMessageActivity
import com.garbetix.lkapp.adapter.message.ContactsAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.ListModel2
import com.garbetix.lkapp.model.message.MContacts
import com.garbetix.lkapp.model.message.PContacts
import com.garbetix.lkapp.model.message.UserInviteReqDTO
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_contacts.*

class ContactsActivity : BaseActivity() {

    // Page last requested. It starts at 1, refresh resets it, load-more raises it before the
    // request, and a failed load-more steps it back.
    var mPage = 1

    // User info parsed from the JSON stored under "userInfo". While it is null, follow and
    // notifyCount are skipped.
    private var mMineInfo: MMineInfo? = null
    private var contactsAdapter: ContactsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contacts)
        val sharedPreferencesUtils = SharedPreferencesUtils()
        val data = sharedPreferencesUtils.getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(data, MMineInfo::class.java)

        initToolBar(toolbar)
        onViewClick()
        initSwipeRefreshLayout()
        initRecyclerView()
        initAdapter()
        // Runs after initAdapter so the response has an adapter to fill. The spinner set in
        // initSwipeRefreshLayout is cleared when this request finishes. The phone book is read
        // into MainActivity.mContacts first, once the contacts permission is granted.
        permissionContacts {
            MainActivity.mContacts = BaseUtils().getAllContacts(this)
            contacts(mPage)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so the badge shows the count at that moment and not
        // only the count at creation.
        mMineInfo?.let { notifyCount(it.id.toLong()) }
    }

    private fun onViewClick() {
        frameLayout_notice.setOnClickListener {
            val intent = Intent(this, NewMessageActivity::class.java)
            startActivity(intent)
        }
    }


    private fun initSwipeRefreshLayout() {
        //首次进入刷新
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.color6EECD8))
        swipeRefreshLayout.setOnRefreshListener {
            // The reload waits one second before asking for page 1, and the spinner stays on until
            // contacts finishes.
            Handler().postDelayed(Runnable {
                mPage = 1
                contacts(mPage)
            }, 1000)
        }
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun initAdapter() {
        contactsAdapter = ContactsAdapter(R.layout.adapter_contact, ArrayList())

        recyclerView.adapter = contactsAdapter

        // Shown whenever the list has no rows, for example after a page 1 reply with no data.
        contactsAdapter?.setEmptyView(emptyView(this))
        // Only ids registered here reach the child click listener, so textView_add is the only
        // child view handled below.
        contactsAdapter?.addChildClickViewIds(R.id.textView_add)
        //点击事件
        contactsAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val mContacts = adapter.getItem(position) as MContacts
            when (view.id) {
                R.id.textView_add -> {
                    // Status 1 sends a follow request and status 2 opens an SMS draft. Any other
                    // status does nothing.
                    when (mContacts.status) {
                        1 -> {
                            mMineInfo?.let {
                                // friendId is the row's user and userId is the signed-in user. On
                                // success the row is found again by id, not by this position.
                                follow(mContacts.userId, it.id.toLong(), position, view)
                            }
                        }
                        2 -> {
                            doSendSMSTo(mContacts.mobile)
                        }
                    }
                }
            }
        }
        //开启自动加载功能
        contactsAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // mPage is raised before the request, so after page 2 is asked for it holds 2. onFail
            // lowers it again if that page fails.
            recyclerView.postDelayed({
                mPage += 1
                contacts(mPage)
            }, 1000)
        }
    }

    // Builds the request from every phone book entry, passing the key and value as the two
    // UserInviteReqDTO arguments, with a page size of 10. The same full list goes with each page.
    // The parameter shadows the field, so the checks below use the page that was asked for.
    fun contacts(mPage: Int) {

        val users = ArrayList<UserInviteReqDTO>()

        // With an empty phone book the request still goes out, carrying an empty user list.
        if (MainActivity.mContacts.isNotEmpty()) {
            for (mutableEntry in MainActivity.mContacts) {
                val key = mutableEntry.key
                val value = mutableEntry.value
                users.add(UserInviteReqDTO(key, value))

            }
        }

        val pContacts = PContacts(mPage, 10, users)

        Logger.d(pContacts)

        RetrofitClient.gClient.contacts(pContacts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ListModel2<MContacts>>> {
                override fun onSuccess(t: BaseModel<ListModel2<MContacts>>?) {
                    t?.data?.let {
                        // Page 1 replaces all rows, so a refresh drops pages loaded earlier. Later
                        // pages are appended.
                        if (mPage == 1) {
                            contactsAdapter?.setNewData(it.data)
                        } else {
                            contactsAdapter?.addData(it.data)
                        }

                        // Loading stops once the last page is reached or passed. With totalPage 3,
                        // pages 1 and 2 allow more loading and page 3 ends it.
                        if (mPage >= it.totalPage) {
                            contactsAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            contactsAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }


                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                }

                override fun onFail(errorMsg: String) {
                    // Only a failed later page is rolled back. If the field is 3 and page 3 fails,
                    // the field becomes 2, so the next load-more asks for page 3 again. A failed
                    // page 1 leaves the existing rows and the field as they were.
                    if (mPage > 1) {
                        this@ContactsActivity.mPage = mPage - 1
                        contactsAdapter?.loadMoreModule?.loadMoreFail()
                    }
                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                }
            }, this, false, null))
    }

    // Only numbers that PhoneNumberUtils accepts as global open the SMS app. Other numbers are
    // ignored without any message.
    private fun doSendSMSTo(phoneNumber: String) {
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            // ACTION_SENDTO with an smsto: URI opens a messaging app with the recipient and the
            // sms_body text filled in, and leaves sending to the user.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
            intent.putExtra(
                "sms_body",
                "您有朋友在『脸咔』给您表白啦，并精心准备了礼物哦～快去点击http://www.app.example 看看吧"
            )

            startActivity(intent)
        }
    }

    private fun follow(friendId: Long, userId: Long, position: Int, view: View) {
        val pFollow = PFollow(friendId, userId)
        Logger.d(pFollow)
        RetrofitClient.gClient.follow(pFollow)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.data?.let {
                            // "1" (mutual) and "3" (one way) count as followed. The row removed
                            // is the followed user's, found again by id.
                            if (it == "1" || it == "3") {
                                val index = contactsAdapter?.data?.indexOfFirst { m -> m.userId == friendId } ?: -1
                                if (index != -1) contactsAdapter?.remove(index)
                                Toast.makeText(this@ContactsActivity, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        // On failure the error text is shown and the row stays in the list.
                        Toast.makeText(this@ContactsActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, this, true, view))
    }

    // Fetches the count for this user id and shows it on textView_number. A count of 0 or below
    // hides the badge, null data leaves the badge as it was, and failures are ignored.
    private fun notifyCount(id: Long) {
        RetrofitClient.gClient.notifyCount(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<Int>> {
                    override fun onSuccess(t: BaseModel<Int>?) {
                        t?.data?.let {
                            if (it > 0) {
                                textView_number.visibility = View.VISIBLE
                                textView_number.text = it.toString()
                            } else {
                                textView_number.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                    }
                }, this, false, null))
    }
}
