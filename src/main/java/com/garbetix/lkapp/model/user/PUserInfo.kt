/*
 * Holds one user's profile as a value type, where every property except id is nullable, so callers
 * must handle any missing field. Being a data class, it gets equals, hashCode and copy built from
 * all 26 constructor properties, and only toString is written by hand.
 */
package com.garbetix.lkapp.model.user

/**
 * hobbyIds is a mutable ArrayList, so changing its contents after construction also changes equals
 * and hashCode results, which matters if an instance is kept in a set or used as a map key.
 */
data class PUserInfo(
    val addFriendByMobile: Int?,
    val addFriendVerification: Int?,
    val allowStrangersView: Int?,
    val bgImg: String?,
    val birth: String?,
    val blacklistSound: Int?,
    val city: String?,
    val company: String?,
    val constellation: String?,
    val country: String?,
    val district: String?,
    val faceLogin: Int?,
    val faceUrl: String?,
    val gender: String?,
    val hobbyIds: ArrayList<Long>?,
    val id: String,
    val intro: String?,
    val lkid: String?,
    val mood: Int?,
    val nickname: String?,
    val portrait: String?,
    val province: String?,
    val realname: String?,
    val school: String?,
    val sign: String?,
    val squareImg: List<MUserSquareImg>?
) {
    // Same as the generated form, except that id is shown in single quotes
    override fun toString(): String {
        // String templates print null properties as the text null, and lists through their own
        // toString, so id "42" with a null nickname gives id='42' and nickname=null.
        return "PUserInfo(addFriendByMobile=$addFriendByMobile, addFriendVerification=$addFriendVerification" +
                ", allowStrangersView=$allowStrangersView, bgImg=$bgImg, birth=$birth" +
                ", blacklistSound=$blacklistSound, city=$city, company=$company, constellation=" +
                "$constellation, country=$country, district=$district, faceLogin=$faceLogin" +
                ", faceUrl=$faceUrl, gender=$gender, hobbyIds=$hobbyIds, id='$id', intro=" +
                "$intro, lkid=$lkid, mood=$mood, nickname=$nickname, portrait=$portrait" +
                ", province=$province, realname=$realname, school=$school, sign=$sign" +
                ", squareImg=$squareImg)"
    }
}
