// Stand-in for MVPArms 2.5 (com.jess.arms, not served): the framework work of BaseApplication.
package com.jess.arms.base.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Reads the ConfigModules named in the manifest, runs their AppLifecycles, registers their activity
 * and fragment lifecycle callbacks, and builds the AppComponent from their options.
 */
public final class AppDelegate {
    private static final String MODULE_VALUE = "ConfigModule";

    private final List<ConfigModule> mModules;
    private final List<AppLifecycles> mAppLifecycles = new ArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> mActivityLifecycles = new ArrayList<>();
    private final List<FragmentManager.FragmentLifecycleCallbacks> mFragmentLifecycles = new ArrayList<>();
    private AppComponent mAppComponent;

    public AppDelegate(Context context) {
        mModules = parseModules(context);
        for (ConfigModule module : mModules) {
            module.injectAppLifecycle(context, mAppLifecycles);
            module.injectActivityLifecycle(context, mActivityLifecycles);
            module.injectFragmentLifecycle(context, mFragmentLifecycles);
        }
    }

    public void attachBaseContext(Context base) {
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    /**
     * The component is ready before any AppLifecycles.onCreate runs.
     */
    public void onCreate(Application application) {
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (ConfigModule module : mModules) {
            module.applyOptions(application, builder);
        }
        mAppComponent = new Component(application, builder.build());

        // Only the ConfigModules' callbacks are registered below, unlike MVPArms, which also
        // registers its own activity callbacks (recording each activity in the AppManager and
        // setting up IActivity and RxLifecycle activities) and component callbacks for low memory.
        AppManager.getAppManager().init(application);
        if (!mFragmentLifecycles.isEmpty()) {
            application.registerActivityLifecycleCallbacks(new FragmentLifecycleRegistrar(mFragmentLifecycles));
        }
        for (Application.ActivityLifecycleCallbacks callbacks : mActivityLifecycles) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.onCreate(application);
        }
    }

    public void onTerminate(Application application) {
        for (Application.ActivityLifecycleCallbacks callbacks : mActivityLifecycles) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.onTerminate(application);
        }
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    /**
     * Every meta-data entry of the application whose value is "ConfigModule" names a ConfigModule
     * class with a public no-argument constructor.
     */
    private static List<ConfigModule> parseModules(Context context) {
        List<ConfigModule> modules = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return modules;
            }
            for (String key : info.metaData.keySet()) {
                if (MODULE_VALUE.equals(info.metaData.get(key))) {
                    // A named class that is not a ConfigModule fails here with a
                    // ClassCastException, unlike MVPArms, whose parser checks the type first and
                    // throws a RuntimeException naming the class it found.
                    modules.add((ConfigModule) Class.forName(key).getDeclaredConstructor().newInstance());
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Unable to load ConfigModule", e);
        }
        return modules;
    }

    /**
     * Objects are built on first use and then shared for the life of the app.
     */
    private static final class Component implements AppComponent {
        private final Application mApplication;
        private final GlobalConfigModule mConfig;
        /**
         * Built with nothing from the GlobalConfigModule, unlike MVPArms, where the ImageLoader is
         * given the strategy set through GlobalConfigModule.Builder.imageLoaderStrategy.
         */
        private final ImageLoader mImageLoader = new ImageLoader();
        private Gson mGson;
        private OkHttpClient mClient;
        private Retrofit mRetrofit;
        private IRepositoryManager mRepositoryManager;
        private RxErrorHandler mRxErrorHandler;

        Component(Application application, GlobalConfigModule config) {
            this.mApplication = application;
            this.mConfig = config;
        }

        @Override
        public Application application() {
            return mApplication;
        }

        @Override
        public AppManager appManager() {
            return AppManager.getAppManager();
        }

        @Override
        public synchronized IRepositoryManager repositoryManager() {
            if (mRepositoryManager == null) {
                mRepositoryManager = new RepositoryManager(this::retrofit);
            }
            return mRepositoryManager;
        }

        @Override
        public synchronized RxErrorHandler rxErrorHandler() {
            if (mRxErrorHandler == null) {
                mRxErrorHandler = mConfig.provideRxErrorHandler(mApplication);
            }
            return mRxErrorHandler;
        }

        @Override
        public ImageLoader imageLoader() {
            return mImageLoader;
        }

        @Override
        public synchronized Gson gson() {
            if (mGson == null) {
                mGson = mConfig.provideGson(mApplication);
            }
            return mGson;
        }

        private synchronized Retrofit retrofit() {
            if (mRetrofit == null) {
                if (mClient == null) {
                    mClient = mConfig.provideClient(mApplication);
                }
                mRetrofit = mConfig.provideRetrofit(mApplication, mClient, gson());
            }
            return mRetrofit;
        }
    }

    /**
     * Registers the ConfigModules' fragment callbacks on each FragmentActivity as it is created,
     * for its fragments and their children.
     */
    private static final class FragmentLifecycleRegistrar implements Application.ActivityLifecycleCallbacks {
        private final List<FragmentManager.FragmentLifecycleCallbacks> mCallbacks;

        FragmentLifecycleRegistrar(List<FragmentManager.FragmentLifecycleCallbacks> callbacks) {
            this.mCallbacks = callbacks;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                for (FragmentManager.FragmentLifecycleCallbacks callbacks : mCallbacks) {
                    manager.registerFragmentLifecycleCallbacks(callbacks, true);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
