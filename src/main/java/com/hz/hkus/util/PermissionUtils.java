/*
 * Runs runtime permission requests for an activity and reports one outcome through a
 * PermissionCallback. requestPermissions stores the callback and either grants at once or asks the
 * system. The activity must pass its onRequestPermissionsResult on to this class, which then
 * reports granted, reports denied, or shows a dialog that offers the app's settings screen. The
 * callback and dialog live on the one instance from getInstance, so a new request replaces any
 * callback still waiting.
 */
package com.hz.hkus.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.teldavan.library.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * onRequestPermissionsResult handles only results that carry this request code.
     */
    private final int REQUEST_CODE = 100;
    private static final int SETTINGS_REQUEST_CODE = 800;
    private static final int ALT_REQUEST_CODE = 801;
    public static final String[] STORAGE_PERMISSIONS = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE };
    /**
     * When true, a denial shows the settings dialog and the callback waits for the user's choice
     * there; when false, the denial is reported at once.
     */
    public static boolean showToast = true;

    /**
     * Created lazily on the first getInstance call and kept after that.
     */
    private static PermissionUtils instance;

    AlertDialog deniedDialog;
    private PermissionCallback callback;

    public static PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    private void showDeniedDialog(final Activity context) {
        showDeniedDialogFor(context, "");
    }

    /**
     * Clears the field before calling, so each stored callback is reported at most once. A request
     * started from inside onDenied keeps its new callback instead of having it wiped afterwards.
     */
    private void reportDenied() {
        PermissionCallback cb = callback;
        callback = null;
        if (null != cb) {
            cb.onDenied();
        }
    }

    private void reportGranted() {
        PermissionCallback cb = callback;
        callback = null;
        if (null != cb) {
            cb.onGranted();
        }
    }

    private void showDeniedDialogFor(final Activity activity, String title) {
        final String packageName = activity.getPackageName();
        // The dialog is built once, with the first activity and title. It is reused with that
        // message until dismissDialog or a cancel clears it.
        if (deniedDialog == null) {
            deniedDialog = new AlertDialog.Builder(activity).setMessage(String.format("已禁用%s相关权限，请手动授予",
                    StringUtils2.isEmpty(title) ? "" : title))
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The settings button does not call the callback. Only the cancel
                            // button, back or an outside tap reports onDenied.
                            dismissDialog();
                            callback = null;
                            Uri uri = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                            activity.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            dismissDialog();
                            reportDenied();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Reports only when the cancelled dialog is still the stored one, so a
                            // dialog already cleared by dismissDialog does not report a second
                            // time.
                            if (deniedDialog == dialog) {
                                deniedDialog = null;
                                reportDenied();
                            }
                        }
                    }).create();
        }
        deniedDialog.show();
    }

    /**
     * Cancels and forgets the dialog, so the next denial builds a fresh one with its own activity
     * and title.
     */
    public void dismissDialog() {
        if (deniedDialog != null) {
            deniedDialog.cancel();
            deniedDialog = null;
        }
    }

    public void requestPermissions(Activity activity, @NonNull PermissionCallback permissionsResult) {
        requestPermissions(activity, STORAGE_PERMISSIONS, permissionsResult);
    }

    /**
     * Below API 23 permissions are granted at install, so the callback fires at once. pr only
     * decides whether to ask, while the system call receives the full permissions array. When all
     * permissions are already held, onGranted runs before this method returns.
     */
    public void requestPermissions(Activity context, String[] permissions, @NonNull PermissionCallback permissionsResult) {
        this.callback = permissionsResult;
        if (Build.VERSION.SDK_INT < 23) {
            this.callback = null;
            permissionsResult.onGranted();
            return;
        }
        List<String> pr = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                pr.add(permissions[i]);
            }
        }
        if (pr.size() > 0) {
            ActivityCompat.requestPermissions(context, permissions, REQUEST_CODE);
        } else {
            this.callback = null;
            permissionsResult.onGranted();
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (REQUEST_CODE == requestCode) {
            // An empty result array, which the system gives when the request is interrupted,
            // counts as a denial.
            if (grantResults.length == 0) {
                reportDenied();
                return;
            }
            boolean isHasPermission = false;
            // A single denied entry makes the whole request count as denied.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isHasPermission = true;
                }
            }
            if (isHasPermission) {
                if (showToast) {
                    // Labels come from every requested permission, not only the denied ones, in
                    // array order. For STORAGE_PERMISSIONS this gives "写入存储;读取存储;". Other
                    // permissions add nothing, which leads to the plain message.
                    StringBuilder textPermissions = new StringBuilder();
                    for (String permission : permissions) {
                        if (permission.equals(Manifest.permission.CAMERA)) {
                            textPermissions.append("相机;");
                        }
                        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                            textPermissions.append("录音;");
                        }
                        if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            textPermissions.append("读取存储;");
                        }
                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            textPermissions.append("写入存储;");
                        }
                    }
                    if (!StringUtils2.isEmpty(textPermissions.toString())) {
                        showDeniedDialogFor(context, textPermissions.toString());
                    } else {
                        showDeniedDialog(context);
                    }
                } else {
                    reportDenied();
                }
            } else {
                reportGranted();
            }
        }
    }

    public interface PermissionCallback {

        void onDenied();

        void onGranted();
    }

}
