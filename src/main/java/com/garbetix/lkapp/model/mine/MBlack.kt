/*
 * Holds one blocked user's mark, portrait, nickname and id as immutable values.
 */
package com.garbetix.lkapp.model.mine

/**
 * describe 黑名单
 */
data class MBlack(
        val mark: String,
        val portrait: String,
        val nickname: String,
        val userId: String
) {
    /**
     * Prints every field except portrait.
     */
    override fun toString(): String {
        return "MBlack(mark='$mark', nickname='$nickname', userId='$userId')"
    }
}
