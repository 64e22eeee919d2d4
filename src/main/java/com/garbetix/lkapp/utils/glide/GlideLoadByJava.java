package com.garbetix.lkapp.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide loads for Java-style callers.
 */
public class GlideLoadByJava {

    /**
     * Loads src (a URL, path or resource id) into a square cell width pixels wide, cropped to fill
     * it, with corners rounded by radius pixels.
     */
    public static void loadImageByWidth(Context context, Object src, int width, ImageView imageView, int radius) {
        if (width > 0) {
            Glide.with(context).load(src).override(width, width)
                    .transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
        } else {
            Glide.with(context).load(src).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
        }
    }
}
