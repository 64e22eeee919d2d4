package com.garbetix.lkapp.utils.faceutils.widget

/** Classic callers use the newer generation's screen-brightness helper. */
typealias BrightnessTools = com.garbetix.lkapp.login.mvp.ui.widget.BrightnessTools
