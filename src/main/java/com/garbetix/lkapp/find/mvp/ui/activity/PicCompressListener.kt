/*
 * Receives Luban results for CompressTask: each success appends the compressed path to the shared
 * newList and posts the next queued task, and after the last one every path is uploaded and the
 * dynamic posted. An error dismisses the progress dialog, shows a toast and posts no further task.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.util.Log
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import java.io.File
import top.zibin.luban.OnCompressListener

/**
 * 图片压缩监听
 */
class PicCompressListener(val task: CompressTask) : OnCompressListener {
    override fun onSuccess(file: File) {
        task.newList.add(file.path)
        if (!task.taskList.isEmpty()) {
            task.handler.post(task.taskList.pop() as Runnable)
        } else {
            val dataList: MutableList<faceUpdate> = ArrayList()
            for (path in task.newList) {
                Log.i("picList","" + path)
                val realFile = File(path)
                // Object names join Api.imgPrefix, the current millis and the file name, e.g.
                // prefix p/, 123 and a.jpg give p/123a.jpg.
                val objectName = Api.imgPrefix + "" + System.currentTimeMillis() + realFile.name;
                dataList.add(faceUpdate(objectName, realFile.path, UtilInfo.getImageSize(path)!![0], UtilInfo.getImageSize(path)!![1]));
            }
            DetectDataUtil.asyncUpLoad(dataList, { list ->
                Log.i("DetectDataUtil", "" + list!!.size)
                // The post is sent only when the upload returns at least as many entries as were
                // sent.
                if (list.size >= dataList.size) {
                    task.activity.uploadData.images?.addAll(list)
                    task.activity.mPresenter?.postDynamic(task.activity.uploadData)
                }

            });
        }
    }

    override fun onError(e: Throwable?) {
        ProgressDialog.dismiss()
        task.activity.toastShort("图片压缩失败")
    }

    override fun onStart() {
    }

}
