/*
 * Shows a web page whose URL comes from the fragment arguments, adding the user token and common
 * query parameters, and exposes a JavaScript bridge named "android". The calls run in order:
 * newInstance stores the URL, onCreate reads it and the screen density, onCreateView inflates and
 * configures the WebView, and onActivityCreated builds commonParams and then loads the page. Pages
 * call back through the @JavascriptInterface methods to refresh, dial, log in, open a full-screen
 * page, or read the version or token. They can also report the rectangle of an embedded horizontal
 * pager, which onWebViewTouch uses to keep horizontal drags inside it from the parent. A Handler
 * receives numbered messages from the chrome client.
 */
package com.talrevel.stock.hkus.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.WebViewChromeClient;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.StockUtils;

public class WebFragment extends BaseFragment {

    public static final String URL_ARG = "url";
    private WebView webView;
    protected ProgressBar progressBar;
    private View rootView;
    private String url;
    private boolean inWebViewRect;
    private String commonParams;
    /**
     * Written in onPageStarted on the UI thread and read by getUserToken, which the bridge calls
     * on another thread.
     */
    private volatile String pageHost;

    /**
     * viewport 坐标、宽、高
     */
    private int viewportX, viewportY, viewportWidth, viewportHeight;

    /**
     * 触摸事件按下的位置
     */
    int touchDownX, touchDownY;

    /**
     * Converts the page's CSS-pixel rectangle into the screen pixels used by touch events.
     */
    float density;

    public static WebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL_ARG, url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private String appendUserParams(String url, int isDirectParse) {
        String userTokenStr = "";
        if (null == url) {
            return userTokenStr;
        }
        StringBuffer sb = new StringBuffer(url);
        // “#” 插入在tag标签的前面
        int lastIndex = url.length();
        int index = sb.indexOf("#");
        if (-1 != index) {
            lastIndex = index;
        }
        if (isDirectParse == 1) {
            if (UserSessionManager.isLogin()) {
                userTokenStr = UserSessionManager.getUserTokenOrDevice();
            }
            // An existing empty token parameter is filled in place. The common parameters go in
            // first at lastIndex, which lies after the token position, so tokenIndex is not
            // shifted. "?userToken=" has the same length as "?usertoken=", so one offset fits both
            // spellings.
            if (url.contains("?usertoken=") || url.contains("?userToken=")) {
                sb.insert(lastIndex, "&" + commonParams);
                int tokenIndex = url.contains("?usertoken=") ? url.indexOf("?usertoken=") : url.indexOf("?userToken=");
                sb.insert(tokenIndex + "?usertoken=".length(), userTokenStr);
            } else if (url.contains("?")) {
                sb.insert(lastIndex, "&usertoken=" + userTokenStr + "&" + commonParams);
            } else {
                sb.insert(lastIndex, "?usertoken=" + userTokenStr + "&" + commonParams);
            }
        } else {
            // Any mode other than 1 appends only the common parameters.
            if (url.contains("?")) {
                sb.insert(lastIndex, "&" + commonParams);
            } else {
                sb.insert(lastIndex, "?" + commonParams);
            }


        }
        return sb.toString();
    }


