/*
 * Immutable record of address parts plus a distance, all strings; Serializable allows Java object
 * serialization.
 */
package com.garbetix.lkapp.find.mvp.entity

import java.io.Serializable

data class Location(
        val address: String,
        val city: String,
        val distance: String,
        val district: String,
        val province: String
) :Serializable
