/*
 * Deprecated splash screen that requests external storage read and write permissions before
 * start-up continues. When the grant callback fires, or the deny callback fires with a non-null
 * list, startMainActivity runs SdkInitDelegate.init2 and forwards to Splash, keeping the launching
 * intent for push or scheme launches, then finishes. The activity adds itself to AppActivityStack
 * in onCreate and removes itself in onDestroy. Helper dialogs request again, either directly or
 * after a trip to system settings.
 */
package com.talrevel.stock.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.talrevel.stock.R;
import com.talrevel.stock.Splash;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.util.LogUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.Arrays;
import java.util.List;

/**
 * 这一版基于权限申请的开机页
 */
@Deprecated
public class SplashPermissionActivity extends AppCompatActivity {

    /**
     * Text for the rationale dialogs; settingsMessage below is shown by the settings dialog.
     */
    private static final String rationaleMessage = "示例App需要使用设备信息权限和存储权限，以保证账号登录的安全性和各项功能的正常运行。";
    private static final String settingsMessage = "示例App正常运行使用设备信息权限和存储权限，以保证账号安全性和各项功能的正常运行。请在【设置-应用-示例App-应用权限中授予设备信息与存储权限】";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Pairs with finishActivity in onDestroy, so the stack entry lives only as long as this
        // activity.
        AppActivityStack.getInstance().pushActivity(this);

        // Permissions are requested straight from onCreate, and nothing else starts until a
        // callback fires.
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivityStack.getInstance().finishActivity(this);
    }

    private void startMainActivity() {
        // init2 runs here, before Splash is started.
        new SdkInitDelegate(this).init2();
        Intent intent = getIntent();
        if ((intent != null)) {
            Uri uri = intent.getData();
            String pushType = intent.getStringExtra("pushType");
            boolean isSchemeLink = false;
            // Only links whose scheme is exactly "talrevel.scheme" count as scheme links.
            if (uri != null && "talrevel.scheme".equals(uri.getScheme())) {
                isSchemeLink = true;
            }
            // 非推送且非scheme链接进入时直接打开开机页，否则带上原始意图
            if (pushType == null && !isSchemeLink) {
                startActivity(new Intent(this, Splash.class));
            } else {
                // Reusing the launching intent keeps its data URI and extras such as pushType, and
                // setClass only retargets it. A talrevel.scheme link or a push launch reaches
                // Splash with its payload, while an https link with no pushType gets a bare
                // intent.
                intent.setClass(this, Splash.class);
                startActivity(intent);
            }
        } else {
            startActivity(new Intent(this, Splash.class));
        }
        // Finishing means pressing back from Splash does not return to this screen.
        finish();
    }

    private void requestPermissions() {
        // Both storage permissions are requested together, and the outcome arrives through the
        // grant or deny callback.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(this::onPermissionsGranted)
                .onDenied(this::onPermissionsDenied)
                .start();
    }

    /**
     * 权限申请成功时回调此方法.
     */
    private void onPermissionsGranted(List<String> permissions) {
        LogUtil.d("权限申请成功");
        startMainActivity();
    }

    /**
     * 权限申请失败时回调此方法.
     */
    private void onPermissionsDenied(List<String> permissions) {
        // A non-null denied list still continues start-up, so the app goes on without storage
        // access.
        if (permissions != null) {
            startMainActivity();
        } else {
            if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                // 这些权限被用户总是拒绝
                LogUtil.d("这些权限被用户总是拒绝" + Arrays.toString(permissions.toArray()));
                showSettingDialog(this, permissions);
            } else {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("权限申请")
                        .setMessage(rationaleMessage)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 退出系统
                                System.exit(0);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Rationale prompt: confirm resumes the pending request, and cancel aborts it.
     */
    private final class PermissionRationaleDialog implements Rationale<List<String>> {
        @Override
        public void showRationale(final Context context, List<String> permissions, final RequestExecutor request) {
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(rationaleMessage)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.execute();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.cancel();
                        }
                    })
                    .show();
        }
    }

    private void retryAfterSettings() {
        // Opens the app's system settings page, and on return requests the permissions again after
        // a short delay on the main looper.
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        // 从设置页返回后延迟重新申请权限
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestPermissions();
                            }
                        }, 251); //延时0.25s
                    }
                })
                .start();

    }


    public void showSettingDialog(Context context, final List<String> permissions) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage(settingsMessage)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings round trip is started before this dialog is dismissed.
                        retryAfterSettings();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel finishes the activity without starting Splash, so start-up does
                        // not continue from this screen.
                        finish();
                    }
                })
                .show();
    }

}
