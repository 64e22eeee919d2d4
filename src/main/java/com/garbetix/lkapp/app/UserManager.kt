/*
 * Wraps LocalDataManager for the logged-in user's info, token and OpenAPP data, so callers read
 * and write them through one object. Saving user info also posts the UserHomeFragment refresh key
 * on LiveDataBus, so observers of that key can reload. signOut clears these stored values together
 * with two cached settings.
 */
package com.garbetix.lkapp.app

import com.garbetix.lkapp.app.Cache.ACache
import com.garbetix.lkapp.app.Cache.LocalDataManager
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.user.mvp.entity.OpenAPP
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.garbetix.lkapp.user.mvp.ui.fragment.UserHomeFragment
import com.jess.arms.integration.cache.CacheUtils

object UserManager {
    /**
     * The JvmName overrides keep the Java accessors named userInfo, so they do not clash with the
     * explicit getUserInfo and setUserInfo functions, which have the same JVM signatures.
     */
    @get:JvmName("userInfo") @set:JvmName("userInfo")
    var userInfo: UserInfoBean?
        get() = getUserInfo()
        set(value) = setUserInfo(value)

    @get:JvmName("token")
    val token: String
        get() = getToken()

    fun setUserInfo(infoBean:UserInfoBean?){
        // A null argument throws here through the !!, despite the nullable parameter type. The
        // data is persisted before the refresh is posted.
        LocalDataManager.getInstance().saveLoginInfo(infoBean!!)

        // The key itself is posted as the value, which serves only as a signal.
        LiveDataBus.get().with(UserHomeFragment.key_refresh_userinfo).postValue(UserHomeFragment.key_refresh_userinfo)
    }

    fun getUserInfo():UserInfoBean?{

        return LocalDataManager.getInstance().loginInfo ?: null

    }
    fun getToken():String{
        return LocalDataManager.getInstance().loginToken

    }
    fun setToken(token:String){
        LocalDataManager.getInstance().saveToken(token)
    }
    fun getOpenAPP():OpenAPP{
        return LocalDataManager.getInstance().openAPP

    }
    fun setOpenApp(openapp: OpenAPP){
        LocalDataManager.getInstance().saveOpenAPP(openapp)
    }

    /**
     * Resets the nearby flag to "0" and drops the saved match selection along with the login info
     * and token, so per-user settings do not carry over.
     */
    fun signOut(){
        CacheUtils.get(BaseApplication.getContext()).put("key_is_open_nearby","0")
        ACache.get(BaseApplication.getContext()).remove(Constants.KEY_MATCH_SELECT)
        LocalDataManager.getInstance().clearLoginInfo()
        LocalDataManager.getInstance().clearLoginToken()
    }

}
