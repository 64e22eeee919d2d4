package com.garbetix.lkapp.utils

/** Classic callers use the newer generation's helper of the same name. */
typealias DateUtil = com.garbetix.lkapp.app.utils.DateUtil
