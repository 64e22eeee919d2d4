package com.garbetix.lkapp.utils.httpdownload

/** The download helper the newer generation has (app.utils). */
typealias DownInfo = com.garbetix.lkapp.app.utils.DownInfo
