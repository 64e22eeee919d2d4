// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): entry points of the image picker and the gallery.
package com.yanzhenjie.album;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

public final class Album {
    private static AlbumConfig sAlbumConfig;

    private Album() {
    }

    public static void initialize(AlbumConfig albumConfig) {
        sAlbumConfig = albumConfig;
    }

    public static ImageChoice image(Context context) {
        return new ImageChoice(context);
    }

    public static ImageChoice image(Fragment fragment) {
        return new ImageChoice(fragment.requireContext());
    }

    public static GalleryWrapper gallery(Context context) {
        return new GalleryWrapper(context);
    }

    /** Loads through the configured AlbumLoader, or decodes the file itself when none is configured. */
    static void load(ImageView imageView, String path) {
        if (sAlbumConfig != null && sAlbumConfig.getAlbumLoader() != null) {
            sAlbumConfig.getAlbumLoader().load(imageView, path);
        } else {
            imageView.setImageURI(Uri.fromFile(new File(path)));
        }
    }

    static void load(ImageView imageView, AlbumFile albumFile) {
        if (sAlbumConfig != null && sAlbumConfig.getAlbumLoader() != null) {
            sAlbumConfig.getAlbumLoader().load(imageView, albumFile);
        } else {
            imageView.setImageURI(Uri.fromFile(new File(albumFile.getPath())));
        }
    }
}
