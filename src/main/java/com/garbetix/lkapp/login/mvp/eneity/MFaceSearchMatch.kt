/*
 * Holds a face count alongside a list of SearchFace entries.
 */
package com.garbetix.lkapp.login.mvp.eneity

data class MFaceSearchMatch(
    val face_num: Int,
    val face_list: List<SearchFace>
)
