package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

 /**
  * Both fields are required: the commented post's ID and the comment text.
  */
 data class DynamicCommentBean(
        var dynamicId: Int ,
        var content: String
):IData
// dynamicId	int	不可空	被评论的动态的ID
//content	string	不可空	 评论的内容
