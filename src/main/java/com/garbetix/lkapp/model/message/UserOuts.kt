/*
 * Data class describing a user's profile: age, birth, location, gender, id, nickname, portrait,
 * sign, mark, kIcon and status.
 */
package com.garbetix.lkapp.model.message

data class UserOuts(
    val age:Int,
    val birth:String,
    val city:String,
    val district:String,
    val gender:String,
    val id:String,
    val kIcon:Int,
    val mark:String,
    val nickname:String,
    val portrait:String,
    val province:String,
    val sign:String,
    val status:Int

){
    override fun toString(): String {
        // All thirteen fields appear in declaration order with no quotes around strings, so a
        // comma inside a value can't be told apart from a field boundary.
        return "UserOuts(age=$age, birth=$birth, city=$city, district=$district, gender=$gender, id=$id, kIcon=$kIcon, mark=$mark, nickname=$nickname, portrait=$portrait, province=$province, sign=$sign, status=$status)"
    }
}
