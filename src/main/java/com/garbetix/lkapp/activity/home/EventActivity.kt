/*
 * Shows the user's invite screen and lets them save a shareable invite card as an image. onCreate
 * reads the personal code from the launching intent and requests the invite count; the response
 * updates the on-screen views and mInviteCount. Tapping the download image runs through
 * permissionStorage. It then renders a separately inflated card off screen, writes it as a JPEG
 * into the public DCIM folder, copies it into app storage on a background thread and registers it
 * with the media store.
 */
package com.garbetix.lkapp.activity.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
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
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MInviteCount
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils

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

class EventActivity : BaseActivity(){
    private var mPersonalCode = ""
    /**
     * Starts at 0 and changes only on a successful invite-count response, so a card saved before
     * that response arrives shows 0.
     */
    private var mInviteCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_event)

        mPersonalCode = intent.getStringExtra("personalCode") ?: ""

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)

        onViewClick()

        getInviteCode()
    }

    private fun onViewClick() {
        findViewById<ImageView>(R.id.imageView_down).setOnClickListener {
            permissionStorage {
                // The card is rendered at the sizes BaseUtils().dip2px returns for 325 and 500,
                // whatever the screen size.
                saveBitmapFile(createMyBitmap(downLoadView(), BaseUtils().dip2px(this,325f), BaseUtils().dip2px(this,500f)))
            }
        }
    }

    private fun downLoadView(): View {
        val view = View.inflate(this, R.layout.layout_share_event, null)

        val tvCode = view.findViewById<TextView>(R.id.textView_code)
        val tvNumber = view.findViewById<TextView>(R.id.textView_number)

        tvCode.text = mPersonalCode
        tvNumber.text = "$mInviteCount 人"

        return view
    }

    private fun createMyBitmap(v: View, width: Int, height: Int): Bitmap {
        // EXACTLY specs force the detached view to the requested size; without measure and layout
        // its width and height stay 0 and createBitmap throws. For example, 650 by 1000 pixels
        // gives an ARGB_8888 bitmap of 650 × 1000 × 4 = 2,600,000 bytes.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        v.measure(widthSpec, heightSpec)
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // JPEG has no alpha channel, so the white fill gives transparent parts of the card a
        // defined background.
        canvas.drawColor(Color.WHITE)
        v.draw(canvas)
        return bitmap
    }

    private fun saveBitmapFile(bitmap: Bitmap) {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Lianka_" + Date().time + ".jpg")
        try {
            val bitmapFile = BufferedOutputStream(FileOutputStream(file))
            // use closes the stream even if compress throws; a failure opening the
            // FileOutputStream is also an IOException and shows its message.
            bitmapFile.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            saveImgToGallery(applicationContext,file.path)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(applicationContext,e.message,Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("MissingPermission", "CheckResult")
    private fun saveImgToGallery(context: Context, imgUrl: String) {
        Observable.create(ObservableOnSubscribe<File>{ e ->
            val source = Glide.with(context).download(imgUrl).submit().get()
            val appDir = File(getExternalFilesDir("LianKa").toString())
            if (!appDir.exists()) appDir.mkdirs()
            val fileName = "LianKa_" + System.currentTimeMillis() + ".jpg"
            FileInputStream(source).use { sourceFis ->
                FileOutputStream(File(appDir, fileName)).use { fos ->
                    val buffer = ByteArray(8192)
                    var len: Int
                    // Copies in 8192-byte chunks: a 20,000-byte image reads 8192, 8192 and then
                    // 3616 bytes before read returns -1.
                    while (sourceFis.read(buffer).also { len = it } != -1) {
                        fos.write(buffer, 0, len)
                    }
                    fos.flush()
                }
            }
            val targetFile = File(appDir, fileName)
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(targetFile.absolutePath)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
            MediaScannerConnection.scanFile(context,
                    arrayOf(targetFile.absolutePath),
                    arrayOf(mimeType),
                    null)
            // Hands the copied file to the main-thread consumer; any exception thrown above,
            // including from Glide's get(), reaches the Throwable consumer instead.
            e.onNext(targetFile)
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<File>{
                    Toast.makeText(this@EventActivity,"图片保存成功",Toast.LENGTH_SHORT).show()
                    // The copied file is decoded and inserted into MediaStore, and a scan
                    // broadcast is sent for its file URI, on top of the scanFile call made in the
                    // background.
                    MediaStore.Images.Media.insertImage(contentResolver, BitmapFactory.decodeFile(it?.absolutePath), it?.name,null)
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val uri = Uri.fromFile(it)
                    intent.data = uri
                    this@EventActivity.sendBroadcast(intent)
                }, Consumer<Throwable> {
                    Toast.makeText(this@EventActivity,"保存失败",Toast.LENGTH_SHORT).show()
                })
    }

    private fun getInviteCode() {
        RetrofitClient.gClient.getInviteCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MInviteCount>> {
                    override fun onSuccess(t: BaseModel<MInviteCount>?) {
                        // A null body or null data leaves the screen and mInviteCount unchanged;
                        // onFail does nothing either.
                        if (t == null) {
                            return
                        }
                        t.data?.let { it ->
                            mInviteCount = it.total

                            // These IDs are looked up in the activity's layout, not the card, so
                            // the on-screen code follows the response while saved cards keep
                            // mPersonalCode from the intent.
                            val tvCode = findViewById<TextView>(R.id.textView_code)
                            tvCode.text = it.personalCode
                            val tvNumber = findViewById<TextView>(R.id.textView_number)
                            tvNumber.text = "${it.total} 人"
                        }
                    }

                    override fun onFail(errorMsg: String) {

                    }
                }, this, false, null))
    }
    
}
