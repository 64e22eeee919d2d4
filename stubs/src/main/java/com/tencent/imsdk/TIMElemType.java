// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): kinds of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Image,
    Sound,
    Video,
    File,
    Custom
}
