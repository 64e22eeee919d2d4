// Stand-in for Transferee (com.hitomi.tilibrary, not served): what the viewer shows (the URLs, the first index, the thumbnails on screen) and how.
package com.hitomi.tilibrary.transfer;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator;

import java.util.ArrayList;
import java.util.List;

public class TransferConfig {
    int nowThumbnailIndex;
    List<String> sourceUrlList = new ArrayList<>();
    ProgressBarIndicator progressIndicator;
    NumberIndexIndicator indexIndicator;
    ImageLoader imageLoader;
    boolean justLoadHitPage;
    Transferee.OnTransfereeLongClickListener longClickListener;
    private ImageView thumbImageView;
    private RecyclerView thumbRecyclerView;
    private int thumbImageId;

    public static Builder build() {
        return new Builder();
    }

    /** The thumbnail on screen for an image, or null. */
    ImageView thumbnail(int position) {
        if (thumbImageView != null) return position == nowThumbnailIndex ? thumbImageView : null;
        if (thumbRecyclerView == null) return null;
        RecyclerView.ViewHolder holder = thumbRecyclerView.findViewHolderForAdapterPosition(position);
        View view = holder == null ? null : holder.itemView.findViewById(thumbImageId);
        return view instanceof ImageView ? (ImageView) view : null;
    }

    public static class Builder {
        private final TransferConfig mConfig = new TransferConfig();

        public Builder setProgressIndicator(ProgressBarIndicator indicator) {
            mConfig.progressIndicator = indicator;
            return this;
        }

        public Builder setIndexIndicator(NumberIndexIndicator indicator) {
            mConfig.indexIndicator = indicator;
            return this;
        }

        /** Without one, pages load through Glide. */
        public Builder setImageLoader(ImageLoader loader) {
            mConfig.imageLoader = loader;
            return this;
        }

        /** The viewer covers the whole screen at once, with no opening animation, so there is no thumbnail to hide. */
        public Builder enableHideThumb(boolean hideThumb) {
            return this;
        }

        /** true: only the page on screen loads; the others load when they come on screen. */
        public Builder enableJustLoadHitPage(boolean justLoadHitPage) {
            mConfig.justLoadHitPage = justLoadHitPage;
            return this;
        }

        /** The viewer shows pictures only, so there is no video to pause while dragging. */
        public Builder enableDragPause(boolean dragPause) {
            return this;
        }

        public Builder setNowThumbnailIndex(int index) {
            mConfig.nowThumbnailIndex = index;
            return this;
        }

        public Builder setSourceUrlList(List<String> urls) {
            mConfig.sourceUrlList = new ArrayList<>(urls);
            return this;
        }

        public Builder setOnLongClickListener(Transferee.OnTransfereeLongClickListener listener) {
            mConfig.longClickListener = listener;
            return this;
        }

        /** The one thumbnail, of the image at the now-thumbnail index. */
        public TransferConfig bindImageView(ImageView imageView) {
            mConfig.thumbImageView = imageView;
            return mConfig;
        }

        /** Thumbnails are the views with this id in the list's items, item i for image i. */
        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int imageId) {
            mConfig.thumbRecyclerView = recyclerView;
            mConfig.thumbImageId = imageId;
            return mConfig;
        }
    }
}
