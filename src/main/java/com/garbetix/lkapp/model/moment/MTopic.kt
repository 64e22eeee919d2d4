/*
 * Topic entry whose isSelect and isChecked flags can be changed in place; Serializable lets it
 * pass through Java serialization with those flags.
 */
package com.garbetix.lkapp.model.moment

import java.io.Serializable

/*** 话题、群话题Model*/

data class MTopic(
    val isActivity: Int,
    val topicId: String,
    val topicName: String,
    var isSelect: Boolean,
    var isChecked: Boolean
) : Serializable {
    /**
     * Lists all five properties, including both mutable flags at their current values.
     */
    override fun toString(): String {
        return "MTopic(isActivity=$isActivity, topicId='$topicId', topicName='$topicName', " +
                "isSelect=$isSelect, isChecked=$isChecked)"
    }
}
