/*
 * Backs an image-picker grid in which each cell shows an image and, once picked, its number in the
 * pick order. Two lists drive it: mDataSource holds every cell, and mSelectedImage holds picked
 * images in the order they were picked, compared with equals. Taps are only reported to
 * ImageSelectorEventListener. Selection changes happen when the caller invokes selectedImage or
 * cancelSelect, which update the list and re-notify the affected cells with PAYLOAD_SELECT_STATUS
 * so their numbers stay in sequence.
 */
package com.garralin.kimui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kimui.R;
import com.garralin.kimui.bean.ImageBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectorGridAdapter extends RecyclerView.Adapter<ImageSelectorGridAdapter.ImageSelectorGridViewHolder> {
    public static final String PAYLOAD_SELECT_STATUS = "payload_select_status";

    /**
     * All images shown, in grid order.
     */
    private final List<ImageBean> mDataSource = new ArrayList<>();
    /**
     * Picked images in pick order; a cell's number is its index here plus one.
     */
    private final List<ImageBean> mSelectedImage  = new ArrayList<>();
    private ImageSelectorEventListener mImageSelectorEventListener;

    @NonNull
    @Override
    public ImageSelectorGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kimui_item_image_selector_grid, parent, false);
        return new ImageSelectorGridViewHolder(view, this, mImageSelectorEventListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageSelectorGridViewHolder holder, int position) {
        ImageBean imageBean = mDataSource.get(position);
        Glide.with(holder.ivImage).load(imageBean.uri).into(holder.ivImage);
        if (mSelectedImage.contains(imageBean)) {
            holder.itemView.setSelected(true);
            // For example, the third image picked has index 2 and shows "3".
            int index = mSelectedImage.indexOf(imageBean);
            if (index >= 0) {
                holder.tvSelectedSerial.setText(String.valueOf(index + 1));
            } else {
                holder.tvSelectedSerial.setText("");
            }
        } else {
            holder.itemView.setSelected(false);
            holder.tvSelectedSerial.setText("");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageSelectorGridViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default super call performs the full bind first, so the payload branch below sets
        // the same selection state again.
        super.onBindViewHolder(holder, position, payloads);
        ImageBean imageBean = mDataSource.get(position);
        if (payloads.contains(PAYLOAD_SELECT_STATUS)) {
            if (mSelectedImage.contains(imageBean)) {
                holder.itemView.setSelected(true);
                int index = mSelectedImage.indexOf(imageBean);
                if (index >= 0) {
                    holder.tvSelectedSerial.setText(String.valueOf(index + 1));
                } else {
                    holder.tvSelectedSerial.setText("");
                }
            } else {
                holder.itemView.setSelected(false);
                holder.tvSelectedSerial.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public boolean isSelected(int position) {
        // Out-of-range positions, including -1 from a holder that is no longer bound, count as not
        // selected.
        if (position >= 0 && position < mDataSource.size()) {
            return mSelectedImage.contains(mDataSource.get(position));
        }
        return false;
    }

    public void putData(boolean isSearching, List<ImageBean> imageBeans) {
        if (imageBeans == null) {
            return;
        }
        // While searching, new results are appended to the existing cells instead of replacing
        // them; the selection list is left untouched in both cases.
        if (!isSearching) {
            mDataSource.clear();
        }
        mDataSource.addAll(imageBeans);
        notifyDataSetChanged();
    }

    public void selectedImage(int position) {
        if (position >= 0 && position < mDataSource.size()) {
            ImageBean imageBean = mDataSource.get(position);
            // Adds at the end, so the picked image gets the next number.
            mSelectedImage.add(imageBean);
            notifyItemChanged(position, PAYLOAD_SELECT_STATUS);
        }
    }

    public void cancelSelect(int position) {
        if (position >= 0 && position < mDataSource.size()) {
            ImageBean imageBean = mDataSource.get(position);
            // The index is taken before removal because every image picked after this one moves
            // down one place and needs a new number.
            int index = mSelectedImage.indexOf(imageBean);
            mSelectedImage.remove(imageBean);
            notifyItemChanged(position, PAYLOAD_SELECT_STATUS);
            // For example, with A, B and C picked and A cancelled, B and C shift from 2 and 3 to 1
            // and 2, and both cells are refreshed.
            for (int i = index; i < mSelectedImage.size(); i++) {
                ImageBean bean = mSelectedImage.get(i);
                notifyItemChanged(mDataSource.indexOf(bean), PAYLOAD_SELECT_STATUS);
            }
        }
    }

    public void setImageSelectorEventListener(ImageSelectorEventListener imageSelectorEventListener) {
        mImageSelectorEventListener = imageSelectorEventListener;
    }

    public List<ImageBean> getSelectedImage() {
        return mSelectedImage;
    }

    public static class ImageSelectorGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivImage;
        TextView tvSelectedSerial;
        private final ImageSelectorGridAdapter mImageSelectorGridAdapter;
        private final ImageSelectorEventListener mImageSelectorEventListener;

        public ImageSelectorGridViewHolder(@NonNull View itemView, ImageSelectorGridAdapter imageSelectorGridAdapter, ImageSelectorEventListener imageSelectorEventListener) {
            super(itemView);
            instantiateView();
            mImageSelectorGridAdapter = imageSelectorGridAdapter;
            mImageSelectorEventListener = imageSelectorEventListener;
            // Only the image and the number badge take clicks, not the whole cell.
            ivImage.setOnClickListener(this);
            tvSelectedSerial.setOnClickListener(this);
        }

        private void instantiateView() {
            ivImage = itemView.findViewById(R.id.iv_image);
            tvSelectedSerial = itemView.findViewById(R.id.tv_selected_serial);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ivImage.getId()) {
                if (mImageSelectorEventListener != null) {
                    mImageSelectorEventListener.onImageClick(getAdapterPosition());
                }
            } else if (id == tvSelectedSerial.getId()) {
                if (mImageSelectorEventListener != null) {
                    int adapterPosition = getAdapterPosition();
                    // The badge acts as a toggle: it reports a cancel for a selected cell and a
                    // select otherwise, leaving the actual change to the listener.
                    if (mImageSelectorGridAdapter.isSelected(adapterPosition)) {
                        mImageSelectorEventListener.onImageCancelSelect(adapterPosition);
                    } else {
                        mImageSelectorEventListener.onImageSelected(adapterPosition);
                    }
                }
            }
        }
    }

    public interface ImageSelectorEventListener {
        void onImageClick(int index);

        void onImageSelected(int index);

        void onImageCancelSelect(int index);
    }
}
