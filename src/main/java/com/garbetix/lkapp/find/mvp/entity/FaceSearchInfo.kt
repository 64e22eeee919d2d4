/*
 * Groups a status string, a scanUser value and a list of similarUsers.
 */
package com.garbetix.lkapp.find.mvp.entity

data class FaceSearchInfo(var status: String, var scanUser:scanUser,var similarUsers:List<similarUsers>)
