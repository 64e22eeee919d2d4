/*
 * Shows a bottom list dialog whose content depends on outer.isSelf. When it is true, the dialog
 * has one delete entry that calls the presenter's deleteDynamic with the item id. Otherwise it has
 * one report entry that opens a second dialog of five reasons and passes the chosen value to
 * addReport.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.app.UserManager

internal class DetailMoreClickListener(private val outer:FindDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // isSelf picks which one-entry menu is shown; both callbacks act only when the dialog
        // delivers the string "0".
        if (outer.isSelf){
            BottomDialogUtils.showCurrencyDelDialog(outer,
                    arrayListOf("删除"),
                    object : BottomDialogUtils.OnListDialogCallBack {
                        override fun onListCallBack(str:String) {
                            if(str=="0"){
                                // mPresenter is read with !!, so a null presenter throws when the
                                // choice arrives instead of being skipped.
                                outer.mPresenter!!.deleteDynamic(outer.data.id.toString())
                            }
                        }

                    })
        }else{
            BottomDialogUtils.showCurrencyDelDialog(outer,
                    arrayListOf("举报"),
                    object : BottomDialogUtils.OnListDialogCallBack {
                        override fun onListCallBack(str:String) {
                            if(str=="0"){
                                BottomDialogUtils.showReportDelDialog(outer,
                                        arrayListOf("低俗色情","骚扰广告","政治敏感","资料作假","恶意攻击"),
                                        object : BottomDialogUtils.OnListDialogCallBack {
                                            override fun onListCallBack(str:String) {
                                                // Every value except "5" is passed unchanged as
                                                // addReport's second argument, together with the
                                                // fixed "1" and the current user's id; a null user
                                                // info throws through !!.
                                                if(str !="5"){
                                                    outer.mPresenter!!.addReport(outer.data.id.toString(),str,"1",UserManager.getUserInfo()!!.userId.toString())
                                                }
                                            }
                                        })

                            }
                        }

                    })
        }
    }

}
