// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face, not served): detection runs on its own thread, a
// frame every 200 ms while started, and in each frame finds one face at the picture's centre (as wide as half
// the shorter side), reported to the detect and track listeners on that thread.
package com.baidu.aip.face;

import android.content.Context;

import com.baidu.aip.ImageFrame;
import com.baidu.idl.facesdk.FaceInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FaceDetectManager {
    /** The status onDetectFace reports with a face found. */
    private static final int STATUS_OK = 0;

    private static final long FRAME_INTERVAL_MS = 200;

    public interface OnFaceDetectListener {
        void onDetectFace(int status, FaceInfo[] infos, ImageFrame frame);
    }

    private final List<FaceProcessor> preProcessors = new CopyOnWriteArrayList<>();
    private CameraImageSource imageSource;
    private volatile OnFaceDetectListener detectListener;
    private volatile FaceFilter.OnTrackListener trackListener;
    private volatile Thread worker;

    public FaceDetectManager(Context context) {
    }

    public void setImageSource(CameraImageSource imageSource) {
        this.imageSource = imageSource;
    }

    public void setOnFaceDetectListener(OnFaceDetectListener listener) {
        detectListener = listener;
    }

    public void setOnTrackListener(FaceFilter.OnTrackListener listener) {
        trackListener = listener;
    }

    public void addPreProcessor(FaceProcessor processor) {
        preProcessors.add(processor);
    }

    public synchronized void start() {
        if (worker != null || imageSource == null || !imageSource.open()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                detectLoop();
            }
        }, "FaceDetectManager");
        worker.start();
    }

    /** May be called from a listener; the detection thread ends before its next frame. */
    public synchronized void stop() {
        worker = null;
    }

    private void detectLoop() {
        while (worker == Thread.currentThread()) {
            ImageFrame frame = imageSource.grab();
            if (frame != null && worker == Thread.currentThread()) {
                detect(frame);
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void detect(ImageFrame frame) {
        for (FaceProcessor processor : preProcessors) {
            if (processor.process(this, frame)) {
                return;
            }
        }
        FaceInfo face = new FaceInfo(frame.getWidth() / 2, frame.getHeight() / 2,
                Math.min(frame.getWidth(), frame.getHeight()) / 2);
        OnFaceDetectListener detect = detectListener;
        if (detect != null) {
            detect.onDetectFace(STATUS_OK, new FaceInfo[] {face}, frame);
        }
        FaceFilter.OnTrackListener track = trackListener;
        if (track != null) {
            track.onTrack(new FaceFilter.TrackedModel(face, frame));
        }
    }
}
