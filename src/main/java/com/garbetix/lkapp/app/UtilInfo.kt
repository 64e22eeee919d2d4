package com.garbetix.lkapp.app

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import com.garbetix.lkapp.app.base.BaseApplication
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import java.net.URL
import java.util.Calendar

/**
 * Small helpers shared by the screens: clicks, phone numbers, image sizes and bitmaps, JSON lists,
 * dates, text checks.
 */
object UtilInfo {
    private const val MIN_CLICK_DELAY = 1000L
    private var lastClickTime = 0L

    /**
     * True when a second has passed since the last accepted click (the click should act); false for a
     * repeated tap.
     */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now
            return true
        }
        return false
    }

    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    fun isMobileNumber(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)

    /** Width and height of the image file, or null when it is not an image. */
    fun getImageSize(path: String): IntArray? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null
        }
        return intArrayOf(options.outWidth, options.outHeight)
    }

    /** Width and height of a drawable resource, or null. */
    fun getImageWidthHeight(resId: Int): IntArray? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(BaseApplication.getContext()!!.resources, resId, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null
        }
        return intArrayOf(options.outWidth, options.outHeight)
    }

    /**
     * The file behind a content or file URI: a file URI's own file, else a copy of the content in the
     * cache folder; null when it can't be read.
     */
    fun uri2File(uri: Uri, context: Context): File? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return File(uri.path!!)
        }
        return try {
            val file = File(context.cacheDir, "uri_" + System.currentTimeMillis() + ".jpg")
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** The image file as a bitmap, or null. */
    fun openImage(path: String?): Bitmap? = if (path == null) null else BitmapFactory.decodeFile(path)

    /**
     * Downloads the image at url in the background and saves it to the gallery, then tells the user.
     */
    fun returnBitMap(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val app = context.applicationContext
        Thread {
            val saved = try {
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "lianka_" + System.currentTimeMillis() + ".jpg")
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                bitmap != null && uri != null && app.contentResolver.openOutputStream(uri)!!.use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(app, if (saved) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    /** The JSON array as a list of clazz, or null when json is empty. */
    fun <T> jsonToArrayList(json: String?, clazz: Class<T>): ArrayList<T>? {
        if (json.isNullOrEmpty()) {
            return null
        }
        val gson = Gson()
        val list = ArrayList<T>()
        for (element in JsonParser.parseString(json).asJsonArray) {
            list.add(gson.fromJson(element, clazz))
        }
        return list
    }

    /** The bitmap with rounded corners (radius 20 px). */
    fun GetRoundedCornerBitmap(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        canvas.drawRoundRect(RectF(rect), 20f, 20f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    /** The bitmap mirrored left to right. */
    fun toHorizontalMirror(bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postScale(-1f, 1f)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The view drawn into a bitmap of its size (null before it is laid out). */
    fun convertViewToBitmap(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Milliseconds left until midnight today. */
    fun jisSuanDangTianShengYuHaoMiao(): Long {
        val midnight = Calendar.getInstance()
        midnight.add(Calendar.DAY_OF_MONTH, 1)
        midnight.set(Calendar.HOUR_OF_DAY, 0)
        midnight.set(Calendar.MINUTE, 0)
        midnight.set(Calendar.SECOND, 0)
        midnight.set(Calendar.MILLISECOND, 0)
        return midnight.timeInMillis - System.currentTimeMillis()
    }

    fun isQQClientInstalled(context: Context): Boolean =
        context.packageManager.getInstalledPackages(0).any { it.packageName == "com.tencent.mobileqq" }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The star sign (Chinese name) of a birthday; month 1-12. */
    fun getStarName(month: Int, day: Int): String {
        val names = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
        val firstDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
        if (month !in 1..12) {
            return ""
        }
        return if (day < firstDays[month - 1]) names[month - 1] else names[month]
    }

    /** The drawable name of an image path: its file name without extension, lower case. */
    fun getImage(pic: String): String = pic.substringAfterLast('/').substringBeforeLast('.').lowercase()

    /** Whether the text holds an emoji (a character outside the basic plane or a symbol). */
    fun findEmoji(text: String): Boolean = text.any { Character.isSurrogate(it) || Character.getType(it) == Character.OTHER_SYMBOL.toInt() }

    /** Whether the text starts with a character that is neither a letter nor a digit. */
    fun findContext(text: String): Boolean = text.isNotEmpty() && !Character.isLetterOrDigit(text[0])

    /** Whether the text starts with a digit. */
    fun findNumber(text: String): Boolean = text.isNotEmpty() && Character.isDigit(text[0])
}
