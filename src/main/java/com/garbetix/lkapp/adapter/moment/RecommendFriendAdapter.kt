/*
 * Shows recommended users as avatar and nickname rows and, on a tap, fetches that user's personal
 * page before opening UserActivity. The click listener is registered once in init. It sends the
 * request on an IO thread and delivers the result on the main thread to BaseObserver, which is
 * handed a PersonalInfoCallback. That callback turns a successful result into JSON and passes it
 * to UserActivity as an intent extra.
 */
package com.garbetix.lkapp.adapter.moment

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.moment.MMomentRecommendBean
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.glide.GlideUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The recommended users a home feed row carries (avatar and name); a tap opens the user's page.
 */
class RecommendFriendAdapter(private val userId: Long, data: MutableList<MMomentRecommendBean>) :
    BaseQuickAdapter<MMomentRecommendBean, BaseViewHolder>(R.layout.adapter_recommend_friend, data) {

    init {
        // The request carries the tapped item's userId, the constants 1 and 10, and the userId
        // this adapter was built with.
        setOnItemClickListener { _, view, position ->
            RetrofitClient.gClient
                .personalPage(PUserPage(getItem(position).userId, 1, 10, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(PersonalInfoCallback(context), context, true, view))
        }
    }

    override fun convert(holder: BaseViewHolder, item: MMomentRecommendBean) {
        GlideUtils().loadCircleUrl(context, item.headImg, holder.getView(R.id.ivAvatar))
        holder.setText(R.id.tv_name, item.nickName)
    }
}

/**
 * Handles the personal-page response: it opens UserActivity on success and shows the error text as
 * a short toast on failure.
 */
class PersonalInfoCallback(private val context: Context) : ResponseCallBack<BaseModel<MUserInfo>> {

    override fun onSuccess(t: BaseModel<MUserInfo>?) {
        // A null response or null data leaves the screen as it is, and nothing is opened.
        t?.data?.let { data ->
            val intent = Intent(context, UserActivity::class.java)
            // The profile travels as a JSON string under the "personalInfo" key.
            intent.putExtra("personalInfo", Gson().toJson(data))
            context.startActivity(intent)
        }
    }

    override fun onFail(errorMsg: String) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
    }
}
