// Stand-in for Transferee (com.hitomi.tilibrary, not served): shows the configured images full screen in a dialog, one page each in a ViewPager; a tap closes it, a long press goes to the listener.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

public class Transferee {

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, String imageUri, int pos);
    }

    private final Context mContext;
    private TransferConfig mConfig;
    private Dialog mDialog;

    private Transferee(Context context) {
        mContext = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        mConfig = config;
        return this;
    }

    /** Closes the viewer if it is showing and lets go of its dialog. */
    public void destroy() {
        if (mDialog != null) mDialog.dismiss();
        mDialog = null;
    }

    public void show() {
        if (mDialog != null && mDialog.isShowing()) return;
        TransferConfig config = mConfig;
        List<String> urls = config.sourceUrlList;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(mContext);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(mContext);
        SparseArray<ImageView> pages = new SparseArray<>();
        SparseBooleanArray loaded = new SparseBooleanArray();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(mContext);
                if (config.progressIndicator != null) config.progressIndicator.attach(page);
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // A tap dismisses the dialog at once, unlike Transferee, which animates the
                // picture back onto its bound thumbnail before closing.
                image.setOnClickListener(v -> dialog.dismiss());
                if (config.longClickListener != null) {
                    image.setOnLongClickListener(v -> {
                        config.longClickListener.onLongClick(image, urls.get(position), position);
                        return true;
                    });
                }
                pages.put(position, image);
                loaded.delete(position);
                if (!config.justLoadHitPage || position == pager.getCurrentItem()) {
                    loaded.put(position, true);
                    load(config, image, position);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                pages.remove(position);
            }
        });
        pager.setCurrentItem(config.nowThumbnailIndex, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ImageView image = pages.get(position);
                if (image != null && !loaded.get(position)) {
                    loaded.put(position, true);
                    load(config, image, position);
                }
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (config.indexIndicator != null && urls.size() > 1) config.indexIndicator.attach(root, pager);
        dialog.setContentView(root);
        mDialog = dialog;
        dialog.show();
    }

    /** Loads the page's URL, with the thumbnail's picture shown until it arrives. */
    private static void load(TransferConfig config, ImageView image, int position) {
        String url = config.sourceUrlList.get(position);
        ImageView thumbnail = config.thumbnail(position);
        Drawable placeholder = thumbnail == null ? null : thumbnail.getDrawable();
        if (config.imageLoader != null) config.imageLoader.showImage(url, image, placeholder);
        else Glide.with(image).load(url).placeholder(placeholder).into(image);
    }
}
