/*
 * Saves images to shared storage and asks the media scanner to index them. A Bitmap is
 * JPEG-compressed into a fixed folder, while a URL is downloaded by Glide on an AsyncTask and its
 * cached file is copied into a Pictures subfolder. Both paths name files by the current time in
 * milliseconds and broadcast ACTION_MEDIA_SCANNER_SCAN_FILE only after the file is closed. Success
 * is reported by the return value for a Bitmap and by a toast for a URL.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {


    /**
     * Computed once at class load. saveImageToGallery creates only this last folder with mkdir, so
     * its parent must already exist.
     */
    public static final String IMGPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lianka/";

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
// 首先保存图片
        File appDir = new File(IMGPATH);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            boolean iscompress;
            try (FileOutputStream fos = new FileOutputStream(file)) {
                iscompress = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            }
            // The stream is closed by this point, so the scanner sees the whole file. The
            // broadcast goes out even when compress returned false, and the method's result then
            // reports that false.
            Uri uripath = Uri.fromFile(file);
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uripath));
            if (iscompress) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveImageToGalleryUrl(Context context, String url) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File file = null;
                try {
                    // Integer.MIN_VALUE for both sizes is Glide's original-size marker, and get()
                    // blocks until the file is cached, which is why this runs in doInBackground.
                    file = Glide.with(context)
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    //创建图片保存目录
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .getAbsoluteFile(), "脸咔");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file1 = new File(dir.getPath(), System.currentTimeMillis() + ".jpg");
                    copyFile(file, file1);
                    File file2 = new File(file1.getPath());
                    Uri fileUri = Uri.fromFile(file2);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                } catch (Exception e) {
                    Log.e("saveImageToGalleryUrl", String.valueOf(e.getMessage()), e);
                    // Any failure, including one in the copy, nulls the result so onPostExecute
                    // shows no toast; on success the Glide cache file, not the copy, is returned.
                    file = null;
                }
                return file;

            }

            @Override
            protected void onPostExecute(File file) {
                if (file != null) {
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    //复制文件
    private static void copyFile(File sFile, File tFile) throws IOException {
        int length;
        FileInputStream in = new FileInputStream(sFile);
        BufferedInputStream inBuff = new BufferedInputStream(in);
        // The outer finally closes the input even if opening the output throws, and the inner one
        // closes the output even if a read or write fails.
        try {
            // 新建文件输出流并对它进行缓冲
            FileOutputStream out = new FileOutputStream(tFile);
            BufferedOutputStream outBuff = new BufferedOutputStream(out);
            try {
                // 缓冲数组
                byte[] b = new byte[5 * 1024];
                // Writes only the bytes each read returned, at most 5 KB per pass, until read
                // gives -1; an existing target file is truncated first.
                while ((length = inBuff.read(b)) != -1) {
                    outBuff.write(b, 0, length);
                }
                outBuff.flush();
            } finally {
                outBuff.close();
                out.close();
            }
        } finally {
            inBuff.close();
            in.close();
        }
    }
}
