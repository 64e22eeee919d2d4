package com.garbetix.lkapp.utils

/** Classic callers use the newer generation's helper of the same name. */
typealias NotificationHelper = com.garbetix.lkapp.app.utils.NotificationHelper
