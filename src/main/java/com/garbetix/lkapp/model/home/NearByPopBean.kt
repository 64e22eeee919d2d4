/*
 * A mutable, selectable option with an id and a title, where isSelect tracks whether it is chosen.
 */
package com.garbetix.lkapp.model.home

class NearByPopBean {
    var id: Int = 0
    var title: String = ""
    var isSelect: Boolean = false

    constructor(id: Int, title: String, isSelect: Boolean) {
        this.id = id
        this.title = title
        this.isSelect = isSelect
    }


}
