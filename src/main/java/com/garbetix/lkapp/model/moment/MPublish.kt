/*
 * Publish result holding a days string and an integer status.
 */
package com.garbetix.lkapp.model.moment

/*** 发布动态Model*/

data class MPublish(
    val days: String,
    val status: Int
) {
    override fun toString(): String {
        return "MPublish(days='$days', status=$status)"
    }
}
