// Stand-in for MVPArms 2.5 (com.jess.arms, not served): work a ConfigModule adds to the Application's lifecycle.
package com.jess.arms.base.delegate;

import android.app.Application;
import android.content.Context;

public interface AppLifecycles {

    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);
}
