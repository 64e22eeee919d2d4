// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): the options of one pick, set through MultiPickerBuilder.
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.MimeType;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

public class BaseSelectConfig implements Serializable {
    private int mMaxCount = 9;
    private int mColumnCount = 4;
    private Set<MimeType> mMimeTypes = MimeType.ofAll();
    private long mMinVideoDuration;
    private long mMaxVideoDuration;
    private boolean mVideoSinglePick;
    private boolean mSinglePickWithAutoComplete;
    private boolean mSinglePickImageOrVideoType;

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
    }

    public Set<MimeType> getMimeTypes() {
        return mMimeTypes;
    }

    public void setMimeTypes(Set<MimeType> mimeTypes) {
        mMimeTypes = mimeTypes.isEmpty() ? EnumSet.noneOf(MimeType.class) : EnumSet.copyOf(mimeTypes);
    }

    public long getMinVideoDuration() {
        return mMinVideoDuration;
    }

    public void setMinVideoDuration(long minVideoDuration) {
        mMinVideoDuration = minVideoDuration;
    }

    public long getMaxVideoDuration() {
        return mMaxVideoDuration;
    }

    public void setMaxVideoDuration(long maxVideoDuration) {
        mMaxVideoDuration = maxVideoDuration;
    }

    public boolean isVideoSinglePick() {
        return mVideoSinglePick;
    }

    public void setVideoSinglePick(boolean videoSinglePick) {
        mVideoSinglePick = videoSinglePick;
    }

    public boolean isSinglePickWithAutoComplete() {
        return mSinglePickWithAutoComplete;
    }

    public void setSinglePickWithAutoComplete(boolean singlePickWithAutoComplete) {
        mSinglePickWithAutoComplete = singlePickWithAutoComplete;
    }

    public boolean isSinglePickImageOrVideoType() {
        return mSinglePickImageOrVideoType;
    }

    public void setSinglePickImageOrVideoType(boolean singlePickImageOrVideoType) {
        mSinglePickImageOrVideoType = singlePickImageOrVideoType;
    }
}
