/*
 * Links an id and a follow flag to one HotUserListBean user.
 */
package com.garbetix.lkapp.find.mvp.entity

data class HotTopicUserListBean(val id: String, val isFollow: Boolean, val user: HotUserListBean)
