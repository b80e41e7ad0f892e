/*
 * Opens the HK/US module's screens on its behalf. Each open method packs its arguments into an
 * ActivityRequestContext or into intent extras and starts the matching activity, while broker
 * logos, web pages, stock pages and trades are handed to display and request helpers. It is
 * registered with ARouter and keeps the context passed to init, which every intent built here and
 * dialPhone depend on, so init must be called first. Most launches go through
 * startActivityWithContext, and those activities read their request from the initRequest extra.
 */
package com.talrevel.stock.hkus.Service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.common.service.hkus.service.HKUSUiService;
import com.talrevel.stock.FinancingActivity;
import com.talrevel.stock.HKStockDerivativesActivity;
import com.talrevel.stock.HKUSTransactionActivity;
import com.talrevel.stock.HSHKAHStockActivity;
import com.talrevel.stock.HotIndustryActivity;
import com.talrevel.stock.HotStockListActivity;
import com.talrevel.stock.StockRankingNewActivity;
import com.talrevel.stock.USHotETFDetailActivity;
import com.talrevel.stock.USStockCalendarListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.daytrade.MarketDayTradeActivity;
import com.talrevel.stock.hkus.activity.HotspotDerivativesActivity;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.quotes.StockRankingHorizontalActivity;
import com.talrevel.stock.tool.SubscribeStockHelper;

import java.util.Map;

@Route(path = "/modelhkus1/HKUSUiService")
public class HKUSUiProvider implements HKUSUiService {

    /**
     * Null until init runs. Every launch adds FLAG_ACTIVITY_NEW_TASK because this may be a
     * non-activity context, and Android refuses to start an activity from such a context without
     * that flag.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;

    }

    @Override
    public void openStockRankingNew(String plateid, int type, int sortType, int HKOrUS) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setPlateid(plateid);
        requestContext.setType(type);
        requestContext.setSortType(sortType);
        requestContext.setHKOrUS(HKOrUS);
        startActivityWithContext(StockRankingNewActivity.class, requestContext);
    }

    @Override
    public void dialPhone(String phones) {
        SubscribeStockHelper.dialPhone(context, phones);
    }

    @Override
    public void openFinancingStocks() {
        //可融资
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Type 0, stock mark "5" and the title are fixed here, so this call always opens the same
        // preset list, which FinancingActivity reads from the request.
        requestContext.setType(0);
        requestContext.setStockMark("5");
        requestContext.setTitle("可融资股票");
        startActivityWithContext(FinancingActivity.class, requestContext);
    }

    @Override
    public void openAHStockList() {
        // Passing null means no initRequest extra is attached, so the activity has to cope with no
        // request.
        startActivityWithContext(HSHKAHStockActivity.class, null);
    }

    @Override
    public void showBrokerLogo(int brokerNum, ImageView securityLogoImg, TextView securityNameTv) {
        StockDisplayUtils.loadBrokerLogoWithName(brokerNum, securityLogoImg, securityNameTv);
    }

    @Override
    public void openUSStockCalendarList(int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(type);
        startActivityWithContext(USStockCalendarListActivity.class, requestContext);
    }

    @Override
    public void openWebUrl(String url) {
        RequestManager2.openWebUrl(url);
    }

    @Override
    public void openStockWithSel(String stockCode, String market, String stockName, String innerCode, String seltype, String selid) {
        // The market name is first turned into a numeric market id, and the name is still passed
        // alongside it; seltype and selid are forwarded unchanged.
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(market), innerCode, stockCode, stockName, market, seltype, selid);
    }

    @Override
    public void openMarketDayTrade() {
        // Built directly rather than through startActivityWithContext, so no request extra is
        // attached; setFlags replaces all flags, which on a fresh intent leaves only NEW_TASK.
        Intent intent = new Intent(context, MarketDayTradeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openHotStockList(int type) {
        // The activity's own static starter builds the intent from the stored context and the
        // type.
        HotStockListActivity.startActivity(context, type);
    }

    @Override
    public void openHKStockDerivatives() {
        startActivityWithContext(HKStockDerivativesActivity.class, null);
    }

    @Override
    public void openNewStockCenter(int type) {
        NewStockCenterActivity.startActivity(context, type);
    }

    @Override
    public void openHotIndustry(int type, int HKOrUS) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(type);
        requestContext.setHKOrUS(HKOrUS);
        startActivityWithContext(HotIndustryActivity.class, requestContext);
    }

    @Override
    public void openStockRankingHorizontal(int type, int sortType, int HKOrUS, boolean isNotLevel2HK) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(type);
        requestContext.setSortType(sortType);
        requestContext.setHKOrUS(HKOrUS);
        // isNotLevel2HK is the only value beyond the type, sort and market fields that
        // openStockRankingNew also sets.
        requestContext.setNotLevel2HK(isNotLevel2HK);
        startActivityWithContext(StockRankingHorizontalActivity.class, requestContext);
    }

    @Override
    public void startActivityByClassPath(String clazzPath, Map<String, Object> extras) {
    }

    @Override
    public void openUSHotETFDetail(int type) {
        //热门ETF
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(type);
        startActivityWithContext(USHotETFDetailActivity.class, requestContext);
    }

    @Override
    public void openHKUSTransaction(int requestType, int controlIndex, int HKOrUS) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // requestType is stored as the request id and controlIndex as the type field, so the
        // transaction screen must read them from those fields, not from fields named like the
        // parameters.
        requestContext.setRequestID(requestType);
        requestContext.setType(controlIndex);
        requestContext.setHKOrUS(HKOrUS);
        startActivityWithContext(HKUSTransactionActivity.class, requestContext);
    }

    @Override
    public void openTrade(String market, String innercode, String stockcode, String stockname) {
        // Always opens a regular trade in normal mode with zero units; TradeLauncher inverts the
        // isRegular flag before forwarding it.
        TradeLauncher.openTradePageWithType(market, innercode, stockcode, stockname, true, TradeLauncher.MODE_NORMAL, 0);
    }

    @Override
    public void openHotspotDerivatives(@Nullable String stockCode, @Nullable String innerCode, @Nullable String detailedMarket,
                  @Nullable String stockName, int type) {
        Intent intent = new Intent(context, HotspotDerivativesActivity.class);
        // Each nullable value is put under its own string key and may be null;
        // HotspotDerivativesActivity has to read these exact keys.
        intent.putExtra("bundle_strategy_list_type", type);
        intent.putExtra("EXTRA_STOCK_CODE", stockCode);
        intent.putExtra("EXTRA_INNER_CODE", innerCode);
        intent.putExtra("EXTRA_STOCK_MARKET", detailedMarket);
        intent.putExtra("EXTRA_STOCK_NAME", stockName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public void startActivityWithContext(Class<?> cls, ActivityRequestContext requestContext) {
        Intent intent = new Intent();
        // With a null request the intent carries no extras at all; otherwise the request is stored
        // as a Serializable under initRequest, so ActivityRequestContext must stay serializable.
        if (requestContext != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", requestContext);
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, cls);
        context.startActivity(intent);
    }
}
