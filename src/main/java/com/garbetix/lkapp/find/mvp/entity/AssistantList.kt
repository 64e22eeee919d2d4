package com.garbetix.lkapp.find.mvp.entity

//客服消息
data class AssistantList(

        var msgId: String,
        val flow: String,  //消息来源
        val msgType: String, //消息类型
        val content: String,  //消息内容
        var isHandler: String, //是否人工处理
        val createTime: String,  //创建时间
        val isHide: String,  //	是否隐藏
        val data: Any,  //消息数据
        val isHideBtn: String? = null  //"1": 不可删除
)
