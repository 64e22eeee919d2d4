/*
 * Holds one nearby-user entry as a data class; every field is mutable and text, except the boolean
 * userAuth.
 */
package com.garbetix.lkapp.find.mvp.entity

/**
 * meetCount is a String, so callers must parse it before doing any arithmetic.
 */
data class NearByListBean(var meetUserId: String,
                          var userAuth: Boolean,
                          var nickname: String,
                          var gender: String,
                          var avatar: String,
                          var meetTime: String,
                          var city: String,
                          var address: String,
                          var meetCount: String)
