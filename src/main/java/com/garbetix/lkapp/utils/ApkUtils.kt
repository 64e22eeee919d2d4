package com.garbetix.lkapp.utils

/** Classic callers use the newer generation's helper of the same name. */
typealias ApkUtils = com.garbetix.lkapp.app.utils.ApkUtils
