package com.garbetix.lkapp.utils

/** Classic callers use the newer generation's helper of the same name. */
typealias DensityUtil = com.garbetix.lkapp.app.utils.DensityUtil
