/*
 * Holds one user's profile, as plain values, and Int flags describing that user's relation to the
 * viewer, such as follow, friend and block states. city, sign and faceImg are the only nullable
 * fields. isMyFollow, isMyFriend and isMyPrivateFriend are var, so they can be changed on an
 * existing instance while every other field stays fixed.
 */
package com.garbetix.lkapp.model.mine

data class MUserInfo(
    val addFriendVerification: Int,//加好友验证
    val age: String,//年龄
    val bgImg: String,//背景
    val birth: String,
    val bloodType: String,//血型
    val city: String?,
    val fans: Int,//粉丝
    val friends: Int,//好友
    val follows: Int,
    val gender: String,//性别
    val isFaceAuth: Int, //是否面部认证
    val isLkConcentration: Int,
    val constellation: String,//星座
    var isMyFollow: Int, // 是否关注
    var isMyFriend: Int,//是否好友
    var isMyPrivateFriend: Int,
    val isMyPullBlack: Int,
    val isOneself: Int,
    val isPullBlackMe: Int,
    val kicon: Int,
    val lkid: String,
    val markName: String,//备注名
    val mood: Int,
    val nickname: String,
    val pageTotal: Int,
    val portrait: String,//头像
    val publishs: Int,
    val sign: String?,
    val status: Int,//状态
    val userId: String,
    val realImg: String,
    val faceImg: String?
) {
    /**
     * Replaces the generated data-class string while equals, hashCode and copy still cover every
     * constructor field. The text is written by hand, so a field added to the constructor must
     * also be added here to appear in it.
     */
    override fun toString(): String {
        return "MPersonalInfo(addFriendVerification=$addFriendVerification, age='$age', bgImg='$bgImg', birth='$birth', bloodType='$bloodType', city='$city', fans=$fans, follows=$follows, gender='$gender', isFaceAuth=$isFaceAuth, isLkConcentration=$isLkConcentration, isMyFollow=$isMyFollow, isMyFriend=$isMyFriend, isMyPrivateFriend=$isMyPrivateFriend, isMyPullBlack=$isMyPullBlack, isOneself=$isOneself, isPullBlackMe=$isPullBlackMe, kicon=$kicon, lkid='$lkid', markName='$markName', mood=$mood, nickname='$nickname', pageTotal=$pageTotal, portrait='$portrait', publishs=$publishs, sign=$sign, status=$status, userId='$userId')"
    }
}
