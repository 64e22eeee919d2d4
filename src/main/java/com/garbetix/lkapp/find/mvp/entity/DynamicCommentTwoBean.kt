/*
 * Pairs a comment id with its text, typed as IData.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class DynamicCommentTwoBean(var commentId: Int,var content:String):IData {
}
