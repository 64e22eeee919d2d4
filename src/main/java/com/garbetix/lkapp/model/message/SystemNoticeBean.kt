/*
 * Data class for one system notification, with its title, content, type, creation and view times,
 * service id and an optional reason.
 */
package com.garbetix.lkapp.model.message

data class SystemNoticeBean(
    val createTime:String,
    val id: Long,
    val notificationContent: String,
    val notificationTitle: String,
    val notificationType:Int,
    val reason: String?,
    val serviceId:Long,
    val viewDate:String

){
    override fun toString(): String {
        // A null reason prints as 'null' inside quotes, so it reads the same as the literal text
        // null.
        return "SystemNoticeBean(createTime='$createTime', id=$id, notificationContent='$notificationContent', notificationTitle='$notificationTitle', notificationType=$notificationType, reason='$reason', serviceId=$serviceId, viewDate='$viewDate')"
    }
}
