// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): lists the device's images/videos of the chosen types from MediaStore, lets the user pick up to the maximum and hands them to the presenter or the completion listener.
package com.ypx.imagepicker.activity.multi;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiImagePickerFragment extends Fragment {
    private IPickerPresenter mPresenter;
    private BaseSelectConfig mConfig;
    private OnImagePickCompleteListener mListener;
    private final ArrayList<ImageItem> mAll = new ArrayList<>();
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private PickerItemAdapter mAdapter;
    private TextView mComplete;

    public static MultiImagePickerFragment newInstance(IPickerPresenter presenter, BaseSelectConfig config,
                                                       OnImagePickCompleteListener listener) {
        MultiImagePickerFragment fragment = new MultiImagePickerFragment();
        fragment.mPresenter = presenter;
        fragment.mConfig = config;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        if (mPresenter == null) {
            // Recreated by the system without its builder: nothing to show.
            return root;
        }
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mPresenter.getUiConfig(requireContext()).getPickerBackgroundColor());
        RecyclerView grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), mConfig.getColumnCount()));
        mAdapter = new PickerItemAdapter(mAll, mSelected, mPresenter, mConfig.getColumnCount(), this::onItemClick);
        grid.setAdapter(mAdapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mComplete = new TextView(requireContext());
        int pad = PViewSizeUtils.dp(requireContext(), 12);
        mComplete.setPadding(pad, pad, pad, pad);
        mComplete.setGravity(Gravity.CENTER);
        mComplete.setTextColor(0xFFFFFFFF);
        mComplete.setBackgroundColor(ImagePicker.getThemeColor());
        mComplete.setOnClickListener(v -> complete());
        root.addView(mComplete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateComplete();
        load();
        return root;
    }

    private void load() {
        DialogInterface progress = mPresenter.showProgressDialog(getActivity(), ProgressSceneEnum.loadMediaItem);
        new Thread(() -> {
            List<ImageItem> items = queryMedia();
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                if (!isAdded()) {
                    return;
                }
                if (progress != null) {
                    progress.dismiss();
                }
                mAll.addAll(items);
                mAdapter.notifyDataSetChanged();
            });
        }, "ImagePickerLoad").start();
    }

    /** The images and videos of the configured types, newest first, videos outside the length limits left out. */
    private List<ImageItem> queryMedia() {
        List<ImageItem> items = new ArrayList<>();
        List<String> names = new ArrayList<>();
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (MimeType type : mConfig.getMimeTypes()) {
            selection.append(names.isEmpty() ? "?" : ",?");
            names.add(type.getMimeTypeName());
        }
        if (names.isEmpty()) {
            return items;
        }
        selection.append(") AND ").append(MediaStore.MediaColumns.SIZE).append(" > 0");
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.VideoColumns.DURATION};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection.toString(), names.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
                if (item.isVideo() && (item.duration < mConfig.getMinVideoDuration()
                        || (mConfig.getMaxVideoDuration() > 0 && item.duration > mConfig.getMaxVideoDuration()))) {
                    continue;
                }
                items.add(item);
            }
        } catch (SecurityException | IllegalStateException e) {
            // No storage permission or no longer attached: the grid stays empty.
        }
        return items;
    }

    private void onItemClick(ImageItem item, int position) {
        if (mPresenter.interceptItemClick(getActivity(), item, mSelected, mAll, mConfig, mAdapter, null)) {
            return;
        }
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (!select(item)) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        updateComplete();
        if (mConfig.getMaxCount() == 1 && mConfig.isSinglePickWithAutoComplete() && !mSelected.isEmpty()) {
            complete();
        }
    }

    /** Adds the item to the selection if the limits allow it, telling the user why not otherwise. */
    private boolean select(ImageItem item) {
        if (mSelected.size() >= mConfig.getMaxCount()) {
            mPresenter.overMaxCountTip(getContext(), mConfig.getMaxCount());
            return false;
        }
        if (!mSelected.isEmpty()) {
            boolean hasVideo = false;
            for (ImageItem selected : mSelected) {
                hasVideo |= selected.isVideo();
            }
            if (mConfig.isVideoSinglePick() && (item.isVideo() || hasVideo)) {
                mPresenter.tip(getContext(), "视频只能单选");
                return false;
            }
            if (mConfig.isSinglePickImageOrVideoType() && item.isVideo() != mSelected.get(0).isVideo()) {
                mPresenter.tip(getContext(), "图片和视频不能同时选择");
                return false;
            }
        }
        mSelected.add(item);
        return true;
    }

    private void updateComplete() {
        mComplete.setText("完成 (" + mSelected.size() + "/" + mConfig.getMaxCount() + ")");
    }

    private void complete() {
        if (mSelected.isEmpty()) {
            mPresenter.tip(getContext(), "请选择图片或视频");
            return;
        }
        ArrayList<ImageItem> picked = new ArrayList<>(mSelected);
        if (!mPresenter.interceptPickerCompleteClick(getActivity(), picked, mConfig) && mListener != null) {
            mListener.onImagePickComplete(picked);
        }
    }

    /** Adds a freshly captured item to the top of the grid and selects it when the limits allow. */
    public void onTakePhotoResult(ImageItem item) {
        mAll.add(0, item);
        if (mSelected.size() < mConfig.getMaxCount()) {
            select(item);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            updateComplete();
        }
    }

    /** True when the presenter took over leaving the picker; false lets the activity go back. */
    public boolean onBackPressed() {
        return mPresenter != null && mPresenter.interceptPickerCancel(getActivity(), new ArrayList<>(mSelected));
    }
}
