/*
 * Hosts an H5 page in a NestedScrollWebView and registers this fragment with the page's JavaScript
 * as the object "android". Page scripts then call its @JavascriptInterface methods to open native
 * screens, read the app version or user token, start login, payment or PDF download, dial a number
 * or launch another app. onCreate reads the arguments and registers with EventBus. onCreateView
 * builds and configures the web view, onActivityCreated registers the local pay-result receiver
 * and loads the start address with session and app parameters, and onDestroy undoes each
 * registration. Native results reach the page as javascript: URLs, sent from the pay callbacks and
 * from the shared handler that the downloader and chrome client are given. Touch handling combines
 * a horizontal region and vertical ranges reported by the page to decide when ancestors may take a
 * scroll gesture.
 */
package com.talrevel.stock.chatroom.ui.custom_live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.hz.hkus.quotes.activity.MarketOfHKFragmentActivity;
import com.hz.hkus.quotes.activity.MarketOfUSFragmentActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.WebViewChromeClient;
import com.talrevel.stock.activity.quant.quantproduct.CloseOrderFundingActivity;
import com.talrevel.stock.activity.quant.quantproduct.DabanxianfengActivity;
import com.talrevel.stock.activity.quant.quantproduct.DragonTigerBoardActivity;
import com.talrevel.stock.activity.quant.quantproduct.FundFlowActivity;
import com.talrevel.stock.activity.quant.quantproduct.MarginFinancingActivity;
import com.talrevel.stock.activity.quant.quantproduct.NorthFlowMoneyActivity;
import com.talrevel.stock.activity.quant.quantproduct.OpenCatchStockActivity;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.PayResultCallBackData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.tordevik.trade.event.BrokerLogoutEvent;
import com.talrevel.stock.mine.activity.ApplyForAfterSaleActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.StockListManager;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.topic.TopicLinkHandler;
import com.talrevel.stock.ui.component.nestweb.NestedScrollWebView;
import com.talrevel.stock.util.DkJumpHelper;
import com.talrevel.stock.util.DownloadUtils;
import com.talrevel.stock.util.LogUtil;
import com.teldavan.library.network.cache.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义直播间的web布局
 */
public class CustomWebFragment extends TFragment {
    private View rootView;
    protected ProgressBar progressBar;
    /**
     * Start address from the arguments. loadInitialUrl loads it, and shouldOverrideUrlLoading
     * compares each clicked link's host against this address's host.
     */
    private String url;
    // 是否需要在新页面打开H5
    private boolean openInNewPage;
    private NestedScrollWebView webView;
    //H5刷新 标记
    private int refreshState = 0;

    /**
     * Receives the local "course_wxpay_result" broadcast; it is registered in onActivityCreated
     * and unregistered in onDestroy.
     */
    private PayResultReceiver payResultReceiver;

    @Override
    protected int getLayoutId() {
        // The layout is inflated directly in onCreateView, so no layout id is supplied through
        // this hook.
        return 0;
    }

    /**
     * Only "url" is stored, so an instance built here reads the "click_is_need_to_new_page" flag
     * as false in onCreate.
     */
    public static CustomWebFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        CustomWebFragment tabFragment = new CustomWebFragment();
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before the view exists so that getH5ViewPagerInfo can convert the page's dp
        // values without a context.
        density = getContext().getResources().getDisplayMetrics().density;
        url = getArguments().getString("url");
        // getBoolean returns false when the key is absent.
        openInNewPage = getArguments().getBoolean("click_is_need_to_new_page");
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * 当 1 int 为需要刷新
     *
     * @param status
     */
    @JavascriptInterface
    public void initRefresh(int status) {
        // Any value other than 1 turns off the reload that onFragmentResume performs on later
        // resumes.
        refreshState = status;
    }

    /**
     * 刷新页面
     */
    @JavascriptInterface
    public void refresh() {
        // Bridge methods run on a WebView background thread, while reload must run on the UI
        // thread, so the call is posted to the view.
        webView.post(() -> webView.reload());
    }

    @JavascriptInterface
    public String getVersion() {
        LogUtil.e("getH5 version", AppEnvironment.versionName + " -----------");
        return AppEnvironment.versionName;
    }

