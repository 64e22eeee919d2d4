/*
 * Mutable record of a picture string, title, integer topic id and topic title.
 */
package com.garbetix.lkapp.find.mvp.entity

data class publishDy(var pic: String, var title: String, var topicId: Int, var topicTitle: String)
