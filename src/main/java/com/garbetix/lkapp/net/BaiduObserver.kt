/*
 * Wraps an RxJava request for a screen: on subscribe it can show a full-screen loading popup over
 * the Activity and disables the given view. Each emitted value is logged as JSON and handed to the
 * callback's onSuccess, and an error is turned into a message for onFail. Both onError and
 * onComplete dismiss the popup, dispose the subscription and make the view clickable again.
 * Dismissing the popup by any route also disposes the subscription, which cancels the request.
 */
package com.garbetix.lkapp.net

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.orhanobut.logger.Logger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 *
 * Describe 网络请求观察者：显示加载框，并把结果或错误信息交给回调
 *
 */
open class BaiduObserver<T>(private var responseCallBack: ResponseCallBack<T>, private val mContext: Context, private var isShowLoading: Boolean, private val view: View? = null) : Observer<T> {
    /**
     * Kept from onSubscribe so that the dismiss listener and the terminal callbacks can cancel the
     * same subscription.
     */
    private var disposable: Disposable? = null
    private var mPopupWindow: PopupWindow? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
        if (isShowLoading) {
            val contentView = View.inflate(mContext, R.layout.layout_loading, null)
            mPopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (mPopupWindow != null) {
                mPopupWindow!!.isOutsideTouchable = false
                // The cast means mContext must be an Activity whenever isShowLoading is true,
                // because the popup is attached to its decor view.
                mPopupWindow!!.showAtLocation((mContext as Activity).window.decorView, Gravity.CENTER, 0, 0)
                //弹框消失时，中断网络请求
                mPopupWindow!!.setOnDismissListener { if (!disposable?.isDisposed!!) disposable?.dispose() }
            }
        }
        // Blocks repeat taps on the triggering view until onError or onComplete makes it clickable
        // again.
        view?.isClickable = false
    }

    override fun onNext(t: T) {
        Logger.d(Gson().toJson(t))
        responseCallBack.onSuccess(t)
    }


    /**
     * Each recognised exception type maps to its own string resource. For retrofit2.HttpException,
     * codes 404 and 504 have their own resources, and any other code, say 500, gets the generic
     * failure one. Anything else becomes "error:" plus the exception message, which gives
     * "error:null" when the message is null.
     */
    override fun onError(e: Throwable) {
        var errorMsg: String? = null
        try {
            when (e) {
                is SocketTimeoutException -> errorMsg = mContext.resources.getString(R.string.请求超时)
                is ConnectException -> errorMsg = mContext.resources.getString(R.string.连接超时)
                is javax.net.ssl.SSLHandshakeException -> errorMsg = mContext.resources.getString(R.string.SSL证书错误)
                is retrofit2.HttpException -> errorMsg = when (e.code()) {
                    404 -> mContext.resources.getString(R.string.请求的地址不存在)
                    504 -> mContext.resources.getString(R.string.网络异常)
                    else -> mContext.resources.getString(R.string.请求失败)
                }
                is UnknownHostException -> errorMsg = mContext.resources.getString(R.string.域名解析失败)
                is java.lang.IllegalStateException -> errorMsg = mContext.resources.getString(R.string.数据格式转换异常)
                else -> errorMsg = "error:" + e.message
            }
        } catch (e1: Exception) {
            // If a resource lookup throws, errorMsg stays null and the finally block reports ""
            // instead.
            e1.printStackTrace()
        } finally {
            if (null != errorMsg){
                Logger.d(errorMsg)
                responseCallBack.onFail(errorMsg)
                if (isShowLoading) {
                    mPopupWindow?.dismiss()
                }
                // When the loading popup was shown, dismissing it has already run its listener,
                // which disposes; this check covers the case where no popup exists.
                if (!disposable?.isDisposed!!) disposable?.dispose()
                view?.isClickable = true
            }else{
                Logger.d("")
                responseCallBack.onFail("")
                if (isShowLoading) {
                    mPopupWindow?.dismiss()
                }
                if (!disposable?.isDisposed!!) disposable?.dispose()
                view?.isClickable = true
            }
        }
    }


    override fun onComplete() {
        if (isShowLoading) {
            mPopupWindow?.dismiss()
        }
        if (!disposable?.isDisposed!!) disposable?.dispose()
        view?.isClickable = true
    }
}
