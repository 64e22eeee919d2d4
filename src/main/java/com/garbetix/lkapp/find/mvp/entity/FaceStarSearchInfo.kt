/*
 * Groups a face image with a Start value, a similarity ratio string and a similar list.
 */
package com.garbetix.lkapp.find.mvp.entity

data class FaceStarSearchInfo(var faceImage: String, var star: Start, var similarRatio:String,var similar:List<similar>)
