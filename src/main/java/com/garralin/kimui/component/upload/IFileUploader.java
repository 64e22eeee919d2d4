/*
 * Uploads the file behind a Uri, reports progress to a listener and returns the outcome.
 */
package com.garralin.kimui.component.upload;

import android.content.Context;
import android.net.Uri;

public interface IFileUploader {
    FileUploadResult uploadFile(final Context context, Uri uri, final IUploadProgressListener pl);
}
