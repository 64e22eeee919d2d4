/*
 * Holds five strings, including image and image_type, and keeps the snake_case names exactly as
 * written.
 */
package com.garbetix.lkapp.model.tools

data class PFaceMatch(val
                      face_type: String,
                             val image: String,
                             val image_type: String,
                             val liveness_control: String,
                             val quality_control: String) {
    /**
     * The image string is written out in full here, so logging an instance prints all of it.
     */
    override fun toString(): String {
        return "PFaceMatch(face_type='$face_type', image='$image', image_type='$image_type', liveness_control='$liveness_control', quality_control='$quality_control')"
    }
}
