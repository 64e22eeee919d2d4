package com.garbetix.lkapp.app.base

/**
 * A province or city of the location picker; the picker shows its name.
 */
data class Location(val id: Int, val name: String, val list: List<Location>?) {
    override fun toString() = name
}
