/*
 * Wraps Glide requests that load an image from a URL string or a resource id into an ImageView,
 * each with a fallback logo shown while loading and on failure. Each method builds one request
 * chain at HIGH priority. Methods differ in the shape applied to the result (none, caller-supplied
 * transformation, rounded corners, circle, bordered circle). Most URL variants do nothing at all
 * when the url is null. The chains share no state, so calls can come in any order.
 */
package com.garbetix.lkapp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garbetix.lkapp.R

/**
 * Instances hold no fields, so any instance gives the same results.
 */
@Suppress("unused")
class GlideUtils : BaseUtils() {

    /**
     * 加载图片 离线占位符mipmap/icon_logo
     */
    fun loadUrl(
        context: Context,
        url: String?,
        imageView: ImageView
    ) {
        // When url is null no request is made, so the ImageView keeps whatever it showed before
        // and not even the placeholder is set.
        url?.let {
            // icon_logo_e fills the view while the request runs and replaces it if loading fails;
            // dontAnimate makes the result appear without a transition.
            Glide.with(context)
                .load(it)
                .placeholder(R.mipmap.icon_logo_e)
                .error(R.mipmap.icon_logo_e)
                .priority(Priority.HIGH)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(imageView)
        }
    }

    /**
     * 加载图片 自定义操作
     */
    fun loadUrl(
        context: Context,
        url: String?,
        imageView: ImageView,
        transformations: Transformation<Bitmap>
    ) {
        url?.let {
            // asBitmap makes the decoded result a Bitmap, which is the type the caller's
            // Transformation<Bitmap> works on.
            Glide.with(context)
                .asBitmap()
                .load(it)
                .transform(transformations)
                .placeholder(R.mipmap.icon_logo_e)
                .error(R.mipmap.icon_logo_e)
                .priority(Priority.HIGH)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(imageView)
        }
    }

    /**
     * 加载图片 res
     */
    fun loadRes(
        context: Context,
        id: Int,
        imageView: ImageView
    ) {
        // A resource id cannot be null, so there is no guard, and unlike loadUrl the memory cache
        // and animation settings stay at Glide's defaults.
        Glide.with(context)
            .load(id)
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .into(imageView)
    }

    /**
     * 加载图片 res 自定义操作
     */
    fun loadRes(
        context: Context,
        id: Int,
        imageView: ImageView,
        transformations: Transformation<Bitmap>
    ) {
        Glide.with(context)
            .load(id)
            .transform(transformations)
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .into(imageView)
    }


    /**
     * 加载图片 四角圆角
     */
    fun loadCornerUrl(
        context: Context,
        url: String?,
        imageView: ImageView,
        corner: Int,
        transformations: Transformation<Bitmap>
    ) {
        // Transformations run in the order given: the caller's one first, then RoundedCorners on
        // its output. For example, with a crop and corner 16, the bitmap is cropped first and then
        // gets corners of 16 pixel radius.
        url?.let {
            Glide.with(context)
                .load(it)
                .transform(
                    transformations,
                    RoundedCorners(corner)
                )
                .placeholder(R.mipmap.icon_logo_e)
                .error(R.mipmap.icon_logo_e)
                .priority(Priority.HIGH)
                .into(imageView)
        }
    }

    /**
     * 加载图片 四角圆角 FitXY
     */
    fun loadCornerUrlWithFitXY(
        context: Context,
        url: String?,
        imageView: ImageView,
        corner: Int
    ) {
        url?.let {
            // The view's scale type is only changed in the listener below, after a successful
            // load, so the placeholder and error image keep the view's current scale type.
            Glide.with(context).load(url)
                .transform(RoundedCorners(corner))
                .placeholder(R.mipmap.icon_logo_e)
                .error(R.mipmap.icon_logo_e)
                .priority(Priority.HIGH)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The new scale type stays on the ImageView, so later loads into the same
                        // view are also stretched to fill it.
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        // Returning false lets Glide go on to set the drawable into the ImageView;
                        // true would leave the view without the loaded image.
                        return false
                    }

                    // Returning false lets Glide show the error drawable itself.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ) = false

                })
                .into(imageView)
        }
    }

    /**
     * 加载图片 res 四角圆角
     */
    fun loadCornerRes(
        context: Context,
        id: Int,
        imageView: ImageView,
        corner: Int
    ) {
        Glide.with(context)
            .load(id)
            .transform(RoundedCorners(corner))
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .into(imageView)
    }

    /**
     * 加载图片 圆形
     */
    fun loadCircleUrl(
        context: Context,
        url: String?,
        imageView: ImageView
    ) {
        // Circle variants use icon_logo_r as placeholder and error image instead of icon_logo_e.
        url?.let {
            Glide.with(context)
                .load(it)
                .transform(CircleCrop())
                .placeholder(R.mipmap.icon_logo_r)
                .error(R.mipmap.icon_logo_r)
                .priority(Priority.HIGH)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(imageView)
        }
    }

    /**
     * 加载图片 res 圆形
     */
    fun loadCircleRes(
        context: Context,
        id: Int,
        imageView: ImageView
    ) {
        Glide.with(context)
            .load(id)
            .transform(CircleCrop())
            .placeholder(R.mipmap.icon_logo_r)
            .error(R.mipmap.icon_logo_r)
            .priority(Priority.HIGH)
            .skipMemoryCache(false)
            .dontAnimate()
            .into(imageView)
    }

    /**
     * 加载图片 url 圆形|描边
     */
    fun loadBorderCircleUrl(
        context: Context,
        url: String?,
        imageView: ImageView,
        borderWidth: Float,
        borderColor: Int
    ) {
        url?.let {
            // borderWidth and borderColor are passed straight to GlideCircleBorderTransform.
            Glide.with(context)
                .load(it)
                .transform(GlideCircleBorderTransform(borderWidth, borderColor))
                .placeholder(R.mipmap.icon_logo_r)
                .error(R.mipmap.icon_logo_r)
                .priority(Priority.HIGH)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(imageView)
        }
    }
}
