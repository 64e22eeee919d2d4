/*
 * Carries one comment or mention notice: the sender's nickname and portrait, the notice text
 * alongside the dynamic's content and file URL, timestamps and integer flags. Only isFollow is
 * mutable, and follow reads and writes that same field under a second name.
 */
package com.garbetix.lkapp.model.moment

/*** 评论/@提醒 Model*/

data class MNotice(
    val barSecs: Int,
    val content: String,
    val creatTime: String,
    val dynamicContent: String,
    val operateTime: String,
    val fileUrl: String,
    val id: String,
    val isBar: Int,
    val kicon: Int,
    var isFollow: Int,
    val nickname: String,
    val portrait: String,
    val receiveId: String,
    val senderId: String,
    val sourceId: String?,
    val sourceType: Int,
    val status: Int,
    val userDynamicCommentId: String,
    val visibility: Int,
) {
    /** isFollow under the name the notification lists write it with. */
    var follow: Int
        get() = isFollow
        /**
         * Kotlin gives isFollow a JVM setter named setFollow, which is the same signature follow's
         * setter would get, so this setter must be renamed to compile.
         */
        @JvmName("setFollowFlag") set(value) { isFollow = value }

    override fun toString(): String {
        // Prints every constructor field except operateTime and isFollow; a null sourceId shows as
        // 'null' inside quotes.
        return "MNotice(barSecs=$barSecs, content='$content', creatTime='$creatTime', " +
                "dynamicContent='$dynamicContent', fileUrl='$fileUrl', id='$id', isBar=$isBar, kicon=$kicon, " +
                "nickname='$nickname', portrait='$portrait', receiveId='$receiveId', senderId='$senderId', " +
                "sourceId='$sourceId', sourceType=$sourceType, status=$status, " +
                "userDynamicCommentId='$userDynamicCommentId', visibility=$visibility)"
    }
}
