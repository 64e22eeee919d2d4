/*
 * Data class carrying one Int sex code, compared by value equality.
 */
package com.garbetix.lkapp.model.eventbus

data class MSexSelect(val sex:Int)
