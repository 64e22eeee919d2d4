// Stand-in for RxPermissions 0.10/0.12 (com.tbruyelle.rxpermissions2, not served): asks for runtime permissions through the platform API and emits the answers.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    public boolean isGranted(String permission) {
        Context context = mFragment != null ? mFragment.requireContext() : mActivity;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** true once every permission is granted, false if any is denied. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(answers -> {
            for (Permission answer : answers) {
                if (!answer.granted) return false;
            }
            return true;
        });
    }

    /** One Permission per permission; granted ones at once, the others when the user has answered. */
    public Observable<Permission> requestEach(String... permissions) {
        // With no permissions this completes empty, and request with none fails in buffer(0); the
        // library throws IllegalArgumentException for both.
        return Observable.defer(() -> {
            RxPermissionsFragment fragment = fragment();
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            for (String permission : permissions) {
                // No revoked-by-policy check here: the library answers such a permission as not
                // granted at once, without asking.
                if (isGranted(permission)) {
                    answers.add(Observable.just(new Permission(permission, true, false)));
                } else {
                    if (!fragment.hasPending(permission)) ask.add(permission);
                    answers.add(fragment.subject(permission));
                }
            }
            if (!ask.isEmpty()) fragment.ask(ask.toArray(new String[0]));
            return Observable.merge(answers);
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = mFragment != null ? mFragment.getChildFragmentManager() : mActivity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
