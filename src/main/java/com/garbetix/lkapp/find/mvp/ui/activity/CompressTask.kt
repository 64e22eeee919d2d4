/*
 * Compresses one image with Luban as a Runnable; PicCompressListener then stores the result in the
 * shared newList and posts the next queued task, so images are compressed one at a time.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.os.Handler
import com.garbetix.lkapp.app.base.BaseApplication
import java.io.File
import java.util.ArrayList
import java.util.LinkedList
import top.zibin.luban.Luban

class CompressTask(val activity: com.garbetix.lkapp.find.mvp.ui.activity.PostEditActivity, val newList: MutableList<String>, val taskList: LinkedList<Runnable>, val handler: Handler, var path: String) : Runnable {
    override fun run() {
        Luban.with(BaseApplication.context)
                .load(File(path))
                .ignoreBy(500)
                .setCompressListener(PicCompressListener(this))
                .launch()
    }
}
