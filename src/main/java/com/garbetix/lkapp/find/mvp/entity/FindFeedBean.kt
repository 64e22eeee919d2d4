/*
 * Holds eight string profile fields for one user, among them userId and avatar.
 */
package com.garbetix.lkapp.find.mvp.entity

data class FindFeedBean(var userId:String,var nickname:String,var gender:String,var avatar:String,var sign:String,var birthInfo:String,var bgImg:String,var constellation:String) {

}
