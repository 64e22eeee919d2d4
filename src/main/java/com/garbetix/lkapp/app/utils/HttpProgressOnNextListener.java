package com.garbetix.lkapp.app.utils;

/**
 * Callbacks of a download, on the main thread: progress, the finished item, an error, completion.
 */
public abstract class HttpProgressOnNextListener<T> {

    public abstract void onNext(T t);

    public abstract void updateProgress(long readLength, long countLength);

    public void onError(Throwable e) {
    }

    public void onComplete() {
    }
}
