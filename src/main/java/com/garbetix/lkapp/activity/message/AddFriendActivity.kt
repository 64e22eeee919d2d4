/*
 * Lets the signed-in user search for other users, open a found user's profile, or send a found
 * user a friend request with a short message. onCreate parses the cached own profile into
 * mMineInfo, whose id is sent as the requester in all three network calls, and then wires the
 * search box, list and adapter. The keyboard's search action fills the adapter with results.
 * Tapping a row loads that user's profile and opens UserActivity. Tapping a row's add button opens
 * a popup whose send button posts the request. Each call runs on the io scheduler and reports back
 * on the main thread through BaseObserver.
 */
package com.garbetix.lkapp.activity.message

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.adapter.message.SearchUserAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.MSearchUser
import com.garbetix.lkapp.model.message.PSearchUser
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PAddFriend
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_addfriend.*

/**
 * 添加朋友页面
 */
class AddFriendActivity : BaseActivity() {

    // Parsed from the stored "userInfo" JSON, and read with !! by the search, add and profile
    // calls, so each of them throws if it is null.
    private var mMineInfo: MMineInfo? = null
    private var searchUserAdapter: SearchUserAdapter? = null
    // Kept in step with the search box by the watcher in initView, so the search action reads this
    // field instead of the view.
    private var mContent = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addfriend)
        // Reads the cached profile JSON stored under "userInfo".
        val infoStrings = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(infoStrings, MMineInfo::class.java)
        initView()
        initToolBar(toolbar)
        initRecyclerView()
        initAdapter()
    }

    private fun initView() {
        editText_content.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editString: Editable?) {
                mContent = editString.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        //删除按钮
        imageView_delete.setOnClickListener{
            // Clearing the text fires the watcher, which resets mContent to empty, so a search
            // right after this sends an empty string.
            editText_content.setText("")
        }

        // Returns true only for the search action, so only that event is consumed; other actions,
        // such as done, return false and keep their default handling.
        editText_content.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                BaseUtils().hidKeyBoard(view)
                // mContent is sent unchanged, even when it is empty or blank.
                searchUser(mContent, mMineInfo!!.id.toLong())
            }
            return@setOnEditorActionListener actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun initAdapter(){
        searchUserAdapter = SearchUserAdapter(R.layout.adapter_searchuser, mutableListOf())
        recyclerView.adapter = searchUserAdapter
        searchUserAdapter?.apply {
            // Makes the row layout and the add button the two child click targets handled by the
            // listener below.
            addChildClickViewIds(R.id.linearLayout, R.id.textView_add)
            setOnItemChildClickListener {
                    adapter, view, position ->
                val searchBean = adapter.getItem(position) as MSearchUser
                when(view.id){
                    R.id.linearLayout -> {
                        // The id stays a String here; loadPersonalInfo converts it with toLong,
                        // which throws if the id is not numeric.
                        loadPersonalInfo(searchBean.id, view)
                    }
                    R.id.textView_add -> {
                        // The tapped view is only the anchor the popup is shown against, centred.
                        showAddFriendDialog(searchBean.id.toLong(), view)
                    }
                }
            }
        }
    }


    /**
     * 发起好友申请确认框
     */
    private fun showAddFriendDialog(addUserId: Long, view: View){
        // A fresh popup is built on every tap, so the typed message lives only in this call's
        // closures.
        val popupWindow = PopupWindow(this)
        val inflate: View = View.inflate(this, R.layout.layout_addfriend, null)
        //关闭按钮
        val imageViewClose: ImageView = inflate.findViewById(R.id.imageView_close)
        //输入框
        val editText: EditText = inflate.findViewById(R.id.editText_content)
        //字数统计
        val textViewNumber: TextView = inflate.findViewById(R.id.textView_number)
        //发送按钮
        val textViewSend: TextView = inflate.findViewById(R.id.textView_send)
        //内容
        var content = ""
        textViewSend.isClickable = false
        editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editString: Editable?) {
                content = editString.toString()
                // Shows the typed length against 20; for example, "hello" shows 5/20.
                textViewNumber.text = "${content.length}/20"
                // Only emptiness is tested here, so whitespace-only text still gets the active
                // background; the send handler checks again with isBlank.
                if (content.isNotEmpty()){
                    textViewSend.isClickable = true
                    textViewSend.background = ContextCompat.getDrawable(this@AddFriendActivity, R.drawable.shape_32_solid_6eecd8)
                }else{
                    textViewSend.isClickable = false
                    textViewSend.background = ContextCompat.getDrawable(this@AddFriendActivity, R.drawable.shape_32_solid_dfdfdf)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        //监听窗口关闭按钮
        imageViewClose.setOnClickListener{
            popupWindow.dismiss()
        }
        textViewSend.setOnClickListener{
            // isBlank rejects text such as "   ", which passed the emptiness check in the watcher.
            if (!content.isBlank()){
                //发送申请
                addFriend(popupWindow, content, addUserId, it)
            }else{
                //提示
                Toast.makeText(this@AddFriendActivity, "至少说点什么吧～", Toast.LENGTH_SHORT).show()
            }
        }

        // Width and height are given in dp and converted to pixels for the current screen.
        popupWindow.width = BaseUtils().dip2px(this, 325F)
        popupWindow.height = BaseUtils().dip2px(this, 335F)
        // Focusable lets the popup's EditText take keyboard input. Outside touches dismiss the
        // popup.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_8_solid_ffffff))

        // Dims the activity window to 0.7 while the popup is open. The dismiss listener sets it
        // back to 1 for every way the popup closes: the close button, an outside tap or a
        // successful send.
        var lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        popupWindow.setOnDismissListener {
            lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE //设置键盘弹出，而不挡住输入框
        popupWindow.contentView = inflate
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * 搜索用户
     */
    private fun searchUser(searchName: String, userId: Long){
        val pSearchUser = PSearchUser(searchName, userId)
        Logger.d(pSearchUser)
        RetrofitClient.gClient.searchUser(pSearchUser)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MSearchUser>>> {
                    // A null body or null data leaves the current list unchanged. Otherwise the
                    // new list replaces all earlier results.
                    override fun onSuccess(t: BaseModel<ArrayList<MSearchUser>>?) {
                        t?.data?.let {
                            searchUserAdapter?.setNewData(it)
                        }
                    }
                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@AddFriendActivity, errorMsg, Toast.LENGTH_SHORT).show()
                        // Besides the toast, sets the adapter's empty view to the error layout.
                        searchUserAdapter?.setEmptyView(errorView(this@AddFriendActivity))
                    }
                },
                    this,
                    false,
                    null
                )
            )
    }

    /**
     * 添加朋友
     */
    private fun addFriend(pw: PopupWindow, content1: String, friendId1: Long, view: View){
        // Sends the message, the target user's id, two fixed values and the signed-in user's id.
        val pAddFriend = PAddFriend(content1, friendId1, 3, 2, mMineInfo!!.id.toLong())
        Logger.d(pAddFriend)
        RetrofitClient.gClient.addFriend(pAddFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        // The popup closes only when the response carries data, and the returned
                        // text is shown as a toast. On failure the popup stays open with the
                        // message kept.
                        t?.data?.let {
                            Toast.makeText(this@AddFriendActivity, it, Toast.LENGTH_SHORT).show()
                            pw.dismiss()
                        }
                    }
                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@AddFriendActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                },
                    this,
                    true,
                    view
                )
            )
    }

    /**
     * 获取用户信息
     */
    private fun loadPersonalInfo(personalId: String, view: View) {
        // personalId must parse as a Long, or this throws before any request is made.
        val pUserPage = PUserPage(personalId.toLong(), 1, 10, mMineInfo!!.id.toLong())
        Logger.d(pUserPage)
        RetrofitClient.gClient.personalPage(pUserPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                    override fun onSuccess(t: BaseModel<MUserInfo>?) {
                        // Inside apply, `this` is the MUserInfo, so the whole object is serialised
                        // to JSON and passed to UserActivity under "personalInfo".
                        t?.data?.apply {
                            val intent = Intent(this@AddFriendActivity, UserActivity::class.java)
                            intent.putExtra("personalInfo", Gson().toJson(this))
                            startActivity(intent)
                        }
                    }
                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@AddFriendActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                },
                    this,
                    true,
                    view
                )
            )
    }


}
