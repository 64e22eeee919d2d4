/*
 * Data class holding the integers type and typeValue, with a custom labelled toString.
 */
package com.garbetix.lkapp.model.eventbus

data class MNearbyMessage(val type:Int,val typeValue:Int) {
    override fun toString(): String {
        return "MHotDetailMessage(type=$type,typeValue=$typeValue)"
    }
}
