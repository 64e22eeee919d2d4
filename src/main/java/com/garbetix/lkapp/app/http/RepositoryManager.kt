/*
 * Serializes any IData with a new Gson instance into a JSON request body typed application/json
 * with UTF-8.
 */
package com.garbetix.lkapp.app.http

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.IData

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

object RepositoryManager {

    fun createBody(data: IData): RequestBody {
        val gson = Gson()
        val json = gson.toJson(data)
        return RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), json)
    }
}
