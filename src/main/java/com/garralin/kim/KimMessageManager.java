/*
 * Runs message queries and updates directly on the local database, on the caller's thread, and
 * returns the DAO's results unchanged. It shares the singleton-with-application-context pattern of
 * the other managers.
 */
package com.garralin.kim;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.database.KimDatabaseManager;

import java.util.List;

public class KimMessageManager {
    private static volatile KimMessageManager sInstance;
    private Context mContext;

    /**
     * Double-checked locking; only the first caller's context is used.
     */
    public static KimMessageManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (KimMessageManager.class) {
                if (sInstance == null) {
                    sInstance = new KimMessageManager(context);
                }
            }
        }
        return sInstance;
    }

    private KimMessageManager(Context context) {
        mContext = context.getApplicationContext();
    }

    @WorkerThread
    public List<KimIMMessage> searchMessageSync(String convrId, String keyword) {
        // This is a synchronous database read, hence the WorkerThread annotation; calling it on
        // the main thread would block the UI.
        return KimDatabaseManager.getInstance(mContext).getDatabase().messageDao().searchMessage(convrId, keyword);
    }

    @WorkerThread
    public int clearMessageByUser(String fromUserId, String toUserId) {
        // Returns whatever count the DAO reports for the clear.
        return KimDatabaseManager.getInstance(mContext).getDatabase().messageDao().clearMessageByUser(fromUserId, toUserId);
    }

    @WorkerThread
    public int setMessageStatusByMsgId(String msgId, int status) {
        // The status integer is written as given; the method returns the DAO's result.
        return KimDatabaseManager.getInstance(mContext).getDatabase().messageDao().setMessageStatusByMessageId(msgId, status);
    }

    @WorkerThread
    public String getLastMessageId(String convrId) {
        // Returns the DAO's queryMaxId result for the conversation as a String.
        return KimDatabaseManager.getInstance(mContext).getDatabase().messageDao().queryMaxId(convrId);
    }
}
