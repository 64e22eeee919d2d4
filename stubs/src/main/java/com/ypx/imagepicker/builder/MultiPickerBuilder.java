// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): collects the options of a multi-pick and builds the picker fragment.
package com.ypx.imagepicker.builder;

import com.ypx.imagepicker.activity.multi.MultiImagePickerFragment;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class MultiPickerBuilder {
    private final IPickerPresenter mPresenter;
    private final BaseSelectConfig mConfig = new BaseSelectConfig();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        mPresenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        mConfig.setMaxCount(maxCount);
        return this;
    }

    public MultiPickerBuilder setColumnCount(int columnCount) {
        mConfig.setColumnCount(columnCount);
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        mConfig.setMimeTypes(mimeTypes);
        return this;
    }

    public MultiPickerBuilder mimeTypes(MimeType... mimeTypes) {
        return mimeTypes(EnumSet.copyOf(Arrays.asList(mimeTypes)));
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... mimeTypes) {
        Set<MimeType> types = mConfig.getMimeTypes();
        types.removeAll(Arrays.asList(mimeTypes));
        mConfig.setMimeTypes(types);
        return this;
    }

    public MultiPickerBuilder setMinVideoDuration(long duration) {
        mConfig.setMinVideoDuration(duration);
        return this;
    }

    public MultiPickerBuilder setMaxVideoDuration(long duration) {
        mConfig.setMaxVideoDuration(duration);
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        mConfig.setVideoSinglePick(videoSinglePick);
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean autoComplete) {
        mConfig.setSinglePickWithAutoComplete(autoComplete);
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean imageOrVideo) {
        mConfig.setSinglePickImageOrVideoType(imageOrVideo);
        return this;
    }

    /** The grid has no camera cell; every caller passes false. */
    public MultiPickerBuilder showCamera(boolean showCamera) {
        // The argument is ignored in this stub, unlike YImagePicker, where true adds a camera cell
        // to the grid.
        return this;
    }

    /** Tapping an item selects it; there is no preview page. */
    public MultiPickerBuilder setPreview(boolean preview) {
        // The argument is ignored in this stub, unlike YImagePicker, where true makes a tap open a
        // preview page.
        return this;
    }

    /** Tapping a video selects it; there is no preview page. */
    public MultiPickerBuilder setPreviewVideo(boolean previewVideo) {
        return this;
    }

    public MultiImagePickerFragment pickWithFragment(OnImagePickCompleteListener listener) {
        return MultiImagePickerFragment.newInstance(mPresenter, mConfig, listener);
    }
}
