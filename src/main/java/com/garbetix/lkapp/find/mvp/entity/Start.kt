/*
 * Carries one record of ten string and two boolean properties, all mutable.
 */
package com.garbetix.lkapp.find.mvp.entity

/**
 * There are no defaults, so callers must pass every property.
 */
data class Start(
    var type: String,
    var sourceId: String,
    var nickname: String,
    var faceImage: String,
    var intro: String,
    var occupation: String,
    var relationUser: String,
    var similarRatio: String,
    var matchInfo: String,
    var matchTitle: String,
    var isRelationUser: Boolean,
    var isLike: Boolean
)
