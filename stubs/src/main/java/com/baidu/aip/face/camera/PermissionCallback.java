// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face.camera, not served): asked when the camera may not be
// opened yet.
package com.baidu.aip.face.camera;

public interface PermissionCallback {
    boolean onRequestPermission();
}
