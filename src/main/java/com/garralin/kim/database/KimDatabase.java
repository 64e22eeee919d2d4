/*
 * Room database at schema version 1, with tables for KimIMMessage and ConvrBean, handing out one
 * DAO for messages and one for conversations.
 */
package com.garralin.kim.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.database.dao.ConvrDao;
import com.garralin.kim.database.dao.MessageDao;

@Database(entities = {KimIMMessage.class, ConvrBean.class}, version = 1)
public abstract class KimDatabase extends RoomDatabase {

    public abstract MessageDao messageDao();
    public abstract ConvrDao convrDao();
}
