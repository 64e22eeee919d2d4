package com.garbetix.lkapp.utils

/** A friend in the A–Z list: who, and the index letter ("#" for anything not A–Z). */
class SortModel {
    var id: String? = null
    var name: String? = null
    var url: String? = null
    var letters: String? = null
}
