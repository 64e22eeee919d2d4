package com.garbetix.lkapp.app.base;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.integration.ConfigModule;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * ================================================
 * 使用 {@link ConfigModule} 的实现类来给框架提供全局配置信息
 * <p>
 * ================================================
 */
public final class GlobalConfiguration implements ConfigModule {

    /**
     * 使用 {@link GlobalConfigModule.Builder} 给框架配置一些配置参数
     *
     * @param context
     * @param builder
     */
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
        // NONE keeps request and response bodies out of the log.
        builder.printHttpLogLevel(RequestInterceptor.Level.NONE);//设置请求日志的输出的级别
        //设置默认的baseUrl,这里会根据设置的环境进行切换
        builder.baseurl(Api.INSTANCE.getBaseUrl())
                .globalHttpHandler(new GlobalHttpHandlerImpl(context))// 这里可以提供一个全局处理 Http 请求和响应结果的处理类, 可以比客户端提前一步拿到服务器返回的结果, 可以做一些操作,比如 Token 超时, 重新获取
                .responseErrorListener(new ResponseErrorListenerImpl())//这里可以提供一个全局处理所有 Rxjava 操作中的错误处理器的回调
                .gsonConfiguration((context1, gsonBuilder) -> //这里可以自己自定义配置Gson的参数
                        gsonBuilder
                                .serializeNulls()
                                //支持将序列化key为object的map,默认只能序列化key为string的map
                                .enableComplexMapKeySerialization()
                )
                .retrofitConfiguration((context1, retrofitBuilder) -> {
                })
                .okhttpConfiguration((context1, okHttpBuilder) -> {
                    // Write and read timeouts are 100 s each. The connect timeout keeps OkHttp's
                    // default.
                    okHttpBuilder

                            .writeTimeout(100, TimeUnit.SECONDS)
                            .readTimeout(100, TimeUnit.SECONDS);//这里可以自己自定义配置OkHttpClient的参数
                    // Both calls add interceptors to this builder, so they must stay inside this
                    // callback, before the client is built.
                    ProgressManager.getInstance().with(okHttpBuilder);// 支持让框架内三方库 OkHttp 的请求也具有进度信息
                    // Lets individual requests switch away from the base URL set above.
                    RetrofitUrlManager.getInstance().with(okHttpBuilder);// 让框架支持多 BaseUrl
                })
        ;

        builder.rxCacheConfiguration((context1, rxCacheBuilder) -> {
            // Serves expired cached data when the loader fails, for example while offline.
            // Returning null keeps the rest of the framework defaults.
            rxCacheBuilder.useExpiredDataIfLoaderNotAvailable(true);
            //return null 使用框架默认的 RxCache 配置
            return null;
        });

    }

    /**
     * 使用 {@link AppLifecycles} 在 Application 的生命周期中注入一些操作, 如: 初始化 A 框架, 初始化 B 框架
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        // Each entry added to these lists receives the matching Application, Activity or Fragment
        // lifecycle callbacks.
        lifecycles.add(new AppLifecyclesImpl());
    }

    /**
     * 使用 {@link Application.ActivityLifecycleCallbacks} 在 Activity 的生命周期中注入一些操作
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        lifecycles.add(new ActivityLifecycleCallbacksImpl());
    }

    /**
     * 使用 {@link FragmentManager.FragmentLifecycleCallbacks} 在 Fragment 的生命周期中注入一些操作
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        lifecycles.add(new FragmentLifecycleCallbacksImpl());
    }
}
