package com.garbetix.lkapp.app.base

/**
 * Crash catcher: an uncaught exception on any thread goes to the handler instead of the system's
 * crash dialog; a QuitCockroachException is passed on to the previous handler.
 */
object Cockroach {

    fun install(handler: (Thread, Throwable) -> Unit) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (e is QuitCockroachException) {
                previous?.uncaughtException(thread, e)
            } else {
                handler(thread, e)
            }
        }
    }
}
