/*
 * Hosts a broker's web page in a WebView and exposes this activity to the page's scripts under the
 * name "android", so the page can set the title, show toasts, dial a number, open a stock quote,
 * show or hide the close button, and report or end a broker login. WebView calls these script
 * methods on a background thread, so most of them post a Message to the shared handler or use
 * runOnUiThread, and only those paths touch views. onCreate reads the title, the buy flag and the
 * URL from initRequest, wires the title bar and the trade-type switch, configures the WebView,
 * then calls getWebHTMl5 to load the page and install its clients. The channel stored by
 * logRealTrade is later read by closePage to clear that broker's logged-in mark.
 */
package com.talrevel.stock;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.trade.activity.baisc.BrokerRequestContext;
import com.tordevik.trade.activity.baisc.BrokerSystemRequestContext;
import com.tordevik.trade.data.manager.BrokerActionManager;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.WebViewChromeClient;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.fragment.agu.ATradePagerFragment;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StockListManager;
import com.talrevel.stock.tool.SubscribeStockHelper;

public class BrokerWebActivity extends SystemBasicSubActivity {

    private WebView webView;
    private String titleName = "";
    private TextView titleNameView;
    private RelativeLayout sTitleRightBtn;
    private RelativeLayout titleBackBtn;
    private RelativeLayout closePageBtn;
    private RelativeLayout selectTradeTypeLayout;
    private RelativeLayout switchTypeLayout;
    private Button realBtn, virtualBtn;
    private ProgressBar progressBar;
    private ImageView titleBackImg;
    /**
     * Copied from initRequest.isBoo() in onCreate; it decides which of the two title-bar layouts
     * is visible and what the right title button opens.
     */
    private boolean isBuyBoo = false;
    /**
     * Stays null until the page calls logRealTrade; closePage skips the logout reset while it is
     * empty.
     */
    private String channel;

    /**
     * One listener is shared by the right title button, the back and close-page buttons and the
     * simulated-trade button, dispatched on the view id.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.sTitleRightBtn:
                    // With the buy flag set, it builds a request carrying the stock from
                    // initRequest, user trade type 0 and the original buy/sell side, then opens
                    // the broker list; otherwise it opens the simple broker selector with 1. Both
                    // paths then finish this activity.
                    if (isBuyBoo) {
                        BrokerRequestContext requestContext = BrokerSystemRequestContext.getCommonRequst(
                                -1,
                                initRequest.getInnerCode(),
                                initRequest.getStockCode(),
                                initRequest.getStockName(),
                                initRequest.getStockMark()
                        );
                        requestContext.setUserTradeType(0);
                        requestContext.setBuySellType(initRequest.getBuySellType());
                        requestContext.setShowTab(true);
                        BrokerActionManager.realAction.moveBrokerList(BrokerWebActivity.this, true, true, 2, requestContext);
                    } else {
                        BrokerTradeHelper.openBrokerSelectSimple(1, isBuyBoo, BrokerWebActivity.this);
                    }
                    finish();
                    break;
                case R.id.titleBackBtn:
                case R.id.titleClosePageBtn:
                    finish();
                    break;
                // Saves trade type 1, reuses initRequest with index 1 and user trade type 1, and
                // opens TradeActivity in place of this page.
                case R.id.foreign_virtual_trade:
                    BrokerTradeHelper.saveTradeType(BrokerWebActivity.this, 1);
                    initRequest.setIndex(1);
                    initRequest.setUserTradeType(1);
                    moveNextActivity(TradeActivity.class, initRequest);
                    finish();
                    break;
            }
        }
    };

    /**
     * Drops the three named script bridges from the WebView; does nothing if webView has not been
     * assigned yet.
     */
    private void removeDanderousInterface() {
        if (webView != null) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }


