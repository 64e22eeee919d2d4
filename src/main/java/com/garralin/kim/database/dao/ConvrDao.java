/*
 * Declares Room queries on the convr table, addressed by convr_id, plus one delete on kim_message.
 * The single-row methods update, clear or delete one conversation. deleteConvrAndMessage groups
 * two deletes into one transaction, so a conversation and its messages go away together or not at
 * all.
 */
package com.garralin.kim.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.garralin.kim.bean.ConvrBean;

import java.util.List;

/**
 * Conversations in table convr. Room's implementation is ConvrDao_Impl.
 */
@Dao
public abstract class ConvrDao {

    /**
     * A row that clashes on a unique key is deleted and the new one inserted, so unread_count and
     * the last message are overwritten rather than merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplaceConvr(ConvrBean convr);

    /**
     * The conversations of user userId, the latest message first.
     */
    @Query("SELECT * FROM convr WHERE form_user_id = :userId ORDER BY last_msg_time DESC")
    public abstract List<ConvrBean> loadAllConvr(String userId);

    /**
     * Returns null when no row has this convr_id.
     */
    @Query("SELECT * FROM convr WHERE convr_id = :convrId")
    public abstract ConvrBean queryConvrById(String convrId);

    @Query("UPDATE convr SET last_msg_show_message = :lastMsg WHERE convr_id = :convrId")
    public abstract void updateLastMsgByConvrId(String convrId, String lastMsg);

    @Query("UPDATE convr SET unread_count = 0 WHERE convr_id = :convrId")
    public abstract void clearUnread(String convrId);

    @Query("DELETE FROM convr WHERE convr_id = :convrId")
    public abstract void deleteConvrInConvrTable(String convrId);

    /**
     * Package-private, so outside this package messages are deleted only through
     * deleteConvrAndMessage.
     */
    @Query("DELETE FROM kim_message WHERE convr_id = :convrId")
    abstract void deleteMessageInMessageTable(String convrId);

    /**
     * If the message delete fails, the transaction is not committed and the conversation row
     * stays.
     */
    @Transaction
    public void deleteConvrAndMessage(String convrId) {
        deleteConvrInConvrTable(convrId);
        deleteMessageInMessageTable(convrId);
    }

    /**
     * Clears only convr, and rows in kim_message remain.
     */
    @Query("DELETE FROM convr")
    public abstract void deleteAllData();
}
