/*
 * Uses the same loading-popup and view-locking lifecycle as the plain observer, but onNext expects
 * every value to be a BaseModel and routes it by its status string instead of always reporting
 * success. Status "200" reaches onSuccess, "403" is posted on the default EventBus as
 * MNetError(403) with no callback, a missing status is dropped silently, and any other status goes
 * to onFail with the model's msg. Errors are mapped to messages much as in the plain observer, and
 * then onError or onComplete dismisses the popup, disposes and re-enables the view.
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
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MNetError
import com.orhanobut.logger.Logger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.greenrobot.eventbus.EventBus

/**
 *
 * Describe 网络请求观察者：显示加载框，按返回的状态码分发结果或错误信息
 *
 */
open class BaseObserver<T>(private var responseCallBack: ResponseCallBack<T>, private val mContext :Context, private var isShowLoading: Boolean, private val view: View? = null) : Observer<T> {
    private var disposable : Disposable ?= null
    private var mPopupWindow: PopupWindow? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
        if (isShowLoading){
            val contentView = View.inflate(mContext, R.layout.layout_loading, null)
            mPopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (mPopupWindow != null) {
                mPopupWindow!!.isOutsideTouchable = false
                mPopupWindow!!.showAtLocation((mContext as Activity).window.decorView, Gravity.CENTER, 0, 0)
                //弹框消失时，中断网络请求
                mPopupWindow!!.setOnDismissListener {  if (!disposable?.isDisposed!!)disposable?.dispose() }
            }
        }
        view?.isClickable = false
    }

    override fun onNext(t: T) {
        // This cast throws ClassCastException if T is not a BaseModel, so the endpoints observed
        // here must return that type.
        val bean = t as BaseModel<*>
        Logger.d("onNext>>"+Gson().toJson(t))
        when (bean.status) {
            "200" -> {
                Logger.d("onSuccess>>"+Gson().toJson(t))
                responseCallBack.onSuccess(t)
            }
            "403" ->{
                // Neither onSuccess nor onFail runs for this status, so the caller's callback
                // hears nothing and the handling is left to EventBus subscribers.
                EventBus.getDefault().post(MNetError(403))
            }
            //没有状态码时不回调
            null -> {
            }
            else -> responseCallBack.onFail(bean.msg)
        }
    }


    override fun onError(e: Throwable) {
        var errorMsg :String? = null
        try {
            when (e) {
                is SocketTimeoutException -> errorMsg = mContext.resources.getString(R.string.请求超时)
                is ConnectException -> errorMsg = mContext.resources.getString(R.string.连接超时)
                is javax.net.ssl.SSLHandshakeException -> errorMsg = mContext.resources.getString(R.string.SSL证书错误)
                is retrofit2.HttpException -> errorMsg = when (e.code()){
                    404 -> mContext.resources.getString(R.string.请求的地址不存在)
                    504 -> mContext.resources.getString(R.string.网络异常)
                    // An HTTP 403 raised as HttpException gets its own message here. This is
                    // separate from a "403" status carried inside a successful body, which onNext
                    // handles.
                    403 -> mContext.resources.getString(R.string.net_error)
                    else -> mContext.resources.getString(R.string.请求失败)
                }
                is UnknownHostException -> errorMsg = "网络错误"
                is java.lang.IllegalStateException -> errorMsg = mContext.resources.getString(R.string.数据格式转换异常)
                else -> errorMsg = "error:" + e.message
            }
        }catch (e1 : Exception){
            // A failed resource lookup leaves errorMsg null, so the finally block takes its else
            // branch and reports "".
            e1.printStackTrace()
        }finally {
            if (null != errorMsg){
                Logger.d(errorMsg)
                responseCallBack.onFail(errorMsg)
                if (isShowLoading) {
                    mPopupWindow?.dismiss()
                }
                // If the popup was dismissed just above, its listener has normally disposed
                // already, so this disposes only when nothing else did.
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
        if (isShowLoading){
            mPopupWindow?.dismiss()
        }
        if (!disposable?.isDisposed!!) disposable?.dispose()
        view?.isClickable = true
    }

}
