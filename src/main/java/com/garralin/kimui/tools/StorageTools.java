/*
 * Provides the app's media working folders and converts between File and Uri forms. Two getters
 * return folders under external files storage and two under external cache storage, each created
 * on demand. The FileProvider helpers turn a File into a content Uri under the
 * package-name-plus-".provider" authority and add read and write grants. copyFileFromUri streams a
 * Uri's bytes into a file in a given folder, as SoundPlayer does with local audio.
 */
package com.garralin.kimui.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageTools {

    private static final String DIR_SEND_IMAGE_ZIP_CACHE = "SendImageZipCache";
    private static final String DIR_CAMERA_CACHE = "CameraCache";
    private static final String DIR_SOUND_RECORD_SEND = "SoundRecordSend";
    private static final String DIR_SOUND_CACHE = "SoundCache";

    public static File getSendImageZipCacheDir(Context context) {
        // mkdir creates only this last level and its result is not checked, so the path is
        // returned even when creation fails.
        File cacheDir = new File(context.getExternalFilesDir(null), DIR_SEND_IMAGE_ZIP_CACHE);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdir();
        }
        return cacheDir;
    }

    public static File getCameraCacheDir(Context context) {
        File cacheDir = new File(context.getExternalFilesDir(null), DIR_CAMERA_CACHE);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdir();
        }
        return cacheDir;
    }

    public static File getSoundRecordSendCache(Context context) {
        // Sound folders use the external cache directory, unlike the two folders above that use
        // external files storage.
        File cacheDir = new File(context.getExternalCacheDir(), DIR_SOUND_RECORD_SEND);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdir();
        }
        return cacheDir;
    }

    public static File getSoundCache(Context context) {
        File cacheDir = new File(context.getExternalCacheDir(), DIR_SOUND_CACHE);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdir();
        }
        return cacheDir;
    }

    public static void authIntentUseUri(Intent intent) {
        // Lets the app that receives this intent read and write the content URIs it carries.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static Uri getAuthUriFromFile(Context context, File file) {
        Uri uri = getUriFromFile(context, file);
        // The grant names this app's own package as the receiver.
        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return uri;
    }

    public static Uri getUriFromFile(Context context, File file) {
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, String.format("%s.provider", context.getPackageName()), file);
    }

    public static File copyFileFromUri(Context context, File cacheDir, Uri uri) {
        return copyFileFromUri(context, cacheDir, null, uri);
    }

    /**
     * 文件复制，将Uri指向的文件复制到指定目录。<br/>
     * 未指定文件名时使用System.nanoTime()作为文件名。<br/>
     * 复制失败时返回null。
     */
    public static File copyFileFromUri(Context context, File cacheDir, String filename, Uri uri) {
        File tempFile;
        if (TextUtils.isEmpty(filename)) {
            // Without a filename the file is named by System.nanoTime, for example 123456789, and
            // has no extension.
            tempFile = new File(cacheDir, String.valueOf(System.nanoTime()));
        } else {
            tempFile = new File(cacheDir, filename);
        }
        // The output file is created, or truncated if the name already exists, before the source
        // is opened.
        try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                // A null input stream leaves an empty file, and that file is still returned rather
                // than null.
                if (inputStream != null) {
                    byte[] buffer = new byte[2048];
                    int length;
                    // Copies in 2048-byte chunks until read returns -1; a 5000-byte source is
                    // written as 2048, 2048 and 904 bytes.
                    while ((length = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, length);
                    }
                    fileOutputStream.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Both a source that cannot be opened and a read or write error land here and give
            // null.
            return null;
        }
        return tempFile;
    }
}
