/*
 * Builds one Retrofit instance against the Baidu base URL from the build config and hands out an
 * APIService proxy made from it. Reading gClient calls createService, which first touches
 * mRetrofit; that lazy property runs createRetrofit, which in turn builds the OkHttp client in
 * initOkHttpClient.
 */
package com.garbetix.lkapp.net

import com.garbetix.lkapp.BuildConfig
import com.garbetix.lkapp.MyApplication
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetroFitClientBaidu {
    /**
     * 构建一个Retrofit
     */
    internal fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BuildConfig.baidu_url)
            .client(initOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Kotlin's default lazy is synchronized, so the Retrofit is built once even if several threads
     * read it first; calling createRetrofit directly builds a separate instance.
     */
    private val mRetrofit: Retrofit by lazy {
        createRetrofit()
    }

    internal fun <T> createService(apiService: Class<T>): T {
        return mRetrofit.create(apiService)
    }

    val gClient: APIService by lazy {
        createService(APIService::class.java)
    }

    private fun initOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.readTimeout(15L, TimeUnit.SECONDS)
        builder.connectTimeout(15L, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        // Added as an application interceptor, so it logs the request before the network
        // interceptors below run and does not show what they change.
        val interceptor = HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BODY)
        builder.addInterceptor(interceptor)
        //header
        builder.addNetworkInterceptor(HeadersInterceptor(MyApplication.myApplication().getApplicationContext()))
        builder.addNetworkInterceptor(LoginAbnormalInterceptor(MyApplication.myApplication().getApplicationContext()))
        return builder.build()
    }

}
