/*
 * Describes one banner entry by its image URL, description, skip target and numeric fields, as a
 * data class with value equality.
 */
package com.garbetix.lkapp.model.moment

data class MMomentBannerBean(
        val createTime: Long,
        val description: String,
        val id: String,
        val imgUrl: String,
        val skipType: Int,
        val isDelete: Int,
        val site: Int,
        val skipUrl: String,
        val sort: Int,
        val type: Int
) {
    /**
     * Replaces the generated toString, and skipType is left out of the printed text.
     */
    override fun toString(): String {
        return "MMomentBannerBean(createTime=$createTime, description='$description', id='$id', imgUrl='$imgUrl', isDelete=$isDelete, site=$site, skipUrl='$skipUrl', sort=$sort, type=$type)"
    }
}
