// Stand-in for ShareSDK (MobSDK, not served): the QQ platform's name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
