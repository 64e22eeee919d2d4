/*
 * Adapts Transferee's ImageLoader to Glide: each showImage call loads the URL into the view,
 * showing the given placeholder until the image arrives.
 */
package com.garbetix.lkapp.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hitomi.tilibrary.loader.ImageLoader;

/**
 * Transferee's image loader over Glide.
 */
public class GlideImageLoader implements ImageLoader {
    private final Context context;

    private GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader with(Context context) {
        // The application context ties Glide's requests to the app, not to an Activity; each call
        // returns a new loader.
        return new GlideImageLoader(context.getApplicationContext());
    }

    @Override
    public void showImage(String imageUrl, ImageView imageView, Drawable placeholder) {
        Glide.with(context).load(imageUrl).placeholder(placeholder).into(imageView);
    }
}
