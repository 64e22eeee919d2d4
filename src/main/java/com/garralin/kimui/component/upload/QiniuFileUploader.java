/*
 * Uploads a file from a Uri to Qiniu storage with a synchronous put and wraps the outcome in a
 * FileUploadResult. It first asks KimUiApi for an upload token and URL prefix, then copies the Uri
 * content into a local file. Next it uploads that file while forwarding progress. Finally it
 * builds the URL from the prefix and the returned key. The caller is blocked until all of this
 * finishes. Failures pass code 1 and success passes 0.
 */
package com.garralin.kimui.component.upload;

import android.content.Context;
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
import java.util.Objects;

public class QiniuFileUploader implements IFileUploader {
    @Override
    public FileUploadResult uploadFile(final Context context, Uri uri, final IUploadProgressListener pl) {
        // With no UPLOAD_HOST the default manager is used. Otherwise uploads go to that single
        // fixed host, over HTTPS unless UPLOAD_HTTP is set.
        UploadManager uploadManager = KimUiNetworkConfig.UPLOAD_HOST == null ? new UploadManager() : new UploadManager(
                new Configuration.Builder().useHttps(!KimUiNetworkConfig.UPLOAD_HTTP).zone(new FixedZone(new String[]{KimUiNetworkConfig.UPLOAD_HOST})).build());
        //七牛初始化所需要的一些参数
        String token;
        String prefix;
        try {
            KimUiSysDTO<QiniuTokenDTO> qiniuOssToken = KimUiApi.getQiniuOssToken();
            // A failed token reply, or one without data, returns here before any file is copied.
            if (!qiniuOssToken.success() || qiniuOssToken.data == null)
                return new FileUploadResult(1, "get token error", null);
            prefix = qiniuOssToken.data.prefix;
            token = qiniuOssToken.data.token;

            // upload
            File file = StorageTools.getSoundRecordSendCache(context);
            // The Uri content is copied to a file based on the sound record send cache, and that
            // copy is what gets uploaded.
            file = StorageTools.copyFileFromUri(context, file, uri);

            UploadOptions options = new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            // 上传进度
                            if (pl != null) {
                                pl.onProgress((float) percent);
                            }
                        }
                    }, null);
            // The key argument is null and the stored key is read back from the response.
            ResponseInfo resp = uploadManager.syncPut(file, null, token, options);
            if (resp == null) {
                return new FileUploadResult(1, "response is null", null);
            } else {
                // An empty key counts as failure and returns the SDK error text. Otherwise the URL
                // is the prefix and key joined by a slash, so prefix p and key abc give p/abc.
                String respKey = resp.response == null ? null : Objects.toString(resp.response.get("key"));
                if (TextUtils.isEmpty(respKey)) {
                    return new FileUploadResult(1, resp.error, null);
                } else {
                    return new FileUploadResult(0, null, String.format("%s/%s", prefix, respKey));
                }
            }
        } catch (Exception e) {
            // Any exception from the token call, the copy or the upload becomes a failure carrying
            // its message.
            return new FileUploadResult(1, e.getMessage(), null);
        }
    }
}
