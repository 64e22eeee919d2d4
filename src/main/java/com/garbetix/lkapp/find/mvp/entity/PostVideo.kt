/*
 * A Serializable data class that implements IData.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

import java.io.Serializable

/**
 * Every field except visualRange accepts null, and videoSec is a boxed Int.
 */
data class PostVideo(
    var title: String?,
    var coverPic: String?,
    var videoUrl: String?,
    var videoSec: Int?,
    var visualRange: String
) : IData, Serializable
