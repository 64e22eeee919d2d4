/*
 * Pairs a user id with a resource id and type as IData.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class Point(var userId: String,
                 var resourceId: String,
                 var resourceType: String) : IData
