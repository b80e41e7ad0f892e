// Stand-in for XPermission (com.lxj.xpermission.XPermission): asks for runtime permissions through a headless
// fragment on the calling Activity and reports the outcome to the callback.
package com.lxj.xpermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XPermission {
    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private static final String FRAGMENT_TAG = "com.lxj.xpermission.request";
    private static final int REQUEST_CODE = 0x5850;

    private final Context context;
    private final List<String> permissions;
    private SimpleCallback simpleCallback;
    private FullCallback fullCallback;

    private XPermission(Context context, String... permissions) {
        this.context = context;
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public static XPermission create(Context context, String... permissions) {
        return new XPermission(context, permissions);
    }

    public XPermission callback(SimpleCallback callback) {
        this.simpleCallback = callback;
        return this;
    }

    public XPermission callback(FullCallback callback) {
        this.fullCallback = callback;
        return this;
    }

    /** Opens this app's page in the system settings, where the user can grant permissions. */
    public void launchAppDetailsSettings() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            report(new ArrayList<>(permissions), new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            List<String> granted = new ArrayList<>(permissions);
            granted.removeAll(denied);
            report(granted, new ArrayList<String>(), denied);
            return;
        }
        FragmentManager manager = ((Activity) context).getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.toRequest = denied.toArray(new String[0]);
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private boolean isGranted(String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void onResult(Activity activity, String[] requested, int[] results) {
        List<String> granted = new ArrayList<>(permissions);
        List<String> deniedForever = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            granted.remove(requested[i]);
            if (activity.shouldShowRequestPermissionRationale(requested[i])) {
                denied.add(requested[i]);
            } else {
                deniedForever.add(requested[i]);
            }
        }
        report(granted, deniedForever, denied);
    }

    private void report(List<String> granted, List<String> deniedForever, List<String> denied) {
        boolean allGranted = deniedForever.isEmpty() && denied.isEmpty();
        if (simpleCallback != null) {
            if (allGranted) {
                simpleCallback.onGranted();
            } else {
                simpleCallback.onDenied();
            }
        }
        if (fullCallback != null) {
            if (allGranted) {
                fullCallback.onGranted(granted);
            } else {
                fullCallback.onDenied(deniedForever, denied);
            }
        }
    }

    /** A fragment without a view that asks for the permissions and hands back the answer. */
    public static class RequestFragment extends Fragment {
        private XPermission owner;
        private String[] toRequest;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null || toRequest == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(toRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] results) {
            if (requestCode != REQUEST_CODE || owner == null) {
                return;
            }
            XPermission callbackOwner = owner;
            owner = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callbackOwner.onResult(getActivity(), requested, results);
        }
    }
}
