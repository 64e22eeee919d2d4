// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): points at one stored message.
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
