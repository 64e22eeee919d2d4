/*
 * Single process-wide helper for conversations. It reads and deletes conversation rows in the
 * local database, fetches pages from the server, and tracks which conversation is open. Opening a
 * conversation stores its id and tells the service through KimManager. An IO-thread task then
 * clears the unread count locally and reports the read mark to the server. Methods marked as
 * worker-thread run database or network calls synchronously on the caller's thread.
 */
package com.garralin.kim;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.bean.KimSysDTO;
import com.garralin.kim.database.KimDatabaseManager;
import com.garralin.kim.network.KimApi;
import com.garralin.kim.tools.ConvrTools;
import com.garralin.kim.tools.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class KimConvrManager {

    private static volatile KimConvrManager sInstance;
    private Context mContext;
    private String mActiveConvrId;

    /**
     * Double-checked locking on the volatile field; the context only matters on the first call,
     * and later arguments are ignored.
     */
    public static KimConvrManager getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (KimConvrManager.class) {
                if (sInstance == null) {
                    sInstance = new KimConvrManager(context);
                }
            }
        }
        return sInstance;
    }

    private KimConvrManager(Context context) {
        // Keeps the application context, so no Activity is held for the lifetime of the singleton.
        mContext = context.getApplicationContext();
    }

    @WorkerThread
    public List<ConvrBean> loadConvrListFromLocal() {
        // Rows are filtered by the logged-in user id, so this depends on login having set it. A
        // null result becomes an empty list.
        List<ConvrBean> convrBeans = KimDatabaseManager.getInstance(mContext).getDatabase().convrDao().loadAllConvr(KimManager.getInstance().getUserId());
        if (convrBeans == null) {
            convrBeans = new ArrayList<>();
        }
        return convrBeans;
    }

    @WorkerThread
    public List<ConvrBean> loadConvrListFromRemote(int page) {
        try {
            // Returns the page data only when success() is true. An unsuccessful response or any
            // exception yields null, which is distinct from an empty page.
            KimSysDTO<List<ConvrBean>> convrBeanPageSysResponseEntity = KimApi.queryConvrList(KimManager.getInstance().getUserId(), page);
            if (convrBeanPageSysResponseEntity.success()) {
                return convrBeanPageSysResponseEntity.data;
            }

        } catch (Exception e) {

        }
        return null;
    }

    @WorkerThread
    public void deleteJustConvr(String convrId) {
        KimDatabaseManager.getInstance(mContext).getDatabase().convrDao().deleteConvrInConvrTable(convrId);
    }

    @WorkerThread
    public void delteConvrAndMessage(String convrId) {
        KimDatabaseManager.getInstance(mContext).getDatabase().convrDao().deleteConvrAndMessage(convrId);
    }

    @AnyThread
    public void activeConvr(String convrId) {
        // The id is stored before the service is told, so getActiveConvrId reflects the change
        // right away, even if the service messenger is not yet held.
        mActiveConvrId = convrId;
        KimManager.getInstance().sendConvrActiveToService(convrId);
        // The unread reset and the server call happen off the calling thread, which is why this
        // method is marked AnyThread.
        ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ConvrTools.clearUnread(KimManager.getInstance().getContext(), convrId);
                ConvrBean convrBean = ConvrTools.queryConvrById(KimManager.getInstance().getContext(), convrId);
                // The server read mark is sent only if the conversation exists locally; it uses
                // the stored from and to user ids, and a failure is only printed.
                if (convrBean != null) {
                    try {
                        KimApi.sendMarkConvrRead(convrBean.form.userId, convrBean.to.userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The last message is written first and the row is then re-read, so listeners receive the
     * updated bean. Both database calls run on the caller's thread.
     */
    public void setLastMessageByConvrId(String convrId, String lastMsg) {
        KimDatabaseManager.getInstance(mContext).getDatabase().convrDao().updateLastMsgByConvrId(convrId, lastMsg);
        KimManager.getInstance().dispatchKimConvrChanged(KimDatabaseManager.getInstance(mContext).getDatabase().convrDao().queryConvrById(convrId));
    }

    @AnyThread
    public void deactivateConvr(String convrId) {
        // The local id is cleared and the service is told. getActiveConvrId returns null
        // afterwards.
        mActiveConvrId = null;
        KimManager.getInstance().sendConvrActiveToService(null);
    }


    /**
     * 获取当前的会话id
     */
    public String getActiveConvrId() {
        return mActiveConvrId;
    }
}
