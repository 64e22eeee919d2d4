/*
 * Immutable holder of a location's place names, distance and visibility flag, all stored as
 * strings.
 */
package com.garbetix.lkapp.video.entity

data class Address(val address: String,
                   val city: String,
                   val distance: String,
                   val district: String,
                   val isVisual: String,
                   val province: String)
