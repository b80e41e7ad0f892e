/*
 * Static wrappers over AndPermission. requestPermission asks for runtime permissions, uses
 * PermissionRationale when a rationale is needed, and passes the granted or denied list to the
 * caller's callback. requestInstallPermission opens the permission settings page and does nothing
 * when the user returns.
 */
package com.talrevel.stock.permission;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

public class PermissionHelper {

    /**
     * callback is dereferenced in both branches, so it must not be null; it receives the list that
     * the library reports.
     */
    public static void requestPermission(Context context, final PermissionCallback callback, String... permissions) {
        AndPermission.with(context).runtime()
                .permission(permissions)
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        callback.onGranted(permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        callback.onDenied(permissions);
                    }
                })
                .start();
    }

    /**
     * Opens the runtime permission settings page. The comeback callback is empty, so the caller
     * learns nothing about what the user changed.
     */
    public static void requestInstallPermission(Context context) {
        AndPermission.with(context).runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        // 回调无需处理
                    }
                })
                .start();
    }

    public interface PermissionCallback {
        /**
         * 已经得到权限，传入成功得到的权限List
         *
         * @param list 成功得到的权限
         */
        void onGranted(List<String> list);

        /**
         * 用户拒绝授权，传入拒绝的List
         */
        void onDenied(List<String> list);

    }
}
