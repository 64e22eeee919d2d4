/*
 * Immutable three-field value holder.
 */
package com.garbetix.lkapp.model.moment

data class PMomentDetail(
    val dynamicId: Long,
    val isPrivacy: Int,
    val userId: Long
) {
    /**
     * Prints only isPrivacy, leaving dynamicId and userId out.
     */
    override fun toString(): String {
        return "PMomentDetail(isPrivacy=$isPrivacy)"
    }
}
