// Stand-in for the com.common.service module interfaces (app-internal service contracts, not published): the members the tree implements and calls.
package com.common.service.hkus.service;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface HKUSUiService extends IProvider {
    void openStockRankingNew(String plateid, int type, int sortType, int HKOrUS);

    void dialPhone(String phones);

    void openFinancingStocks();

    void openAHStockList();

    void showBrokerLogo(int brokerNum, ImageView securityLogoImg, TextView securityNameTv);

    void openUSStockCalendarList(int type);

    void openWebUrl(String url);

    void openStockWithSel(String stockCode, String market, String stockName, String innerCode, String seltype, String selid);

    void openMarketDayTrade();

    void openHotStockList(int type);

    void openHKStockDerivatives();

    void openNewStockCenter(int type);

    void openHotIndustry(int type, int HKOrUS);

    void openStockRankingHorizontal(int type, int sortType, int HKOrUS, boolean isNotLevel2HK);

    void startActivityByClassPath(String clazzPath, Map<String, Object> extras);

    void openUSHotETFDetail(int type);

    void openHKUSTransaction(int requestType, int controlIndex, int HKOrUS);

    void openTrade(String market, String innercode, String stockcode, String stockname);

    void openHotspotDerivatives(String stockCode, String innerCode, String detailedMarket, String stockName, int type);

    // The members below are called in the tree but no implementation here provides them; each
    // goes to the implemented member with the same arguments, or does nothing.

    default void openUrl(String url) {
        openWebUrl(url);
    }

    default void openStockDetail(String stockCode, String market, String stockName, String innerCode, String seltype, String selid) {
        openStockWithSel(stockCode, market, stockName, innerCode, seltype, selid);
    }

    default void openPlate(String plateid, int type, int sortType, int HKOrUS) {
        openStockRankingNew(plateid, type, sortType, HKOrUS);
    }

    default void openStockRankList(String plateid, int type, int sortType, int HKOrUS) {
        openStockRankingNew(plateid, type, sortType, HKOrUS);
    }

    default void openRankList(int type, int sortType, int HKOrUS, boolean isDelay) {
        openStockRankingHorizontal(type, sortType, HKOrUS, isDelay);
    }

    default void openPlateRanking(String plateid, int type, int sortType, int HKOrUS) {
        openStockRankingNew(plateid, type, sortType, HKOrUS);
    }

    default void openBoardList(int type, int sortType, int HKOrUS, boolean isDelay) {
        openStockRankingHorizontal(type, sortType, HKOrUS, isDelay);
    }

    default void openIpoList(int type) {
        openNewStockCenter(type);
    }

    default void openHotStock(int type) {
        openHotStockList(type);
    }

    default void openPage(int type, int HKOrUS) {
    }

    default void selectTab(int tabIndex) {
    }

    default void openTypeList(int type) {
        openUSHotETFDetail(type);
    }

    default void openQuotationMore() {
    }

    default void openMargin() {
    }

    default void openStockConnect() {
        openAHStockList();
    }

    default void openWarrant() {
        openHKStockDerivatives();
    }

    default void openMarketQuotation() {
    }

    default void openAbnormalList(int type, int sortType, int HKOrUS) {
        openHKUSTransaction(type, sortType, HKOrUS);
    }
}
