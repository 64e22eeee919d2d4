// Stand-in for MVPArms 2.5 (com.jess.arms, not served): the ConfigModule's options and what is built from them.
package com.jess.arms.di.module;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.jess.arms.http.GlobalHttpHandler;
import com.jess.arms.http.log.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Gson, OkHttp client, Retrofit and error handler of the AppComponent.
 */
public final class GlobalConfigModule {
    private static final int TIME_OUT_SECONDS = 10;

    private final String mBaseUrl;
    private final GlobalHttpHandler mHandler;
    private final ResponseErrorListener mErrorListener;
    private final GsonConfiguration mGsonConfiguration;
    private final RetrofitConfiguration mRetrofitConfiguration;
    private final OkhttpConfiguration mOkhttpConfiguration;

    private GlobalConfigModule(Builder builder) {
        this.mBaseUrl = builder.baseUrl;
        this.mHandler = builder.handler;
        this.mErrorListener = builder.errorListener;
        this.mGsonConfiguration = builder.gsonConfiguration;
        this.mRetrofitConfiguration = builder.retrofitConfiguration;
        this.mOkhttpConfiguration = builder.okhttpConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Gson provideGson(Application application) {
        GsonBuilder builder = new GsonBuilder();
        if (mGsonConfiguration != null) {
            mGsonConfiguration.configGson(application, builder);
        }
        return builder.create();
    }

    /**
     * 10 s timeouts and the GlobalHttpHandler come first; the app's OkHttp hook runs last and may
     * change them.
     */
    public OkHttpClient provideClient(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor(mHandler));
        if (mOkhttpConfiguration != null) {
            mOkhttpConfiguration.configOkhttp(application, builder);
        }
        return builder.build();
    }

    /**
     * Services return RxJava 2 types and read JSON with the given Gson. Retrofit throws here if no
     * base URL was set.
     */
    public Retrofit provideRetrofit(Application application, OkHttpClient client, Gson gson) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client);
        if (mBaseUrl != null) {
            builder.baseUrl(mBaseUrl);
        }
        if (mRetrofitConfiguration != null) {
            mRetrofitConfiguration.configRetrofit(application, builder);
        }
        return builder
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Without a ResponseErrorListener, errors are dropped.
     */
    public RxErrorHandler provideRxErrorHandler(Application application) {
        return new RxErrorHandler(application, mErrorListener);
    }

    public interface GsonConfiguration {
        void configGson(Context context, GsonBuilder builder);
    }

    public interface RetrofitConfiguration {
        void configRetrofit(Context context, Retrofit.Builder builder);
    }

    public interface OkhttpConfiguration {
        void configOkhttp(Context context, OkHttpClient.Builder builder);
    }

    /**
     * The hook for RxCache (not served); a null result asks for the default cache.
     */
    public interface RxCacheConfiguration {
        Object configRxCache(Context context, RxCacheBuilder builder);
    }

    /**
     * What the RxCache hook is handed. The code obtains no cached service, so no cache is built
     * and the hook is never run.
     */
    public static final class RxCacheBuilder {
        private RxCacheBuilder() {
        }

        public RxCacheBuilder useExpiredDataIfLoaderNotAvailable(boolean useExpiredData) {
            return this;
        }
    }

    public static final class Builder {
        private String baseUrl;
        private GlobalHttpHandler handler;
        private ResponseErrorListener errorListener;
        private GsonConfiguration gsonConfiguration;
        private RetrofitConfiguration retrofitConfiguration;
        private OkhttpConfiguration okhttpConfiguration;

        private Builder() {
        }

        public Builder baseurl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder globalHttpHandler(GlobalHttpHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public Builder gsonConfiguration(GsonConfiguration configuration) {
            this.gsonConfiguration = configuration;
            return this;
        }

        public Builder retrofitConfiguration(RetrofitConfiguration configuration) {
            this.retrofitConfiguration = configuration;
            return this;
        }

        public Builder okhttpConfiguration(OkhttpConfiguration configuration) {
            this.okhttpConfiguration = configuration;
            return this;
        }

        /**
         * Only NONE exists, so requests are never logged.
         */
        public Builder printHttpLogLevel(RequestInterceptor.Level level) {
            return this;
        }

        public Builder rxCacheConfiguration(RxCacheConfiguration configuration) {
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
