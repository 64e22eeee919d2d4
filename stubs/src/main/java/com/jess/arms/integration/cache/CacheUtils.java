// Stand-in for MVPArms' CacheUtils (com.jess.arms, not served): small string values kept on disk by key.
package com.jess.arms.integration.cache;

import android.content.Context;
import android.content.SharedPreferences;

public final class CacheUtils {
    private final SharedPreferences mPreferences;

    private CacheUtils(SharedPreferences preferences) {
        this.mPreferences = preferences;
    }

    public static CacheUtils get(Context context) {
        return new CacheUtils(context.getApplicationContext()
                .getSharedPreferences("CacheUtils", Context.MODE_PRIVATE));
    }

    /**
     * The value is kept as its string form.
     */
    public void put(String key, Object value) {
        mPreferences.edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * Null when nothing was put under the key.
     */
    public String getAsString(String key) {
        return mPreferences.getString(key, null);
    }
}
