// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): a picked image file.
package com.yanzhenjie.album;

public class AlbumFile {
    private final String mPath;

    AlbumFile(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
