/*
 * Shows one news item in a web view. setUrl finds the page address from the intent extras, then
 * from initRequest, and otherwise builds it from newsId and newsType. A flag tells updateUrl when
 * there is neither a stock code nor a title. The title share button and the share button both
 * share the same title, content and url fields; clicks from any other view are ignored.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;
import com.talrevel.stock.push.PushManager;
import com.talrevel.stock.tool.CommonUtils;

public class NewsContentActivity extends SystemBasicVasWebActivity {

    private String newsId;
    private String newsTitle;
    private String stockCode;
    private String url;
    private int notificationId = -1; // 推送通知的ID，-1为无
    private RelativeLayout talkLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout hiddenLayout;
    private int newsType = -1;

    /**
     * Both matched ids call the same share, and the talk button's id matches neither branch.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.titleShareBtn) {
                shareUrl(shareTitle, shareContent, shareUrl);
            } else if (viewId == R.id.shareBtn) {
                shareUrl(shareTitle, shareContent, shareUrl);
            }
        }
    };

    /**
     * 读取从其他Activity传递过来的参数
     */
    private void loadIntentExtras() {
        try {
            Intent intent = getIntent();
            url = intent.getStringExtra("url");
            stockCode = intent.getStringExtra("stock");
            String param3 = intent.getStringExtra("notificationid"); // ID为整型，能转换，传递过来是String类型
            // A non-numeric id throws here. The catch below prints it, and prepareRequest is then
            // skipped even when a url was passed.
            if (param3 != null)
                notificationId = Integer.parseInt(param3);
            if (url != null && !url.equals("")) {
                prepareRequest();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据新闻类型拼接新闻页面地址
     */
    private String buildNewsUrl(String newsId) {
        StringBuffer sb = new StringBuffer();
        // Type 17 builds the notice page with nid. Any other type, including the default -1,
        // builds the news page with aid and type=2. A null newsId is appended as the text "null".
        if (newsType == 17) {
            sb.append("http://www.stocknews.example/msg/stock/noticepage.aspx?nid=").append(newsId);
        } else {
            sb.append("http://www.stocknews.example/msg/stock/newspage.aspx?aid=").append(newsId).append("&type=2");
        }
        return sb.toString();
    }

    /**
     * 加载参数到InitRequest中
     */
    private void prepareRequest() {
        if (initRequest == null) {
            initRequest = new ActivityRequestContext();
        }

        initRequest.setMainTitleName(PushManager.getStockName(stockCode));
        initRequest.setUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText(newsTitle);
        titleRefreshBtn.setVisibility(View.GONE);
        titleShareBtn.setOnClickListener(shareClickListener);

        hiddenLayout = (RelativeLayout) findViewById(2131297077);
        hiddenLayout.setVisibility(View.GONE);
        talkLayout = (RelativeLayout) findViewById(R.id.talkBtn);
        shareLayout = (RelativeLayout) findViewById(R.id.shareBtn);
        talkLayout.setOnClickListener(shareClickListener);
        shareLayout.setOnClickListener(shareClickListener);

        webView.addJavascriptInterface(this, "stock");
    }

    @Override
    protected void setUrl() {
        loadIntentExtras();
        // A non-empty intent url has already been copied into initRequest by prepareRequest, so
        // reading back initRequest.getUrl() keeps that intent url. In that case the title becomes
        // the stock name found for the stock code.
        if (initRequest != null) {
            newsTitle = initRequest.getMainTitleName();
            newsId = initRequest.getNewsId();
            url = initRequest.getUrl();
            newsType = initRequest.getType();
        }
        int emptyInfoFlag = 0; // 股票代码和标题都为空时为1
        if (CommonUtils.isEmpty(stockCode) && CommonUtils.isEmpty(newsTitle)) {
            emptyInfoFlag = 1;
        }
        // The built link is used only when neither the intent nor initRequest gave a url.
        if (CommonUtils.isEmpty(url)) {
            updateUrl(buildNewsUrl(newsId), emptyInfoFlag);
        } else {
            updateUrl(url, emptyInfoFlag);
        }
    }


    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

}
