package com.garbetix.lkapp.utils.cache

/** Classic callers use the newer generation's video-cache proxy. */
typealias ProxyVideoCacheManager = com.garbetix.lkapp.video.cache.ProxyVideoCacheManager
