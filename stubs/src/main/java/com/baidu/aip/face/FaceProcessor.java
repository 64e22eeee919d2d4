// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face, not served): a step run on each frame before
// detection; returning true drops the frame.
package com.baidu.aip.face;

import com.baidu.aip.ImageFrame;

public interface FaceProcessor {
    boolean process(FaceDetectManager manager, ImageFrame frame);
}
