/*
 * Shows a fund portfolio detail screen and lets the user share a captured image of it. On create
 * it binds views, configures the embedded WebView, styles the title bar and simulates a tap on the
 * fourth period tab, which queues request 337 with the type and fid. It then queues request 332
 * with the fid for the fund's data. Responses return through updateViewData: 332 is parsed into a
 * FundOtherPositionResponse and bound to the page, and 337 is stored before the tabs are restyled.
 * Sharing runs as a chain of messages on messageHandler: scroll to the top, capture and crop the
 * screen into a PNG, upload it on a worker thread, then open the share sheet with the returned
 * URL.
 */
package com.talrevel.stock;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSimpleImageActivity;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.FundChartData;
import com.talrevel.stock.data.entity.FundDrawDataResponse;
import com.talrevel.stock.data.entity.FundOtherPositionResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.ListViewBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 基金投顾页面
 */
public class FundAuthPortfolioNewActivity extends SystemBasicSimpleImageActivity implements View.OnClickListener {
    /**
     * Read from the launch request's fid in initData. It is sent as the "fid" parameter of both
     * requests, and whether it is empty decides if the bottom button bar is shown.
     */
    private String fundId;
    private RelativeLayout titleLayout;
    private TextView rankSurpassText;
    private TextView threeMonthAvgProfitTitle;
    private TextView monthAvgProfitTitle;
    private TextView monthIncreaseTitle;
    private TextView monthIncrease;
    private Button bottomLeftButton;
    private View bottomRightButton;
    private RelativeLayout titleShareLayout;
    private View imageBottomContainer;
    private TextView bottomRightText;
    private TextView tabTitle1;
    private TextView tabTitle2;
    private TextView tabTitle3;
    private LinearLayout tableContainer;
    /**
     * Null until the first 332 response parses. The fee, team and bottom-left clicks ignore taps
     * while it is null. The 10001 share step reads its title and fund code.
     */
    private FundOtherPositionResponse positionResponse;
    /**
     * Holds the latest parsed 337 response, replaced on each tab change or pull refresh.
     */
    private FundDrawDataResponse drawDataResponse;
    private LayoutInflater layoutInflater;
    private TextView adviceText;
    private TextView checkQualificationText;
    private TextView goodnessText;
    private WebView webView;
    private TextView dayIncreaseText;
    private TextView rankSurpassTitle;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private TextView historyProfitText;
    private TextView fourthButton;
    /**
     * When true, the next finished page load clears the WebView cache and history once and resets
     * this flag.
     */
    private boolean needClearCache = false;
    private TextView monthAvgProfit;
    private LinearLayout timeContainer;
    private View valueContainer;
    private LinearLayout titleContainer;
    private LinearLayout timeTitleContainer;
    /**
     * Set by the first finished page load. bindPositionData loads the tab web URL only while this
     * is false, so a re-bind after a pull refresh does not reload the page.
     */
    private boolean pageLoaded = false;
    private TextView titleTipsText;
    private TextView fundTipsText;
    private TextView companyNameText;
    private TextView threeMonthAvgProfit;
    /**
     * The selected period tab, 1 to 4. It is sent as the "type" parameter of request 337 and
     * reapplied by refreshTabs when that response arrives.
     */
    private int selectedType;
    private List<FundChartData> chartData;
    private View webContainer;
    private ImageView titleImage;
    /**
     * These four share fields are assigned together in bindPositionData, and only when the title,
     * content and URL are all non-empty. Otherwise they keep their earlier values.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareCaption;
    private View topDivider;

    /**
     * A Handler built at field initialisation is bound to the main thread's looper, because the
     * activity is created on it. Steps of the share chain and the uploader's results therefore all
     * run on the UI thread, in the order their messages are delivered.
     */
    private Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            // 2 starts the share chain, 10003 captures the screen, 10002 carries the saved file
            // path to upload, 10001 carries the uploaded image's URL, and -1 reports an upload
            // failure.
            switch (msg.what){

                case 2:
                    prepareShareImage();
                    break;

                case 10003:
                    // Any exception during capture or cropping closes the progress dialog that
                    // prepareShareImage opened, so the dialog does not stay on screen.
                    try {
                        captureAndSaveImage();
                    } catch (Exception ioError) {
                        FundAuthPortfolioNewActivity.this.closeDialog(0);
                        ioError.printStackTrace();
                    }
                    break;

                case 10002:
                    // obj is the PNG path that captureAndSaveImage placed in its message.
                    String filePath = (String) msg.obj;
                    uploadShareImage(filePath);
                    break;

                case 10001:
                    try {
                        // The dialog is closed first, so it goes away even if the URL is empty and
                        // no share sheet opens.
                        FundAuthPortfolioNewActivity.this.closeDialog(0);
                        String shareUrl = (String) msg.obj;
                        if (!CommonUtils.isEmpty(shareUrl)) {
                            String avgProfitPrefix = threeMonthAvgProfitTitle.getText().toString()+"  ";
                            String monthProfitPrefix = monthAvgProfitTitle.getText().toString()+"  ";
                            // Each metric becomes "title  value" on its own line. For example,
                            // titles A and B with values +5.2% and -1.0% give "A  +5.2%\nB
                            // -1.0%\n".
                            String shareText = avgProfitPrefix+threeMonthAvgProfit.getText().toString() + "\n" + monthProfitPrefix+ monthAvgProfit.getText().toString() + "\n";
                            // The share title is built as "name(code)" from the bound response.
                            // The literal 4 and the launch request's inner code are passed through
                            // unchanged.
                            openShare(positionResponse.getTitle()+"(" + positionResponse.getFundCode() + ")", shareText, shareUrl, 4, initRequest.getInnerCode());
                        }
                    } catch (Exception ioError) {
                        ioError.printStackTrace();
                    }
                    break;

                case -1:
                    // A failed upload closes the dialog and shows a toast saying the image upload
                    // failed.
                    FundAuthPortfolioNewActivity.this.closeDialog(0);
                    ToastTool.showToast("上传图片失败");
                    break;
            }
        }
    };

    /**
     * 截取页面并保存图片，随后发送上传消息
     */
    private void captureAndSaveImage() {
        // Captures what is currently drawn for this activity. The crop then skips the top 25dp of
        // the capture.
        Bitmap bitmap = ImageUtil2.captureScreen(this);
        int topOffset = AppEnvironment.dpToPx(25, this);
        // The crop height adds up the visible sections plus 30dp and 40dp of fixed spacing, and is
        // capped at the capture's height below that offset. For example, at density 3 a 1500px
        // section total plus 90px and 120px gives 1710px.
        int targetHeight = titleContainer.getHeight() + timeTitleContainer.getHeight()+  imageLayout.getHeight() + AppEnvironment.dpToPx(30, this) + AppEnvironment.dpToPx(40, this) +
                valueContainer.getHeight() +imageBottomContainer.getHeight();
        // Bitmap.createBitmap throws IllegalArgumentException when y plus height exceeds the
        // source. This cap keeps the crop inside the capture, and any remaining error is caught by
        // the 10003 case.
        if (targetHeight > bitmap.getHeight() - topOffset) {
            targetHeight = bitmap.getHeight() - topOffset;

        }
        // The crop always spans AppEnvironment.screenWidth pixels from the left edge, starting
        // just below the skipped offset.
        Bitmap map = Bitmap.createBitmap(bitmap, 0, topOffset, AppEnvironment.screenWidth, targetHeight);

        FileOutputStream out = null;
        // Every share writes to the same file name at the external storage root, so each capture
        // overwrites the previous one.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/ngw.png";
        try {
            out = new FileOutputStream(path);
            // PNG is lossless, so Android ignores the quality argument of 30 and the full image is
            // written.
            map.compress(Bitmap.CompressFormat.PNG, 30, out);
            // The stream is closed before the upload message is posted, so the file is complete
            // when the upload reads it. Closing a FileOutputStream a second time in finally has no
            // effect.
            out.close();
            Message message = new Message();
            message.obj = path;
            message.what = 10002;
            // The upload step follows 300ms later as message 10002 carrying the path.
            messageHandler.sendMessageDelayed(message, 300);
        } catch (Exception e) {
            // On a write failure no upload message is sent, and the dialog is closed here instead.
            closeDialog(0);
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The name under which JsBridge is exposed to page script, as a global object of that name.
     */
    private static final String jsInterfaceName = "BullStockApp";


    /**
     * Enables JavaScript and DOM storage for the tab page, uses the page's wide viewport, turns
     * off the app cache, and installs the bridge and both clients. It must run after initView has
     * bound webView.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);

        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //native的交互
        JsBridge jsBridge = new JsBridge();
        // Only the methods annotated with @JavascriptInterface are callable from page script.
        webView.addJavascriptInterface(jsBridge, jsInterfaceName);

        webView.setWebChromeClient(new FundWebChromeClient());
        //自定义处理WebViewClient
        webView.setWebViewClient(new FundWebViewClient());
    }

    /**
     * Page script can call startAppFunc with or without a string argument. Bridge calls arrive on
     * a WebView background thread, so each overload posts its work to the UI thread with
     * runOnUiThread.
     */
    final class JsBridge {
        @JavascriptInterface
        public void startAppFunc(){
            FundAuthPortfolioNewActivity.this.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                }
            });
        }

        @JavascriptInterface
        public void startAppFunc(final String str){
            FundAuthPortfolioNewActivity.this.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                }
            });
        }
    }

    /**
     * Marks the page as loaded, clears the cache when flagged, asks the user what to do on SSL
     * errors, and keeps every navigation inside this WebView.
     */
    class FundWebViewClient extends android.webkit.WebViewClient {



        //页面加载完成时调用
        @Override
        public void onPageFinished(WebView view, String url) {
            // The clear is one-shot because the flag is reset right after it.
            if (needClearCache) {
                webView.clearCache(true);
                webView.clearHistory();
                needClearCache = false;
            }
            // This is set after any finished load, which stops bindPositionData from loading the
            // tab URL again.
            pageLoaded = true;
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FundAuthPortfolioNewActivity.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslHandler.proceed();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslHandler.cancel();
                }
            });
            final android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded into this same WebView. Returning true tells the system the URL
            // was handled, so it is not passed to another app.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Both overrides keep default behaviour: progress updates are dropped and titles go to the
     * superclass.
     */
    class FundWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
        }

        /**
         * 用于获取页面标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * 设置tab点击后的选中状态（图表颜色标题etc）
     *
     * @param currentState 当前状态
     */

    private void setTabState(int currentState) {
        // For tab n, this sets the period caption, then draws tab n's underline and text in the
        // quote colour while the other three tabs go transparent and secondary. Values outside 1
        // to 4 match no case and leave the views unchanged, which also applies to refreshTabs
        // since it passes selectedType straight through.
        switch (currentState) {
            case 1:
                monthIncreaseTitle.setText("近1月涨幅");
                firstLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstButton.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));
                thirdLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));
                fourthLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthButton.setTextColor(getResColor(R.color.color_second_text));
                break;

            case 2:
                monthIncreaseTitle.setText("近3月涨幅");
                firstLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));
                secondLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                secondButton.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));
                fourthLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthButton.setTextColor(getResColor(R.color.color_second_text));
                break;

            case 3:
                monthIncreaseTitle.setText("近1年涨幅");
                firstLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));
                secondLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));
                thirdLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                thirdButton.setTextColor(getResColor(R.color.color_fund_quote_txt));
                fourthLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthButton.setTextColor(getResColor(R.color.color_second_text));
                break;

            case 4:
                monthIncreaseTitle.setText("成立来涨幅");
                firstLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));
                secondLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));
                thirdLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));
                fourthLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                fourthButton.setTextColor(getResColor(R.color.color_fund_quote_txt));
                break;
        }

    }

    /**
     * 处理分享图片
     */
    private void prepareShareImage() {
        // Posting to a new Handler on the current thread runs this after the current click or
        // message returns. It shows the dialog, scrolls to the top, and 500ms later sends 10003,
        // giving the scroll time to draw before the capture.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FundAuthPortfolioNewActivity.this.showDialog(0);
                scrollView.fullScroll(View.FOCUS_UP);
                messageHandler.sendEmptyMessageDelayed(10003,500);
            }
        });
    }

    /**
     * 上传图片到服务器
     */
    private void uploadShareImage(final String fileName) {
        // The dialog may already be showing from prepareShareImage. The upload runs on a new
        // thread, off the UI thread, and FileUploader is given messageHandler so it can report
        // back.
        showDialog(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUploader.uploadFileWithInnerCode(new File(fileName), shareUploadUrl, UserSessionManager.getUserTokenOrDevice(), innerCode, messageHandler);
            }
        }).start();
    }

    /**
     * The endpoint passed to FileUploader for the captured image.
     */
    private String shareUploadUrl = "https://img.example/photo/sharestock.ashx";
    private TextView titleText;

    private int shareType;
    private TextView titleRightText;
    private TextView line1;
    private TextView line2;
    private TextView line3;
    private View firstLine;
    private View secondLine;
    private View thirdLine;
    private View fourthLine;
    private ImageView titleTipsImage;


    /**
     * Must follow initView, since every view used here comes from it. Calling
     * onClick(fourthButton) acts as a tap on the fourth tab: it sets selectedType to 4, styles the
     * tabs and queues the first 337 request.
     */
    private void initData() {
        fundId = initRequest.getFid();
        titleText.setTextColor(getResColor(R.color.color_white));
        leftImage.setImageResource(R.drawable.icon_arrow_left);
        rightImage.setImageResource(R.drawable.titlebar_white_shareicon);
        topDivider.setVisibility(View.GONE);
        titleLayout.setBackgroundColor(getResColor(R.color.fund_portfolio_header_blue_bg));
        titleShareLayout.setVisibility(View.VISIBLE);
        refreshScrollView.scrollTo(0, 0);
        onClick(fourthButton);
    }

    /**
     * Binds every view in the inflated content and title bar, and forces line1 visible. It
     * registers this activity as the click listener for all 13 views whose ids onClick handles.
     */
    private void initView() {
        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        titleImage = (ImageView) findViewById(R.id.titleImg);
        topDivider = findViewById(R.id.fund_top_divider);
        titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        titleBackLayout = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        titleText = (TextView) findViewById(R.id.tv_titleName);
        titleRightText = (TextView) findViewById(R.id.tv_titleRight);
        titleShareLayout = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);
        bottomContainer = findViewById(R.id.bottom_container);
        bottomLeftButton = (Button) findViewById(R.id.btn_bottom_left);
        bottomRightButton = findViewById(R.id.btn_bottom_right);
        bottomRightText = (TextView) findViewById(R.id.tv_bottom_right);
        adviceText = (TextView) findViewById(R.id.iv_more_tab1);
        goodnessText = (TextView) findViewById(R.id.iv_more_tab2);
        tabTitle1 = (TextView) findViewById(R.id.iv_more_tab_title1);
        tabTitle2 = (TextView) findViewById(R.id.iv_more_tab_title2);
        tabTitle3 = (TextView) findViewById(R.id.iv_more_tab_title3);
        tableContainer = (LinearLayout) findViewById(R.id.table_container);
        imageBottomContainer = findViewById(R.id.image_bottom_container);
        line1 = (TextView) findViewById(R.id.iv_line1);
        line2 = (TextView) findViewById(R.id.iv_line2);
        line3 = (TextView) findViewById(R.id.iv_line3);
        line1.setVisibility(View.VISIBLE);
        threeMonthAvgProfit = (TextView) findViewById(R.id.tv_3month_avg_profit);
        threeMonthAvgProfitTitle=(TextView)findViewById(R.id.tv_3month_avg_profit_title);
        monthAvgProfit = (TextView) findViewById(R.id.tv_month_avg_profit);
        monthAvgProfitTitle=(TextView)findViewById(R.id.tv_month_avg_profit_title);
        rankSurpassText = (TextView) findViewById(R.id.tv_rank_surpass);
        rankSurpassTitle=(TextView)findViewById(R.id.tv_rank_surpass_title);
        monthIncrease = (TextView) findViewById(R.id.tv_month_increase);
        monthIncreaseTitle = (TextView) findViewById(R.id.tv_month_increase_title);
        dayIncreaseText = (TextView) findViewById(R.id.tv_day_increase);
        titleTipsText = (TextView) findViewById(R.id.tv_title_tips);
        firstButton = (TextView) findViewById(R.id.btn_first);
        secondButton = (TextView) findViewById(R.id.btn_second);
        thirdButton = (TextView) findViewById(R.id.btn_third);
        fourthButton = (TextView) findViewById(R.id.btn_forth);
        firstLine = findViewById(R.id.btn_first_line);
        secondLine = findViewById(R.id.btn_second_line);
        thirdLine = findViewById(R.id.btn_third_line);
        fourthLine = findViewById(R.id.btn_forth_line);
        webContainer = findViewById(R.id.web_container);
        webView = (WebView) findViewById(R.id.wv_container);
        valueContainer = findViewById(R.id.value_container);
        historyProfitText = (TextView) findViewById(R.id.tv_history_profit);
        titleContainer = (LinearLayout) findViewById(R.id.title_container);
        timeTitleContainer = (LinearLayout) findViewById(R.id.time_title_container);
        timeContainer = (LinearLayout) findViewById(R.id.time_container);
        fundTipsText = (TextView) findViewById(R.id.tv_fund_tips);
        companyNameText = (TextView) findViewById(R.id.tv_companyname);
        checkQualificationText = (TextView) findViewById(R.id.tv_check_qualification);
        titleTipsImage=(ImageView)findViewById(R.id.iv_title_tips);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);
        line1.setOnClickListener(this);
        line2.setOnClickListener(this);
        line3.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
        titleShareLayout.setOnClickListener(this);
        bottomLeftButton.setOnClickListener(this);
        bottomRightButton.setOnClickListener(this);
        valueContainer.setOnClickListener(this);
        checkQualificationText.setOnClickListener(this);
    }


    /**
     * Dispatches on view id. The fee, team and bottom-left cases need positionResponse and ignore
     * taps before request 332 is bound. Each tab case stores its period, restyles the tabs
     * immediately, and queues request 337 for that period.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_line1: {
                // Opens the adjustment list with the launch request's id, the fund id and 0.
                FundPageNavigator.openAdjustList(initRequest.getId(), fundId, 0);
                break;
            }
            case R.id.iv_line2: {
                if (positionResponse == null) {
                    break;
                }
                FundPageNavigator.openWebPage("交易费率", positionResponse.getFeeUrl());
                break;
            }
            case R.id.iv_line3: {
                if (positionResponse == null) {
                    break;
                }
                FundPageNavigator.openWebPage("管理团队", positionResponse.getTeamUrl());
                break;
            }
            case R.id.tv_check_qualification: {
                // Opens the qualification page titled with the link's own text, at bottomUrl as
                // last bound from the response's bottom data.
                FundPageNavigator.openWebPage(checkQualificationText.getText().toString(), bottomUrl);
                break;
            }
            case R.id.fund_titleBackBtn:
                FundAuthPortfolioNewActivity.this.finish();
                break;
            case R.id.fund_titleShareBtn:
                prepareShareImage();
                break;
            case R.id.btn_bottom_left: {
                if (positionResponse == null) {
                    break;
                }
                // Passes the response's inner code, "100", 0 and the button itself to
                // MyStockManager.switchMyStock.
                MyStockManager.switchMyStock(positionResponse.getInnerCode(),"100",0,bottomLeftButton,this);
                break;
            }
            case R.id.btn_bottom_right: {
                // bindPositionData makes this view unclickable unless isBuy is "1", so taps reach
                // here only when buying is offered.
                FundPageNavigator.openUniteOperateByGroup(fundId);
                break;
            }
            case R.id.btn_first: {
                selectedType = 1;
                setTabState(1);
                requestShareInfo();
                break;
            }
            case R.id.btn_second: {
                selectedType = 2;
                setTabState(2);
                requestShareInfo();
                break;
            }
            case R.id.btn_third: {
                selectedType = 3;
                setTabState(3);
                requestShareInfo();
                break;
            }
            case R.id.btn_forth: {
                selectedType = 4;
                setTabState(4);
                requestShareInfo();
                break;
            }
            case R.id.value_container: {
                // Opens the history value list with type 0 and this fund's fid.
                ActivityRequestContext context=new ActivityRequestContext();
                context.setType(0);
                context.setFid(fundId);
                moveNextActivity(FundHistoryValueListActivity.class,context);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reapplies the style of the stored tab once new 337 data arrives.
     */
    private void refreshTabs() {
        setTabState(selectedType);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initWebView needs webView from initView, and initData styles views
        // and simulates a tab tap that relies on the bound buttons and lines.
        initView();
        initWebView();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A pull refresh re-queues both requests, and the 337 request uses the currently selected
     * period.
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
        requestShareInfo();
    }

    @Override
    protected void initLayout() {
        // The inflated content is placed inside scrollView, so every content view initView looks
        // up lives in the scrolling area that the share capture scrolls to the top.
        layoutInflater = LayoutInflater.from(this);
        contentLayout = (RelativeLayout) layoutInflater.inflate(R.layout.fund_auth_portfolio_new_content, null);
        scrollView.addView(contentLayout);
    }


    /**
     * Queues request 332 with only the fid. Its response is parsed and bound in updateViewData.
     */
    @Override
    protected void refreshData() {
        List<KeyValueData> entityList = new ArrayList<KeyValueData>();
        entityList.add(new KeyValueData("fid", fundId));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(332);
        requestContext.setKeyValueDatas(entityList);
        addRequestToRequestCache(requestContext);

    }

    /**
     * 按所选类型请求数据
     */
    private void requestShareInfo() {
        List<KeyValueData> entityList = new ArrayList<KeyValueData>();
        // The period is sent as the string "1" to "4".
        entityList.add(new KeyValueData("type", "" + selectedType));
        entityList.add(new KeyValueData("fid", fundId));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(337);
        requestContext.setKeyValueDatas(entityList);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 设置布局文件
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_auth_portfolio);
    }

    private String bottomUrl;
    private RelativeLayout titleBackLayout;
    private ImageView leftImage;
    private ImageView rightImage;
    private RelativeLayout contentLayout;
    private View bottomContainer;

    /**
     * Stores the response and fills the header, metric cells, buy and watchlist buttons, share
     * fields, holdings list and tab web page from it. Called for every parsed 332 response,
     * including after a pull refresh.
     */
    private void bindPositionData(FundOtherPositionResponse response) {
        positionResponse = response;
        titleTipsImage.setVisibility(View.VISIBLE);
        //加载title
        CommonUtils.loadImage(response.getImgUrl(),titleTipsImage,R.drawable.ic_fund_portfolio);
        //公司名称
        companyNameText.setText(response.getBottomData().getName());
        //资质查看
        checkQualificationText.setText(response.getBottomData().getText());
        // Kept for the qualification link click.
        bottomUrl = response.getBottomData().getUrl();
        fundTipsText.setVisibility(View.VISIBLE);
        fundTipsText.setText(response.getRiskTips());
        // With an introduction, the header shows the title and introduction on two lines, with
        // StockDisplayUtils applying the white colour and size 15 to the introduction text.
        // Without one, the header tips are hidden.
        if (!CommonUtils.isEmpty(response.getIntroduction())) {
            titleTipsText.setVisibility(View.VISIBLE);
            //title简介
            titleTipsText.setText(StockDisplayUtils.colorizeFirstMatch(response.getTitle() + "\n" + response.getIntroduction(), response.getIntroduction(), R.color.color_fund_white_txt, 15));
        } else {
            titleTipsText.setVisibility(View.GONE);
        }
        // The four metric cells are filled only when exactly four entries arrive. With any other
        // count they keep their previous text. Entries 0 and 1 are coloured profits, entry 2 is
        // the rank and entry 3 is the day change.
        if (response.getDicInfo() != null && response.getDicInfo().size() == 4) {
            threeMonthAvgProfitTitle.setText(response.getDicInfo().get(0).getKey());
            threeMonthAvgProfit.setTextColor(ImageUtil.getChangeColor(response.getDicInfo().get(0).getValue()));
            // Stripping "%", "+" and "-" leaves just the digits, which get the size 26 span. For
            // example, "+12.34%" yields "12.34", so the number is drawn larger than the sign and
            // percent.
            threeMonthAvgProfit.setText(StockDisplayUtils.applySizeSpanToSubstring(response.getDicInfo().get(0).getValue(), response.getDicInfo().get(0).getValue().replace("%", "").replace("+", "").replace("-", ""),26));

            monthAvgProfitTitle.setText(response.getDicInfo().get(1).getKey());
            monthAvgProfit.setTextColor(ImageUtil.getChangeColor(response.getDicInfo().get(1).getValue()));
            monthAvgProfit.setText(StockDisplayUtils.applySizeSpanToSubstring(response.getDicInfo().get(1).getValue(), response.getDicInfo().get(1).getValue().replace("%", "").replace("+", "").replace("-", ""),26));
            // An empty rank value leaves the cell's previous text in place.
            if(!CommonUtils.isEmpty(response.getDicInfo().get(2).getValue())) {
                rankSurpassText.setText(response.getDicInfo().get(2).getValue());
            }
            dayIncreaseText.setText(response.getDicInfo().get(3).getValue());
        }
        // Only the exact string "1" enables buying. Any other value, including null, shows the
        // "coming soon" text in the invalid colour and makes the button unclickable.
        if ("1".equals(response.getIsBuy())) {
            bottomRightText.setTextColor(getResColor(R.color.color_main_red));
            bottomRightText.setText("购买");
            bottomRightButton.setClickable(true);
        } else {
            bottomRightText.setTextColor(getResColor(R.color.fund_text_invalid));
            bottomRightText.setText("敬请期待");
            bottomRightButton.setClickable(false);
        }
        if (!CommonUtils.isEmpty(response.getTitle()) && !CommonUtils.isEmpty(response.getFundCode())) {
            // Titles of 8 or more characters drop the title size to 17. For example, "ABCDEFGH"
            // (8) is shrunk while "ABCDEFG" (7) keeps the layout's size.
            if(response.getTitle().length()>=8){
                titleText.setTextSize(17);
            }
            titleText.setText(response.getTitle() + "(" + response.getFundCode() + ")");
        } else {
            // Without both a title and a fund code, a fixed placeholder title is shown.
            titleText.setText("Ta的基金模拟组合");
        }
        historyProfitText.setText("历史收益");
        if (!CommonUtils.isEmpty(response.getShareTitle()) && !CommonUtils.isEmpty(response.getShareContent()) && !CommonUtils.isEmpty(response.getShareUrl())) {
            shareTitle = response.getShareTitle();
            shareContent = response.getShareContent();
            shareUrl = response.getShareUrl();
            shareType = ShareTypeEnum.FUND_POSITION_22.getValue();
            shareCaption = UserSessionManager.isLogin() ? UserSessionManager.getUserId() : "";
        }
        // Visibility follows the launch fid, not the response.
        if (!CommonUtils.isEmpty(fundId)) {
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }
        chartData=response.getAssetsRatios();
        adviceText.setText(response.getAdvice());
        goodnessText.setText(response.getGoodness());
        tableContainer.setVisibility(View.VISIBLE);
        // The 56 passed here is the id that stockClickListener's switch matches to open a holding.
        ListViewBinder.bindItems(this, tableContainer, R.layout.item_auth_portfolio, response.getStockData(), 56,stockClickListener);
        if (!CommonUtils.isEmpty(response.getTabWebUrl())) {
            webContainer.setVisibility(View.VISIBLE);
            // The tab page is loaded only before the first finished load, so later binds keep the
            // page that is already shown.
            if (!pageLoaded) {
                webView.loadUrl(response.getTabWebUrl());
            }
        }else{
            webContainer.setVisibility(View.GONE);
        }
        // Read by the watchlist check below and by the request 30 success path.
        innerCode=response.getInnerCode();

        //自选按钮状态
        if(MyStockManager.containsStock(innerCode,0)){
            // Already in the watchlist shows "-自选". Otherwise the button keeps its current text.
            bottomLeftButton.setText("-自选");
        }
    }

    /**
     * Each holding row carries its FundRealCompoundData as the view tag. A click on id 56 opens
     * that holding, with its market mapped to a market id by MarketTypeUtil.
     */
    private View.OnClickListener stockClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FundRealCompoundData item = (FundRealCompoundData) v.getTag();
            switch ( v.getId()){
                case 56:
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.getMarket()),item.getInnerCode(),item.getStockcode(),item.getStockname(),item.getMarket());
                    break;

                default:

                    break;
            }
        }
    } ;


    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);

        // Both data requests stop the refresh indicators before parsing, so a null parse still
        // ends the pull refresh.
        if (requestID == 332) {
            setEnd();
            refreshComplete();
            FundOtherPositionResponse response = GsonResponseParser.parseFundOtherPositionResponse(result);
            if (response == null) {
                return;
            }
            positionResponse = response;
            bindPositionData(response);

        } else if (requestID == 337) {
            setEnd();
            refreshComplete();
            FundDrawDataResponse response = GsonResponseParser.parseFundDrawDataResponse(result);
            if (response == null) {
                return;
            }
            drawDataResponse = response;
            // Restyles the tabs for selectedType after the period data is stored.
            refreshTabs();
        }else if (requestID == 30){

            // A successful result records innerCode in the local watchlist, switches the button to
            // "-自选" and shows a toast that the fund was added. A failed result shows the server's
            // info message instead.
            CommonData data =CommonResolver.parseStatusResult(result);
            if(data==null){
                return;
            }
            if(data.isSuccessBoo()){
                MyStockManager.recordStockCode(innerCode,0);
                bottomLeftButton.setText("-自选");
                ToastTool.showToast("已添加至自选");
            }else{
                ToastTool.showToast(data.getInfo());
            }

        }
    }

    @Override
    protected void onEntityReceived(IEntityData mImageEntity) {
        // The period change gets a plus sign when positive and a colour chosen by
        // ImageUtil.getChangeColor from the same markUp value.
        monthIncrease.setText(StockDisplayUtils.withPlusIfPositive(mImageEntity.markUp()));
        monthIncrease.setTextColor(ImageUtil.getChangeColor(mImageEntity.markUp()));
    }
}
