/*
 * Parameters for a like or comment, with numeric IDs and a list of topic strings.
 */
package com.garbetix.lkapp.model.moment

/*** 点赞/评论 Param*/

data class PComment(
    val content: String,
    val dynamicId: Long,
    val friendId: Long,
    val sourceType: Int,
    val userId: Long,
    val topics: ArrayList<String>
) {
    /**
     * Leaves out topics, so two instances that print the same may differ in their topic lists.
     */
    override fun toString(): String {
        return "PComment(content='$content', dynamicId=$dynamicId, friendId=$friendId, " +
                "sourceType=$sourceType, userId=$userId)"
    }
}
