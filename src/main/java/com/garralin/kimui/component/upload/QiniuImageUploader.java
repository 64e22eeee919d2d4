/*
 * Uploads an image from a Uri to Qiniu with a synchronous put. It fetches a token and URL prefix,
 * copies the Uri into the send image cache directory, and compresses the copy with Luban. It then
 * reads the compressed image's pixel size and uploads it while forwarding progress. On success the
 * result carries the prefix/key URL and the measured width and height. Otherwise it carries one of
 * ImageUploadResult's error codes with a message. The caller is blocked until the upload ends.
 */
package com.garralin.kimui.component.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.garralin.kimui.bean.KimUiSysDTO;
import com.garralin.kimui.bean.QiniuTokenDTO;
import com.garralin.kimui.network.KimUiApi;
import com.garralin.kimui.network.KimUiNetworkConfig;
import com.garralin.kimui.tools.StorageTools;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import top.zibin.luban.Luban;

public class QiniuImageUploader implements IImageUploader {
    @Override
    public ImageUploadResult uploadFile(final Context context, Uri uri, final IUploadProgressListener pl) {
        // With no UPLOAD_HOST the default manager is used. Otherwise uploads go to that one fixed
        // host, over HTTPS unless UPLOAD_HTTP is set.
        UploadManager uploadManager = KimUiNetworkConfig.UPLOAD_HOST == null ? new UploadManager() : new UploadManager(
                new Configuration.Builder().useHttps(!KimUiNetworkConfig.UPLOAD_HTTP).zone(new FixedZone(new String[]{KimUiNetworkConfig.UPLOAD_HOST})).build());

        //七牛初始化所需要的一些参数
        String token;
        String prefix;
        try {
            KimUiSysDTO<QiniuTokenDTO> qiniuOssToken = KimUiApi.getQiniuOssToken();
            // A token failure returns CODE_PRE_ERROR before anything is copied or compressed.
            if (!qiniuOssToken.success() || qiniuOssToken.data == null)
                return new ImageUploadResult(ImageUploadResult.CODE_PRE_ERROR, "get token error", null);
            prefix = qiniuOssToken.data.prefix;
            token = qiniuOssToken.data.token;

            // upload
            File file = StorageTools.copyFileFromUri(context, StorageTools.getSendImageZipCacheDir(context), uri);
            // Luban writes the compressed copy into the same cache directory, and the first file
            // in its result list is the one uploaded and measured.
            List<File> compressFile = Luban.with(context).load(file).setTargetDir(StorageTools.getSendImageZipCacheDir(context).getPath()).get();
            file = compressFile.get(0);

            int width = 0;
            int height = 0;

            // The whole bitmap is decoded only to learn its size, then recycled at once to free
            // its pixel memory.
            try (InputStream inputStream = new FileInputStream(file)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                bitmap.recycle();
            } catch (Exception e) {
                // size is unknown, upload anyway
                width = 0;
                height = 0;
            }

            UploadOptions options = new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            // 上传进度
                            if (pl != null) {
                                // Each progress report is forwarded as a float. A null listener
                                // gets no updates but the upload still runs.
                                pl.onProgress((float) percent);
                            }
                        }
                    }, null);
            // The key argument is null, and the stored key is read back from the response below.
            ResponseInfo resp = uploadManager.syncPut(file, null, token, options);
            if (resp == null) {
                return new ImageUploadResult(ImageUploadResult.CODE_UPLOAD_ERROR, "response is null", null);
            } else {
                String respKey = resp.response == null ? null : Objects.toString(resp.response.get("key"));
                // An empty key gives CODE_UPLOAD_ERROR with the SDK error. Otherwise the URL is
                // the prefix and key joined by a slash, such as p/abc for prefix p and key abc,
                // with the measured width and height attached.
                if (TextUtils.isEmpty(respKey)) {
                    return new ImageUploadResult(ImageUploadResult.CODE_UPLOAD_ERROR, resp.error, null);
                } else {
                    return new ImageUploadResult(ImageUploadResult.CODE_SUCCESS, null, String.format("%s/%s", prefix, respKey)).setWidth(width).setHeight(height);
                }
            }
        } catch (Exception e) {
            // Any exception in the try, including ones from the token request, Luban or the upload
            // itself, is reported as CODE_FILE_READ_ERROR with its message.
            return new ImageUploadResult(ImageUploadResult.CODE_FILE_READ_ERROR, e.getMessage(), null);
        }
    }
}
