// Stand-in for Umeng push (com.umeng.umsdk:push needs Umeng's common SDK, which fails verification under Robolectric): the registration result.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
