package com.garbetix.lkapp.video.cache

/** LianKa callers use the classic generation's preloader of the same name (classic's Java imports that one by name). */
typealias PreloadManager = com.garbetix.lkapp.utils.cache.PreloadManager
