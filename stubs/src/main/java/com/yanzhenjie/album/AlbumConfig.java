// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): the app-wide configuration, i.e. the image loader.
package com.yanzhenjie.album;

import android.content.Context;

public class AlbumConfig {
    private final AlbumLoader mAlbumLoader;

    private AlbumConfig(Builder builder) {
        mAlbumLoader = builder.mAlbumLoader;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    AlbumLoader getAlbumLoader() {
        return mAlbumLoader;
    }

    public static final class Builder {
        private AlbumLoader mAlbumLoader;

        private Builder() {
        }

        public Builder setAlbumLoader(AlbumLoader loader) {
            mAlbumLoader = loader;
            return this;
        }

        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }
}
