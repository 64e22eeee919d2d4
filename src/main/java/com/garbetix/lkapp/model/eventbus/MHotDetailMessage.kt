/*
 * Data class pairing a dynamicId string with the integers type and typeValue; its toString lists
 * all three.
 */
package com.garbetix.lkapp.model.eventbus

/**
 * 发送点击值以及类型
 */
data class MHotDetailMessage(val dynamicId:String,val type:Int,val typeValue:Int) {
    override fun toString(): String {
        return "MHotDetailMessage(dynamicId=$dynamicId,type=$type,typeValue=$typeValue)"
    }
}
