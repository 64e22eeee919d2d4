/*
 * Sends friend-reply requests through RetrofitClient.gClient, running each call on the IO
 * scheduler and handling the result on the Android main thread. Each method wraps its handling in
 * a BaseObserver with a ResponseCallBack that either runs the caller's success lambda or passes
 * the error text to the error lambda. The class holds no state, so its methods can be called in
 * any order.
 */
package com.garbetix.lkapp.activity.tools

import android.content.Context
import android.view.View
import android.widget.Toast
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.PAgreeFriend
import com.garbetix.lkapp.model.message.PAgreeApply
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ImNetUtil {

    /**
     * Replies to a friend application. Success only needs a non-null response, so function runs
     * even when the response data is null.
     */
    fun agreeApply(context: Context,
                   friendId: Long,
                   userId: Long,
                   view: View,
                   function: () -> Unit,
                   functionError: (String) -> Unit) {
        val pAgreeApply = PAgreeApply(friendId, "", userId)
        Logger.d(pAgreeApply)
        RetrofitClient.gClient
            .agreeApply(pAgreeApply)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    if (t != null) {
                        function()
                    }
                }

                override fun onFail(errorMsg: String) {
                    functionError(errorMsg)
                    // The error lambda runs first, then a short toast shows the same message.
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, view))
    }

    /**
     * 回复遮罩会话信号交友
     */
    fun agreeFriendForMaskMatch(context: Context,friendId:Long,isAgree:Int,userId: Long,function: () -> Unit,functionError: (String) -> Unit){
        // The third constructor argument is passed as null here.
        val pAgreeFriend =
            PAgreeFriend(
                friendId,
                isAgree,
                 null,
                userId
            )
        RetrofitClient.gClient
            .agreeFriend(pAgreeFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    if (t != null) {
                        // Unlike agreeApply, a response with null data counts as neither success
                        // nor failure, so neither lambda runs.
                        if(t.data != null){
                            function()
                        }
                    }
                }

                // No toast is shown here, so the caller's error lambda alone handles the message.
                override fun onFail(errorMsg: String) {
                    functionError(errorMsg)
                }
            }, context, true, null))
    }
}
