/*
 * Room DAO for the kim_message table. Inserts replace any conflicting row, and deletes and status
 * updates target a row id, a message_id or a user pair. The paged queries return the newest rows
 * below an id, then re-sort them oldest first. searchMessage loads one user's status-0 messages
 * and filters the text ones in memory.
 */
package com.garralin.kim.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages in table kim_message. Room's implementation is MessageDao_Impl.
 */
@Dao
public abstract class MessageDao {

    /**
     * Returns the row id of the stored row; with REPLACE a row whose key conflicts is deleted
     * first and the new one inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertOrReplaceMessage(KimIMMessage message);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertOrReplaceMessages(List<KimIMMessage> messages);

    @Query("DELETE FROM kim_message WHERE id = :rowId")
    public abstract void deleteImMessageByRowId(Long rowId);

    @Query("DELETE FROM kim_message WHERE message_id = :messageId")
    public abstract void deleteImMessageByMsgId(String messageId);

    /**
     * Both directions are matched, so clearMessageByUser("a", "b") removes a→b and b→a messages
     * alike; the result is the count of rows deleted.
     */
    @Query("DELETE FROM kim_message WHERE (to_user_id = :userA AND from_user_id = :userB) OR (to_user_id = :userB AND from_user_id=:userA)")
    public abstract int clearMessageByUser(String userA, String userB);

    @Query("UPDATE kim_message SET status = :status WHERE message_id = :messageId")
    public abstract int setMessageStatusByMessageId(String messageId, int status);

    @Query("DELETE FROM kim_message")
    public abstract int deleteAllData();

    /**
     * The inner query takes the count largest ids below beforeId and the outer one reverses them.
     * Example: ids 1..10, beforeId 8, count 3 give 7, 6, 5, which are returned as 5, 6, 7. Only
     * status-0 rows qualify.
     */
    @Query("SELECT * from (SELECT * FROM kim_message WHERE convr_id = :convrId AND status = 0 AND id < :beforeId ORDER BY id DESC LIMIT :count) ORDER BY ID ASC")
    public abstract List<KimIMMessage> queryImMessageByConvrASC(String convrId, long beforeId, int count);

    @Query("SELECT * from (SELECT * FROM kim_message WHERE msgc_content_type = :type AND status = 0 AND id < :beforeId ORDER BY id DESC LIMIT :count) ORDER BY ID ASC")
    public abstract List<KimIMMessage> queryImMessageByTypeASC(int type, long beforeId, int count);

    @Query("SELECT * FROM kim_message")
    public abstract List<KimIMMessage> queryAllMessage();

    @Query("SELECT * FROM kim_message WHERE id = :rowId")
    public abstract KimIMMessage queryImMessageByRowId(Long rowId);

    @Query("SELECT * FROM kim_message WHERE status = 0")
    public abstract List<KimIMMessage> loadAllMessages();

    @Query("SELECT * FROM kim_message WHERE (to_user_id = :userId OR from_user_id = :userId) AND status = 0")
    abstract List<KimIMMessage> loadMessagesByUser(String userId);

    @Query("SELECT * FROM kim_message WHERE message_id = :messageId")
    public abstract KimIMMessage queryImMessageByMessageId(String messageId);

    /**
     * MAX over no matching rows is SQL NULL, so an empty conversation yields null.
     */
    @Query("SELECT MAX(message_id) FROM kim_message WHERE convr_id = :convrId")
    public abstract String queryMaxId(String convrId);

    /**
     * The text messages exchanged with userId whose text contains keyword.
     */
    public List<KimIMMessage> searchMessage(String userId, String keyword) {
        List<KimIMMessage> result = new ArrayList<>();
        // Only messages sent or received by userId with status 0 are scanned.
        for (KimIMMessage message : loadMessagesByUser(userId)) {
            KimMessageContent content = message.getMessageContent();
            // The match is case-sensitive and plain substring. An empty keyword keeps every text
            // message, while a null keyword makes contains throw.
            if (content != null && content.getContentType() == KimMessageContent.CONTENT_TYPE_TEXT
                    && content.getContent() != null && content.getContent().toString().contains(keyword)) {
                result.add(message);
            }
        }
        return result;
    }
}
