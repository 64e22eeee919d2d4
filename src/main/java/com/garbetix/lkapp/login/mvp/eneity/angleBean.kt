/*
 * Holds yaw, pitch and roll as Floats; SearchFace stores one as its angle.
 */
package com.garbetix.lkapp.login.mvp.eneity

data class angleBean(val yaw: Float, val pitch: Float, val roll: Float)
