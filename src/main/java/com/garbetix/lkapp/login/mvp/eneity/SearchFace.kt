/*
 * Groups a face_token and a probability String with its angleBean and SearchFaceLocation.
 */
package com.garbetix.lkapp.login.mvp.eneity

data class SearchFace(
    val face_token: String, val face_probability: String, val angle: angleBean
    , val location: SearchFaceLocation
)
