/*
 * Opens the media picker after asking for storage and camera permissions, configured from the
 * caller's MIME types, selection limit and capture flag. The permission request is asynchronous:
 * the picker is built on the main thread only once the RxPermissions answer arrives, while the
 * method returns requestCode at once so the caller can match the later result. A denial or an
 * error does nothing, and the selection and checkbox listeners only log. The capture button starts
 * Camera2RecordActivity with the cutImg flag.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.garbetix.lkapp.login.mvp.ui.faceView.listener.OnCaptureClickListener;
import com.garbetix.lkapp.login.mvp.ui.faceView.listener.OnCheckedListener;
import com.garbetix.lkapp.login.mvp.ui.faceView.listener.OnSelectedListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Set;

public class MatisseUtil {

    public static int getImage(Set<MimeType> mimeTypes,int requestCode,int selectable,Activity activity,boolean isCapture,boolean cutImg){
        // The activity must be a FragmentActivity; otherwise this cast throws ClassCastException
        // before any permission is requested.
        RxPermissions rxPermission = new RxPermissions((FragmentActivity) activity);
        // When several permissions are requested together, RxPermissions emits a single Boolean
        // that is true only if every one was granted.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // mimeTypes, isCapture, selectable and requestCode come straight from
                            // the arguments. The remaining calls fix a 4-column portrait grid,
                            // thumbnails at 0.85 scale and Glide as the image engine.
                            Matisse.from(activity)
                                    .choose(mimeTypes)
                                    .countable(false)
                                    .capture(isCapture)
                                    .showSingleMediaType(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.garbetix.lkapp.provider"))
                                    .maxSelectablePerMediaType(selectable, 1)
                                    .spanCount(4)
                                    .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .setOnSelectedListener(new OnSelectedListener() {
                                        @Override
                                        public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                                        }
                                    })
                                    .originalEnable(true)
                                    .maxOriginalSize(10)
                                    .setOnCheckedListener(new OnCheckedListener() {
                                        @Override
                                        public void onCheck(boolean isChecked) {
                                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                        }
                                    }).setOnCaptureClickListener(new OnCaptureClickListener() {
                                @Override
                                public void onclick() {
                                    Log.e("capture", "capture click");
                                    //激活录像
                                    Camera2RecordActivity.start(activity,cutImg);
                                }
                            })
                                    .forResult(requestCode);

                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Returned before the user has answered the permission prompt, so it says nothing about
        // whether the picker opened.
        return requestCode;
    }
}
