/*
 * Describes a paged notification query; page number and size are strings, and it is IData and
 * Serializable.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData
import java.io.Serializable

data class NotifyList(var userId: String,
                      var pageNumber: String,
                      var pageSize: String,
                      var sourceType: String) : IData, Serializable
