package com.garbetix.lkapp

import org.robolectric.RuntimeEnvironment
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.mvp.eneity.AuthData
import com.garbetix.lkapp.login.mvp.eneity.SmsCodeData
import com.garbetix.lkapp.app.Push.MMineInfo
import com.garbetix.lkapp.model.login.PLogin
import com.garbetix.lkapp.model.login.PVerifyCode
import com.garbetix.lkapp.net.APIService
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.stubs.server.StandInServer
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.google.gson.Gson
import com.jess.arms.utils.ArmsUtils

/**
 * Signs a user in before a job that needs one, through each program's own login calls (the calls the
 * login screens make, tested on their own in the login job tests), with the SMS code the sign-in
 * service logged.
 */
object SignIn {
    /** LianKa: SMS code, `auth`, then the user's info, stored as `LoginActivity` and `LoginPresenter` store them. */
    fun lianKa(phone: String) {
        val context = RuntimeEnvironment.getApplication()
        val repository = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
        val api = repository.obtainRetrofitService(LoginApi::class.java)
        api.getSmsCode(RepositoryManager.createBody(SmsCodeData("86", phone))).blockingFirst()
        val login = api.auth(RepositoryManager.createBody(AuthData(phone, StandInServer.lastSmsCode(phone)!!, "86"))).blockingFirst()
        UserManager.setToken(login.data!!.token.access_token)
        UserManager.userInfo = repository.obtainRetrofitService(UserApi::class.java).authUserInfo().blockingFirst().data
    }

    /** Classic: SMS code, `login`, and the user stored as `activity.login.LoginActivity` stores it. */
    fun classic(phone: String): MMineInfo {
        val context = RuntimeEnvironment.getApplication()
        clientForThisApplication()
        RetrofitClient.gClient.sendVerifyCode(PVerifyCode("login", phone, "86")).blockingFirst()
        val info = RetrofitClient.gClient.login(PLogin("login", "test", "Android", phone, StandInServer.lastSmsCode(phone)!!, "86")).blockingFirst().data!!
        SharedPreferencesUtils().saveData(context, "mInfo", "userInfo", Gson().toJson(info))
        return info
    }

    /**
     * RetrofitClient is one object for the whole JVM, and its header interceptor keeps the context of the
     * Application it was first built in; each Robolectric test has a new Application (a phone has one), so
     * the client is built again for this test's Application, as the program builds it.
     */
    private fun clientForThisApplication() {
        val delegate = RetrofitClient::class.java.getDeclaredField("gClient\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(delegate, RetrofitClient.createRetrofit().create(APIService::class.java))
    }
}
