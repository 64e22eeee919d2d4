/*
 * Wraps a single user id as an IData value.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class TopicData(var userId: String) : IData
