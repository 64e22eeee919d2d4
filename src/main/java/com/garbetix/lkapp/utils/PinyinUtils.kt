package com.garbetix.lkapp.utils

/** Pinyin of a name for A–Z sorting: the newer generation's msg.mvp.ui.side.PinyinUtils. */
object PinyinUtils {
    fun getPingYin(name: String?): String =
        com.garbetix.lkapp.msg.mvp.ui.side.PinyinUtils.getPinyinOfWord(name)
}
