package com.garbetix.lkapp.app.utils

/**
 *
 * @ClassName:      MDownLoadApk
 */
data class MDownLoadApk(val progress: String)
