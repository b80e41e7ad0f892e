/*
 * Shows a web page in an X5WebView under a toolbar with a title, a progress bar and a close
 * button, launched through startActivity with a URL and a broker id. onCreate binds the views,
 * styles the toolbar, registers a JavaScript bridge holding the broker session, routes client
 * callbacks into title, progress and close-button updates, then loads the intent's URL. Downloads
 * first ask for storage permissions, then go to DownloadManager under a file name taken from
 * Content-Disposition, the URL path or URLUtil's guess. The back key and the navigation icon share
 * one path: leave fullscreen video, go back in history, or finish. JavaScript is on only between
 * onResume and onStop.
 */
package com.talrevel.trade.co.web.ui;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.lxj.xpermission.XPermission;
import com.talrevel.base.util.StatusBarUtil;
import com.talrevel.base.util.ToastUtils2;
import com.talrevel.trade.R;
import com.talrevel.trade.co.logic.TradeBrokerManager;
import com.talrevel.trade.co.web.core.TradeWebBridge;
import com.talrevel.trade.co.web.ui.x5.VideoStateListener;
import com.talrevel.trade.co.web.ui.x5.VideoWebChromeClient;
import com.talrevel.trade.co.web.ui.x5.WebChromeCallback;
import com.talrevel.trade.co.web.ui.x5.WebProgress;
import com.talrevel.trade.co.web.ui.x5.X5ViewClient;
import com.talrevel.trade.co.web.ui.x5.X5WebView;
import com.talrevel.trade.normal.util.TradeBrokerHelperKt;
import com.talrevel.trade.util.SoftKeyboardResizer;
import com.talrevel.trade.util.TradeUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Activity hosting an X5 web view.
 */

public class TradeX5WebViewActivity extends AppCompatActivity {

    /**
     * View fields are assigned in bindViews, which onCreate calls before initToolBar and
     * initWebView because both dereference them.
     */
    private X5WebView webView;
    private WebProgress progressBar;
    private TextView titleView;

    private VideoWebChromeClient chromeClient;
    private X5ViewClient viewClient;

    /**
     * Intent extra key written by startActivity and read by loadUrlFrom, both on launch and on
     * onNewIntent.
     */
    private static final String EXTRA_URL = "BUNDLE_URL";

    private Toolbar toolbar;
    private View closeButton;

    /**
     * Group 1 captures an optional opening quote and \1 demands the same closing one, so group 2
     * is the bare name: `attachment; filename="report.pdf"` gives report.pdf. The `$` anchor means
     * any parameter after the filename prevents a match.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
                    Pattern.CASE_INSENSITIVE);

    /**
     * Registered on the chrome client in initWebView; every callback is empty, so fullscreen
     * changes cause no UI update here.
     */
    private VideoStateListener pageListener = new VideoStateListener() {
        @Override
        public void onEnterFullscreen() {

        }

        @Override
        public void onExitFullscreen() {

        }

        @Override
        public void onFullscreenShown() {

        }

        @Override
        public void onFullscreenHidden() {

        }
    };

    /**
     * Registered on both the view client and the chrome client, so page events from either reach
     * the same title, progress and close-button views.
     */
    private WebChromeCallback progressListener = new WebChromeCallback() {
        @Override
        public void onLoadEvent(int type) {

        }

        @Override
        public void onReceivedTitle(String title) {
            titleView.setText(title);
        }

        @Override
        public void onPageFinished() {
            progressBar.hide();
        }

        @Override
        public void onProgressChanged(int progress) {
            progressBar.setWebProgress(progress);
        }

        @Override
        public void onBackStateChanged(boolean backButtonVisible) {
            // The close button lets the user finish directly instead of stepping back through page
            // history.
            closeButton.setVisibility(backButtonVisible ? View.VISIBLE : View.GONE);
        }
    };

    public static void startActivity(Context context, String url) {
        // Launches with broker id 10 when the caller gives none.
        startActivity(context, url, 10);
    }

    public static void startActivity(Context context, String url, int brokerId) {
        // Runs TradeUtil.initWebCore in the caller's context, before the new activity's onCreate
        // creates its web view.
        TradeUtil.initWebCore();
        Intent intent = new Intent(context, TradeX5WebViewActivity.class);
        intent.putExtra("broker_id", brokerId);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftKeyboardResizer.assistActivity(this);
        setContentView(R.layout.trade_activity_web_view);
        bindViews();
        initToolBar();
        initWebView();
        // The URL extra goes straight to loadUrl, with no check for a missing value.
        loadUrlFrom(getIntent());
    }

    private void loadUrlFrom(Intent intent) {
        if (intent != null) {
            webView.loadUrl(intent.getStringExtra(EXTRA_URL));
        }
    }

