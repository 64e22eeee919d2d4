/*
 * Holds five Float values (left, top, width, height and rotation) that data-class equality
 * compares together.
 */
package com.garbetix.lkapp.login.mvp.eneity

    data class SearchFaceLocation(val left: Float,
                                  val top: Float,
                                  val width: Float,
                                  val height: Float,
                                  val rotation: Float)
