// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): the reload handle given to IPickerPresenter.interceptItemClick (the picker passes null).
package com.ypx.imagepicker.data;

public interface IReloadExecutor {
}
