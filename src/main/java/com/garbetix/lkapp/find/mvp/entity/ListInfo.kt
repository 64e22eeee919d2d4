/*
 * Pairs a mutable list of APPUserInfo entries with a single pinyin string.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.msg.mvp.ui.side.APPUserInfo

data class ListInfo(
        var info: MutableList<APPUserInfo>,
        var pinyin: String
)
