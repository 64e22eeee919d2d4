/*
 * Data class carrying one currentItem index as a plain Int.
 */
package com.garbetix.lkapp.model.eventbus

data class MPageSelect(val currentItem:Int)
