package com.garbetix.lkapp.utils.custom

import com.garbetix.lkapp.utils.RedBookPresenter
import com.ypx.imagepicker.presenter.IPickerPresenter

/**
 * The short-video picker (SelectMediaActivity): the picked video and its first frame are uploaded,
 * then UpLoadVideoActivity opens with them (videoInfo, localUrl).
 */
class MediaPickerPresenter : IPickerPresenter by RedBookPresenter(false, false)
