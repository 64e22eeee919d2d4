// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served): the result of a token registration.
package cn.jpush.android.ups;

public class TokenResult {
    private final int returnCode;

    TokenResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
