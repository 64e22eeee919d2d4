package com.garbetix.lkapp.utils

/** Glide circle-with-border transformation: the one in app.utils.glide. */
typealias GlideCircleBorderTransform = com.garbetix.lkapp.app.utils.glide.GlideCircleBorderTransform
