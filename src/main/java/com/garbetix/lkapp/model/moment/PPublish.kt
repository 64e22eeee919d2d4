/*
 * Immutable holder of post text, coordinates, file URLs and topic ids, with equality over all
 * eleven fields.
 */
package com.garbetix.lkapp.model.moment

/**
 * The val only fixes the list references; both ArrayLists stay mutable, and edits change equals
 * and hashCode.
 */
data class PPublish(
    val address: String,
    val content: String,
    val dynamicType: String,
    val fileUrls: ArrayList<String>,
    val imageUrl: String,
    val lat: Double,
    val lng: Double,
    val location: String,
    val topicIds: ArrayList<Long>,
    val userId: Long,
    val visibility: Int
) {
    /**
     * Lists every field and quotes the strings.
     */
    override fun toString(): String {
        return "PPublish(address='$address', content='$content', dynamicType='$dynamicType', fileUrls=$fileUrls, imageUrl='$imageUrl', lat=$lat, lng=$lng, location='$location', topicIds=$topicIds, userId=$userId, visibility=$visibility)"
    }
}
