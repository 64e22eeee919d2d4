/*
 * Builds the main server's Retrofit and APIService the same lazy way as the Baidu client, but with
 * 30-second timeouts. It also keeps the built OkHttp client in a public field so that closeAll can
 * cancel its calls. That field is only filled once gClient, createService or createRetrofit has
 * run, so closeAll should come after the first use.
 */
package com.garbetix.lkapp.net

import com.danikula.videocache.Logger
import com.garbetix.lkapp.BuildConfig
import com.garbetix.lkapp.MyApplication
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {
    /**
     * 构建一个Retrofit
     */
    internal fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl(BuildConfig.server_url)
                .client(initOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    private val mRetrofit: Retrofit by lazy {
        createRetrofit()
    }

    /**
     * Holds the client from the most recent initOkHttpClient run; a direct createRetrofit call
     * replaces it, and closeAll then targets the new client.
     */
    var client: OkHttpClient? = null

    internal fun <T> createService(apiService: Class<T>): T {
        return mRetrofit.create(apiService)
    }

    /**
     * Sets the JVM getter name to gClient, so it does not clash with the getGClient function
     * below; Java callers can use either.
     */
    @get:JvmName("gClient")
    val gClient: APIService by lazy {
        createService(APIService::class.java)
    }

    fun getGClient(): APIService = gClient

    private fun initOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
        val interceptor = HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY)
        builder.addInterceptor(interceptor)
        //header
        builder.addNetworkInterceptor(HeadersInterceptor(MyApplication.myApplication().getApplicationContext()))
        builder.addNetworkInterceptor(LoginAbnormalInterceptor(MyApplication.myApplication().getApplicationContext()))
        client = builder.build()
        return client!!
    }


    /**
     * Cancels every queued and then every running call on the stored client and reports the result
     * through the callback: (true, "") on success, or (false, the exception text) on failure.
     */
    fun closeAll(function: (result: Boolean, error: String) -> Unit) {
        try {
            // If client is still null, the !! throws a NullPointerException; the catch turns that
            // into a false result.
            client?.dispatcher?.queuedCalls()!!.forEach {
                it.cancel()
            }
            client?.dispatcher?.runningCalls()!!.forEach {
                it.cancel()
            }
            function.invoke(true,"")
        } catch (e: Exception) {
            function.invoke(false, e.toString())
            Logger.debug("Exception>>" + e.toString())
        }
    }


}
