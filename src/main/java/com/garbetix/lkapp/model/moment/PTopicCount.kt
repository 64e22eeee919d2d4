/*
 * Holds a topic id and a user id, and equality compares both.
 */
package com.garbetix.lkapp.model.moment

data class PTopicCount(
        val topId: Long,
        val userId: Long)
