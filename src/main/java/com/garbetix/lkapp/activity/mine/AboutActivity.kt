/*
 * Shows the about screen with a toolbar and two rows, each of which opens WebActivity with a title
 * string and an address passed as the "title" and "url" extras. onCreate inflates the layout, sets
 * up the toolbar through BaseActivity, and then attaches the row listeners.
 */
package com.garbetix.lkapp.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.garbetix.lkapp.BuildConfig
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.tools.WebActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initToolBar(toolbar)
        // Listeners are attached only after setContentView, because onViewClick looks up the rows
        // by id and would fail before the layout exists.
        onViewClick()
    }

    private fun onViewClick() {
        findViewById<LinearLayout>(R.id.linearLayout_userAgreement).setOnClickListener{
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("title",getString(R.string.用户协议))
            // The agreement address is the build-time server_url with a page name appended, so it
            // follows whichever server the build is configured for.
            intent.putExtra("url",BuildConfig.server_url + "agrement.html")
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.linearLayout_privacyPolicy).setOnClickListener{
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("title",getString(R.string.隐私政策))
                    // This uses the same title-plus-url hand-off as the row above, but here the
                    // url extra is server_url alone, with no page name appended.
                    intent.putExtra("url",BuildConfig.server_url)
                    startActivity(intent)
        }
    }

    private fun getUserAgreement(context: Context, tag: Int) {
        RetrofitClient.gClient.getUserAgreement(tag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :ResponseCallBack<BaseModel<String>>{
                override fun onSuccess(t: BaseModel<String>?) {
                    LogUtils.d("获取隐私协议",t?.data.toString())
                    val intent = Intent(this@AboutActivity, WebActivity::class.java)
                    if (tag == 1){
                        intent.putExtra("title",getString(R.string.隐私政策))
                    }else{
                        intent.putExtra("title",getString(R.string.用户协议))
                    }

                    intent.putExtra("url",t?.data)
                    startActivity(intent)

                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show()
                }

            },context,true,null))
    }
}
