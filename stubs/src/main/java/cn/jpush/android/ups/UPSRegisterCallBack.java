// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served): the callback of a token registration.
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult result);
}
