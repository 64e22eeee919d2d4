// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face, not served): a face tracked in a frame, and the
// listener that hears of it.
package com.baidu.aip.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.baidu.aip.ImageFrame;
import com.baidu.idl.facesdk.FaceInfo;

public final class FaceFilter {
    private FaceFilter() {
    }

    public interface OnTrackListener {
        void onTrack(TrackedModel model);
    }

    public static class TrackedModel {
        private final FaceInfo info;
        private final ImageFrame frame;

        TrackedModel(FaceInfo info, ImageFrame frame) {
            this.info = info;
            this.frame = frame;
        }

        public FaceInfo getInfo() {
            return info;
        }

        public ImageFrame getImageFrame() {
            return frame;
        }

        public ImageFrame getFrame() {
            return frame;
        }

        /** The face's square: centred on the face, half a side being 3/5 of its width, inside the frame. */
        public Rect getFaceRect() {
            int half = info.mWidth * 3 / 5;
            Rect rect = new Rect(info.mCenter_x - half, info.mCenter_y - half,
                    info.mCenter_x + half, info.mCenter_y + half);
            rect.intersect(0, 0, frame.getWidth(), frame.getHeight());
            return rect;
        }

        /** A face was found and passed the checks (liveness included), which is all this detector reports. */
        public boolean meetCriteria() {
            return true;
        }

        public Bitmap cropFace() {
            Rect r = getFaceRect();
            return Bitmap.createBitmap(frame.getArgb(), r.top * frame.getWidth() + r.left, frame.getWidth(),
                    r.width(), r.height(), Bitmap.Config.ARGB_8888);
        }
    }
}
