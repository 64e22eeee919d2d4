package com.garbetix.lkapp.utils.tencentIM

/**
 * An IM custom message's JSON payload {"type":1,"context":"..."}: 1 burn after reading, 2 gift,
 * 3 friend request, 4 real-photo request, 5 mask-match card; context holds the type's own JSON or text.
 */
class MCustomMessageData {
    var type: Int = 0
    var context: String = ""
}
