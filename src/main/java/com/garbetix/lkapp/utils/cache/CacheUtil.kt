package com.garbetix.lkapp.utils.cache

/** Classic callers use the newer generation's cache helper. */
typealias CacheUtil = com.garbetix.lkapp.video.cache.CacheUtil
