package com.garbetix.lkapp.utils.httpdownload

/** The download callbacks the newer generation has (app.utils). */
typealias HttpProgressOnNextListener<T> = com.garbetix.lkapp.app.utils.HttpProgressOnNextListener<T>