    @JavascriptInterface
    public String getUserToken() {
        LogUtil.e(" getH5 UserToken", "" + UserSessionManager.isLogin());
        // Returns an empty string rather than null when logged out, so the page can test for
        // emptiness.
        if (UserSessionManager.isLogin()) {
            return UserSessionManager.getUserTokenOrDevice();
        }
        return "";
    }


    @JavascriptInterface
    public void toFullScreen(final String url) {
        LogUtil.e(" getH5 toFullScreen", "" + url);
        // Opens the given address in a separate WebActivity; the cast requires the host activity
        // to be a SystemBasicActivity.
        ActivityRequestContext pageData = new ActivityRequestContext();
        pageData.setRequestID(-1);
        pageData.setUrl(url);
        ((SystemBasicActivity) getActivity()).moveNextActivity(WebActivity.class, pageData);
    }


    @JavascriptInterface
    public void goForDialogue(String userid, String title) {
        //这里判定登录
        if (UserSessionManager.toLoginWithType(getActivity(), 1)) {
            // A true result from toLoginWithType ends the call here without opening the
            // conversation.
            return;
        }
        RequestManager2.openTalkRecordDefault(1, userid, title, true);
    }

    /**
     * 弹出登录页面
     */
    @JavascriptInterface
    public void login() {
        UserSessionManager.toLoginWithType(getActivity(), 1);
    }


    @JavascriptInterface
    public void goQuantDK() {
        RequestManager2.checkDkEntrance();
    }

    @JavascriptInterface
    public void goQuantDKHome() {
        RequestManager2.openQuantDkHome();
    }


    /**
     * Converts the touch y from view coordinates to page coordinates by adding the current scroll
     * offset, then checks it against each inclusive start–end pair. With ranges {{300, 600}}, a
     * touch at y=100 while scrolled by 250 gives 350, which matches. Returns false until
     * setScrollerPath has supplied ranges.
     */
    private boolean isInScrollerRange(int y) {
        if(scrollerRanges == null) {
            return false;
        }
        y = y + webView.getScrollY();
        for(int i = 0; i < scrollerRanges.length; i ++) {
            if(y >= scrollerRanges[i][0] && y <= scrollerRanges[i][1]) {
                return true;
            }
        }
        return false;
    }
    /**
     * Touch-down position in view pixels, kept from ACTION_DOWN for the ACTION_MOVE events that
     * follow.
     */
    int downX, downY;
    float density; // 逻辑密度

    /**
     * x,y,width,height 单位dp，需乘以逻辑密度转成px
     * @param x
     * @param y
     * @param width
     * @param height
     */
    @JavascriptInterface
    public void getH5ViewPagerInfo(int x, int y, int width, int height) {
        // The cast truncates rather than rounds, unlike dpToPx; x=20 at density 2.75 gives 55, and
        // y=7 gives 19 instead of 19.25.
        regionX = (int) (x * density);
        regionY = (int) (y * density);
        regionWidth = (int) (width * density);
        regionHeight = (int) (height * density);
    }

    /**
     * Set on each ACTION_DOWN and read by the moves that follow, so the whole gesture keeps the
     * decision made at touch-down.
     */
    private boolean inScrollerRegion;
    /**
     * Always returns false, so the WebView still processes every event; this method only changes
     * whether ancestors may intercept. The region test uses the raw touch position, while the
     * range test also adds the scroll offset.
     */
    private boolean onWebTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getX();
                downY = (int) event.getY();
                boolean inX = downX >= regionX && downX <= regionX + regionWidth;
                boolean inY = downY >= regionY && downY <= regionY + regionHeight;
                inScrollerRegion = inX && inY;
                // Inside a vertical range, ancestors are barred from intercepting for the rest of
                // the gesture. Outside any range, an earlier bar is lifted.
                if(isInScrollerRange(downY)) {
                    webView.requestDisallowInterceptTouchEvent(true);
                } else {
                    webView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            } case MotionEvent.ACTION_MOVE: {
                float x = Math.abs(event.getX() - downX);
                float y = Math.abs(event.getY() - downY);
                // A move counts as horizontal when the horizontal distance is at least the
                // vertical one; dx=30 and dy=30 counts. Only horizontal moves from a gesture that
                // began inside the region stop the parent from taking the gesture.
                boolean horizontal = y <= x;
                if(horizontal && inScrollerRegion){
                    webView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
        }
        return false;
    }

