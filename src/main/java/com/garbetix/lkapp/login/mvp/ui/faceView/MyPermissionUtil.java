/*
 * Requests runtime permissions and reports the outcome through a RequestPermissionCallBack with
 * granted or denied. requestPermissions asks for the whole array once at least one permission is
 * missing, first showing an explanatory dialog when the system advises a rationale. It calls
 * granted at once when nothing is missing or the API level is below M. The hosting activity must
 * forward its onRequestPermissionsResult here; that method makes one callback per result under
 * request code 1123 and can offer the app's settings page. Permission names are shown as Chinese
 * labels through transPermissionName.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MyPermissionUtil {
    private Activity activity;
    private RequestPermissionCallBack callback;
    private static final int REQUEST_CODE = 1123;
    /**
     * Used to join permission names and also passed to split as a regex; this character has no
     * special meaning in a regex.
     */
    private static final String SPLIT_REG = "、";

    public MyPermissionUtil(Activity activity, RequestPermissionCallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 动态申请权限
     *
     * @param activity   当前activity
     * @param permission 所需要的权限组
     */
    public void requestPermissions(final Activity activity, final String[] permission) {
        // Stays true only if no permission is missing. Either request path sets it to false, so
        // granted then waits for the result callback.
        boolean PermissionMark = true;
        final StringBuilder permissionNames = new StringBuilder();
        for (String per : permission) {
            permissionNames.append(per).append(SPLIT_REG);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String per : permission) {
                if (ContextCompat.checkSelfPermission(activity, per) == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, per)) { // 可以提示
                        PermissionMark = false;
                        new AlertDialog.Builder(activity)
                                .setTitle("提示")
                                .setMessage("您好，需要如下权限：" + transPermissionName(permissionNames.toString()) + "请允许，否则将影响部分功能的正常使用。")
                                .setPositiveButton("确定", (dialogInterface, i) -> ActivityCompat.requestPermissions(activity, permission, REQUEST_CODE)).show();
                    } else {
                        PermissionMark = false;
                        ActivityCompat.requestPermissions(activity, permission, REQUEST_CODE);
                    }
                    // Only the first missing permission decides which path is taken, but the
                    // request always covers the full array.
                    break;
                }
            }
        } else {
            Log.w("Permissions", "hasPermissions: API version < M, returning true by default");
        }
        if (PermissionMark) {
            this.callback.granted();
        }
    }

    /**
     * 处理申请权限的结果
     *
     * @param requestCode  requestCode
     *                     permissions 权限
     * @param grantResults 申请结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        StringBuilder permissionNames = new StringBuilder();
        for (String per : permissions) {
            permissionNames.append(per).append(SPLIT_REG);
        }
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty result array, which occurs when the request is interrupted, counts as
                // not granted and leads to denied after the loop.
                boolean granted = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        // After a denial, false means the system will not show its own prompt
                        // again, so the user is pointed to the settings screen instead.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                            // denied() runs whenever this dialog is dismissed, by either
                            // button, back or an outside touch.
                            new AlertDialog.Builder(activity)
                                    .setTitle("提示")
                                    .setMessage("获取相关权限失败:" + transPermissionName(permissionNames.toString())
                                            + "将导致部分功能无法正常使用，需要到设置页面手动授权")
                                    .setPositiveButton("去授权", (dialogInterface, i1) -> {
                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
                                        intent.setData(uri);
                                        activity.startActivity(intent);
                                        dialogInterface.dismiss();
                                    })
                                    .setNegativeButton("取消", (dialogInterface, i12) -> dialogInterface.dismiss())
                                    .setOnDismissListener(dialog -> callback.denied()).show();
                        } else {
                            callback.denied();
                        }
                        // Stops at the first denied entry so denied is reported once; the checks
                        // after the loop are skipped because granted is false and the array is not
                        // empty.
                        break;
                    }
                }
                if (granted) {
                    callback.granted();
                } else if (grantResults.length == 0) {
                    callback.denied();
                }
                break;
            default:
                break;
        }
    }

    private String transPermissionName(String name) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] names = name.split(SPLIT_REG);
        if (names.length > 0) {
            for (String s : names) {
                // Matching is by substring in this order, so the first rule that fits wins.
                // RECORD_AUDIO maps to the microphone label and any unmatched name maps to 其他.
                if (s.contains("CAMERA")) {
                    stringBuilder.append("相机").append(SPLIT_REG);
                } else if (s.contains("EXTERNAL_STORAGE")) {
                    stringBuilder.append("存储").append(SPLIT_REG);
                } else if (s.contains("CONTACT")) {
                    stringBuilder.append("通讯录").append(SPLIT_REG);
                } else if (s.contains("LOCATION")) {
                    stringBuilder.append("您的位置").append(SPLIT_REG);
                } else if (s.contains("RECORD")) {
                    stringBuilder.append("麦克风").append(SPLIT_REG);
                } else if (s.contains("PHONE")) {
                    stringBuilder.append("电话").append(SPLIT_REG);
                } else {
                    stringBuilder.append("其他").append(SPLIT_REG);
                }
            }
            // Example: CAMERA and WRITE_EXTERNAL_STORAGE, with split dropping the trailing empty
            // piece, give 相机、存储、 and the last separator becomes a comma: 相机、存储，. READ and WRITE
            // storage both map to 存储, so that label appears twice.
            stringBuilder.replace(stringBuilder.lastIndexOf(SPLIT_REG), stringBuilder.lastIndexOf(SPLIT_REG) + 1, "，");
        }
        return stringBuilder.toString();
    }
}