    /**
     * 给web提供调用关闭界面
     */
    @JavascriptInterface
    public void closePage() {
        // Runs on the UI thread because the page calls this from a WebView thread; it clears the
        // logged-in mark for the channel recorded by logRealTrade, then closes the page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(channel)) {
                    ATradePagerFragment.setBrokerLoggedIn(channel, false);
                }
                finish();
            }
        });
    }

    /**
     * 加载url
     * @param urlStr
     */
    public void getWebHTMl5(String urlStr) {
        // urlStr also serves as the reference host: later http or https navigations stay in this
        // WebView only when their host matches the host of urlStr.
        webView.loadUrl(urlStr);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(BrokerWebActivity.this);
                dialog.setMessage(R.string.notification_error_ssl_cert_invalid);
                dialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.proceed();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.cancel();
                    }
                });
                final AlertDialog dialog2 = dialog.create();
                dialog2.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A "tel:" or "mailto:" anywhere in the URL makes the link consumed without
                // opening anything, because indexOf matches at any position.
                if (url.indexOf("tel:") >= 0) {
                    return true;
                }
                if (url.indexOf("mailto:") >= 0) {
                    return true;
                }
                // 其他站点的页面交给系统浏览器，不在带有 android 接口的券商页内加载
                String host = Uri.parse(url).getHost();
                // Example: for a page loaded from host A, a link to host B goes to an external
                // ACTION_VIEW activity, and the link is consumed even if starting it throws; a
                // link to host a (differing from A only in case) stays here because the comparison
                // ignores case.
                if ((url.startsWith("http:") || url.startsWith("https:"))
                        && (host == null || !host.equalsIgnoreCase(Uri.parse(urlStr).getHost()))) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                    return true;
                }
                // Same-host and non-http(s) URLs are loaded explicitly, and returning true stops
                // the WebView from loading them a second time.
                view.loadUrl(url);
                return true;
            }
        });
        // API 21 and later get the Uri[] chooser listener, older versions the single-Uri callback;
        // progressBar and handler are passed along, so both must be set before this call.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webView.setWebChromeClient(new WebViewChromeClient(showFIle, progressBar, handler));
        } else {
            webView.setWebChromeClient(new WebViewChromeClient(openFile, progressBar, handler));
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.brokerwebview);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Created as a field on the main thread, so handleMessage runs there: what 2 sets the title, 3
     * shows a toast, 5 hides the progress bar and 6 shows or hides the close button.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                //Web显示title
                case 2:
                    String webTitle = (String) msg.obj;
                    // A null or empty title is ignored, so the current title stays as it is.
                    if (webTitle == null || "".equals(webTitle)) {
                        return;
                    }
                    titleNameView.setText(webTitle + "");
                    break;

                //弹出toast
                case 3:
                    String toast = (String) msg.obj;
                    if (toast == null || "".equals(toast)) {
                        return;
                    }
                    ToastTool.showToast(toast);
                    break;

                case 5:
                    progressBar.setVisibility(View.GONE);
                    break;
                case 6:
                    // msg.obj must be a Boolean here; setClosePage, which goBack also uses,
                    // supplies one.
                    if ((boolean) msg.obj) {
                        closePageBtn.setVisibility(View.VISIBLE);
                    } else {
                        closePageBtn.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Both chooser hooks do nothing: showFIle returns false and openFile ignores its callback.
     */
    WebViewChromeClient.ShowFileChooserListener showFIle = new WebViewChromeClient.ShowFileChooserListener() {
        @Override
        public boolean onFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }
    };
    WebViewChromeClient.OpenFileChooserCallback openFile = new WebViewChromeClient.OpenFileChooserCallback() {
        @Override
        public void onOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        }
    };

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @JavascriptInterface
    public void setWebTitle(String title) {
        // Sent through handler because this runs on a WebView thread; handler case 2 applies it.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = title;
        handler.sendMessage(msg);
    }

    /**
     * 弹出toast
     *
     * @param message 提示信息
     */
    @JavascriptInterface
    public void showToast(String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = 3;
        handler.sendMessage(msg);
    }

    /**
     * 拨打电话
     *
     * @param phone 电话号码
     */
    @JavascriptInterface
    public void telPhone(String phone) {
        // Forwarded directly, without switching to the UI thread.
        SubscribeStockHelper.dialPhone(this, phone);
    }

    /**
     * 打开个股
     *
     * @param symbol    代码
     * @param stockName 股票名称
     */
    @JavascriptInterface
    public void toQuote(String symbol, String stockName) {
        // Each StockListManager entry loses its first two characters and is split on commas: field
        // 0 is the inner code, 1 the code, 3 the name and 4 the market. Example: an entry
        // "ab11,22,x,N,7" matches symbol "22" with name "N", giving inner code "11" and market
        // "7".
        try {
            String innerCode = "";
            String stockMarket = "";
            for (int i = 0, size = StockListManager.stockList.size(); i < size; i++) {
                String stockStr = StockListManager.stockList.get(i);
                stockStr = stockStr.substring(2);
                String[] stockArr = stockStr.split(",");
                String code = stockArr[0];
                String stockCode = stockArr[1];
                String name = stockArr[3];
                String market = stockArr[4];
                if (stockName.equals(name) && symbol.equals(stockCode)) {
                    innerCode = code;
                    stockMarket = market;
                    break;
                }
            }
            // With no match, innerCode stays empty and nothing opens; entries with fewer than five
            // fields or a null argument throw, and the exception is printed, ending the search.
            if (innerCode != null && !"".equals(innerCode)) {
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockMarket), innerCode, symbol, stockName, stockMarket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setClosePage(boolean showClose) {
        Message msg = new Message();
        // The boolean is autoboxed here and unboxed by handler case 6.
        msg.obj = showClose;
        msg.what = 6;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void logRealTrade(String channel) {
        // Remembers the channel for closePage, marks that broker logged in and sends a login
        // record with 1.
        this.channel = channel;
        ATradePagerFragment.setBrokerLoggedIn(channel, true);
        BrokerTradeHelper.sendLoginRecord(channel, 1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the base setup sees it; this class looks up its own
        // views below.
        super.findViews = false;
        super.onCreate(savedInstanceState);
        // Without a request, the title stays "" and the buy flag stays false.
        if (initRequest != null) {
            titleName = initRequest.getTitle();
            isBuyBoo = initRequest.isBoo();
        }
        titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
        titleBackImg = (ImageView) findViewById(R.id.titleBackImg);
        titleNameView = (TextView) findViewById(R.id.mainTitleView);
        sTitleRightBtn = (RelativeLayout) findViewById(R.id.sTitleRightBtn);
        titleNameView.setText(titleName);
        sTitleRightBtn.setVisibility(View.VISIBLE);
        sTitleRightBtn.setOnClickListener(btnListener);
        titleBackBtn.setOnClickListener(btnListener);
        titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
        closePageBtn = (RelativeLayout) findViewById(R.id.titleClosePageBtn);
        closePageBtn.setOnClickListener(btnListener);
        selectTradeTypeLayout = (RelativeLayout) findViewById(R.id.selectTradeTypeLayout);
        switchTypeLayout = (RelativeLayout) findViewById(R.id.foreignSwitchTypeLayout);
        realBtn = (Button) findViewById(R.id.foreign_real_trade);
        virtualBtn = (Button) findViewById(R.id.foreign_virtual_trade);
        realBtn.setText("A股实盘");
        virtualBtn.setText("A股模拟");
        // Skin mode 1 picks one color set for the two switch buttons; any other mode uses the
        // C12-based set.
        if (1 == MyApplication.SKIN_MODE) {
            realBtn.setTextColor(getResColor(R.color.color_white));
            realBtn.setBackgroundResource(R.color.color_c13);
            virtualBtn.setTextColor(getResColor(R.color.C4));
            virtualBtn.setBackgroundResource(R.drawable.shape_solid_trans_edge_black);
        } else {
            realBtn.setTextColor(getResColor(R.color.color_white));
            realBtn.setBackgroundResource(R.color.C12);
            virtualBtn.setTextColor(getResColor(R.color.C12));
            virtualBtn.setBackgroundResource(R.drawable.shape_solid_trans_edge_c12);
        }
        virtualBtn.setOnClickListener(btnListener);
        // The buy flow shows the real/simulated switch and hides the trade-type selector, and
        // other flows do the reverse; INVISIBLE keeps the hidden layout's space.
        if (isBuyBoo) {
            selectTradeTypeLayout.setVisibility(View.INVISIBLE);
            switchTypeLayout.setVisibility(View.VISIBLE);
        } else {
            selectTradeTypeLayout.setVisibility(View.VISIBLE);
            switchTypeLayout.setVisibility(View.INVISIBLE);
        }
        webView = (WebView) findViewById(R.id.webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        // Scripts must run for the "android" bridge to work; LOAD_NO_CACHE makes each load fetch
        // from the network.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        // Every @JavascriptInterface method of this activity becomes callable from page scripts as
        // android.<method>.
        webView.addJavascriptInterface(this, "android");
        progressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        getWebHTMl5(initRequest.getUrl());
        removeDanderousInterface();
    }

    @Override
    protected void goBack() {
        // Back walks the page history first and reveals the close button, so a user deep in the
        // site can leave with one tap; at the first page it closes the activity.
        if (webView.canGoBack()) {
            setClosePage(true);
            webView.goBack();
        } else {
            finish();
        }
    }
}
