package com.garbetix.lkapp.model.eventbus

/**
 * 隐藏内容
 */
data class MHiddenMessage(val isHidden:Boolean)
