/*
 * Reads pages of stored IM messages from the database, by conversation or by content type, through
 * the context held by KimManager.
 */
package com.garralin.kim.repo;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.database.KimDatabaseManager;

import java.util.List;

public class ImMessageRepository {
    // 会话消息查询
    public static List<KimIMMessage> queryMessageByConversation(String convrId, Long beforeTime) {
        // A null beforeTime becomes Long.MAX_VALUE, above any real timestamp, so a first page
        // needs no starting time. 20 is the fixed limit passed to the query.
        if (beforeTime == null) {
            beforeTime = Long.MAX_VALUE;
        }
        return KimDatabaseManager.getInstance(KimManager.getInstance().getContext())
                .getDatabase()
                .messageDao()
                .queryImMessageByConvrASC(convrId, beforeTime, 20);
    }

    // 按内容类型查询消息
    public static List<KimIMMessage> queryMessageByContentType(int contentType, Long beforeTime) {
        if (beforeTime == null) {
            beforeTime = Long.MAX_VALUE;
        }
        return KimDatabaseManager.getInstance(KimManager.getInstance().getContext())
                .getDatabase()
                .messageDao()
                .queryImMessageByTypeASC(contentType, beforeTime, 20);
    }
}