    private void initToolBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The same colour is applied to the toolbar, the status bar and, in bindViews, the
        // progress bar.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.login_t0_NC13));
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.login_t0_NC13));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.trade_web_icon_more));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the back-key logic; the null event is harmless because onKeyDown reads
                // only the key code.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        });
        // A marquee TextView scrolls only while selected; this selects the title one second after
        // setup.
        titleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.setSelected(true);
            }
        }, 1000);
        // Placeholder text until onReceivedTitle or setWebTitle supplies a page title.
        titleView.setText("加载中……");
    }

    private void initWebView() {
        // Page scripts reach the bridge under the name "android". Its session comes from the
        // broker_id extra, or the helper's default id when the extra is absent, and its callback
        // reloads this web view.
        webView.addJavascriptInterface(new TradeWebBridge(
                this,
                TradeBrokerManager.getInstance().getBrokerSession(getIntent().getIntExtra("broker_id", TradeBrokerHelperKt.getDefaultBrokerId())),
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        webView.reload();
                        return null;
                    }
                }
        ), "android");

        // chromeClient is also used in onKeyDown and onDestroy, where it is null-checked.
        chromeClient = webView.getX5WebChromeClient();
        viewClient = webView.getX5WebViewClient();
        chromeClient.setVideoListener(pageListener);
        viewClient.setProgressListener(progressListener);
        chromeClient.setProgressListener(progressListener);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                // The request is asynchronous; nothing is downloaded unless onGranted runs.
                XPermission.create(TradeX5WebViewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .callback(new XPermission.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                try {
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                    // The page's cookies and user agent are copied so the download
                                    // request carries the same session as the page.
                                    String cookie = CookieManager.getInstance().getCookie(url);
                                    request.addRequestHeader("cookie", cookie);
                                    request.addRequestHeader("User-Agent", userAgent);
                                    request.allowScanningByMediaScanner();
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    String filename = null;
                                    if (contentDisposition != null) {
                                        filename = parseFileName(contentDisposition);
                                        if (filename != null) {
                                            // Keeps only the text after the last slash, so
                                            // "a/b/c.pdf" becomes "c.pdf"; with no slash,
                                            // lastIndexOf gives -1 and the whole name is kept.
                                            filename = filename.substring(filename.lastIndexOf('/') + 1);
                                        }
                                    }
                                    if (filename == null) {
                                        String path = Uri.parse(url).getPath();
                                        // The path needs a slash with at least one character after
                                        // it: "/files/report.pdf" yields "report.pdf", while
                                        // "/files/" is skipped.
                                        if (path != null && path.lastIndexOf("/") >= 0 && path.lastIndexOf("/") + 1 < path.length()) {
                                            filename = path.substring(path.lastIndexOf("/") + 1);
                                            // Accepts only names with an extension, meaning a dot
                                            // neither first nor last: "report.pdf" passes, ".pdf"
                                            // and "report." are reset to null.
                                            if (TextUtils.isEmpty(filename) || !(filename.lastIndexOf(".") > 0 && filename.lastIndexOf(".") + 1 < filename.length())) {
                                                filename = null;
                                            }
                                        }
                                    }
                                    // The same extension test is applied to a header-derived name;
                                    // if it still fails, URLUtil.guessFileName decides.
                                    if (filename == null || !(filename.lastIndexOf(".") > 0 && filename.lastIndexOf(".") + 1 < filename.length())) {
                                        filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                                    }
                                    // The file is saved in the shared public Downloads directory.
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                                    DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                    dManager.enqueue(request);
                                    ToastUtils2.INSTANCE.showInfoToast(filename + "文件下载中");
                                    // Opens the system download list after enqueueing; NEW_TASK is
                                    // set on the intent.
                                    Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    TradeX5WebViewActivity.this.startActivity(intent);
                                } catch (Exception ex) {
                                    // Any exception while building or enqueueing the request ends
                                    // in this failure toast instead of a crash.
                                    ToastUtils2.INSTANCE.showClearToast("下载失败");
                                }
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils2.INSTANCE.showClearToast("权限申请失败");
                            }
                        })
                        .request();
            }
        });
    }

    private void bindViews() {
        webView = (X5WebView) findViewById(R.id.web_view);
        progressBar = (WebProgress) findViewById(R.id.progress);
        titleView = (TextView) findViewById(R.id.tv_title);
        toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        closeButton = findViewById(R.id.closeBtn);

        // Shown from the start; onPageFinished hides it.
        progressBar.show();
        progressBar.setColor(ContextCompat.getColor(this, R.color.login_t0_NC13));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFinish();
            }
        });
    }

    // Extracts the file name from a Content-Disposition header value.
    private static String parseFileName(String contentDisposition) {
        try {
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
            // find() searches the whole header value; when nothing matches, the method falls
            // through and returns null.
            if (m.find()) {
                return m.group(2);
            }
        } catch (IllegalStateException ex) {
        }
        return null;
    }

    public void handleFinish() {
        if (Build.VERSION.SDK_INT >= 21) {
            // API 21 and above lets a shared-element exit transition play before the activity
            // closes.
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (chromeClient != null) {
                // Fullscreen views are removed before the web view is destroyed; an exception is
                // only logged, so super.onDestroy still runs.
                chromeClient.removeFullscreenViews();
            }
            webView.destroy();
        } catch (Exception ex) {
            Log.e("X5WebViewActivity", ex.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A showing fullscreen video is left first and the key is consumed; only otherwise
            // does the page history or finishing apply.
            if (chromeClient != null && chromeClient.isCustomViewShowing()) {
                chromeClient.resetOrientation();
                return true;
            } else if (webView.canGoBackPage()) {
                return webView.goBackPage();
            } else {
                handleFinish();
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new URL loads in the existing web view; getIntent is not replaced, so the bridge
        // keeps the broker session from the first launch.
        loadUrlFrom(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Enabled again on every resume, undoing the switch-off made in onStop.
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    public void setWebTitle(String title) {
        // An empty or null title is ignored, so the current title stays.
        if (TextUtils.isEmpty(title)) return;
        titleView.setText(title);
    }

}
