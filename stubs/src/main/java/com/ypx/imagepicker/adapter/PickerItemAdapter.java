// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): the picker grid; each cell shows a thumbnail (through the presenter), its selection number and, for videos, the length.
package com.ypx.imagepicker.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.List;
import java.util.Locale;

public class PickerItemAdapter extends RecyclerView.Adapter<PickerItemAdapter.ItemHolder> {
    private final List<ImageItem> mItems;
    private final List<ImageItem> mSelected;
    private final IPickerPresenter mPresenter;
    private final int mColumnCount;
    private final OnItemClickListener mListener;

    public PickerItemAdapter(List<ImageItem> items, List<ImageItem> selected, IPickerPresenter presenter,
                             int columnCount, OnItemClickListener listener) {
        mItems = items;
        mSelected = selected;
        mPresenter = presenter;
        mColumnCount = columnCount;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent, Math.max(1, parent.getWidth() / mColumnCount));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ImageItem item = mItems.get(position);
        mPresenter.displayImage(holder.mImage, item, holder.mSize, true);
        int index = mSelected.indexOf(item);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        if (index >= 0) {
            badge.setColor(ImagePicker.getThemeColor());
            holder.mCheck.setText(String.valueOf(index + 1));
        } else {
            badge.setColor(0x33000000);
            badge.setStroke(2, Color.WHITE);
            holder.mCheck.setText("");
        }
        holder.mCheck.setBackground(badge);
        if (item.isVideo()) {
            long seconds = item.duration / 1000;
            holder.mDuration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        } else {
            holder.mDuration.setText("");
        }
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(item, holder.getAdapterPosition()));
    }

    public interface OnItemClickListener {
        void onItemClick(ImageItem item, int position);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final int mSize;
        final ImageView mImage;
        final TextView mCheck;
        final TextView mDuration;

        ItemHolder(ViewGroup parent, int size) {
            super(new FrameLayout(parent.getContext()));
            mSize = size;
            FrameLayout cell = (FrameLayout) itemView;
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.setPadding(1, 1, 1, 1);
            mImage = new ImageView(parent.getContext());
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(mImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int badge = size / 4;
            mCheck = new TextView(parent.getContext());
            mCheck.setGravity(Gravity.CENTER);
            mCheck.setTextColor(Color.WHITE);
            FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(badge, badge, Gravity.TOP | Gravity.END);
            checkParams.setMargins(badge / 4, badge / 4, badge / 4, badge / 4);
            cell.addView(mCheck, checkParams);
            mDuration = new TextView(parent.getContext());
            mDuration.setTextColor(Color.WHITE);
            mDuration.setShadowLayer(2, 0, 0, Color.BLACK);
            FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            durationParams.setMargins(badge / 4, badge / 4, badge / 4, badge / 4);
            cell.addView(mDuration, durationParams);
        }
    }
}
