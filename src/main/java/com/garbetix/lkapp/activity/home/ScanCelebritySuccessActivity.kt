/*
 * Shows the result of a celebrity face match passed in by intent, and lets the user save a
 * shareable picture of it to the gallery. onCreate parses the "starFace" JSON extra into an
 * MStarFace and keeps the "faceUrl" extra, and onResume binds both to the screen. Tapping the
 * download text builds a separate share layout from the same data and waits for its avatars to
 * finish loading. It then draws that layout into a bitmap and writes a JPEG to the public DCIM
 * folder. On an io thread the file is copied into the app's external files folder, and the copy is
 * handed to the media scanner and MediaStore.
 */
package com.garbetix.lkapp.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.home.MStarFace
import com.garbetix.lkapp.utils.glide.GlideUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_scan_celebrity_success.*

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

class ScanCelebritySuccessActivity : BaseActivity() {

    /**
     * Gson returns null for a missing extra, so every use goes through safe calls and the views
     * then show the text "null" instead of failing.
     */
    private var mStarFace: MStarFace? = null
    /**
     * The user's face image URL, or an empty string when the extra is absent.
     */
    private var mFaceUrl:String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_celebrity_success)
        val starFace = intent.getStringExtra("starFace")
        mStarFace = Gson().fromJson(starFace, MStarFace::class.java)
        mFaceUrl = intent?.getStringExtra("faceUrl")?:""
        initToolBar(toolbar as Toolbar)
        onViewClick()
    }

    override fun onResume() {
        super.onResume()
        // Binding in onResume refills the views each time the screen comes back to the foreground.
        GlideUtils().loadCircleUrl(this, mFaceUrl, imageView_avatar)
        textView_number.text = "${mStarFace?.similarityScore}%"
        GlideUtils().loadCircleUrl(this, mStarFace?.starImg, imageView_starAvatar)
        textView_starName.text = mStarFace?.starName
        textView_age.text = "颜值年龄: ${mStarFace?.age}"
        textView_moreThan.text = "颜值超越了${mStarFace?.score}%的小伙伴！"
    }

    private fun onViewClick() {
        textView_down.setOnClickListener {
            permissionStorage {
                // Inside the block given to permissionStorage, the share view is built first and
                // the bitmap is taken only in its onLoaded callback, so the saved picture includes
                // the avatars.
                getDownLoadView { saveBitmapFile(getBitmapFromView(it)) }
            }
        }
    }

    /**
     * 原始布局前台View
     */
    fun getDownLoadView(onLoaded: (View) -> Unit): View {
        // Inflated with no parent, so it is never shown on screen and exists only to be drawn into
        // a bitmap.
        val inflate = View.inflate(this, R.layout.layout_share_celebrity, null)
        val imageView_avatar = inflate.findViewById<ImageView>(R.id.imageView_avatar)
        val textView_number = inflate.findViewById<TextView>(R.id.textView_number)
        val imageView_starAvatar = inflate.findViewById<ImageView>(R.id.imageView_starAvatar)
        val textView_starName = inflate.findViewById<TextView>(R.id.textView_starName)
        val textView_age = inflate.findViewById<TextView>(R.id.textView_age)
        val textView_moreThan = inflate.findViewById<TextView>(R.id.textView_moreThan)

        // The avatars load asynchronously: onLoaded gets the view once each request has finished,
        // posted so that the last image is set first. A null star image starts no request.
        var pending = if (mStarFace?.starImg == null) 1 else 2
        val loadListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // With a star image, pending starts at 2: the first request to end brings it to 1
                // and the second to 0, and only then is onLoaded posted. Failures count as well,
                // so a broken URL still lets the image be saved. Returning false lets Glide go on
                // to set the drawable on the target.
                if (--pending == 0) textView_down.post { onLoaded(inflate) }
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                if (--pending == 0) textView_down.post { onLoaded(inflate) }
                return false
            }
        }
        GlideUtils().loadCircleUrl(this, mFaceUrl, imageView_avatar, loadListener)
        textView_number.text = "${mStarFace?.similarityScore}%"
        GlideUtils().loadCircleUrl(this, mStarFace?.starImg, imageView_starAvatar, loadListener)
        textView_starName.text = mStarFace?.starName
        textView_age.text = "颜值年龄: ${mStarFace?.age}"
        textView_moreThan.text = "颜值超越了${mStarFace?.score}%的小伙伴！"
        // Returned before any image has loaded, so callers that need the pictures must wait for
        // onLoaded.
        return inflate
    }

    /**
     * View2Bitmap
     */
    fun getBitmapFromView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        // The detached view has no parent to size it, so UNSPECIFIED specs let it take its natural
        // content size. layout then fixes it at that size, which gives the drawing cache its
        // dimensions.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        return bitmap
    }

    /**
     * 保存bitmap到文件
     */
    fun saveBitmapFile(bitmap: Bitmap) {
        // The name carries the current time in milliseconds, so saves made in different
        // milliseconds get different files.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Lianka_${Date().time}.jpg")
        try {
            val bufferedOutputStream = BufferedOutputStream(FileOutputStream(file))
            // use closes the buffered stream, and with it the file stream, even when compress
            // throws. 100 is the top JPEG quality.
            bufferedOutputStream.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }
            // Runs only after the JPEG has been written and closed. An IOException skips it and
            // shows its message in a toast.
            saveImgToGallery(file.path)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 将url的图片保存并刷新媒体库
     */
    @SuppressLint("CheckResult")
    private fun saveImgToGallery(imgUrl: String) {
        // Subscribed on Schedulers.io because submit().get() blocks until Glide has the file and
        // the copy does disk work. The results are observed on the main thread so that the toasts
        // can be shown.
        Observable.create<File> { emitter ->
            val submit = Glide.with(this).download(imgUrl).submit()
            val imgFile = submit.get()
            // 首先保存图片到应用目录
            val externalFilesDir = getExternalFilesDir("LianKa")
            val file = File("$externalFilesDir")
            if (!file.exists()) {
                file.mkdirs()
            }
            val destFile = File(file, "LianKa_" + System.currentTimeMillis() + ".jpg")
            FileInputStream(imgFile).use { fileInputStream ->
                FileOutputStream(destFile).use { fos ->
                    val bytes = ByteArray(1024 * 8)
                    var length = fileInputStream.read(bytes)
                    while (length != -1) {
                        fos.write(bytes, 0, length)
                        length = fileInputStream.read(bytes)
                    }
                    fos.flush()
                }
            }
            // The path here always ends in .jpg, so the scanner is given the MIME type mapped from
            // that extension.
            val extension = MimeTypeMap.getFileExtensionFromUrl(destFile.absolutePath)
            val mimeTypeFromExtension =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            MediaScannerConnection.scanFile(
                this,
                arrayOf(destFile.absolutePath),
                arrayOf(mimeTypeFromExtension),
                null
            )
            // A single File is emitted. Any exception thrown in this block reaches the error
            // callback instead, which shows the failure toast.
            emitter.onNext(destFile)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show()
                // 最后通知图库更新
                MediaStore.Images.Media.insertImage(
                    contentResolver,
                    BitmapFactory.decodeFile(it.absolutePath),
                    it.name,
                    null
                )
                // Also asks the media scanner, by file URI, to index the copied file.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(it)
                sendBroadcast(intent)
            }, {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
            })
    }

}
