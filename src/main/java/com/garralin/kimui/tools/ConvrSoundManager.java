/*
 * Caches remote sound files in the app's sound cache directory under a name derived from the URL,
 * so the same URL always maps to the same file. getSoundFromCache only checks whether that file
 * exists. getSoundFromRemoteBySync downloads the file on the calling thread and returns null on
 * any I/O error.
 */
package com.garralin.kimui.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ConvrSoundManager {
    private Context mContext;

    public ConvrSoundManager(Context context) {
        mContext = context;
    }

    public File getSoundFromCache(String url) {
        File soundFile = new File(getSoundCacheDir(), FilenameUtils.generateNameByUrl(url));

        // Returns null when the file is missing or is a directory.
        if (!soundFile.exists() || !soundFile.isFile()) return null;
        return soundFile;
    }

    public File getSoundFromRemoteBySync(String url) {
        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            File targetFile = new File(getSoundCacheDir(), FilenameUtils.generateNameByUrl(url));
            // If the file already exists, createNewFile returns false and the existing file is
            // returned without downloading.
            if (targetFile.createNewFile()) {
                try (InputStream is = conn.getInputStream();
                     OutputStream out = new FileOutputStream(targetFile)) {
                    byte[] buff = new byte[4096];
                    int len;
                    // read returns -1 at the end of the stream, which ends the copy.
                    while ((len = is.read(buff)) > 0) {
                        out.write(buff, 0, len);
                    }
                    out.flush();
                } catch (IOException e) {
                    // The partial file is removed so that a later lookup does not treat it as
                    // cached. The rethrow then reaches the outer catch, which returns null.
                    targetFile.delete();
                    throw e;
                }
            }
            return targetFile;
        } catch (IOException e) {
            return null;
        }
    }

    private File getSoundCacheDir() {
        return StorageTools.getSoundCache(mContext);
    }
}
