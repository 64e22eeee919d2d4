package com.garbetix.lkapp.app.utils

import androidx.lifecycle.MutableLiveData

/**
 * An app-wide bus: one LiveData per key; post on it, observe it with a lifecycle.
 */
class LiveDataBus private constructor() {
    private val bus = HashMap<String, MutableLiveData<Any>>()

    @Synchronized
    fun with(key: String): MutableLiveData<Any> = bus.getOrPut(key) { MutableLiveData() }

    companion object {
        private val instance = LiveDataBus()

        @JvmStatic
        fun get(): LiveDataBus = instance
    }
}
