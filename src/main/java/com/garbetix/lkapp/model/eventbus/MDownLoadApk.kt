/*
 * Data class carrying one Int progress value, compared by value equality.
 */
package com.garbetix.lkapp.model.eventbus

data class MDownLoadApk(val progress:Int)
