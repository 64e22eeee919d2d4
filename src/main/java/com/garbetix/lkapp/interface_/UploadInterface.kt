/*
 * Callback contract through which an implementer receives one file URL string.
 */
package com.garbetix.lkapp.interface_

interface UploadInterface {
    fun sendUrl(fileUrl: String)
}
