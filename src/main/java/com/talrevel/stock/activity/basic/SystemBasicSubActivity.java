package com.talrevel.stock.activity.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MessageCenterActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.NewStockCalendarDetails;
import com.talrevel.stock.R;
import com.talrevel.stock.SearchGeniusActivity;
import com.talrevel.stock.SettingsActivity;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.activity.main.fragment.FindSearchActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.DynamicDataParser;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.network.NetChangeReceiver;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.tips.TipsHelper;
import com.talrevel.stock.ui.component.tips.TipsPopupHelper;
import com.umeng.socialize.UMShareAPI;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class SystemBasicSubActivity extends SystemBasicActivity {

    protected abstract void setLayout();
    protected abstract void refreshData();

    /**
     * 是否包含网络不可用提示条，默认否
     */
    protected boolean hasNetworkUnavailableLayout()
    {
        return false;
    }

    protected TextView informRedDot;
    protected LinearLayout mainLayout;

    protected RelativeLayout recordTxtRlayout;
    /**
     * 标题条主布局
     */
    protected RelativeLayout mainTitleLayout;
    /**
     * 关闭按钮
     */
    protected RelativeLayout titleCloseBtn;
    /**
     * 标题条返回按钮（包括图标和文字）
     */
    protected RelativeLayout titleBackBtn;
    /**
     * 标题条搜素按钮
     */
    protected RelativeLayout titleSearchBtn;
    /**
     * 标题条留言按钮
     */
    protected RelativeLayout titleInformBtn;
    /**
     * 标题条刷新按钮
     */
    protected RelativeLayout titleRefreshBtn;
    /**
     * 标题条搜素好友按钮
     */
    protected RelativeLayout searchFriendBtn;
    protected RelativeLayout geniusSearchBtn;
    protected RelativeLayout geniusSubmitBtn;
    /**
     * 标题条设置按钮
     */
    protected RelativeLayout settingsBtn;
    /**
     * 标题条分享按钮
     */
    protected RelativeLayout titleShareBtn;
    protected RelativeLayout titleMoreBtn;
    protected TextView talkText, recordTxt, titleNameView, quoteTitleName, quoteTitleInfo;
    protected View mainTitleLine;
    protected RelativeLayout talkBtn;
    private TipsPopupHelper tipsHelper;

    protected LinearLayout quoteDetailTitleLayout;
    protected TextView titleStockNameView, titleStockCodeView, leftTitleStockTypeTxt, titleStockTypeTxt;
    protected LinearLayout titleStockLayout, titlePriceLayout;
    protected TextView titlePrice, titleUpDown, titleUpDownRate, titleStockInfo;
    protected ProgressBar refreshBar;
    protected ImageView refreshImg, titleBackImg, titleMoreImg, titleShareImg;

    private InformUpdateReceiver mMessageStateListener;

    public TipsHelper getTipsHelper()
    {
        return tipsHelper;
    }

    public TipsHelper getTipsHelper(View view)
    {
        if (tipsHelper == null) {
            tipsHelper = new TipsPopupHelper(this, view);
        }
        return tipsHelper;
    }


    protected boolean isRegistermMessageStateListener = false;

    protected boolean findViews = true;// 如果页面使用默认的根view,就设成true


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();

        if (findViews) {
            try {
                titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
                mainTitleLayout = (RelativeLayout) findViewById(R.id.mainTitleLayout);
                titleCloseBtn = (RelativeLayout) findViewById(R.id.titleCloseBtn);
                titleSearchBtn = (RelativeLayout) findViewById(R.id.titleSearchBtn);
                titleRefreshBtn = (RelativeLayout) findViewById(R.id.titleRefreshBtn);
                geniusSearchBtn = (RelativeLayout) findViewById(R.id.geniusSearchBtn);
                geniusSubmitBtn = (RelativeLayout) findViewById(R.id.geniusSubmitBtn);
                searchFriendBtn = (RelativeLayout) findViewById(R.id.searchGeniusBtn);
                titleShareBtn = (RelativeLayout) findViewById(R.id.titleShareBtn);
                titleMoreBtn = (RelativeLayout) findViewById(R.id.titleMoreBtn);
                talkText = (TextView) findViewById(R.id.talkText);
                recordTxt = (TextView) findViewById(R.id.recordTxt);
                talkBtn = (RelativeLayout) findViewById(R.id.talkBtn);
                settingsBtn = (RelativeLayout) findViewById(R.id.settingsBtn);
                titleNameView = (TextView) findViewById(2131305626);
                quoteTitleName = (TextView) findViewById(R.id.quoteTitleName);
                quoteTitleInfo = (TextView) findViewById(R.id.quoteTitleInfo);
                quoteDetailTitleLayout = (LinearLayout) findViewById(R.id.quoteDetailTitleLayout);
                titleStockLayout = (LinearLayout) findViewById(R.id.titleStockLayout);
                titlePriceLayout = (LinearLayout) findViewById(R.id.titlePriceLayout);
                titleStockNameView = (TextView) findViewById(R.id.titleStockName);
                titleStockCodeView = (TextView) findViewById(R.id.titleStockCode);
                leftTitleStockTypeTxt = (TextView) findViewById(R.id.leftTitleStockTypeTxt);
                titleStockTypeTxt = (TextView) findViewById(R.id.titleStockTypeTxt);
                titleMoreImg = (ImageView) findViewById(R.id.titleMoreImg);
                titleShareImg = (ImageView) findViewById(R.id.titleShareImg);
                titlePrice = (TextView) findViewById(R.id.titlePrice);
                titleUpDown = (TextView) findViewById(R.id.titleUpDown);
                titleUpDownRate = (TextView) findViewById(R.id.titleUpDownRate);
                titleStockInfo = (TextView) findViewById(R.id.titleStockInfo);
                mainTitleLine = findViewById(R.id.mainTitleLine);
                titleInformBtn = (RelativeLayout) findViewById(R.id.titleInformBtn);
                recordTxtRlayout = (RelativeLayout) findViewById(R.id.recordTxtRlayout);
                informRedDot = (TextView) findViewById(R.id.informRedDot);
                refreshBar = (ProgressBar) findViewById(R.id.refreshBar);
                refreshImg = (ImageView) findViewById(R.id.refreshImg);
                titleBackImg = (ImageView) findViewById(R.id.titleBackImg);
                titleCloseBtn.setOnClickListener(subActivityBtnListener);
                titleRefreshBtn.setOnClickListener(subActivityBtnListener);
                titleBackBtn.setOnClickListener(subActivityBtnListener);
                titleSearchBtn.setOnClickListener(subActivityBtnListener);
                settingsBtn.setOnClickListener(subActivityBtnListener);
                searchFriendBtn.setOnClickListener(subActivityBtnListener);
                titleInformBtn.setOnClickListener(subActivityBtnListener);
                if (this instanceof StockTalkActivity) {
                    titleBackBtn.setVisibility(View.GONE);
                    if (this instanceof StockTalkActivity) {
                        titleCloseBtn.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //网络转换条需要放下面
        if (hasNetworkUnavailableLayout()) {
            networkUnavailableBar = (LinearLayout) findViewById(R.id.network_unavailable_bar);
            networkUnavailableBar.setOnClickListener(subActivityBtnListener);
            netChangeReceiver = new NetChangeReceiver(this);
            this.registerReceiver(netChangeReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }


        registerBroadcast();
    }

    private void registerBroadcast() {

        if (isRegistermMessageStateListener) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("update_inform");
            mMessageStateListener = new InformUpdateReceiver();
            registerReceiver(mMessageStateListener, filter);
        }
    }

    /**
     * 消息更新事件
     */
    private final class InformUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("update_inform".equals(action)) {
                requestInforNew();
            }
        }
    }

    /**
     * 判断按钮的返回和关闭
     */
    protected void goBack() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();


        hideOnNetworkBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (MyApplication.getInstance().isInitedUMeng()) {
            UMShareAPI.get(this).release();
        }

        if (mMessageStateListener != null) {
            try {
                unregisterReceiver(mMessageStateListener);
            } catch (IllegalArgumentException e) {

            }
            mMessageStateListener = null;
        }

        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }

        DialogHelper.release();
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        updateViewData(requestID, result, null);
    }

    @Override
    protected void updateViewData(int requestID, String result, String outerData) {
        closeDialog(0);
        if (requestID == 296) {
            int count = DynamicDataParser.parseUnreadCount(result);
            if (count > 0) {
                showInformRedDot(count + "");
            } else {
                hideInformRedDot();
            }
        }
    }


    /**
     * 监听按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 按钮监听器层
     */
    View.OnClickListener subActivityBtnListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.titleBackBtn || id == R.id.titleCloseBtn) {
                goBack();
            } else if (id == R.id.titleRefreshBtn) {
                refreshData();
            } else if (id == R.id.titleSearchBtn) {
                FindSearchActivity.intentStart(SystemBasicSubActivity.this);
                ChannelEventReporter.reportEvent(SystemBasicSubActivity.this, "market_search");
            } else if (id == R.id.settingsBtn) {
                moveNextActivity(SettingsActivity.class, null);
            } else if (id == R.id.guideLayout) {
                guideLayout.setVisibility(View.GONE);
            } else if (id == R.id.searchGeniusBtn) {
                moveNextActivity(SearchGeniusActivity.class, null);
            } else if (id == R.id.titleInformBtn) {
                if (UserSessionManager.toLoginAfterPrivacy(SystemBasicSubActivity.this)) {
                    return;
                }
                hideInformRedDot();
                moveNextActivity(MessageCenterActivity.class, null);
            } else if (id == R.id.network_unavailable_bar) {
                moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());

            }

        }
    };

    protected void requestInforNew() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(296);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }


    public void setTipView(View view) {
        if (tipsHelper == null) {
            tipsHelper = new TipsPopupHelper(this, view);
        }
    }

    public void showInformRedDot(String str) {
        if (informRedDot != null) {
            informRedDot.setVisibility(View.VISIBLE);
            informRedDot.setText(str);
        }
    }

    public void hideInformRedDot() {
        if (informRedDot != null) {
            informRedDot.setVisibility(View.GONE);
        }
    }

    private LinearLayout networkUnavailableBar;
    private NetChangeReceiver netChangeReceiver;

    public void onNetworkChanged(boolean isConnected) {
        if (isConnected) {
            networkUnavailableBar.setVisibility(View.GONE);
        } else {
            networkUnavailableBar.setVisibility(View.VISIBLE);
        }
    }

    protected LinearLayout guideLayout;

    private void hideOnNetworkBar() {
        // 隐藏网络不可用提示框
        if (hasNetworkUnavailableLayout() && networkUnavailableBar.getVisibility() == View.VISIBLE) {
            if (NetworkUtil.isNetworkAvailable()) {
                networkUnavailableBar.setVisibility(View.GONE);
            }
        }
    }


    public void startRefresh()
    {
        refreshImg.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
    }

    public void endRefresh()
    {
        refreshImg.setVisibility(View.VISIBLE);
        refreshBar.setVisibility(View.GONE);
    }

    /**
     * 保存交易类型
     */
    public void saveTradeType(int type) {
        BrokerTradeHelper.saveTradeType(this, type);
    }


    private Bitmap readBitMap(Context context, int resId) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;// 当系统内存不足时是否允许回收这个图片
            opt.inInputShareable = true;// 是否在内存中共享一份副本
            // 获取资源图片
            try (InputStream is = context.getResources().openRawResource(resId)) {
                return BitmapFactory.decodeStream(is, null, opt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public void moveNewStockDetails(String innerCode, String stockName) {
        ActivityRequestContext requestContext = new ActivityRequestContext();

        requestContext.setMainTitleName(stockName);
        requestContext.setInnerCode(innerCode);

        moveNextActivity(NewStockCalendarDetails.class, requestContext);
    }

    public void moveToStock(String stockcode, String stockname) {
        try {
            List<KeyValueData> keyValueDatas = new ArrayList<>();
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(824);
            keyValueDatas.add(new KeyValueData("symbol", stockcode));
            requestContext.setKeyValueDatas(keyValueDatas);
            mDisposables.add(
                    RxHttpRequest.requestTyped(824, keyValueDatas, StockDataContext.class, stockData -> {
                        if (stockData != null) {
                            RequestManager2.openFundOrStock(MarketTypeUtil.toStockType(stockData.getStockMarket()),
                                    stockData.getInnerCode(), stockData.getStockCode(), stockData.getStockName(), stockData.getStockMarket());
                        }
                    })
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moveToStock(String innerCode, String stockCode, String stockName, String stockMarket) {
        RequestManager2.openFundOrStock(MarketTypeUtil.toStockType(stockMarket),
                innerCode, stockCode, stockName, stockMarket);
    }

    protected void setImagebg(View v, int imgid) {
        if (v == null) {
            return;
        }
        try {
            ImageView imgview = (ImageView) v;
            Bitmap bitmap = readBitMap(SystemBasicSubActivity.this, imgid);
            if (bitmap != null) {
                imgview.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {
                imgview.setBackgroundResource(imgid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
