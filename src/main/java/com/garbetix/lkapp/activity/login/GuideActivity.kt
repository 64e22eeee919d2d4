/*
 * Shows a splash screen with a cover image and, after 1.5 seconds, routes the user by the cached
 * profile JSON stored under "mInfo"/"userInfo". On the very first launch it also records that
 * launch and turns the saved-location switch on. The delayed runnable is removed in onDestroy, so
 * routing does not run once the activity is gone.
 */
package com.garbetix.lkapp.activity.login

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.utils.LoginUtil
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.ypx.imagepicker.activity.PickerActivityManager

class GuideActivity : BaseActivity() {
    private var preferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null
    private val handler = Handler()
    private val startRunnable = Runnable { startActivity() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        PickerActivityManager.addActivity(this)

        //计时器
        handler.postDelayed(startRunnable, 1500)
        GlideUtils().loadUrlNoErrorPic(
            this,
            R.mipmap.ic_launcher_bg,
            findViewById(R.id.imageView_cover)
        )
        //是否第一次启动APP，保存位置上传是否开启
        preferences = getSharedPreferences("location", MODE_PRIVATE)
        // firstLaunch defaults to true, so only a fresh install gets in here; commit writes false
        // synchronously, so later launches skip this block.
        if (preferences!!.getBoolean("firstLaunch", true)) {
            editor = preferences!!.edit()
            editor?.putBoolean("firstLaunch", false)
            editor?.commit()
            // Writes "1" into a separate "saveLocation" store, so saving the user's location
            // starts out enabled.
            saveSwitchValue("1")
        }

    }

    private fun startActivity() {
        // A missing or empty cached profile sends the user through LoginUtil.loginOut instead of
        // parsing.
        if (SharedPreferencesUtils().getData(
                this,
                "mInfo",
                "userInfo"
            ).isNullOrEmpty() == true
        ) {
            LoginUtil.loginOut(this)
        } else {
            var mInfoData = SharedPreferencesUtils().getData(
                this, "mInfo",
                "userInfo"
            )
            val results =
                Gson().fromJson(
                    mInfoData,
                    MMineInfo::class.java
                )
            // When Gson yields null, nothing is started and the splash stays open.
            if (results != null) {
                // A profile with no nickname goes to user setup, only after the permission
                // request's callback runs; a profile with a nickname goes straight to
                // MainActivity.
                if (TextUtils.isEmpty(results.nickname)) {
                    permissionTakeAndStorage {
                        LoginUtil.loginToSetUser(this)
                        finish()
                    }
                } else {
                    startActivity(
                        Intent(this, MainActivity::class.java)
                    )
                    finish()
                }
            }
        }

    }

    override fun onDestroy() {
        // Removes the pending 1500 ms runnable so startActivity cannot fire after the activity is
        // destroyed.
        handler.removeCallbacks(startRunnable)
        super.onDestroy()
    }

    /**
     * 是否需要保存自己位置
     */
    private fun saveSwitchValue(value: String) {
        SharedPreferencesUtils().saveData(
            this,
            "saveLocation",
            "isSaveLocation",
            value
        )
    }
}
