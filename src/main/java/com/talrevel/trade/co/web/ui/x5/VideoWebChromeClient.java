/*
 * Chrome client for an X5 WebView that handles fullscreen video, web permission requests, file
 * choosers, geolocation prompts and page progress or title events. onShowCustomView attaches the
 * page's video view to a holder on the activity's decor view, and onHideCustomView removes it;
 * customView is the shared state that marks fullscreen as active. onPermissionRequest maps the
 * page's media resources to Android permissions and asks for them through XPermission. The answer
 * comes back through PermissionResultCallback, and through PermissionDialogListener if the user
 * refuses. Most features act only when the context is an Activity.
 */
package com.talrevel.trade.co.web.ui.x5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpermission.XPermission;
import com.talrevel.trade.R;
import com.talrevel.trade.co.web.ui.filechoose.AgentActionFragment;
import com.talrevel.trade.co.web.ui.filechoose.AgentActionParams;
import com.talrevel.trade.co.web.ui.filechoose.PermissionInterceptor;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoWebChromeClient extends WebChromeClient {

    public static int MODE_DEFAULT = 1;
    public static int MODE_SECONDARY = 2;

    /**
     * Callback for the view now in fullscreen. It is stored by onShowCustomView and told the view
     * is gone in onHideCustomView.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * A new holder is created on every addFullscreenView call, and the field keeps only the latest
     * one.
     */
    private FullscreenHolder fullscreenContainer;

    /**
     * Non-null exactly while a video view is in fullscreen. isCustomViewShowing and both
     * custom-view callbacks rely on this.
     */
    private View customView;
    /**
     * Package-visible because PermissionResultCallback uses it as the dialog's context.
     */
    Context context;
    private WebView webView;
    private View videoLoadingView;
    /**
     * Set once progress passes 95. Nothing in this class clears it, so onPageFinished fires at
     * most once per client instance.
     */
    private boolean loadingNearlyDone = false;

    /**
     * When false, both custom-view callbacks return at once and no fullscreen handling happens
     * here.
     */
    private boolean customVideoEnabled = true;

    private VideoStateListener videoListener;

    private WebChromeCallback progressListener;

    /**
     * Passed to every file chooser call made by this client.
     */
    public PermissionInterceptor permissionInterceptor;


    public VideoWebChromeClient(WebView wv, Context ctx) {
        context = ctx;
        this.webView = wv;
        // Wraps an interceptor that always answers false, so by default nothing is intercepted.
        permissionInterceptor = new WeakPermissionInterceptor(new PermissionInterceptor() {

            @Override
            public boolean intercept(String url, String[] permissions, String action) {
                return false;
            }
        });
    }

    //全屏状态的View容器
    private FrameLayout getFullscreenContainer() {
        return fullscreenContainer;
    }

    //把视频View添加到全屏Layout里面
    private void addFullscreenView(View view) {
        // An Activity is required because the holder is attached to its window's decor view.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.getWindow() != null) {
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            fullscreenContainer = new FullscreenHolder(activity);
            fullscreenContainer.addView(view);
            decor.addView(fullscreenContainer);
        }
    }

    /**
     * Request code passed to ActivityCompat.requestPermissions for the coarse-location request, so
     * the activity's permission result can be told apart.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 100;

    /**
     * Runs when the user confirms the refusal dialog. With an Activity, it opens
     * AgentActionFragment with the video action and asks for permissions again once that screen
     * returns.
     */
    final void launchPermissionFlow(final PermissionRequest permissionRequest, final String[] permissionArray) {
        if (context == null || !(context instanceof Activity)) {
            // Without an Activity there is no host for the fragment, so the app details settings
            // page opens instead. On this path the web request is neither granted nor denied.
            XPermission.create(context).launchAppDetailsSettings();
        } else {
            Activity activity = (Activity) context;
            AgentActionParams params = new AgentActionParams();
            params.setAction(AgentActionParams.ACTION_VIDEO);
            // The request code, result code and data are ignored. Any return re-runs the request,
            // so a grant made meanwhile is picked up, and a new refusal shows the dialog again.
            params.setChooserListener(new AgentActionFragment.ActionResultCallback() {
                @Override
                public void onActionResult(int requestCode, int resultCode, Intent data) {
                    requestMediaPermissions(permissionRequest, permissionArray);
                }
            });
            AgentActionFragment.launch(activity, params);
        }
    }


    /**
     * Single-Uri chooser for the older openFileChooser path. With no Activity nothing opens and
     * uploadMsg is never called.
     */
    private void chooseFileLegacy(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (context != null && context instanceof Activity) {
            WebFileChooser.openFileChooser((Activity) context, webView, null, null, permissionInterceptor, uploadMsg, acceptType, null);
        }
    }


    /**
     * Multi-Uri chooser used by onShowFileChooser. It has the same Activity requirement as the
     * single-Uri path.
     */
    private void chooseFileWithParams(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams chooserParams) {
        if (context != null && context instanceof Activity) {
            WebFileChooser.openFileChooser((Activity) context, webView, uploadMsg, chooserParams, permissionInterceptor, null, null, null);
        }
    }

    /**
     * Each request gets its own PermissionResultCallback that holds the web request, so a grant or
     * denial applies to the matching request.
     */
    private void requestMediaPermissions(final PermissionRequest permissionRequest, final String[] permissionArray) {
        PermissionResultCallback callback = new PermissionResultCallback(this, permissionRequest, permissionArray);
        XPermission.create(context, permissionArray)
                .callback(callback)
                .request();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void resetOrientation() {
        // Hiding first removes the video and notifies the listener. Portrait is then forced even
        // if onHideCustomView returned early.
        onHideCustomView();
        if (context != null && context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }


    /**
     * Holds its delegate through a WeakReference. It returns false once the delegate has been
     * collected, and otherwise returns the delegate's answer.
     */
    private static final class WeakPermissionInterceptor implements PermissionInterceptor {
        private WeakReference<PermissionInterceptor> interceptorRef;

        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            if (interceptorRef.get() == null) {
                return false;
            }
            return interceptorRef.get().intercept(url, permissions, action);
        }

        private WeakPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            interceptorRef = new WeakReference<PermissionInterceptor>(permissionInterceptor);
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Inflated on the first call and reused afterwards. The result is null while context is
        // null.
        if (videoLoadingView == null && context != null) {
            videoLoadingView = LayoutInflater.from(context).inflate(R.layout.trade_view_web_video_progress, null);
        }
        return videoLoadingView;
    }


    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        super.getVisitedHistory(callback);
    }


    public void chooseAnyFile(ValueCallback<Uri> uploadMsg) {
        chooseFileLegacy(uploadMsg, "*/*");
    }

    public void chooseFileWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
        chooseFileLegacy(uploadMsg, acceptType);
    }


    /**
     * Only empties the holder. The holder stays on the decor view and customView keeps its value.
     */
    public void removeFullscreenViews() {
        if (fullscreenContainer != null) {
            fullscreenContainer.removeAllViews();
        }
    }


    public void setCustomVideoEnabled(boolean enabled) {
        customVideoEnabled = enabled;
    }

    public void setVideoListener(VideoStateListener listener) {
        videoListener = listener;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }


    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }


    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }


    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Allows the origin at once without retaining the choice (allow true, retain false). The
        // Android location permission is then requested separately.
        callback.invoke(origin, true, false);
        // Runtime permissions exist only from Android M. Below that, the manifest grant is enough
        // and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    String perm[] = {Manifest.permission.ACCESS_COARSE_LOCATION};
                    Activity activity = (Activity) context;
                    ActivityCompat.requestPermissions(activity, perm, REQUEST_LOCATION_PERMISSION);
                }
            }
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onHideCustomView() {
        ToastUtil.log("-------onHideCustomView-------");
        // The flag check comes first, so a disabled client never touches orientation or views.
        if (!customVideoEnabled) return;

        if (customView == null)
            return;

        if (context != null && context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The view is hidden and detached before customView is cleared, so isCustomViewShowing
        // turns false only after the view is gone.
        customView.setVisibility(View.GONE);
        if (getFullscreenContainer() != null) {
            getFullscreenContainer().removeView(customView);
        }
        customView = null;
        if (videoListener != null) {
            videoListener.onExitFullscreen();
        }
        // Tells the web engine the fullscreen view is gone. onExitFullscreen has already run, and
        // onFullscreenHidden runs after.
        customViewCallback.onCustomViewHidden();


        if (videoListener != null) {
            videoListener.onFullscreenHidden();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }


    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }


    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }


    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }


    @Override
    public boolean onJsTimeout() {
        return super.onJsTimeout();
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // A missing context or request, or an empty resource list, returns without granting or
        // denying.
        if (context == null || request == null || request.getResources() == null || request.getResources().length == 0) {
            return;
        }
        List<String> permissions = new ArrayList<>();
        // Both storage permissions are always requested first, whatever the page asked for.
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Maps web resource names to Android permissions and ignores other resources. For example,
        // AUDIO_CAPTURE plus VIDEO_CAPTURE gives [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE,
        // RECORD_AUDIO, CAMERA]. A repeated resource adds its permission twice.
        for (String resource : request.getResources()) {
            if ("android.webkit.resource.AUDIO_CAPTURE".equals(resource)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            } else if ("android.webkit.resource.VIDEO_CAPTURE".equals(resource)) {
                permissions.add(Manifest.permission.CAMERA);
            }
        }
        // Copies the list into the String[] form that XPermission.create and
        // PermissionResultCallback take.
        String[] permissionArray = new String[permissions.size()];
        for (int i = 0; i < permissionArray.length; i++) {
            permissionArray[i] = permissions.get(i);
        }

        requestMediaPermissions(request, permissionArray);
    }


    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Nothing is reported while no listener is set, and loadingNearlyDone stays false until
        // one is.
        if (progressListener != null) {
            progressListener.onProgressChanged(newProgress);
            // Treats progress above 95 as finished. For example, 80 only reports progress, 96 also
            // fires onPageFinished and sets the flag, and a later 100 does not fire it again.
            if (newProgress > 95 && !loadingNearlyDone) {
                progressListener.onPageFinished();
                loadingNearlyDone = true;
            }
        }
    }


    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }


    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title containing "404" or the fixed error phrase is reported as load event 1002
        // instead of as a title.
        if (title.contains("404") || title.contains("网页无法打开")) {
            if (progressListener != null) {
                progressListener.onLoadEvent(1002);
            }
        } else {
            if (progressListener != null) {
                progressListener.onReceivedTitle(title);
            }
        }

        ToastUtil.log("-------onReceivedTitle-------" + title);
    }


    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }


    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

        ToastUtil.log("-------onShowCustomView-------");
        // While disabled, the page's request to go fullscreen is ignored here and its callback is
        // not called.
        if (!customVideoEnabled) return;
        if (context != null && context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Landscape is set and onEnterFullscreen fires before the duplicate check, so this
            // also happens when a view is already showing.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videoListener.onEnterFullscreen();
            // If a view is already in fullscreen, the new one is refused by telling its callback
            // it is hidden. The current view and its callback are kept.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The view is attached first, then recorded with its callback so onHideCustomView can
            // undo both.
            addFullscreenView(view);
            customView = view;
            customViewCallback = callback;

            if (videoListener != null) {
                videoListener.onFullscreenShown();
            }
        }
    }


    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        ToastUtil.log("-------onShowFileChooser-------");
        chooseFileWithParams(filePathCallback, fileChooserParams);
        // Returning true tells the WebView that this client owns filePathCallback and will deliver
        // the result.
        return true;
    }


    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        ToastUtil.log("-------openFileChooser-------");
        chooseFileLegacy(valueCallback, acceptType);
    }


    public void setProgressListener(WebChromeCallback listener) {
        progressListener = listener;
    }
}