    /**
     * 限制滑动的区域，参数为逗号隔开的dp值，每两个值为一个纵向区间（起点，终点）
     */
    protected int[][] scrollerRanges;
    @JavascriptInterface
    public void setScrollerPath(String scrollerPath) {
        if (TextUtils.isEmpty(scrollerPath)) return;
        String[] split = scrollerPath.split(",");
        int[] rangers = new int[split.length];
        for(int i = 0; i < split.length; i ++) {
            rangers[i] = dpToPx(getActivity(), Double.valueOf(split[i]).intValue());
        }
        // With an odd token count the previous ranges stay in place. Otherwise tokens are paired
        // in order, first as start and second as end.
        if(rangers.length % 2 == 0) {
            scrollerRanges = new int[rangers.length / 2][2];
            for(int i = 0; i < scrollerRanges.length; i ++) {
                for(int j = 0; j < 2; j ++) {
                    scrollerRanges[i][j] = rangers[i * 2 + j];
                }
            }
        }
    }

    /**
     * Horizontal swipe region in view pixels. All four values are zero until the page calls
     * getH5ViewPagerInfo, so only a touch exactly at (0,0) matches.
     */
    private int regionX, regionY, regionWidth, regionHeight;
    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel; 10 dp at density 1.5
     * gives 15. If the density can't be read, for example because a null context throws, it falls
     * back to 1 and dp maps one-to-one.
     */
    public static int dpToPx(Context context, float dp) {
        float density = 1.0f;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
        }
        return (int) ((dp * density) + 0.5f);
    }

    @JavascriptInterface
    public void toQuantProduct(String quantid) {
        // By default the host activity is finished after the jump.
        toQuantProductNew(quantid, Boolean.TRUE);
    }

    @JavascriptInterface
    public void toQuantProductNew(String quantid, Boolean isExit) {
        // Each listed id opens one quant product screen. An unlisted id opens nothing, but isExit
        // is still applied. A null quantid throws from the string switch.
        switch (quantid) {
            case "4441":
                moveNextActivity(NorthFlowMoneyActivity.class, null);
                break;
            case "4442":
                moveNextActivity(MarginFinancingActivity.class, null);
                break;
            case "4443":
                moveNextActivity(OpenCatchStockActivity.class, null);
                break;
            case "4444":
                moveNextActivity(DragonTigerBoardActivity.class, null);
                break;
            case "4446":
                moveNextActivity(CloseOrderFundingActivity.class, null);
                break;
            case "4445":
                moveNextActivity(FundFlowActivity.class, null);
                break;
            case "4457":
                moveNextActivity(DabanxianfengActivity.class, null);
                break;
        }
        // The finish comes right after the new screen is started, so the hosting activity leaves
        // the back stack.
        if (isExit){
            getActivity().finish();
        }
    }


    /**
     * Appends channel, version and packtype, plus usertoken when logged in. It uses & if the
     * address already contains ? and uses ? otherwise, so "a.html?x=1" logged out becomes
     * "a.html?x=1&s=<channel>&version=<name>&packtype=<type>". It never adds isOpenNewPage, and an
     * empty or null url does nothing.
     */
    public void loadUrlWithParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder();
            if (UserSessionManager.isLogin()) {
                sb.append((url.contains("?") ? "&" : "?"))
                        .append("usertoken=")
                        .append(UserSessionManager.getUserTokenOrDevice())
                        .append("&s=")
                        .append(AppEnvironment.channel)
                        .append("&version=")
                        .append(AppEnvironment.versionName)
                        .append("&packtype=")
                        .append(AppEnvironment.appType);
            } else {
                sb.append((url.contains("?") ? "&" : "?"))
                        .append("s=")
                        .append(AppEnvironment.channel)
                        .append("&version=")
                        .append(AppEnvironment.versionName)
                        .append("&packtype=")
                        .append(AppEnvironment.appType);
            }

            loadUrl(url + sb.toString());
        }
    }

    @JavascriptInterface
    public void toQuote(String stockCode, String stockName) {
        // Scans the cached stock list for a line whose code and name both match. Each line's first
        // two characters are skipped, and the rest is split on commas into id, code, an unused
        // field, name and market. With no match, id stays empty and nothing opens. A short line or
        // a missing list throws into the catch, which only prints the trace.
        try {
            String id = "";
            String code = "";
            String name = "";
            String market = "";
            for (int i = 0, s = StockListManager.stockList.size(); i < s; i++) {
                String oneline = StockListManager.stockList.get(i);
                String[] stockStr = oneline.substring(2).split(",");
                String lineMarket = stockStr[4];
                // 2循环匹配名字和股票代码
                if (stockName.equals(stockStr[3]) && stockCode.equals(stockStr[1])) {
                    // 如果相同，代表相应的股票或指数在原来的list中存在
                    id = stockStr[0];
                    code = stockStr[1];
                    name = stockStr[3];
                    market = lineMarket;
                    break;
                }
            }
            if (id == null || "".equals(id)) {
                return;
            }
            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(market), id, code, name, market);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toQuote(String innerCode, String stockCode, String stockName, String stockMarket) {
        // Opens the quote directly with the identifiers the caller supplies, skipping the
        // stock-list lookup.
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);
    }

    @JavascriptInterface
    public void toGMDetail(String openid) {
        // openid is not used. After the login gate, the trade screen opens, which again requires
        // the host activity to be a SystemBasicActivity.
        LogUtil.e("getH5 toGMDetail", getActivity().getClass().getName());
        if (UserSessionManager.toLoginWithType(getActivity(), 1)) {
            return;
        }
        ForeignTradeManager.moveToTrade((SystemBasicActivity) getActivity(),false);
    }

    /**
     * 打开港股tab页
     */
    @JavascriptInterface
    public void toHKTab() {
        MarketOfHKFragmentActivity.startActivity(baseActivity);
    }

    /**
     * 打开美股tab
     */
    @JavascriptInterface
    public void toUSTab() {
        MarketOfUSFragmentActivity.startActivity(baseActivity);
    }


    @JavascriptInterface
    public void openPDF(final String url, final String num) {
        // The download runs on its own thread, targets a com.talrevel.stock folder under external
        // storage and receives the fragment's handler for reporting back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localPath = Environment.getExternalStorageDirectory().toString()
                        + "/com.talrevel.stock/";
                DownloadUtils.downloadPdf(localPath, num, url, getActivity(), handler);
            }
        }).start();
    }


    @JavascriptInterface
    public void jumpToQuantifyWeChat(String fromtype, String bannerid, String path){
        DkJumpHelper.DkJumpCompanion.launchDkPage(getActivity(), fromtype, bannerid, path);
    }

    /**
     * H5轮播图跳转
     *
     * @param jsonBannerData
     */
    @JavascriptInterface
    public void toBannerPage(String jsonBannerData) {
        // Malformed JSON is caught and only printed, so a bad banner payload does nothing.
        try {
            ADLinkData aDLinkData = new Gson().fromJson(jsonBannerData, ADLinkData.class);
            AdLinkHandler.handleAdClick(aDLinkData, baseActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * H5课程跳转支付：courseId 商品ID；
     *
     * @param courseId
     * @param phoneNum
     */
    @JavascriptInterface
    public void toCoursePayment(String courseId, String phoneNum) {
        // Only result type 0 is passed to the page: coursePaymentCallBack is called with a payload
        // whose type is 1. Any other type is ignored. The script is injected through runOnUiThread
        // because WebView calls must run on the UI thread.
        CoursePayManager.payCourseWithPhone(getActivity(), courseId, phoneNum, new PayResultCallBack() {
            @Override
            public void onResult(int type, Object result) {
                if (type == 0) {
                    PayResultCallBackData callBackData = new PayResultCallBackData();
                    callBackData.setType(1);
                    final String jsonStr = new Gson().toJson(callBackData);
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:coursePaymentCallBack(" + jsonStr + ")");
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void needToFulll() {

    }

    @JavascriptInterface
    public void toAfterSale(String orderNo,String data) {
        // data is not used; only the order number reaches the after-sale screen.
        ApplyForAfterSaleActivity.startActivity(getActivity(),orderNo);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Nothing is loaded here. The first load happens in onActivityCreated, after setupWebView
        // has attached the bridge and touch listener.
        rootView = inflater.inflate(R.layout.chat_webview, container, false);
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.webProgressBar);
        setupWebView();
        return rootView;
    }

    private void setupWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 禁止缩放
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(this, "android");
        webView.getSettings().setBlockNetworkImage(false);
        webView.setDownloadListener(new DownloadListenerImpl());
        webView.setOnTouchListener((v, event) -> onWebTouch(v, event));
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver exists only from here until onDestroy; a payment result broadcast outside
        // that window is not delivered to this page.
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter("course_wxpay_result");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(payResultReceiver, filter);
        loadInitialUrl();
    }

    private void loadInitialUrl() {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder();
            if (UserSessionManager.isLogin()) {
                sb.append((url.contains("?") ? "&" : "?"))
                        .append("usertoken=")
                        .append(UserSessionManager.getUserTokenOrDevice())
                        .append("&s=")
                        .append(AppEnvironment.channel)
                        .append("&version=")
                        .append(AppEnvironment.versionName)
                        .append("&packtype=")
                        .append(AppEnvironment.appType);
            } else {
                sb.append((url.contains("?") ? "&" : "?"))
                        .append("s=")
                        .append(AppEnvironment.channel)
                        .append("&version=")
                        .append(AppEnvironment.versionName)
                        .append("&packtype=")
                        .append(AppEnvironment.appType);
            }

            if (openInNewPage){
                // 前面已拼接了参数，用&连接
                sb.append("&")
                        .append("isOpenNewPage=1");
            }

            loadUrl(url + sb.toString());
        }
    }

    /**
     * A missing result extra reads as -10000 and, like any non-zero code, is ignored. On 0, the
     * page first gets coursePaymentCallBack with type 0, then the bill held in CoursePayManager's
     * static payType and billNo is queried. Local broadcasts arrive on the main thread, so loadUrl
     * can be called directly.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("result", -10000);
            if (code == 0) {
                PayResultCallBackData callBackData = new PayResultCallBackData();
                callBackData.setType(code);
                final String jsonStr = new Gson().toJson(callBackData);
                webView.loadUrl("javascript:coursePaymentCallBack(" + jsonStr + ")");
                SystemBasicActivity baseActivity = (SystemBasicActivity) getActivity();
                CoursePayManager.queryPayBill(baseActivity,CoursePayManager.payType,CoursePayManager.billNo);
            }
        }
    }


    /**
     * The load starts before the clients are installed, and every call replaces both the
     * WebViewClient and the WebChromeClient. The chrome client shares the progress bar and handler
     * with the rest of the fragment.
     */
    public void loadUrl(String url) {
        Logger.log("url", url);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // setupWebView already sets network images to unblocked; this repeats the setting
                // after each page finishes.
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                                  String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("shouldOverrideUrlLoading", url);
                // Any non-http(s) link is consumed. The niu markdown scheme goes to
                // TopicLinkHandler. Other schemes are offered to the system through ACTION_VIEW,
                // except WeChat pay links, which are started in the nested branch and then finish
                // the host activity. Failures to start an activity in the try block are swallowed.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if (url.startsWith("niu://niumark.markdown")) {
                        TopicLinkHandler.openUrl(url, baseActivity);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (!url.startsWith("weixin://wap/pay?")) {
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                        }
                        if (url.indexOf("tel:") < 0) {
                            if (url.indexOf("mailto:") < 0) {
                                if (url.startsWith("weixin://wap/pay?")) {

                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                    return true;
                }
                // 其他站点的页面交给系统浏览器，不在带有 android 接口（可取用户令牌）的本页内加载
                String host = Uri.parse(url).getHost();
                // Hosts are compared case-insensitively, so with a start address on host A, a link
                // to A/x loads here and a link to host B opens outside. A link with no host also
                // opens outside, and launch failures are swallowed.
                if (host == null || !host.equalsIgnoreCase(Uri.parse(CustomWebFragment.this.url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }

        });

        // Lollipop and later use the Uri[] file chooser listener, and older versions the
        // single-Uri one. The first listener returns false and the second does nothing.
        if (Build.VERSION.SDK_INT >= 21) {//版本兼容
            webView.setWebChromeClient(new WebViewChromeClient(fileChooserCallback, progressBar, handler));
        } else {
            webView.setWebChromeClient(new WebViewChromeClient(uploadCallback, progressBar, handler));
        }
    }


    WebViewChromeClient.ShowFileChooserListener fileChooserCallback = new WebViewChromeClient.ShowFileChooserListener() {

        @Override
        public boolean onFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }
    };
    WebViewChromeClient.OpenFileChooserCallback uploadCallback = new WebViewChromeClient.OpenFileChooserCallback() {

        @Override
        public void onOpenFileChooser(ValueCallback<Uri> valueCallback, String s) {

        }

    };

    /**
     * 券商登出时清除WebView缓存和Cookie
     *
     * @param isLogout
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onAppBrokerLogout(BrokerLogoutEvent isLogout) {
        // Priority 100 makes EventBus call this before lower-priority subscribers to the same
        // event. It clears history, form data, and the memory and disk cache, then removes all
        // cookies. On Lollipop and later, the cookie store is also flushed to disk.
        // setAcceptCookie(true) leaves cookies enabled for later loads.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.removeSessionCookie();
        instance.removeAllCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.flush();
        }
    }

    /**
     * Hands every download link to the system as an ACTION_VIEW intent instead of downloading in
     * the app; if no app can handle it, startActivity throws here uncaught.
     */
    class DownloadListenerImpl implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment. Codes 0 to 2 are ignored. Code 3 shows msg.obj as a toast, 4 passes it to
     * changePdfTitle and 5 hides the progress bar. For 3 and 4, a null or empty object is skipped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                case 2:
                    break;

                case 3: {// 显示提示
                    String str = (String) msg.obj;
                    if (str == null || "".equals(str)) {
                        return;
                    }
                    ToastTool.showToast(str);
                }
                break;

                case 4: {// 修改PDF标题
                    String path = (String) msg.obj;
                    if (path == null || "".equals(path)) {
                        return;
                    }
                    // The path is placed inside single quotes, so the script receives it as a
                    // string argument.
                    webView.loadUrl("javascript:changePdfTitle('" + path + "')");
                }
                break;
                case 5: {//关闭进度条
                    progressBar.setVisibility(View.GONE);
                }
                break;
                case 7: {
                    // msg.obj goes into the script unquoted, so it must already be a JavaScript
                    // expression such as a JSON object.
                    webView.loadUrl("javascript:subscribeGeniusData(" + msg.obj + ")");
                }
                break;
            }
        }
    };

    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // The first resume is skipped because onActivityCreated has just started the load. Later
        // resumes reload only when the page has set refreshState to 1 through initRefresh.
        if (!first) {
            if (refreshState == 1) {
                webView.reload();
            }
        }
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber 电话号码
     */
    @JavascriptInterface
    public void telPhone(String phoneNumber) {
        SubscribeStockHelper.dialPhone(getActivity(), phoneNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration from onActivityCreated and the EventBus registration
        // from onCreate, and destroys the WebView to release its resources.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(payResultReceiver);
        if (webView != null) webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    //已安装则打开app，否则打开下载地址
    @JavascriptInterface
    public void openApp(String packageName,String url) {
        // Opens the app by package name when it is installed, and otherwise passes url to the
        // system as an ACTION_VIEW intent.
        boolean installed = CommonUtils.isAppInstalled(baseActivity, packageName);
        if (installed){
            CommonUtils.launchApp(baseActivity,packageName);
        }else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            baseActivity.startActivity(intent);
        }
    }

}
