package com.garbetix.lkapp.model.eventbus

import com.ypx.imagepicker.bean.ImageItem

import java.util.ArrayList

/**
 * 上传相册
 */
data class MUpLoadAlbum(val selectedList:ArrayList<ImageItem>)
