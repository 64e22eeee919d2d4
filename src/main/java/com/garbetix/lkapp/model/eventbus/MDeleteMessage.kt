/*
 * Data class holding one isDelete flag, compared by value equality.
 */
package com.garbetix.lkapp.model.eventbus

data class MDeleteMessage(val isDelete:Boolean)
