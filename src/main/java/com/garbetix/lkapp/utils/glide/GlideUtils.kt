/*
 * Loads images into ImageViews with Glide, from a URL or other model or from a drawable resource
 * id, optionally reshaped by a caller's bitmap transformation, rounded corners, a circle crop or a
 * bordered circle. Each method builds one request from the given context and ends with
 * into(imageView), which replaces any earlier Glide request on that view. URL variants return
 * before starting a request when the url is null. Most variants use icon_logo_e as placeholder and
 * error image, while circle variants use icon_logo_r.
 */
package com.garbetix.lkapp.utils.glide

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
import com.garbetix.lkapp.app.utils.BaseUtils
import com.garbetix.lkapp.app.utils.glide.GlideCircleBorderTransform

object GlideUtils : BaseUtils() {

    /** The classic callers write GlideUtils().loadX(..): that is this one object. */
    operator fun invoke() = this

     /**
      * Decodes only as an animated GIF, so a source that is not a GIF fails and shows the error
      * resource; no placeholder is set while loading.
      */
     fun loadUrlGif(context: Context, url: Any?, imageView: ImageView, error: Int) {
        // A null url returns at once, so the view keeps its current image and any earlier request
        // on it is not replaced.
        url ?: return
        Glide.with(context).asGif().error(error).load(url).into(imageView)
    }

     /**
      * The model is Any? so callers can pass whatever Glide accepts, such as a String, Uri or
      * File; dontAnimate makes an animated source decode as a still image.
      */
     fun loadUrl(context: Context, url: Any?, imageView: ImageView) {
        url ?: return
        Glide.with(context)
            .load(url)
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .skipMemoryCache(false)
            .dontAnimate()
            .into(imageView)
    }
    /**
     * Same request as loadUrl without placeholder or error image, so no logo appears while loading
     * or after a failure.
     */
    fun loadUrlNoErrorPic(context: Context, url: Any?, imageView: ImageView) {
        url ?: return
        Glide.with(context)
            .load(url)
            .priority(Priority.HIGH)
            .skipMemoryCache(false)
            .dontAnimate()
            .into(imageView)
    }

     /**
      * asBitmap decodes to a Bitmap so the Transformation<Bitmap> applies directly, and an
      * animated GIF shows as one frame; only a String url is accepted here.
      */
     fun loadUrl(context: Context, url: String?, imageView: ImageView, transformations: Transformation<Bitmap>) {
        url ?: return
        Glide.with(context)
            .asBitmap()
            .load(url)
            .transform(transformations)
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .skipMemoryCache(false)
            .dontAnimate()
            .into(imageView)
    }

    /**
     * 根据id获取图片
     */
     fun loadRes(context: Context, id: Int, imageView: ImageView) {
        Glide.with(context)
            .load(id)
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .into(imageView)
    }
     fun loadRes(context: Context, id: Int, imageView: ImageView, transformations: Transformation<Bitmap>) {
        Glide.with(context)
            .load(id)
            .transform(transformations)
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .into(imageView)
    }

    /**
     * Transformations run in the order given, so the caller's one (for example a crop) runs first
     * and RoundedCorners then rounds its output with a radius of corner pixels, e.g. 16 gives 16
     * px corners on the cropped image.
     */
    fun loadCornerUrl(context: Context, url: Any?, imageView: ImageView, corner: Int, transformations: Transformation<Bitmap>) {
        url ?: return
        Glide.with(context)
            .load(url)
            .transform(transformations,RoundedCorners(corner))
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .into(imageView)
    }

    /**
     * FIT_XY is set only once an image arrives, so the placeholder and error image use the view's
     * existing scale type, and the view keeps FIT_XY for any later load into it.
     */
    fun loadCornerUrlWithFitXY(context: Context, url: String?, imageView: ImageView, corner: Int) {
        url ?: return
        Glide.with(context)
            .load(url)
            .transform(RoundedCorners(corner))
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide go on to show the error image.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                // Glide calls this before handing the drawable to the view, so the scale type is
                // already FIT_XY when it is shown; returning false leaves setting the image to
                // Glide.
                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY)
                    return false
                }
            }).into(imageView)
    }
    fun loadCornerRes(context: Context, id: Int, imageView: ImageView, corner: Int) {
        Glide.with(context)
            .load(id)
            .transform(RoundedCorners(corner))
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .into(imageView)
    }

    /**
     * A null listener installs none; a given listener sees each result before the view and can
     * take over display by returning true. Placeholder and error image are not circle-cropped.
     */
    fun loadCircleUrl(context: Context, url: Any?, imageView: ImageView, listener: RequestListener<Drawable>? = null) {
        url ?: return
        Glide.with(context)
            .load(url)
            .transform(CircleCrop())
            .placeholder(R.mipmap.icon_logo_r)
            .error(R.mipmap.icon_logo_r)
            .priority(Priority.HIGH)
            .skipMemoryCache(false)
            .dontAnimate()
            .listener(listener)
            .into(imageView)
    }
    fun loadCircleRes(context: Context, id: Int, imageView: ImageView) {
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
     * borderWidth and borderColor go straight to GlideCircleBorderTransform, the only
     * transformation applied here.
     */
    fun loadBorderCircleUrl(context: Context, url: String?, imageView: ImageView,borderWidth: Float,borderColor: Int) {
        url ?: return
        Glide.with(context)
            .load(url)
            .transform(GlideCircleBorderTransform(borderWidth,borderColor))
            .placeholder(R.mipmap.icon_logo_r)
            .error(R.mipmap.icon_logo_r)
            .priority(Priority.HIGH)
            .skipMemoryCache(false)
            .dontAnimate()
            .into(imageView)
    }
}
