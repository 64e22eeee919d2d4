/*
 * Pairs a createtime string with the list of UserHomepagerDynamicRespDto entries grouped under it.
 */
package com.garbetix.lkapp.model.mine

import java.util.ArrayList

data class MUserMoment(
    val createtime: String,
    val userHomepagerDynamicRespDtos: ArrayList<UserHomepagerDynamicRespDto>
) {
    override fun toString(): String {
        return "MUserMoment(createtime=$createtime, userHomepagerDynamicRespDtos=$userHomepagerDynamicRespDtos)"
    }
}
