/*
 * Writes a bitmap as a full-quality JPEG into the public DCIM directory, then passes that file's
 * path to saveImgToGallery. saveImgToGallery fetches its source through Glide's download on an IO
 * thread, copies the result into the app's external "LianKa" directory under a timestamped name,
 * and requests a media scan. The copied file is then delivered on the main thread, where a success
 * toast is shown, the copy is inserted into MediaStore images and a scan-file broadcast is sent.
 * Any error in that chain shows a failure toast instead. saveImgToGallery can also be called on
 * its own with a remote URL.
 */
package com.garbetix.lkapp.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.Toast

import com.bumptech.glide.Glide

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

object SaveBitmap {
    /**
     *    保存bitmap到本地
     *    @param context Context
     *    @param bitmap Bitmap
     */
    fun saveBitmapFile(
        context: Context,
        bitmap: Bitmap
    ) {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Lianka_${Date().time}.jpg")
        //保存图片后发送广播通知更新数据库
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // use closes the buffered stream, flushing it, even if compress throws, so the file is
            // complete before the gallery step reads it.
            bos.use {
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG, 100, it
                )
            }
            // Reached only after the write succeeded; an IOException skips this step and shows the
            // exception message in a toast.
            saveImgToGallery(context, file.path)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }

    }

    fun saveImgToGallery(context: Context, imgUrl: String?) {
        //按照特定路径创建文件夹
        Observable.create(ObservableOnSubscribe<File> { emitter ->
            val futureTarget = Glide.with(context)
                .download(imgUrl)
                .submit()
            // get() blocks until Glide has the file, which is why the chain subscribes on
            // Schedulers.io(); a failed download throws and goes to the error Consumer.
            val imgFile: File = futureTarget.get()
            val xdpath: String = context.getExternalFilesDir("LianKa").toString()
            val xdPath = File(xdpath)
            if (!xdPath.exists()) {
                // mkdirs also creates any missing parent directories.
                xdPath.mkdirs()
            }
            val fileName = "LianKa_" + System.currentTimeMillis() + ".jpg"
            val file = File(xdPath, fileName)
            FileInputStream(imgFile).use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    val b = ByteArray(8192)
                    var len: Int
                    // read returns -1 at end of stream; each pass writes only the len bytes
                    // actually read, so the last partial chunk is not padded.
                    while ((inputStream.read(b).also { len = it }) != -1) {
                        outputStream.write(b, 0, len)
                    }
                    outputStream.flush()
                }
            }
            // The path ends in ".jpg", so the extension is "jpg" and the MIME lookup gives the
            // JPEG type.
            val type = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type)
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mime), null)
            emitter.onNext(file)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                // Decodes the copy into a bitmap again and inserts it into MediaStore as a
                // separate image titled with the file name.
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    BitmapFactory.decodeFile(it?.absolutePath),
                    it?.name,
                    null
                )

                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(it)
                intent.data = uri
                context.sendBroadcast(intent)
            }, Consumer {
                // Receives any exception from the download, the copy or the scan request.
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            })
    }
}
