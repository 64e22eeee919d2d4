/*
 * Bundles four mutable string properties into one value object.
 */
package com.garbetix.lkapp.find.mvp.entity

data class Stoken(
    var accessKeyId: String,
    var accessKeySecret: String,
    var securityToken: String,
    var requestId: String
)
