/*
 * Immutable holder of five like-related values, with generated equals, hashCode and copy covering
 * all five.
 */
package com.garbetix.lkapp.model.moment

data class PLike(
    val dynamicId: Long,
    val friendId: Long,
    val sourceType: Int,
    val userId: Long,
    val topics: List<String?>
) {
    /**
     * Leaves topics out of the text.
     */
    override fun toString(): String {
        return "PLike(dynamicId=$dynamicId, friendId=$friendId, sourceType=$sourceType, userId=$userId)"
    }
}
