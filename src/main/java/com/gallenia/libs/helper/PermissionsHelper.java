/*
 * Asks for runtime permissions and reports which were granted and which denied. requestPermissions
 * keeps the callback, filters out permissions already held and asks the system for the rest. The
 * Activity must pass its permission result to onRequestPermissionsResult, which splits it and
 * calls back. Each call replaces the stored callback, so only the latest caller hears the result.
 */
package com.gallenia.libs.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {
    private Activity mActivity  = null;

    /**
     * Results carrying any other request code are ignored.
     */
    private final int   S_REQUEST_CODE      = 99;

    private OnPermissionsRequestCallback mPermissionsRequestCallback = null;

    public PermissionsHelper(Activity lActivity) {
        mActivity = lActivity;
    }

    /**
     * Permissions and grant results are matched by index. A cancelled request with empty arrays
     * still calls back with two empty arrays.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == S_REQUEST_CODE) {
            List<String> mlGranted = new ArrayList<String>();
            List<String> mlDenied = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mlGranted.add(permissions[i]);
                } else {
                    mlDenied.add(permissions[i]);
                }
            }
            if (mPermissionsRequestCallback != null) {
                String[] msaGranted = new String[mlGranted.size()];
                mlGranted.toArray(msaGranted);

                String[] msaDenied = new String[mlDenied.size()];
                mlDenied.toArray(msaDenied);

                mPermissionsRequestCallback.onPermissionsRequestResult(msaGranted, msaDenied);
            }
        }
    }

    /**
     * Null or empty input returns without a callback. If A and B are asked for and A is already
     * held, only B is requested, and the later result lists only B.
     */
    public void requestPermissions(OnPermissionsRequestCallback callback, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }

        mPermissionsRequestCallback = callback;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mlRequest = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                String permissionName = permissions[i];
                int granted = ContextCompat.checkSelfPermission(mActivity, permissionName);
                if (granted != PackageManager.PERMISSION_GRANTED) {
                    mlRequest.add(permissionName);
                }
            }
            if (mlRequest.size() > 0) {
                String[] permissionsRequest = new String[mlRequest.size()];
                mlRequest.toArray(permissionsRequest);
                ActivityCompat.requestPermissions(mActivity, permissionsRequest, S_REQUEST_CODE);
            } else {
                if (mPermissionsRequestCallback != null) {
                    mPermissionsRequestCallback.onPermissionsRequestResult(permissions, new String[0]);
                }
            }
        } else {
            // Before runtime permissions existed, the unsupported callback runs instead of a
            // result.
            if (callback != null) {
                mPermissionsRequestCallback.onUnsupportPermissionsRequestResult();
            }
        }
    }

    public interface OnPermissionsRequestCallback {
        void onPermissionsRequestResult(String[] granted, String[] denied);
        void onUnsupportPermissionsRequestResult();
    }
}
