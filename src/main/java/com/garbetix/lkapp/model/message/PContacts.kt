/*
 * Pairs paging values with a mutable ArrayList of UserInviteReqDTO entries, which equality
 * compares element by element.
 */
package com.garbetix.lkapp.model.message

import java.util.ArrayList

data class PContacts(
    val currentPage: Int,
    val pageSize: Int,
    val userInviteReqDTOList: ArrayList<UserInviteReqDTO>
)
