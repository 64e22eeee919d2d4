/*
 * Binds notification rows with paging: avatar, time, content, then a name line and a like icon
 * chosen by sourceType, and last either a follow button or a preview picture. Tapping the avatar
 * requests the sender's personal page through RetrofitClient. The request runs on an io thread and
 * returns on the main thread. NoticeAdapterPersonalCallback then opens the user screen with the
 * result.
 */
package com.garbetix.lkapp.adapter.moment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.moment.MNotice
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NoticeAdapter(layoutResId: Int, data: MutableList<MNotice>) :
    BaseQuickAdapter<MNotice, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: MNotice) {

        val imageView = helper.getView<ImageView>(R.id.img_comment)
        GlideUtils().loadCircleUrl(context, item.portrait, imageView)

        // The listener is set again on every bind, so a recycled avatar always opens the sender of
        // the item now shown.
        imageView.setOnClickListener {
            loadPersonalInfo(item.senderId, it)
        }

        helper.setText(R.id.textView_date, item.operateTime)

        val textViewContent = helper.getView<TextView>(R.id.textView_comment)
        textViewContent.text = item.content
        // The drawable is cleared first because rows are recycled; only some sourceType branches
        // below add the like icon back.
        textViewContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)


        // sourceType 1, 6, 10 and 11 add the like icon; 4 and 7 put a fixed Chinese prefix before
        // the nickname; 2, 5 and any other value show the nickname alone.
        when (item.sourceType) {
            1 -> {
                helper.setText(R.id.textView_name, item.nickname)
                //赞了
                textViewContent.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        context,
                        R.mipmap.ic_comment_like
                    ), null, null, null
                )
            }
            2 -> {
                helper.setText(R.id.textView_name, item.nickname)
            }
            4 -> {
                helper.setText(R.id.textView_name, "你关注的" + item.nickname)
            }
            5 -> {
                helper.setText(R.id.textView_name, item.nickname)

            }
            6 -> {
                helper.setText(R.id.textView_name, item.nickname)
                textViewContent.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        context,
                        R.mipmap.ic_comment_like
                    ), null, null, null
                )
            }
            7 -> {
                helper.setText(R.id.textView_name, "你的好友" + item.nickname)
            }
            10, 11 -> {
                helper.setText(R.id.textView_name, item.nickname)
                textViewContent.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        context,
                        R.mipmap.ic_comment_like
                    ), null, null, null
                )
            }
            else -> {
                helper.setText(R.id.textView_name, item.nickname)
            }
        }


        // For sourceType 5 the follow button is hidden when isFollow is 1 and shown otherwise, and
        // the picture area is hidden. Every other type hides the follow button and shows the
        // picture loaded from fileUrl.
        if (item.sourceType == 5) {
            helper.setGone(R.id.textView_follow, item.isFollow == 1)
            helper.setGone(R.id.linearLayout_play, true)
        } else {

            helper.setGone(R.id.textView_follow, true)
            helper.setGone(R.id.linearLayout_play, false)
            GlideUtils().loadUrl(context, item.fileUrl, helper.getView(R.id.img_notice_pic))

        }

    }

    /**
     * Builds a PUserPage from the sender id, the constants 1 and 10, and the signed-in user's id.
     * A non-numeric id throws NumberFormatException, and a null stored user id throws at the !!
     * check.
     */
    private fun loadPersonalInfo(userId: String, view: View) {
        //发送请求，请求数据
        val id = userId.toLong()
        val page =
            PUserPage(
                id,
                1,
                10,
                UserInfoGet().getUserId(view.context)!!.toLong()
            )

        Logger.d(page)


        // The request is made on the io scheduler and observed on the Android main thread, so the
        // callback can start an activity and show toasts.
        val observable =
            RetrofitClient.gClient
                .personalPage(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(
            BaseObserver(
                NoticeAdapterPersonalCallback(
                    view
                ), view.context, true, view
            )
        )
    }

}
