// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face, not served): the region detection looks in. The
// stand-in's frames are the whole picture and its face is at their centre, so no frame is dropped.
package com.baidu.aip.face;

import android.graphics.RectF;

import com.baidu.aip.ImageFrame;

public class DetectRegionProcessor implements FaceProcessor {
    private RectF detectedRect;

    public RectF getDetectedRect() {
        return detectedRect;
    }

    public void setDetectedRect(RectF detectedRect) {
        this.detectedRect = detectedRect;
    }

    @Override
    public boolean process(FaceDetectManager manager, ImageFrame frame) {
        return false;
    }
}
