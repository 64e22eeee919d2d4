/*
 * Builds a request for the system content picker and turns its answer into file paths. from wraps
 * the activity in a SelectionCreator, whose choose and maxSelectablePerMediaType calls set the
 * MIME types and whether several items may be picked, and forResult starts the picker. The
 * activity's onActivityResult then hands the returned Intent to obtainPathResult, which reads
 * either the multi-item ClipData or the single data Uri and resolves each Uri through
 * UtilInfo.uri2File.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garbetix.lkapp.app.UtilInfo;
import com.garbetix.lkapp.app.base.BaseApplication;
import com.garbetix.lkapp.login.mvp.ui.faceView.listener.OnCaptureClickListener;
import com.garbetix.lkapp.login.mvp.ui.faceView.listener.OnCheckedListener;
import com.garbetix.lkapp.login.mvp.ui.faceView.listener.OnSelectedListener;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.ImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Picture picker: the picking is done by the system's picker (ACTION_GET_CONTENT) for the chosen
 * types, one or more pictures; the result comes back to the activity and obtainPathResult gives the
 * pictures' file paths. The display settings of the builder (columns, counters, thumbnails, image
 * engine, filters, orientation, capture) are the system picker's own.
 */
public final class Matisse {
    /**
     * The activity that launches the picker in forResult, so the requestCode's result comes back
     * to its onActivityResult.
     */
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static SelectionCreator from(Activity activity) {
        return new SelectionCreator(new Matisse(activity));
    }

    /**
     * The paths of the pictures picked (a picture without a file of its own is copied into the cache).
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        // With no Intent, for example after a cancelled pick, the result is an empty list rather
        // than null.
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // ClipData carries the items of a multiple selection; when it is present the single data
        // Uri is not read.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The application context is used, so this static method works without an activity.
        Context context = BaseApplication.Companion.getContext();
        for (Uri uri : uris) {
            File file = UtilInfo.INSTANCE.uri2File(uri, context);
            // Uris for which uri2File gives null are dropped, so the list can be shorter than the
            // number of items picked.
            if (file != null) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    public static final class SelectionCreator {
        private final Matisse matisse;
        /**
         * Defaults used when choose or maxSelectablePerMediaType is not called: all five image
         * types and single selection.
         */
        private Set<MimeType> mimeTypes = MimeType.ofImage();
        private int maxSelectable = 1;

        private SelectionCreator(Matisse matisse) {
            this.matisse = matisse;
        }

        public SelectionCreator choose(Set<MimeType> mimeTypes) {
            // The set is stored as given; an empty set leads forResult to send an empty
            // EXTRA_MIME_TYPES array.
            this.mimeTypes = mimeTypes;
            return this;
        }

        public SelectionCreator countable(boolean countable) {
            // Returns the builder unchanged, like the other setters that store nothing, so calls
            // can be chained in any order.
            return this;
        }

        public SelectionCreator capture(boolean enable) {
            return this;
        }

        public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
            return this;
        }

        public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
            return this;
        }

        public SelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
            // Only the image limit is kept and the video limit is ignored. For example (9, 0)
            // gives maxSelectable 9, so forResult allows multiple selection, while (1, 5) keeps
            // single selection.
            this.maxSelectable = maxImageSelectable;
            return this;
        }

        public SelectionCreator spanCount(int spanCount) {
            return this;
        }

        public SelectionCreator addFilter(GifSizeFilter filter) {
            return this;
        }

        public SelectionCreator restrictOrientation(int orientation) {
            return this;
        }

        public SelectionCreator thumbnailScale(float scale) {
            return this;
        }

        public SelectionCreator imageEngine(ImageEngine imageEngine) {
            return this;
        }

        public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
            return this;
        }

        public SelectionCreator originalEnable(boolean enable) {
            return this;
        }

        public SelectionCreator maxOriginalSize(int size) {
            return this;
        }

        public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
            return this;
        }

        public SelectionCreator setOnCaptureClickListener(OnCaptureClickListener listener) {
            return this;
        }

        /**
         * Opens the system picker; its answer comes to the activity's onActivityResult under requestCode.
         */
        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            List<String> types = new ArrayList<>();
            for (MimeType type : mimeTypes) {
                types.add(type.toString());
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
            // Only a yes/no flag reaches the picker, so a limit of 3 allows multiple selection but
            // the count itself is not passed on.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
