/*
 * Holds one user returned by a search, with profile fields for age, birth, location, gender,
 * portrait, sign and mark, plus the kIcon and status Int codes.
 */
package com.garbetix.lkapp.model.message

/**
 * description 搜索用户返回字段
 */
data class MSearchUser(
    val age: Int,
    val birth: String,
    val city: String,
    val district: String,
    val gender: String,
    val id: String,
    val kIcon: Int,
    val mark: String,
    val nickname: String,
    val portrait: String,
    val province: String,
    val sign: String,
    val status: Int
) {
    /**
     * Prints all thirteen fields in declaration order, quoting only the String ones.
     */
    override fun toString(): String {
        return "MSearchUser(age=$age, birth='$birth', city='$city', district='$district', gender='$gender', " +
                "id='$id', kIcon=$kIcon, mark='$mark', nickname='$nickname', portrait='$portrait', " +
                "province='$province', sign='$sign', status=$status)"
    }
}
