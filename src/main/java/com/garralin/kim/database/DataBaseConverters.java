/*
 * Room type converters that turn any Serializable into bytes with Java object serialization and
 * back again, so such values can be stored in a BLOB column.
 */
package com.garralin.kim.database;

import android.util.Log;

import androidx.room.TypeConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DataBaseConverters {

    @TypeConverter
    public Serializable bytesToSerializable(byte[] bytes) {
        // Stays null when reading fails, so an unreadable row or one naming a missing class yields
        // null instead of throwing, and callers must handle null content.
        Serializable baseMsgContent = null;
        try (ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(bytes))) {
            baseMsgContent = Serializable.class.cast(ois.readObject());
        } catch (IOException | ClassNotFoundException e) {
            Log.e("DataBaseConverters", "Failed to deserialize stored content", e);
            //TODO 此处还要发送错误通知 否则无法发现并快速修复
        }
        return baseMsgContent;
    }

    @TypeConverter
    public byte[] serializableToBytes(Serializable msgContent) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(msgContent);
            // Flushing before toByteArray pushes bytes still buffered in the object stream into
            // baos; any IOException makes the method return null.
            oos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            //TODO 此处需要记录异常信息 否则无法发现并快速修复
            return null;
        }
    }
}
