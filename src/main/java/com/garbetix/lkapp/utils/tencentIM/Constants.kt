package com.garbetix.lkapp.utils.tencentIM

/** IM/push constants: the JPush alias call sequence is the newer generation's. */
object Constants {
    const val SEQUENCE = com.garbetix.lkapp.app.base.Constants.SEQUENCE
}
