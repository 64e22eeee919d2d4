/*
 * Pairs a path with the isCheckout flag; both fields can be reassigned.
 */
package com.garbetix.lkapp.find.mvp.entity

data class ImageSelect(var path:String, var isCheckout:Boolean)
