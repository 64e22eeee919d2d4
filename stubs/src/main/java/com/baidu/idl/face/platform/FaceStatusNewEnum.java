// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served): how a liveness check stands.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
