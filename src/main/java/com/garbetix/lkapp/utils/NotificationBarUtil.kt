package com.garbetix.lkapp.utils

/** Classic callers use the newer generation's helper of the same name. */
typealias NotificationBarUtil = com.garbetix.lkapp.app.utils.NotificationBarUtil
