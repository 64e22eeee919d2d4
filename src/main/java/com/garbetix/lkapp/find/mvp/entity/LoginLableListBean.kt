/*
 * Groups two string lists, kept separately under character and interest.
 */
package com.garbetix.lkapp.find.mvp.entity

data class LoginLableListBean (
    var character: List<String>,
    var interest: List<String>

)
