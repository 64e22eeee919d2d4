// Stand-in for the Baidu face SDK (com.baidu.idl.facesdk, not served): the tracker's settings. The stand-in's
// detector (com.baidu.aip.face.FaceDetectManager) takes no thresholds, so they are accepted and not used.
package com.baidu.idl.facesdk;

public class FaceTracker {
    public void set_blur_thr(float value) {
    }

    public void set_illum_thr(float value) {
    }

    public void set_cropFaceSize(int size) {
    }

    public void set_eulur_angle_thr(int pitch, int yaw, int roll) {
    }

    public void set_min_face_size(int size) {
    }

    public void set_notFace_thr(float value) {
    }

    public void set_occlu_thr(float value) {
    }

    public void set_isCheckQuality(boolean check) {
    }

    public void set_isVerifyLive(boolean verify) {
    }
}
