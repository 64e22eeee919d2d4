package com.garbetix.lkapp.app.utils.glide

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation: the centre square of the image cut to a circle, with a ring of borderWidth
 * pixels in borderColor around it.
 */
class GlideCircleBorderTransform(private val borderWidth: Float, private val borderColor: Int) :
    BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = minOf(toTransform.width, toTransform.height)
        val x = (toTransform.width - size) / 2
        val y = (toTransform.height - size) / 2
        val square = Bitmap.createBitmap(toTransform, x, y, size, size)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val radius = size / 2f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawCircle(radius, radius, radius - borderWidth / 2, paint)
        if (borderWidth > 0) {
            val border = Paint(Paint.ANTI_ALIAS_FLAG)
            border.style = Paint.Style.STROKE
            border.strokeWidth = borderWidth
            border.color = borderColor
            canvas.drawCircle(radius, radius, radius - borderWidth / 2, border)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID-$borderWidth-$borderColor".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is GlideCircleBorderTransform && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = "$ID-$borderWidth-$borderColor".hashCode()

    companion object {
        private const val ID = "com.garbetix.lkapp.app.utils.glide.GlideCircleBorderTransform"
    }
}
