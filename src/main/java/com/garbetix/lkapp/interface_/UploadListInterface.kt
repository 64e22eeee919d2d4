/*
 * Callback contract that delivers a whole list of MUpload entries at once.
 */
package com.garbetix.lkapp.interface_

import com.garbetix.lkapp.model.tools.MUpload

interface UploadListInterface {
    fun sendUrl(fileUrl: ArrayList<MUpload>)
}
