package com.garbetix.lkapp.utils.httpdownload

/** Callbacks of a download, all on the main thread. */
abstract class HttpProgressOnNextListener<T> {
    /** The file is complete. */
    abstract fun onNext(t: T)

    /** Called after onNext. */
    open fun onComplete() {}

    open fun updateProgress(readLength: Long, countLength: Long) {}

    open fun onError(e: Throwable) {}
}
