/*
 * Starts playback at the fragment's mLastPos once the delay ends, and skips it when mLastPos is
 * -1.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

internal class StartLastPositionRunnable<T> (private val listener: RefreshListObserver<T>): Runnable {
    override fun run() {
        if (listener.fragment.mLastPos != -1) {
            listener.fragment.startPlay(listener.fragment.mLastPos)
        }
    }
}
