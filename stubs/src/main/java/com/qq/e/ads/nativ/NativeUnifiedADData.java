// Stand-in for Tencent GDT (com.qq.e, not served): the native ad data type; the stand-in never delivers one.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
