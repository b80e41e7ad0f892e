package com.talrevel.trade.co.web.ui.x5;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talrevel.trade.co.web.ui.filechoose.AgentActionFragment;
import com.talrevel.trade.co.web.ui.filechoose.AgentActionParams;
import com.talrevel.trade.co.web.ui.filechoose.PermissionInterceptor;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets a web page's file input pick a file: a chooser is opened and the picked file(s) go back to
 * the page's callback (null when nothing was picked or the interceptor stopped it).
 */
public final class WebFileChooser {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private WebFileChooser() {
    }

    private static volatile boolean webCoreInitialized;

    /** Whether {@link #init(Context)} has already started the X5 web core. */
    public static boolean isInit() {
        return webCoreInitialized;
    }

    /** Starts the X5 web core once; the file chooser's web views run on it. */
    public static synchronized void init(Context context) {
        if (webCoreInitialized) {
            return;
        }
        QbSdk.initX5Environment(context.getApplicationContext(), null);
        webCoreInitialized = true;
    }

    /**
     * Either the newer callback (filePathCallback with chooserParams) or the legacy one (uploadMsg
     * with acceptType and capture) is given.
     */
    public static void openFileChooser(Activity activity, WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                       WebChromeClient.FileChooserParams chooserParams, PermissionInterceptor interceptor,
                                       final ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (interceptor != null && interceptor.intercept(webView != null ? webView.getUrl() : null, STORAGE, "choose_file")) {
            deliver(filePathCallback, uploadMsg, null);
            return;
        }
        Intent intent;
        if (chooserParams != null) {
            intent = chooserParams.createIntent();
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        }
        AgentActionParams params = new AgentActionParams();
        params.setAction(AgentActionParams.ACTION_CHOOSE_FILE);
        params.setIntent(intent);
        params.setChooserListener(new AgentActionFragment.ActionResultCallback() {
            @Override
            public void onActionResult(int requestCode, int resultCode, Intent data) {
                deliver(filePathCallback, uploadMsg, resultCode == Activity.RESULT_OK ? pickedUris(data) : null);
            }
        });
        AgentActionFragment.launch(activity, params);
    }

    private static Uri[] pickedUris(Intent data) {
        if (data == null) {
            return null;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            Uri[] uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clipData.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() != null ? new Uri[]{data.getData()} : null;
    }

    private static void deliver(ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> uploadMsg, Uri[] uris) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
        }
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(uris != null && uris.length > 0 ? uris[0] : null);
        }
    }

    /** Readable names of permissions, for the "please grant" message. */
    public static List<String> getPermissionNames(List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name;
            if (Manifest.permission.CAMERA.equals(permission)) {
                name = "相机";
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                name = "麦克风";
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                name = "存储";
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                name = "定位";
            } else {
                name = permission;
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
