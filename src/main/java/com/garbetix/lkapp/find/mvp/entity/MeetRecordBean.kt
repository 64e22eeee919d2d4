/*
 * Pairs a list of meet records with a separate total count.
 */
package com.garbetix.lkapp.find.mvp.entity

data class MeetRecordBean(
    val list: List<MeetRecordListBean>,
    val total: Int
)
