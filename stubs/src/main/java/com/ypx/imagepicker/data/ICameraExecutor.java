// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): the camera handle given to IPickerPresenter.interceptCameraClick (the grid shows no camera cell, so it is never called).
package com.ypx.imagepicker.data;

public interface ICameraExecutor {
}
