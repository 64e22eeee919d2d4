/*
 * Data class carrying a single refresh flag, compared by value equality.
 */
package com.garbetix.lkapp.model.eventbus

data class MRefresh(val isRefresh:Boolean)
