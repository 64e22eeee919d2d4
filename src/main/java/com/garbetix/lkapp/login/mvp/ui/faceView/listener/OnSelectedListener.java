/*
 * Declares one callback through which a picker reports its current selection, as a list of Uris
 * and a list of path strings.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The picker's selection changed.
 */
public interface OnSelectedListener {
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
