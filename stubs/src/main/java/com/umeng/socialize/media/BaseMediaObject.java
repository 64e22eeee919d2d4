// Stand-in for Umeng share (com.umeng.umsdk:share-core, not served): what a share carries, with its thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private UMImage thumb;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
