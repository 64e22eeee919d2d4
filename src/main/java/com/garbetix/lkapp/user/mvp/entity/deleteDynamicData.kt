/*
 * Holds one mutable id string as a data class, without implementing IData.
 */
package com.garbetix.lkapp.user.mvp.entity

data class deleteDynamicData(
    var id: String
)
