/*
 * Defines a Kotlin data class that holds one flat record of several dozen string, number and list
 * fields. Nine of the fields are nullable, and five are vars that callers can reassign after
 * construction. The class replaces the generated toString with its own hand-built string.
 */
package com.garbetix.lkapp.app.Push

import com.garbetix.lkapp.model.user.MHobby
import com.garbetix.lkapp.model.user.MUserSquareImg
import java.util.ArrayList

/**
 * The generated equals, hashCode and copy use every constructor property, including the vars
 * faceImg, realImg, isNewUser, mobile and portrait. Reassigning one of these changes the hash, so
 * an instance already stored as a key in a hash-based collection can no longer be found by lookup.
 * Only bloodType, city, sign, deviceToken, age, follows, fans, personalCode and inviteCode accept
 * null; every other parameter must be given a value.
 */
data class MMineInfo(
    val addFriendByMobile: Int,
    val addFriendVerification: Int,
    val allowStrangersView: Int,
    val baiduToken: String,
    val bgImg: String,
    val birth: String,
    val blacklistSound: Int,
    val bloodType: String?,
    val city: String?,
    val company: String,
    val constellation: String,
    val country: String,
    val createTime: String,
    val deeds: String,
    val deedsStatus: Int,
    val district: String,
    val domesticCitiesVisited: List<String>,
    val faceGroupId: String,
    var faceImg: String,
    var realImg: String,
    val faceLogin: Int,
    val faceToken: String,
    val gender: String,
    val height: String,
    val hobbys: ArrayList<MHobby>,
    val id: String,
    val intro: String,
    var isNewUser:Int,
    val kIcon: Int,
    val lkid: String,
    val lkidStatus: Int,
    var mobile: String,
    val modifyTime: String,
    val mood: Int,
    val nickname: String,
    var portrait: String,
    val province: String,
    val realname: String,
    val recommendFriend: Int,
    val rongCloudToken: String,
    val school: String,
    val sign: String?,
    val status: Int,
    val token: String,
    val userSquareImgs: List<MUserSquareImg>,
    val vocation: String,
    val weight: String,
    val zone: String,
    val deviceToken: String?,
    val age: Int?,
    val follows: Int?,
    val fans: Int?,
    val friends: Int,
    val personalCode: String?,
    val inviteCode: String?


) {

    // Hand-written form: some string fields are quoted and realImg is not listed
    override fun toString(): String {
        // The string is built by concatenating template pieces, so properties added to the
        // constructor do not appear until they are added here. Nullable fields and faceImg are
        // printed without quotes: a null city prints as city=null, while a baiduToken of abc
        // prints as baiduToken='abc'. The output includes the values of token, faceToken,
        // rongCloudToken and baiduToken in full.
        return "MMineInfo(addFriendByMobile=$addFriendByMobile, addFriendVerification=$addFriendVerification" +
                ", allowStrangersView=$allowStrangersView, baiduToken='$baiduToken', bgImg='$bgImg'" +
                ", birth='$birth', blacklistSound=$blacklistSound, bloodType=$bloodType, city=$city" +
                ", company='$company', constellation='$constellation', country='$country'" +
                ", createTime='$createTime', deeds='$deeds', deedsStatus=$deedsStatus" +
                ", district='$district', domesticCitiesVisited=$domesticCitiesVisited, faceGroupId='$faceGroupId'" +
                ", faceImg=$faceImg, faceLogin=$faceLogin, faceToken='$faceToken'" +
                ", gender='$gender', height='$height', hobbys=$hobbys, id='$id', intro='$intro'" +
                ", isNewUser=$isNewUser, kIcon=$kIcon, lkid='$lkid', lkidStatus=$lkidStatus" +
                ", mobile='$mobile', modifyTime='$modifyTime', mood=$mood" +
                ", nickname='$nickname', portrait='$portrait', province='$province', realname='$realname'" +
                ", recommendFriend=$recommendFriend, rongCloudToken='$rongCloudToken'" +
                ", school='$school', sign=$sign, status=$status, token='$token'" +
                ", userSquareImgs=$userSquareImgs, vocation='$vocation', weight='$weight'" +
                ", zone='$zone', deviceToken=$deviceToken, age=$age, follows=$follows" +
                ", fans=$fans, friends=$friends, personalCode=$personalCode, inviteCode=" +
                "$inviteCode)"
    }
}
