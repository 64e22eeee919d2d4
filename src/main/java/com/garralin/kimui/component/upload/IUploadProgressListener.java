/*
 * Callback that receives upload progress as a float.
 */
package com.garralin.kimui.component.upload;

public interface IUploadProgressListener {
    void onProgress(float percent);
}
