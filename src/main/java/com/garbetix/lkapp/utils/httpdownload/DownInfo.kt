package com.garbetix.lkapp.utils.httpdownload

/** One download: where from and where to. */
class DownInfo {
    var url: String? = null
    var savePath: String = ""
}
