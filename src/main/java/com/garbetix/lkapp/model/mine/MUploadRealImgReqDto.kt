/*
 * Carries one photo URL as a request body. As a plain class, it gets no generated equals, hashCode
 * or copy.
 */
package com.garbetix.lkapp.model.mine

class MUploadRealImgReqDto(
        val photoUrl: String
) {
    override fun toString(): String {
        return "MUploadRealImgReqDto(photoUrl='$photoUrl')"
    }
}
