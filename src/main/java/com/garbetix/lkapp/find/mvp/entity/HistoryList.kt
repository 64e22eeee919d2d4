/*
 * Immutable record of three strings; data-class equality compares all three.
 */
package com.garbetix.lkapp.find.mvp.entity

data class HistoryList(val id: String, val userId: String, val content: String)
