/*
 * Shows a buy-stock screen with three entry points: real trading, virtual trading and financing
 * (rz). Its tip texts, icons and section visibility come from one server response. onCreate binds
 * the views, sets the title, wires five buttons to onClick, then calls
 * RequestManager.requestFirstBuyStockInfo; updateViewData parses the reply and may replace
 * openType. The kaihu and login buttons start external account flows with request codes 2 and 1,
 * and onActivityResult continues either one only when the result code is 999. The virtual and
 * financing buttons pass initRequest, tagged with a user trade type, on to the next screen.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.TradeModule;

import com.cairh.app.sjkh.util.SJKH;
import com.nortavo.trade.RealRequestContext;
import com.nortavo.trade.TradeRealOrderActivity;
import com.nortavo.trade.TradeTools;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FirstBuyStockData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.TradeDataParseUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.jalvirex.android.integrate.kh.JalvirexKHManager;

public class FirstBuyStockActivity extends SystemBasicSubActivity implements View.OnClickListener {
    private Button kaihu, login, start_virtual_trade, apply_rz, rz_buy;
    private SmartImageView realTradeIcon,virtualTradeIcon,rzTradeIcon;
    private TextView realTradeTip1,realTradeTip2,realTradeTip3,realTradeTip4,realTradeTip5,virtualTradeTip1,rzTradeTip1,rongziTradeTitle;
    private RelativeLayout virtualUpLayout ,rzTradeLayouts,rzTradeInfoLayout;
    private LinearLayout statementLayout;
    private TextView statementText;
    /**
     * Picks the account-opening flow in openTradeUser. "0" uses the SJKH or TradeModule path and
     * any other value uses JalvirexKHManager. It keeps "0" until a parsed response replaces it
     * with a non-null getType().
     */
    private String openType="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before setEvent and before any response reaches updateViewData,
        // because both use the view fields it assigns; otherwise they would be null.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.select_trade_type);

    }

    private void initView() {
        realTradeTip1 = (TextView) findViewById(R.id.realTradeTip1);
        realTradeTip2 = (TextView) findViewById(R.id.realTradeTip2);
        realTradeTip3 = (TextView) findViewById(R.id.realTradeTip3);
        realTradeTip4 = (TextView) findViewById(R.id.realTradeTip4);
        realTradeTip5 = (TextView) findViewById(R.id.realTradeTip5);
        virtualTradeTip1 = (TextView) findViewById(R.id.virtualTradeTip1);
        rzTradeTip1 = (TextView) findViewById(R.id.rzTradeTip1);
        rongziTradeTitle = (TextView) findViewById(R.id.rongziTradeTitle);//融资交易标题
        realTradeIcon = (SmartImageView) findViewById(R.id.realTradeIcon);
        virtualTradeIcon = (SmartImageView) findViewById(R.id.virtualTradeIcon);
        rzTradeIcon = (SmartImageView) findViewById(R.id.rzTradeIcon);//融资交易icon

        kaihu = (Button) findViewById(R.id.kaihu);
        login = (Button) findViewById(R.id.login);
        start_virtual_trade = (Button) findViewById(R.id.start_virtual_trade);
        apply_rz = (Button) findViewById(R.id.apply_rz);
        rz_buy = (Button) findViewById(R.id.rz_buy);

        virtualUpLayout= (RelativeLayout) findViewById(R.id.virtualUpLayout);
        rzTradeLayouts= (RelativeLayout) findViewById(R.id.rzTradeLayouts);
        rzTradeInfoLayout= (RelativeLayout) findViewById(R.id.rzTradeInfoLayout);
        // Both financing layouts start hidden. updateViewData fills the financing title, text and
        // icon but never changes the visibility set here.
        rzTradeLayouts.setVisibility(View.GONE);
        rzTradeInfoLayout.setVisibility(View.GONE);

        statementLayout= (LinearLayout) findViewById(R.id.statementLayout);
        statementText= (TextView) findViewById(R.id.statementText);

    }

    private void initData() {
        titleNameView.setText("买入股票");
    }

    private void setEvent() {
        kaihu.setOnClickListener(this);
        login.setOnClickListener(this);
        start_virtual_trade.setOnClickListener(this);
        apply_rz.setOnClickListener(this);
        rz_buy.setOnClickListener(this);
    }

    private void requestData() {
        // Only sends the request. updateViewData parses whatever result string it later receives
        // as first-buy data.
        RequestManager.requestFirstBuyStockInfo();
    }

    @Override
    protected void refreshData() {
        
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // Every response is parsed as FirstBuyStockData whatever its requestID, and a null parse
        // leaves the screen as it was.
        super.updateViewData(requestID, resultStr);
        FirstBuyStockData firstBuy= TradeDataParseUtil.parseFirstBuyStockData(resultStr);
        if(firstBuy!= null){
            // The five real-trade tips and the virtual tip are set with no null check, so a
            // missing field in the response sets that text to null.
            realTradeTip1.setText(firstBuy.getRealtext001());
            realTradeTip2.setText(firstBuy.getRealtext002());
            realTradeTip3.setText(firstBuy.getRealtext003());
            realTradeTip4.setText(firstBuy.getRealtext004());
            realTradeTip5.setText(firstBuy.getRealtext005());
            virtualTradeTip1.setText(firstBuy.getVirtualext001());
            if(firstBuy.getType()!= null){
                openType= firstBuy.getType();
            }
            // A logo is loaded only when its URL is non-null and non-empty; an empty value keeps
            // whatever image the view already shows.
            if(firstBuy.getReallogo()!= null&& !firstBuy.getReallogo().equals("")){
                realTradeIcon.setImageUrl(firstBuy.getReallogo());
            }
            if(firstBuy.getVirtuallogo()!= null&& !firstBuy.getVirtuallogo().equals("")){
                virtualTradeIcon.setImageUrl(firstBuy.getVirtuallogo());
            }

            // Only "1" and "0" change the virtual section; any other non-null value, like a null
            // one, leaves its current visibility.
            if(firstBuy.getTrade()!= null){
              //1 不显示模拟盘交易区域   0显示模拟盘交易区域
                if(firstBuy.getTrade().equals("1"))
                     virtualUpLayout.setVisibility(View.GONE);
                else if(firstBuy.getTrade().equals("0"))
                     virtualUpLayout.setVisibility(View.VISIBLE);
            }

            if(firstBuy.getGranttitle()!= null){
                rongziTradeTitle.setText(firstBuy.getGranttitle());
            }
            if(firstBuy.getGrantcontent()!= null){
                rzTradeTip1.setText(firstBuy.getGrantcontent());
            }
            // Unlike the logos above, the financing icon is loaded whenever it is non-null, even
            // if it is an empty string.
            if(firstBuy.getGranticon()!= null){
                rzTradeIcon.setImageUrl(firstBuy.getGranticon());
            }

            // The statement block is only ever made visible here, never hidden, so one response
            // with a statement keeps it shown.
            if(firstBuy.getStatement()!= null){
                statementLayout.setVisibility(View.VISIBLE);
                statementText.setText(firstBuy.getStatement());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 999 leads to any action. Request code 1 comes from loginRealTrade and
        // request code 2 from the unregistered branch of openTradeUser.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 999) {
            if (requestCode == 1) {
                // Logs with flag 1 here, while openTradeUser logs with flag 0. The trade type
                // saved as 0 matches the user trade type set below.
                RequestManager.requestRealTradeLog(UserManager.userInfo.getUserId(), 1);
                TradeTools.saveTradeType(FirstBuyStockActivity.this, 0);
                RealRequestContext realContext = new RealRequestContext();
                // Five fields are copied from initRequest into a new RealRequestContext, so
                // initRequest itself is not changed. With no initRequest only the buy/sell type is
                // set, to 0.
                if (null != initRequest) {
                    realContext.setInnerCode(initRequest.getInnerCode());
                    realContext.setStockCode(initRequest.getStockCode());
                    realContext.setStockName(initRequest.getStockName());
                    realContext.setBuySellType(initRequest.getBuySellType());
                    realContext.setType(initRequest.getType());
                } else {
                    realContext.setBuySellType(0);
                }
                realContext.setUserTradeType(0);
                // The user id is set only when UserManager reports a user, and is otherwise left
                // unset.
                if (UserManager.isExist()) {
                    realContext.setUserId(UserManager.userInfo.getUserId());
                }
                moveRealActivity(TradeRealOrderActivity.class, realContext);
                // After a successful login this screen is removed, so going back skips it.
                finish();
            } else if (requestCode == 2) {
                // After code 2 this repeats the registered branch of openTradeUser: it records the
                // mobile and then starts SJKH.
                RequestManager.requestRealMobile(TradeTools.getUserMobile(), "");
                SJKH.start(FirstBuyStockActivity.this, "https://khmobile.ixrira.com/nortavo-release-4other.apk", "YOUR_CHANNEL_ID", TradeTools.getUserMobile(), "下载成功后,再次点击'立即开户'即可进行开户");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kaihu:
                openTradeUser(FirstBuyStockActivity.this);
                break;
            case R.id.login:
                loginRealTrade();
                break;
            case R.id.start_virtual_trade:
                // Trade type 1 is saved before the move. Across this class, user trade types 0, 1
                // and 2 go with the real-order, virtual-trade and financing-buy screens.
                TradeTools.saveTradeType(FirstBuyStockActivity.this, 1);
                ActivityRequestContext requestContext = new ActivityRequestContext();
                if (null != initRequest) {
                    // This reuses the initRequest object itself, so setUserTradeType below changes
                    // initRequest, not a copy.
                    requestContext = initRequest;
                } else {
                    requestContext.setBuySellType(0);
                }
                requestContext.setUserTradeType(1);
                moveNextActivity(TradeActivity.class, requestContext);
                finish();
                break;
          case R.id.apply_rz:
                // The financing application screen gets a null context, and this screen stays
                // open.
                moveNextActivity(TradePzApplyActivity.class, null);
                break;
            case R.id.rz_buy: {
                ActivityRequestContext pzRequestContext = new ActivityRequestContext();
                if (null != initRequest) {
                    // As with the virtual case, initRequest itself gets user trade type 2. Because
                    // this screen does not finish, the value stays on initRequest, but
                    // onActivityResult sets its own user trade type of 0 and does not copy this
                    // field.
                    pzRequestContext = initRequest;
                }else{
                    pzRequestContext.setBuySellType(0);
                }
                pzRequestContext.setUserTradeType(2);
                moveNextActivity(TradePzAccountBuyListActivity.class,pzRequestContext);
                break;
            }
            default:
                break;
        }
    }
    
    
    // 登录实盘交易的接口
    private void loginRealTrade() {
        // Opens TradeModule for login. The user id gets the "ngw_" prefix, so id "123" is sent as
        // "ngw_123". Request code 1 routes the result to the first branch of onActivityResult.
        Intent nIntent = new Intent(this, TradeModule.class);
        Bundle nBundle = new Bundle();
        nBundle.putString("key_userid", "ngw_" + UserManager.userInfo.getUserId());
        nBundle.putInt("key_logintype", 1);
        nIntent.putExtras(nBundle);
        startActivityForResult(nIntent, 1);
    }

    private void openTradeUser(Context context) {
        // Logs with flag 0 before either branch runs, so each tap is recorded whichever flow
        // opens.
        RequestManager.requestRealTradeLog(UserManager.userInfo.getUserId(), 0);
        if (openType.equals("0")) {
            // Registered users go to SJKH at once. Others first go through TradeModule with page
            // type "1000", and SJKH starts only after that returns 999 with request code 2.
            if (TradeTools.isRegTrade()) {
                RequestManager.requestRealMobile(TradeTools.getUserMobile(), "");
                SJKH.start(context, "https://khmobile.ixrira.com/nortavo-release-4other.apk", "YOUR_CHANNEL_ID", TradeTools.getUserMobile(), "下载成功后,再次点击'立即开户'即可进行开户");
            } else {
                Intent nIntent = new Intent(context, TradeModule.class);
                Bundle nBundle = new Bundle();
                nBundle.putString("key_pagetype", "1000");
                nBundle.putString("key_userid", "ngw_" + UserManager.userInfo.getUserId());
                nBundle.putInt("key_logintype", 1);
                nIntent.putExtras(nBundle);
                startActivityForResult(nIntent, 2);
            }
        } else {
            // Any openType other than "0" opens the account through JalvirexKHManager, passing the
            // package, APK URL, prefixed user id and download hint.
            Bundle bundle = new Bundle();
            bundle.putString("PACKAGE", "com.taojinzhe.nortavo");
            bundle.putString("APK_URL", "https://www.ixrira.com/static/soft/Channel/ngw/MobileKH.apk");
            bundle.putString("DATA", "ngw_" + UserManager.userInfo.getUserId());
            bundle.putString("DOWNLOAD_HINT","下载成功后,再次点击'立即开户'即可进行开户");
            JalvirexKHManager.getInstance().startKH(context, bundle);
        }

    }
}
