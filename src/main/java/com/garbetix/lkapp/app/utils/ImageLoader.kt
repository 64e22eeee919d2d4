package com.garbetix.lkapp.app.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 *
 * 外观模式：图片网络加载外观
 */
object ImageLoader {

    /**
     * 加载网络图片
     * @param context 上下文
     * @param url 图片地址
     * @param view ImageView 控件
     * @param defRes 默认资源Id
     */
    fun loadImage(context: Context, url: Any, view: ImageView, defRes: Int=0) {
        // With defRes 0, no placeholder or error drawable is shown.
        val options = RequestOptions().error(defRes).placeholder(defRes)
        Glide.with(context)
            .load(url).apply(options).into(view)
    }

    /**
     * 加载圆形图片
     * @param context 上下文
     * @param url 图片地址
     * @param view ImageView 控件
     * @param defRes 默认资源Id
     */
    fun loadCircleImage(
        context: Context,
        url: Any,
        view: ImageView,
        defRes: Int=0
    ) {
        // circleCrop runs after decoding, so the error and placeholder drawables are not cropped.
        val options = RequestOptions().error(defRes).placeholder(defRes)
            .circleCrop()
        Glide.with(context)
            .load(url).apply(options).into(view)
    }

}
