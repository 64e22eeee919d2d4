// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): points at one stored message of a
// conversation.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    private final long seq;

    public TIMMessageLocator(long seq) {
        this.seq = seq;
    }

    public long getSeq() {
        return seq;
    }
}
