/*
 * Process-wide holder of the single Room database named kim-database, built on the first
 * getInstance call from the application context so no Activity is kept alive.
 */
package com.garralin.kim.database;

import android.content.Context;

import androidx.room.Room;

public class KimDatabaseManager {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static KimDatabaseManager sInstance;
    private final  KimDatabase mKimDatabase;

    public static KimDatabaseManager getInstance(Context context){
        if(null == sInstance){
            synchronized (KimDatabaseManager.class){
                if(null == sInstance){
                    // Only the first caller's context is used; contexts passed later are ignored.
                    sInstance = new KimDatabaseManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private KimDatabaseManager(Context applicationContext) {
        mKimDatabase = Room.databaseBuilder(applicationContext.getApplicationContext(),
                KimDatabase.class,
                "kim-database")
                .enableMultiInstanceInvalidation()
                .build();
    }

    public KimDatabase getDatabase(){
        return mKimDatabase;
    }

    public void deleteAllData(){
        getDatabase().convrDao().deleteAllData();
        getDatabase().messageDao().deleteAllData();
    }
}
