/*
 * Abstract result hook for a permission request: subclasses must implement granted(), while
 * denied() by default shows a long toast using the constructor's context.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.content.Context;
import android.widget.Toast;

/**
 * <p><b>Description:</b> 权限授权回调. </p>
 */

public abstract class RequestPermissionCallBack {

  private Context context;

  public RequestPermissionCallBack(Context context) {
    this.context = context;
  }

  /**
   * 同意后给调用者回调*
   */
  public abstract void granted();

  /**
   * 拒绝后回调*
   */
  public void denied() {
    Toast.makeText(context, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
  }
}
