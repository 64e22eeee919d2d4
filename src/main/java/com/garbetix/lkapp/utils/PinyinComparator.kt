package com.garbetix.lkapp.utils

/** Orders SortModels by index letter, with "#" after Z. */
class PinyinComparator : Comparator<SortModel> {
    override fun compare(o1: SortModel, o2: SortModel): Int {
        val a = o1.letters ?: "#"
        val b = o2.letters ?: "#"
        return when {
            a == b -> 0
            a == "#" -> 1
            b == "#" -> -1
            else -> a.compareTo(b)
        }
    }
}
