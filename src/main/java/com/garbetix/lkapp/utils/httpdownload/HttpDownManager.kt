package com.garbetix.lkapp.utils.httpdownload

/** The download helper the newer generation has (app.utils). */
typealias HttpDownManager = com.garbetix.lkapp.app.utils.HttpDownManager
