/*
 * Reads the device's shared image collection through MediaStore and returns only the JPEG and PNG
 * entries as ImageBeans, newest-modified first. Each bean carries the id, the content URI built
 * from that id, the MIME type and the display name.
 */
package com.garralin.kimui.repo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garralin.kimui.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class MediaRepository {

    public List<ImageBean> queryAllImage(Context context) {
        List<ImageBean> result = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DISPLAY_NAME};
        // Produces "(mime_type = ? or mime_type = ?)", with the two MIME types bound as arguments
        // so that no value is placed in the SQL text.
        String selection = String.format("(%s = ? or %s = ?)", MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.MIME_TYPE);
        String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor or an empty result skips the loop and returns an empty list.
        boolean next = cursor != null && cursor.moveToFirst();
        while (next) {
            ImageBean imageBean = new ImageBean();
            imageBean.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // The content URI is rebuilt from the row id; for example, id 42 gives the collection
            // URI ending in "/42".
            imageBean.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageBean.id);
            imageBean.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
            imageBean.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
            result.add(imageBean);
            next = cursor.moveToNext();
        }
        if (cursor != null) {
            // Closed only after the loop, by which point every row has been copied into beans.
            cursor.close();
        }
        return result;
    }
}
