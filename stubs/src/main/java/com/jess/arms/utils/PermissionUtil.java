// Stand-in for MVPArms 2.5 (com.jess.arms, not served): asks for permissions and reports granted or denied.
package com.jess.arms.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jess.arms.integration.AppManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    public interface RequestPermission {

        void onRequestPermissionSuccess();

        /**
         * Some permissions were denied; asking again may show the dialog.
         */
        default void onRequestPermissionFailure(List<String> permissions) {
        }

        /**
         * Some permissions were denied with "never ask again"; only the system settings can grant
         * them now.
         */
        default void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
        }
    }

    /**
     * Errors of the request go to errorHandler. The denied permissions are read from the top
     * activity.
     */
    public static void requestPermission(RequestPermission callback, RxPermissions rxPermissions,
                                         RxErrorHandler errorHandler, String... permissions) {
        rxPermissions.request(permissions).subscribe(granted -> {
            if (granted) {
                callback.onRequestPermissionSuccess();
                return;
            }
            Activity activity = AppManager.getAppManager().getTopActivity();
            List<String> denied = new ArrayList<>();
            List<String> deniedForGood = new ArrayList<>();
            for (String permission : permissions) {
                if (activity == null) {
                    denied.add(permission);
                } else if (ContextCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        denied.add(permission);
                    } else {
                        deniedForGood.add(permission);
                    }
                }
            }
            if (deniedForGood.isEmpty()) {
                callback.onRequestPermissionFailure(denied);
            } else {
                callback.onRequestPermissionFailureWithAskNeverAgain(deniedForGood);
            }
        }, errorHandler::handleError);
    }
}
