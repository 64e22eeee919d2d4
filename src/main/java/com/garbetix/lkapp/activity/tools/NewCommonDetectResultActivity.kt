/*
 * Reads its extras, clears DetectDataUtil and wires the buttons. The avatar and the pick label
 * both go through permissionAlbum to a one-photo album pick, where the camera is allowed. The
 * chosen file is compressed by Luban behind a progress popup and then passed to
 * DetectDataUtil.upload. Only when the upload succeeds are the local path and the returned URL
 * stored and the preview and tip updated. Next checks both values; when set, it forwards jumpTo
 * and hobbyId to NewCommonDetectActivity and finishes this screen.
 */
package com.garbetix.lkapp.activity.tools

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * Start of the face verification: the user picks a real photo of themselves from the album; it is
 * compressed and uploaded, and kept in DetectDataUtil (local path for the comparison, URL for the
 * real image). "Next" then opens the live scan (NewCommonDetectActivity), which compares the live face
 * with this photo. Extras: jumpTo (non-zero: came from sign-up or a prompt, so a skip to the main
 * screen is offered), hobbyId (passed on).
 */
class NewCommonDetectResultActivity : BaseActivity() {
    /**
     * 0 unless the starter passed jumpTo; it decides whether skip is shown and is forwarded to the
     * scan.
     */
    private var jumpTo = 0
    /**
     * Never null: a missing extra becomes an empty list, which is still forwarded.
     */
    private var hobbyIds: ArrayList<String> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newcommondetectresult)
        initToolBar(findViewById<Toolbar>(R.id.toolbar))
        jumpTo = intent.getIntExtra("jumpTo", 0)
        hobbyIds = intent.getStringArrayListExtra("hobbyId") ?: arrayListOf()
        // Clearing on every create means a photo from an earlier visit cannot pass the Next check.
        DetectDataUtil.clear()

        val skip = findViewById<TextView>(R.id.textView_skip)
        skip.visibility = if (jumpTo == 0) View.GONE else View.VISIBLE
        skip.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("isBind", false)
            intent.putExtra("newUser", true)
            // NEW_TASK with CLEAR_TASK drops the whole back stack, this screen included, so back
            // from the main screen does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
        findViewById<View>(R.id.imageView_avatar).setOnClickListener { permissionAlbum { albumPic() } }
        findViewById<TextView>(R.id.textView_pick).setOnClickListener { permissionAlbum { albumPic() } }
        findViewById<TextView>(R.id.textView_next).setOnClickListener {
            // Both values are set together only in the upload success callback, so a failed
            // compression or upload leaves Next blocked.
            if (DetectDataUtil.oldOriginalFilename.isEmpty() || DetectDataUtil.oldAvater.isEmpty()) {
                Toast.makeText(this, "请先上传一张本人真实照片", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(this, NewCommonDetectActivity::class.java)
                intent.putExtra("jumpTo", jumpTo)
                intent.putStringArrayListExtra("hobbyId", hobbyIds)
                startActivity(intent)
                // Finished so that back from the scan does not return to the photo step.
                finish()
            }
        }
    }

    private fun albumPic() {
        // multipleChoice capped by selectCount(1) still returns a list, which compress reads at
        // index 0.
        Album.image(this)
            .multipleChoice()
            .widget(customizeWidget())
            .selectCount(1)
            .camera(true)
            .columnCount(4)
            .onResult { compress(it) }
            .start()
    }

    private fun compress(files: ArrayList<AlbumFile>) {
        // Cancelling or returning nothing leaves the current state untouched.
        if (files.isEmpty()) return
        Luban.with(this)
            .load(File(files[0].path))
            .ignoreBy(1024)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    showCompressPopupWindow(this@NewCommonDetectResultActivity)
                }

                override fun onSuccess(file: File) {
                    dismissCompressPopupWindow()
                    // The stored path is the compressed file's, not the album original's; the URL
                    // is taken from the first uploaded entry.
                    DetectDataUtil.upload(this@NewCommonDetectResultActivity, arrayListOf(file)) {
                        DetectDataUtil.oldOriginalFilename = file.path
                        DetectDataUtil.oldAvater = it[0].fileUrl
                        Glide.with(this@NewCommonDetectResultActivity).load(file)
                            .into(findViewById<ImageView>(R.id.imageView_avatar))
                        // The tip changes only once the upload has succeeded, so it confirms that
                        // Next will now pass.
                        findViewById<TextView>(R.id.textView_tip).text = "照片已上传，点击下一步开始人脸识别"
                    }
                }

                override fun onError(e: Throwable) {
                    dismissCompressPopupWindow()
                    // On compression failure nothing is stored, and the toast shows the
                    // exception's message.
                    Toast.makeText(this@NewCommonDetectResultActivity, e.message, Toast.LENGTH_SHORT).show()
                }
            }).launch()
    }
}
