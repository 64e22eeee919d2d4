package com.garbetix.lkapp.find.mvp.ui.fragment

internal class FindVideoListFragmentInitData41<T> (private val listener: FindVideoListFragmentInitData4<T>): Runnable {
    override fun run() {
        // -1 means there is no position to play.
        if (listener.fragment.mLastPos != -1) {
            listener.fragment.startPlay(listener.fragment.mLastPos)
        }
    }
}
