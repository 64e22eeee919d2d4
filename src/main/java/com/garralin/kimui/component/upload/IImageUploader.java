/*
 * Uploads an image from a Uri with progress callbacks and returns a result that can carry its
 * size.
 */
package com.garralin.kimui.component.upload;

import android.content.Context;
import android.net.Uri;

public interface IImageUploader {
    ImageUploadResult uploadFile(final Context context, Uri uri, final IUploadProgressListener pl);
}
