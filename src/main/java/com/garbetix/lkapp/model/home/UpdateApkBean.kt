/*
 * Keeps four immutable String fields, and its toString prints each value wrapped in single quotes.
 */
package com.garbetix.lkapp.model.home

data class UpdateApkBean(
        val linkUrl: String,
        val tips: String,
        val upgrade: String,
        val version: String
) {
    override fun toString(): String {
        return "UpdateApkBean(linkUrl='$linkUrl', tips='$tips', upgrade='$upgrade', version='$version')"
    }
}