    /**
     * Tracks whether a drag began inside the page-reported pager rectangle and is mostly
     * horizontal. Returning false lets the WebView still handle every event.
     */
    private boolean onWebViewTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                // The bounds are inclusive and in screen pixels, as set by getH5ViewPagerInfo;
                // before that call all four are 0.
                boolean inViewportWidth = touchDownX >= viewportX && touchDownX <= viewportX + viewportWidth;
                boolean inViewportHeight = touchDownY >= viewportY && touchDownY <= viewportY + viewportHeight;
                if (inViewportWidth && inViewportHeight) {
                    inWebViewRect = true;
                } else {
                    inWebViewRect = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - touchDownY;
                float dx = event.getX() - touchDownX;
                // A move from (100,500) to (160,520) gives dx=60 and dy=20, which counts as
                // horizontal, so the parent is told not to intercept the drag.
                boolean horDrag = Math.abs(dy) <= Math.abs(dx);
                if (horDrag && inWebViewRect) {
                    webView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void setupWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        //设置Web视图
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes this fragment's @JavascriptInterface methods to page scripts as window.android.
        webView.addJavascriptInterface(this, "android");
        webView.getSettings().setBlockNetworkImage(false);
        webView.setOnTouchListener((v, event) -> onWebViewTouch(v, event));
    }


    /**
     * @param url
     * @category 加载页面数据
     */
    public void loadHtml(String url) {
        webView.loadUrl(url);
        //填充数据到Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageHost = Uri.parse(url).getHost();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("shouldOverrideUrlLoading", url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                try {
                    // Launch failures, such as no app for the scheme, are swallowed so navigation
                    // is still consumed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (!url.startsWith("weixin://wap/pay?")) {
                        startActivity(intent);
                    }
                } catch (Exception exception) {
                }
                if (url.indexOf("tel:") >= 0) {
                    return true;
                }
                if (url.indexOf("mailto:") >= 0) {
                    return true;
                }
                // The payment scheme is skipped above and launched here instead, after which the
                // host activity is finished.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    getActivity().finish();
                }
                return true;
            }
        });
        // API 21 and later use the file-chooser listener; older versions use the legacy open-file
        // callback.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.setWebChromeClient(new WebViewChromeClient(fileChooser, progressBar, messageHandler));
        } else {
            webView.setWebChromeClient(new WebViewChromeClient(uploadCallback, progressBar, messageHandler));
        }
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void updateViewData(int requestId, String value, String param) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setBackgroundColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C911 : R.color.C911_night));
        progressBar = (ProgressBar) rootView.findViewById(R.id.webProgressBar);
        setupWebView();
        return rootView;
    }

    @JavascriptInterface
    public void getH5ViewPagerInfo(int x, int y, int w, int h) {
        viewportX = (int) (x * density);
        viewportY = (int) (y * density);
        viewportWidth = (int) (w * density);
        viewportHeight = (int) (h * density);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a URL nothing is loaded and commonParams stays unset.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Must run before appendUserParams; otherwise the string "null" would be appended in place
        // of the parameters.
        this.initCommonParams();
        loadHtml(appendUserParams(url, 1));
    }

    /**
     * @category 初始化通用参数
     */
    protected void initCommonParams() {
        // style is 0 in day mode and 1 in night mode, so pages can theme to match.
        int style = 1;
        if (MyApplication.isDayMode()) {
            style = 0;
        }
        this.commonParams = "s=" + AppEnvironment.channel + "&version=" + AppEnvironment.versionName + "&deviceid=" + AppEnvironment.imei + "&packtype=" + AppEnvironment.appType + "&style=" + style;
    }


    @Override
    protected int getLayoutId() {
        return 0;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        density = getContext().getResources().getDisplayMetrics().density;
        // Assumes the fragment was created through newInstance, since getArguments is used without
        // a check.
        url = getArguments().getString(URL_ARG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * @return void
     * @category web根目录刷新
     */
    @JavascriptInterface
    public void refresh() {
        // Bridge calls arrive off the UI thread, so the reload is posted to the WebView.
        webView.post(() -> webView.reload());
    }

    /**
     * @return void
     * @category web打开电话呼叫
     */
    @JavascriptInterface
    public void telPhone(String phone) {
        SubscribeStockHelper.dialPhone(getActivity(), phone);
    }

    /**
     * @return void
     * @category 页面登录事件
     */
    @JavascriptInterface
    public void login() {

        UserSessionManager.toLoginWithType(getActivity(), 1);
    }

    /**
     * @return String
     * @category 获得用户usertoken
     */
    @JavascriptInterface
    public String getUserToken() {
        String userToken = "";
        LogUtil.e(" getH5 UserToken", "" + UserSessionManager.isLogin());
        // The token is returned only while logged in and only when the current page's host matches
        // the host of the URL the fragment was opened with, compared case-insensitively. A page
        // that has moved to another host gets an empty string.
        if (UserSessionManager.isLogin() && pageHost != null && url != null && pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
            userToken = UserSessionManager.getUserTokenOrDevice();
        }
        return userToken;
    }

    /**
     * @return String
     * @category 获得版本号
     */
    @JavascriptInterface
    public String getVersion() {
        LogUtil.e("getH5 version", AppEnvironment.versionName + " -----------");
        return AppEnvironment.versionName;
    }


    /**
     * @category 跳转全屏页面
     */
    @JavascriptInterface
    public void toFullScreen(String url) {
        LogUtil.e(" getH5 toFullScreen", "" + url);

        ActivityRequestContext context = new ActivityRequestContext();
        // The full-screen page receives the URL passed by the script, with request ID -1.
        context.setRequestID(-1);
        context.setUrl(url);
        ((SystemBasicActivity) getActivity()).moveNextActivity(WebActivity.class, context);
    }


    /**
     * Returns false for every file-chooser request on API 21 and later.
     */
    WebViewChromeClient.ShowFileChooserListener fileChooser = new WebViewChromeClient.ShowFileChooserListener() {
        @Override
        public boolean onFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }
    };

    WebViewChromeClient.OpenFileChooserCallback uploadCallback = new WebViewChromeClient.OpenFileChooserCallback() {
        @Override
        public void onOpenFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {

        }
    };

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment. It dispatches on msg.what: 3 shows a toast, 4 passes the title to the
     * page's changePdfTitle, 5 hides the progress bar, 7 passes msg.obj to subscribeGeniusData,
     * and 0, 1, 2 and 6 are ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                case 2:
                case 6:
                    break;
                case 3:
                    String pdfTitle = (String) msg.obj;
                    // An empty or missing title produces no toast.
                    if (pdfTitle == null || "".equals(pdfTitle)) return;
                    ToastTool.showToast(pdfTitle);
                    break;
                case 4:
                    String pdftitle = (String) msg.obj;
                    if (pdftitle == null || "".equals(pdftitle)) return;
                    webView.loadUrl("javascript:changePdfTitle('" + pdftitle + "')");
                    break;

                case 5:
                    progressBar.setVisibility(View.GONE);
                    break;
                case 7:
                    // msg.obj is placed into the script call as it is, unquoted.
                    webView.loadUrl("javascript:subscribeGeniusData(" + msg.obj + ")");
                    break;


            }

        }
    };


}
