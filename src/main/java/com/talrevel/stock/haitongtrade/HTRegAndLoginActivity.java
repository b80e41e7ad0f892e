/*
 * Hosts an embedded HostPage fragment that opens a buy or sell page for the stock passed in the
 * start request, under a title bar whose buttons lead to broker selection or virtual trading. In
 * onCreate it reads flags from initRequest, queues broker-list request 257 and calls getData. When
 * a logged-in user lacks valid auth info, getData first asks NortaVoManager for a token and is run
 * again through getFinish once the token arrives. Stock picks from the search screen come back
 * either as a sticky StockInfo event or as an activity result with request code 10062, and both
 * are pushed into the fragment's search page.
 */
package com.talrevel.stock.haitongtrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.page.HostPage;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.event.StockInfo;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TokenFinish so that NortaVoManager.requestNortavoAuth can call getFinish on this
 * activity after a successful token reply.
 */
public class HTRegAndLoginActivity extends SystemBasicSubActivity implements TokenFinish {

    /**
     * Starts as an empty list rather than null, and is replaced only by updateViewData, and only
     * when the resolver's action matches.
     */
    private List<BrokerData> brokerList = new ArrayList<BrokerData>();
    private RelativeLayout logoLayout;
    private LinearLayout contentLayout;
    /**
     * Created at most once, by getData; it stays null until then, which is why the key, event and
     * result handlers check it.
     */
    private HostPage htFragment;
    /**
     * Copied from initRequest and passed on to broker selection; it stays false when no request
     * was passed.
     */
    private boolean isBuyBoo;
    /**
     * When true, the foreign switch bar is shown in place of the trade-type selector.
     */
    private boolean isShowTab = false;
    /**
     * Points at this activity and is handed to token requests, so a successful reply reruns
     * getData.
     */
    TokenFinish tokenFinishListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        translatedStatusBar();
        View itemView = this.findViewById(R.id.statusBarInsert);
        setStatusBarPaddingAndHeightInsertView(itemView);

        // Must be set before getData runs, because getData may hand it straight to a token
        // request.
        tokenFinishListener = this;

        // initRequest may be null; both flags then keep their default of false.
        if (this.initRequest != null) {
            isBuyBoo = this.initRequest.isBoo();
            isShowTab = this.initRequest.isShowTab();
        }

        titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);

        ImageView backImg = (ImageView) this.findViewById(R.id.titleBackImg);
        TextView titleNameView = (TextView) this.findViewById(R.id.mainTitleView);

        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        logoLayout = (RelativeLayout) findViewById(R.id.logoLayout);

        titleBackBtn.setOnClickListener(btnListener);
        backImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);


        RelativeLayout commitBtn = (RelativeLayout) findViewById(R.id.sTitleRightBtn);
        commitBtn.setOnClickListener(btnListener);

        RelativeLayout selectTradeTypeLayout = (RelativeLayout) findViewById(R.id.selectTradeTypeLayout);
        RelativeLayout foreignSwitchTypeLayout = (RelativeLayout) findViewById(R.id.foreignSwitchTypeLayout);
        Button btnRealTrade = (Button) findViewById(R.id.foreign_real_trade);
        Button btnVirtualTrade = (Button) findViewById(R.id.foreign_virtual_trade);

        //先清掉两个按钮的文字
        btnRealTrade.setText("");
        btnVirtualTrade.setText("");

        btnVirtualTrade.setOnClickListener(btnListener);
        titleNameView.setText("");

        // INVISIBLE rather than GONE, so the hidden bar still takes up its space in the title
        // area.
        if (isShowTab) {
            selectTradeTypeLayout.setVisibility(View.INVISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.VISIBLE);
        } else {
            selectTradeTypeLayout.setVisibility(View.VISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.INVISIBLE);
        }

        commitBtn.setVisibility(View.VISIBLE);

        TextView noOpenBtn = (TextView) findViewById(R.id.chooseBorkerBtn);
        noOpenBtn.setOnClickListener(btnListener);

        // refreshData only queues request 257, and its result reaches updateViewData later, so
        // getData below can run before brokerList is filled.
        refreshData();

        getData();

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.ht_registerandlogin);

    }

    @Override
    protected void updateViewData(int requestId, String result) {
        // 257 is the broker-list request queued by refreshData; results for any other id are
        // ignored here.
        if (requestId == 257) {
            List<BrokerData> list = BrokerResolver.parseBrokerList(result);

            // The parsed list is kept only when the resolver's static action field equals this
            // value; otherwise brokerList keeps its earlier contents.
            if ("chooseopenaccountnew".equals(BrokerResolver.action)) {
                this.brokerList = list;
            }

        }
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(257);
        requestContext.setType(1);
        addRequestToRequestCache(requestContext);
    }


    /**
     * One listener is shared by several title and body buttons, and view ids select the action.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.titleBackBtn:
                    finish();
                    break;
                case R.id.chooseBorkerBtn:
                case R.id.sTitleRightBtn:
                    // The broker chooser and the right title button do the same thing: they open
                    // broker selection with the current request, then close this screen.
                    BrokerTradeHelper.openBrokerSelectWithContext(1, isBuyBoo, initRequest, HTRegAndLoginActivity.this);
                    finish();
                    break;
                case R.id.btn_open_account:
                    BrokerTradeHelper.openAccountForFirstBroker(HTRegAndLoginActivity.this, brokerList);
                    break;
                case R.id.foreign_virtual_trade:
                    // Trade type 1 is saved, then written into initRequest as both index and user
                    // trade type before the request is forwarded to TradeActivity.
                    BrokerTradeHelper.saveTradeType(HTRegAndLoginActivity.this, 1);
                    initRequest.setIndex(1);
                    initRequest.setUserTradeType(1);
                    moveNextActivity(TradeActivity.class, initRequest);
                    finish();
                    break;
            }
        }
    };


    /**
     * Works in two phases. For a logged-in user without valid auth info it only requests a token
     * and returns, and getFinish calls it again after configAuthInfo. A logged-out user skips the
     * check and gets the fragment set up at once.
     */
    private void getData() {
        //登录状态下没有有效的authinfo时，先申请token
        if(UserSessionManager.isLogin()) {
            if (!HostPage.hasValidAuthInfo()) {
                NortaVoManager.requestNortavoAuth(this, tokenFinishListener);
                return;
            }
        }
        LogUtil.d("","1111");
        // The null check stops a repeat call, such as one after a token refresh, from adding a
        // second fragment; the existing one is reconfigured below instead.
        if (htFragment == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            htFragment = new HostPage();
            ft.add(R.id.contentLayout, htFragment, "1");
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, although the add may then be lost on restore.
            ft.commitAllowingStateLoss();
            htFragment.setRunAlone(true);
            htFragment.setSpreadColorToStatusBar(true);
        }
        LogUtil.d("","2222");

        //传递了数据才进入跳转
        if (initRequest != null) {
            String stockName = initRequest.getStockName();
            String stockCode = initRequest.getStockCode();
            String market = NortaVoManager.getNortavoMarket(initRequest.getStockMark());
            String pageId = "";

            // A buy/sell type of 0 opens the buy page; any other value opens the sell page.
            if (initRequest.getBuySellType() == 0) {
                pageId = NortaVoManager.BUY;
            } else {
                pageId = NortaVoManager.SELL;
            }

            // These are the parameter keys sent to the fragment. The market goes through
            // getNortavoMarket, so a mark of "2" becomes "1" and a null mark becomes "0".
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("key_sec_name", stockName);
            map.put("key_sec_code", stockCode);
            map.put("pageId",  pageId);
            map.put("key_market_code", market);

            //设置打开的页面
            htFragment.setPageId(pageId, map);
            // The logo bar is hidden on the buy and sell pages and shown on any other page.
            // dealCode's boolean is then returned to the fragment as the result of the navigation.
            htFragment.setOnOuterNavigateListener(new HostPage.OnOuterNavigateListener() {
                @Override
                public boolean onOuterNavigate(String pageId, Map<String, Object> params) {
                    if (pageId.equals(NortaVoManager.BUY) || pageId.equals(NortaVoManager.SELL)) {
                        logoLayout.setVisibility(View.GONE);
                    } else {
                        logoLayout.setVisibility(View.VISIBLE);
                    }
                    return NortaVoManager.dealCode(pageId, params, HTRegAndLoginActivity.this);
                }
            });
            // When the fragment reports a token problem, a new token is requested. On success
            // getFinish reruns getData, which applies the page id and listeners again to the same
            // fragment.
            htFragment.setOnCheckTokenListener(new HostPage.OnCheckTokenListener() {
                @Override
                public void onReGetToken(String pageId, String params) {
                    NortaVoManager.requestNortavoAuth(HTRegAndLoginActivity.this, tokenFinishListener);
                }
            });
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees key events first; only keys it does not consume reach the default
        // handling.
        if (null != htFragment && htFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run many times, and this check avoids a second registration, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because the activity unregisters on pause, an event posted while paused is only seen if
        // it was posted sticky.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void NortavoEvent(StockInfo data) {
        // The event is removed first so that the same sticky event is not delivered again on the
        // next registration in onResume.
        EventBus.getDefault().removeStickyEvent(data);

        // 10062 matches the numeric value of NortaVoManager.SEARCH. Events with other codes, or
        // events that arrive before the fragment exists, are dropped.
        if (data.getCode() == 10062 && htFragment != null) {
            String stockName = data.getStockName();
            String stockCode = data.getStockCode();
            String market = NortaVoManager.getNortavoMarket(data.getStockMarket());
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("key_sec_name", stockName);
            map.put("key_sec_code", stockCode);
            map.put("key_market_code", market);

            htFragment.setPageId(NortaVoManager.SEARCH);
            htFragment.sendDataToFlutter("stock_info", map);
        }
    }

    @Override
    public void getFinish() {
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10062 is the request code dealCode uses to start LocalSearchActivity. A result with no
        // Intent, as from a cancelled search, is ignored.
        if (requestCode == 10062 && htFragment != null && data != null) {
            String stockName = data.getStringExtra("stockName");
            String stockCode = data.getStringExtra("stockCode");
            String market = NortaVoManager.getNortavoMarket(data.getStringExtra("stockMarket"));
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("key_sec_name", stockName);
            map.put("key_sec_code", stockCode);
            map.put("key_market_code", market);

            htFragment.setPageId(NortaVoManager.SEARCH);
            htFragment.sendDataToFlutter("stock_info", map);
        }
    }
}
