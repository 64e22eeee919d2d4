package com.garbetix.lkapp.utils.faceutils.utils;

import com.garbetix.lkapp.utils.faceutils.exception.FaceError;

/** The result of a face REST call, on the main thread. */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceError error);
}
