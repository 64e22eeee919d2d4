/*
 * Data class holding an ArrayList of ImageItem by reference, so any later changes made to that
 * list through another reference show through.
 */
package com.garbetix.lkapp.model.eventbus

import com.ypx.imagepicker.bean.ImageItem

import java.util.ArrayList

/**
 * 上传刷新
 */
data class MUpLoadMoment(val selectedList:ArrayList<ImageItem>) {
    override fun toString(): String {
        return "MUpLoadAlbum(selectedList=$selectedList)"
    }
}
