/*
 * Static helpers that run a callback once a given Android permission, or the storage-and-camera
 * pair, is available. Each helper first asks the supplied RxPermissions whether the permission is
 * already granted and calls the callback straight away if so. Otherwise it subscribes to a request
 * and calls the callback only when the emitted value is true. A false value only writes a log
 * line, and the ResponeThrowable handlers are empty, so the callback is not called in either of
 * those cases.
 */
package com.bramevan.library.rxjava.permission;

import android.Manifest;

import com.bramevan.library.network.exception.ErrorHandleObserver;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.utils.LogUtils;

public class PermissionRequester {

    /**
     * Tag passed to LogUtils.log for every message in this class.
     */
    public static final String TAG = "Permission";

    /**
     * 请求拨打电话权限
     */
    public static void requestCallPhone(final PermissionCallback callback, RxPermissions rxPermissions) {
        // When the permission is already granted, the callback runs before this method returns and
        // no request is made.
        if (rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            callback.onGranted();
        } else {
            rxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(new ErrorHandleObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            // The Boolean is unboxed here, so a null emission would throw
                            // NullPointerException.
                            if (aBoolean) {
                                // Success is logged before the callback, so the entry appears even
                                // if onGranted throws.
                                LogUtils.log(TAG, "request CALL_PHONE success");
                                callback.onGranted();
                            } else {
                                // A denial only logs, because PermissionCallback has no method to
                                // report it.
                                LogUtils.log(TAG, "request permissons failure");
                            }
                        }

                        @Override
                        public void onError(ResponeThrowable e) {

                        }
                    });
        }
    }

    /**
     * 请求写入外部存储权限
     */
    public static void requestWriteExternalStorage(final PermissionCallback callback, RxPermissions rxPermissions) {
        // Same check-then-request flow as requestCallPhone, applied to writing external storage.
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            callback.onGranted();
        } else {
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new ErrorHandleObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                LogUtils.log(TAG, "request WRITE_EXTERNAL_STORAGE success");
                                callback.onGranted();
                            } else {
                                LogUtils.log(TAG, "request permissons failure");
                            }
                        }

                        @Override
                        public void onError(ResponeThrowable e) {

                        }
                    });
        }
    }

    /**
     * 请求写入外部存储和相机 权限
     */
    public static void requestWriteExternalStorageAndCamera(final PermissionCallback callback, RxPermissions rxPermissions) {

        boolean hasWritePermission = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The && short-circuits, so the camera check runs only when write access is held, and
        // hasCameraPermission being true implies both are granted.
        boolean hasCameraPermission = hasWritePermission && rxPermissions.isGranted(Manifest.permission.CAMERA);
        if (hasWritePermission && hasCameraPermission) {
            callback.onGranted();
        } else {
            // Both permissions go into one request, and the callback depends on each Boolean
            // received in onNext rather than on a separate result for each permission.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new ErrorHandleObserver<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        LogUtils.log(TAG, "request WRITE_EXTERNAL_STORAGE and CAMERA success");
                        callback.onGranted();
                    } else {
                        LogUtils.log(TAG, "request permissons failure");
                    }
                }

                @Override
                public void onError(ResponeThrowable e) {

                }
            });
        }
    }

    /**
     * 请求读取手机状态权限
     */
    public static void requestReadPhoneState(final PermissionCallback callback, RxPermissions rxPermissions) {

        // Same flow as the other helpers, applied to reading phone state.
        if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            callback.onGranted();
        } else {
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new ErrorHandleObserver<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        LogUtils.log(TAG, "request READ_PHONE_STATE success");
                        callback.onGranted();
                    } else {
                        LogUtils.log(TAG, "request permissons failure");
                    }
                }

                @Override
                public void onError(ResponeThrowable e) {

                }
            });
        }
    }

    /**
     * 请求发送短信权限
     */
    public static void requestSendSms(final PermissionCallback callback, RxPermissions rxPermissions) {

        // Same flow again, applied to sending SMS.
        if (rxPermissions.isGranted(Manifest.permission.SEND_SMS)) {
            callback.onGranted();
        } else {
            rxPermissions.request(Manifest.permission.SEND_SMS).subscribe(new ErrorHandleObserver<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        LogUtils.log(TAG, "request SEND_SMS success");
                        callback.onGranted();
                    } else {
                        LogUtils.log(TAG, "request permissons failure");
                    }
                }

                @Override
                public void onError(ResponeThrowable e) {

                }
            });

        }
    }

    /**
     * 有权限时回调
     */
    public interface PermissionCallback {
        /**
         * Called only on success paths: either from the already-granted check or from a true
         * emission.
         */
        void onGranted();
    }
}
