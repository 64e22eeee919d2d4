/*
 * One image to submit. Unless given, face type is LIVE and both controls are LOW.
 */
package com.garbetix.lkapp.login.mvp.eneity

import com.garbetix.lkapp.app.base.IData

data class FaceUpData(
        var image: String,
        var image_type: String,
        var face_type: String = "LIVE",
        var quality_control: String = "LOW",
        var liveness_control: String = "LOW"
) : IData
