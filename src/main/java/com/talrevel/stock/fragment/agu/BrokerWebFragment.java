/*
 * Shows a broker's web page in a WebView inside a fragment, under a header that shows the broker
 * name and a back button that posts a BrokerEvent. newInstance stores the broker id, name and URL
 * as arguments, onCreate reads them back, and onActivityCreated builds the view and loads the
 * page. Page script can call this fragment's methods through the interface named android to close
 * the page, open a stock quote, show toasts, dial, open a browser or record a login. Toast and
 * title calls go through messageHandler, and closePage moves its work onto the UI thread. Logout
 * events reach the fragment only between onResume and onPause.
 */
package com.talrevel.stock.fragment.agu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordevik.trade.event.BrokerEvent;
import com.tordevik.trade.event.BrokerLogoutEvent;
import com.talrevel.stock.activity.basic.WebViewChromeClient;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NormalStockInfo;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.trade.AppBrokerLogoutEvent;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.strade.R;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StockListManager;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.trade.TradeManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrokerWebFragment extends Fragment {

    private WebView webView;
    private View headerView;
    private ImageView backButton;
    private TextView titleView;
    private ProgressBar progressBar; //web页面loading动画

    private String brokerName = "";
    private String url;
    private String brokerId;


    /**
     * Only the back button uses this listener. It posts the current brokerId, so after
     * updateBroker it sends the new id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                int retId = v.getId();
                if (retId == R.id.ivLeft) {
                    EventBus.getDefault().post(new BrokerEvent(brokerId));
                }
        }
    };

    /**
     * The arguments go into a Bundle so they survive fragment re-creation, and onCreate reads them
     * back under the same three keys.
     */
    public static BrokerWebFragment newInstance(final String id, final String name, final String url) {
        BrokerWebFragment fragment = new BrokerWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("brokerId", id);
        bundle.putString("url", url);
        bundle.putString("brokerName", name);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.talrevel.stock.R.layout.brokerwebview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView relies on getView(), which is set by now because onCreateView has already
        // returned.
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.url = getArguments().getString("url");
        this.brokerName = getArguments().getString("brokerName");
        this.brokerId = getArguments().getString("brokerId");

    }


    /**
     * 隐藏 html
     */
    private void hideWebPageBottom() {
        try {
            // Defines a page function that hides the first element of each of three CSS classes.
            // The catch only covers exceptions thrown by loadUrl in Java, not script errors inside
            // the page.
            webView.loadUrl("javascript:function hideBottom() { " +
                    "document.getElementsByClassName('trans-module-panel')[0].style.display='none';" +
                    "document.getElementsByClassName('footer-text')[0].style.display='none';" +
                    "document.getElementsByClassName('nav')[0].style.display='none'" +
                    "}");

            // Called through a second javascript: URL so that the function defined above already
            // exists when it runs.
            webView.loadUrl("javascript:hideBottom();");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {

        headerView = getView().findViewById(R.id.header);
        backButton = getView().findViewById(R.id.ivLeft);
        titleView = getView().findViewById(R.id.tvTitle);
        titleView.setText(brokerName);
        backButton.setOnClickListener(clickListener);

        webView = getView().findViewById(com.talrevel.stock.R.id.webView);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the injected hiding script and for page calls into the android
        // interface.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);

        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);
        // Exposes this fragment's @JavascriptInterface methods to page script under the name
        // android.
        webView.addJavascriptInterface(this, "android");
        progressBar = getView().findViewById(com.talrevel.stock.R.id.webProgressBar);
        // progressBar must be set before loadPage, because loadPage passes it to the chrome
        // client.
        loadPage(url);


    }

    @JavascriptInterface
    public void closePage() {
        // Page script calls arrive on a WebView background thread, so the logged-in flag update
        // and the logout event are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ATradePagerFragment.setBrokerLoggedIn(brokerId, false);
                EventBus.getDefault().post(new BrokerLogoutEvent(brokerId));


            }
        });
    }

    @JavascriptInterface
    public void toQuote(String position_str, String  stock_name) {
        try {
            // Each entry is parsed by dropping its first two characters and splitting on commas,
            // where field 0 is the inner code, 1 the stock code, 3 the name and 4 the market. For
            // example, "ab12,600001,x,Foo,1" gives inner code "12" and market "1". The loop stops
            // at the first entry whose name and code both match.
            int size = StockListManager.stockList.size();
            String inner_code = "";
            String stockcode = "";
            String stockName = "";
            String market = "";
            int i = 0;
            for (; i < size; i++) {
                String stockEntry = StockListManager.stockList.get(i);
                String[] data = stockEntry.substring(2).split(",");
                inner_code = data[0];
                stockcode = data[1];
                stockName = data[3];
                market = data[4];
                if (stock_name.equals(stockName) && position_str.equals(stockcode)) {
                    break;
                }
            }

            //本地列表中没有匹配项
            if (i >= size) {
                inner_code = "";
                market = "";
            }

            //如果为空，则从外网查询股票信息
            if (inner_code == null || "".equals(inner_code)) {
                List<KeyValueData> data = new ArrayList<>();
                data.add(new KeyValueData("symbol", position_str));
                RxHttpRequest.requestTyped(1016, data, NormalStockInfo.class, new RxHttpRequest.ResultCallback<NormalStockInfo>() {
                    @Override
                    public void onResult(NormalStockInfo result) {
                        if (result != null && !TextUtils.isEmpty(result.getInnercode())) {
                            // 打开股票
                            RequestManager2.openFundOrStock(
                                    MarketTypeUtil.getMarketId(result.getMarket()), result.getInnercode(), position_str, stock_name, result.getMarket());
                        }

                    }
                });
                // The remote path opens the stock later in its callback, so the local open below
                // must not run as well.
                return;
            }

            RequestManager2.openFundOrStock(
                    MarketTypeUtil.getMarketId(market), inner_code, position_str, stock_name, market);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toStockQuote(String position_str, String  stock_name) {
        toQuote(position_str, stock_name);
    }

    /**
     * Receives true when the finished page's URL contains a fixed account page address and false
     * otherwise. It is empty here and protected, so subclasses can override it.
     */
    protected void onPageStateChanged(boolean finished) {

    }

    public void loadPage(String Url) {

        // Each call sets a new client, so updateBroker replaces the earlier one.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.d("webUrl", "---:"+url);
                // A request whose URL contains bg_02.png is answered with the local bg_06
                // drawable, encoded as a PNG. Every other request gets the default handling.
                if (url.contains("bg_02.png")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                    options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                    Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), com.talrevel.stock.R.drawable.bg_06);
                    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
                    return new WebResourceResponse("image/png","UTF-8",new ByteArrayInputStream(bStream.toByteArray()));
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && url.contains("https://account.example/account/account-about.html")) {
                    BrokerWebFragment.this.onPageStateChanged(true);
                } else {
                    BrokerWebFragment.this.onPageStateChanged(false);
                }
                super.onPageFinished(view, url);
                // The hiding script runs after every finished load, including pages reached
                // through links.
                hideWebPageBottom();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing this open-stock path opens in a separate X5 web activity once
                // requestWithPhonePermission calls back. Returning true stops this WebView from
                // loading it.
                if (!TextUtils.isEmpty(url) && url.contains("yjbwxkh/openstock/web/index.html")) {
                    AppEnvironment.requestWithPhonePermission(
                        BrokerWebFragment.this.getContext(),
                        url,
                        new Consumer<String>() {
                            @Override public void accept(String url) throws Exception {
                                TradeManager.startX5WebActivity(BrokerWebFragment.this.getContext(), url);
                            }
                        }
                    );
                    return true;
                } else if (url.startsWith("http:") || url.startsWith("https:") ) {
                    // Any other http or https URL returns false, so the WebView loads it itself.
                    return false;
                }
                // For other schemes, a URL containing tel: or mailto: anywhere is consumed without
                // any action, and anything else is loaded explicitly in this same WebView.
                if (url.indexOf("tel:") >= 0) {
                    return true;
                } else if (url.indexOf("mailto:") >= 0) {
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });

        // API 21 and above use the Uri[] chooser listener and older versions use the single-Uri
        // callback. Both get the same progress bar and handler.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.setWebChromeClient(
                new WebViewChromeClient(fileChooserCallback, progressBar, messageHandler));
        } else {
            webView.setWebChromeClient(
                new WebViewChromeClient(uploadCallback, progressBar, messageHandler));
        }

        webView.loadUrl(Url);
    }




    /**
     * Created as a field with the no-argument Handler constructor, so it runs on the looper of the
     * thread that builds the fragment. Code 3 shows a toast unless the text is empty, and code 5
     * hides the progress bar.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String title = (String) msg.obj;
                    if (title == null || "".equals(title))
                        return;
                    break;
                case 3:
                    String text = (String) msg.obj;
                    if (text == null || "".equals(text))
                        return;

                    ToastTool.showToast(text);
                    break;
                case 5:
                    progressBar.setVisibility(View.GONE);
                    break;
                case 6:
                    boolean boo = (Boolean) msg.obj;
                    break;
            }
        }
    };


    // API 21 以下
    WebViewChromeClient.OpenFileChooserCallback uploadCallback =
        new WebViewChromeClient.OpenFileChooserCallback() {
            @Override
            public void onOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            }
        };

    // API 21 及以上
    WebViewChromeClient.ShowFileChooserListener fileChooserCallback =
        new WebViewChromeClient.ShowFileChooserListener() {

            @Override
            public boolean onFileChooser(
                WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }
        };

    /**
     * When the app logs out of a broker, this marks the broker logged out and clears history, form
     * data, cache and all cookies, so the next load starts with no earlier session. Priority 100
     * delivers it before lower-priority subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onAppBrokerLogout(AppBrokerLogoutEvent event) {
        ATradePagerFragment.setBrokerLoggedIn(brokerId, false);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onBrokerLogout(BrokerLogoutEvent onBrokerLogoutEvent) {
    }

    //显示Toast
    @JavascriptInterface
    public void showToast(String msg) {
        // The handler drops null or empty text, so a blank message shows no toast.
        Message msgs = new Message();
        msgs.obj = msg;
        msgs.what = 3;
        messageHandler.sendMessage(msgs);
    }

    @JavascriptInterface
    public void setWebTitle(String title) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = title;
        messageHandler.sendMessage(msg);
    }


    @JavascriptInterface
    public void openExternalBrowser(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            // Opens the URL with an ACTION_VIEW intent and lets the system choose the app. Null or
            // empty strings are ignored.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    @JavascriptInterface
    public void logRealTrade(String brokerId) {
        // Uses the id passed in by the page, not the fragment's brokerId field.
        ATradePagerFragment.setBrokerLoggedIn(brokerId, true);

        BrokerTradeHelper.sendLoginRecord(brokerId, 1);
    }


    @JavascriptInterface
    public void setClosePage(boolean boo) {
        Message msg = new Message();
        msg.obj = boo;
        msg.what = 6;
        messageHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void telPhone(String num) {
        SubscribeStockHelper.dialPhone(getActivity(), num);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration covers only the resumed period, so events posted while the fragment is
        // paused are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 切换券商
     */
    public void updateBroker(String id, String name, String url) {
        // Reuses the same WebView for another broker. titleView shows the new name, while the
        // brokerName field keeps the name from the arguments.
        this.brokerId = id;
        this.titleView.setText(name);
        loadPage(url);
    }

    protected void goBack() {

        // Goes back only when the WebView has history, and posts message code 6 before doing so.
        if (webView.canGoBack()) {
            setClosePage(true);

            webView.goBack();
        }
    }

}
