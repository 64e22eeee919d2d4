/*
 * A data class that implements IData and is Serializable; Java serialization also writes vote and
 * images, so a non-null vote must itself be Serializable.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

import java.io.Serializable
import java.util.ArrayList

/**
 * Only the first five fields and vote accept null; the other four strings cannot.
 */
data class PostDynamic(
    var type: String?,
    var topicId: String?,
    var topicTitle: String?,
    var title: String?,
    var images: ArrayList<String>?,
    var visual: String,
    var vote: VoteUpDate?,
    var addressVisual: String,
    var videoUrl: String,
    var videoPic: String
) : IData, Serializable
