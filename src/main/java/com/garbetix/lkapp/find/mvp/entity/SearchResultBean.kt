/*
 * Immutable value pairing a topic id with its title, tips and cover picture.
 */
package com.garbetix.lkapp.find.mvp.entity

data class SearchResultBean(
    val topicId: String,
    val title: String,
    val tips: String,
    val coverPic: String
)
