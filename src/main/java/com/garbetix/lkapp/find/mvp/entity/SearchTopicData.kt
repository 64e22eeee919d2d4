/*
 * Mutable user id and content pair; unlike SearchData, it implements no IData.
 */
package com.garbetix.lkapp.find.mvp.entity

data class SearchTopicData(
    var userId: String, var content: String
)
