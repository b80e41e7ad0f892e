/*
 * Declares Retrofit endpoints for the broker trading backend: placing and cancelling orders, asset
 * refreshes, current and historical orders and positions, execution details, IPO subscription,
 * statements and the day-trade market page. The /Trade and /USTrade calls come mostly in matching
 * pairs that take the same userToken, fundAccountId, market and symbol queries. Nothing is sent
 * until the returned Observable is subscribed. Most responses are raw strings for callers to
 * parse, while the all-account info, the day-trade data and the statements come back as typed
 * beans.
 */
package com.talrevel.stock.hkus.Service;

import com.talrevel.stock.data.entity.AllAccountTradeTjzBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface TJZTradeService {

    String BASE_URL = "https://trade.tradeapp.example";

    /**
     * Both values are Strings, so Retrofit leaves a null one out of the query string instead of
     * sending it empty.
     */
    @GET("/Trade/CurrencyInfo")
    Observable<String> getCurrencyInfo(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId);

    /**
     * 添加委托
     */
    @POST("/Trade/PlaceOrder")
    Observable<String> tjzPlaceOrder(@Body RequestBody params);

    /**
     * 添加港美股委托
     */
    @POST("/USTrade/PlaceOrder")
    Observable<String> tjzUSPlaceOrder(@Body RequestBody params);

    /**
     * 账户页面
     */
    @GET("/Common/ToolBar_V1")
    Observable<String> getTjzAccountPage();

    /**
     * 更多页面_V2
     */
    @GET("/Common/GetMore_V2")
    Observable<String> getTjzAccountMoreData(@Query("userToken") String userToken);

    //美股

    /**
     * 委托列表(美股)
     */
    @GET("/USTrade/OrderList")
    Observable<String> getTjzUSEntrustList(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("market") String market, @Query("symbol") String symbol);

    /**
     * 持仓列表(美股)
     */
    @GET("/USTrade/PositionList")
    Observable<String> getTjzUSPositionList(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("market") String market, @Query("symbol") String symbol);

    /**
     * 持仓详情_V2(美股)
     */
    @GET("/USTrade/PositionDetailV2")
    Observable<String> getTjzUSPositionDetail(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("market") String market, @Query("symbol") String symbol);

    /**
     * Takes the same query set as the US position list and detail calls but targets
     * /USTrade/Position instead.
     */
    @GET("/USTrade/Position")
    Observable<String> getTjzUSPositionOrderList(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("market") String market, @Query("symbol") String symbol);

    /**
     * 委托交易页面接口(美股)
     */
    @POST("/USTrade/TradePage")
    Observable<String> getTjzUSTradePage(@Body RequestBody requestBody);

    /**
     * 撤单(美股)
     */
    @POST("/USTrade/CancelOrder")
    Observable<String> postTjzUSCancelOrder(@Body RequestBody requestBody);

    /**
     * 账户数据更新(美股)
     */
    @POST("/USTrade/Asset")
    Observable<String> getTjzUSAsset(@Body RequestBody requestBody);

    //港股

    /**
     * 所有账户数据
     */
    @POST("/Trade/TradeIndex")
    Observable<AllAccountTradeTjzBean> getTjzAllAccountInfo(@Body RequestBody requestBody);

    /**
     * 新底部账户页面
     */
    @POST("/Trade/TradePage")
    Observable<String> tjzTradePage(@Body RequestBody requestBody);

    /**
     * 撤单(港股)
     */
    @POST("/Trade/CancelOrder")
    Observable<String> postTjzCancelOrder(@Body RequestBody requestBody);

    /**
     * 账户数据更新(港股)
     */
    @POST("/Trade/Asset")
    Observable<String> getTjzAsset(@Body RequestBody requestBody);

    /**
     * 持仓详情页面_V2
     */
    @GET("/Trade/PositionDetailV2")
    Observable<String> getTjzPositionDetail(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("market") String market, @Query("symbol") String symbol);

    /**
     * 新委托列表
     */
    @GET("/Trade/OrderList")
    Observable<String> getTjzEntrustList(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("market") String market, @Query("symbol") String symbol);

    /**
     * 新持仓列表
     */
    @GET("/Trade/PositionList")
    Observable<String> getTjzPositionList(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("market") String market, @Query("symbol") String symbol);

    /**
     * The history lists need only the token and account id; the detail calls that follow look up
     * one entry by its int transId instead.
     */
    @GET("/Trade/HisPositionList")
    Observable<String> getHisPositionList(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId);

    @GET("/Trade/HisPositionDetail")
    Observable<String> getHisPositionDetail(@Query("userToken") String userToken, @Query("transId") int transId);

    @GET("/USTrade/HisPositionList")
    Observable<String> getUSHisPositionList(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId);

    /**
     * US counterpart of getHisPositionDetail, keyed by the same int transId.
     */
    @GET("/USTrade/HisPositionDetail")
    Observable<String> getUSHisPositionDetail(@Query("userToken") String userToken, @Query("transId") int transId);

    /**
     * Every filter is a String, so a caller can pass null for any filter it does not use and
     * Retrofit omits it; a call with only fromDate, toDate and symbol set sends just those three
     * plus the token and account.
     */
    @GET("/Trade/HisOrderList")
    Observable<String> getHisOrderList(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("fromDate") String fromDate,
                                       @Query("toDate") String toDate, @Query("onlyFilled") String onlyFilled, @Query("symbol") String symbol, @Query("market") String market,
                                       @Query("bsFlag") String bsFlag, @Query("orderType") String orderType, @Query("orderStatus") String orderStatus);

    /**
     * Mirrors getHisOrderList parameter for parameter on the /USTrade path, so filter values built
     * for one market fit the other.
     */
    @GET("/USTrade/HisOrderList")
    Observable<String> getUSHisOrderList(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("fromDate") String fromDate,
                                         @Query("toDate") String toDate, @Query("onlyFilled") String onlyFilled, @Query("symbol") String symbol, @Query("market") String market,
                                         @Query("bsFlag") String bsFlag, @Query("orderType") String orderType, @Query("orderStatus") String orderStatus);

    /**
     * Same path as getHisOrderList but with only a date range and an int onlyFilled, which is
     * always sent because an int cannot be null.
     */
    @GET("/Trade/HisOrderList")
    Observable<String> getTjzHisOrderList(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("fromDate") String fromDate,
                                          @Query("toDate") String toDate, @Query("onlyFilled") int onlyFilled);

    /**
     * 账户风险等级(美股)
     */
    @GET("/Client/USRiskRate")
    Observable<String> getRiskRateUSTjz(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId);

    //IPO

    @GET("/IPO/GetIPORecordListByType")
    Observable<String> getIPORecordListByType(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("type") int hKOrUS);

    /**
     * The IPO add, info and cancel calls all post a caller-built RequestBody, so field names and
     * encoding are set where the body is made.
     */
    @POST("/IPO/IPOAdd")
    Observable<String> requestIPOAdd(@Body RequestBody requestBody);

    @POST("/IPO/GetIPOInfo")
    Observable<String> getIPOInfo(@Body RequestBody requestBody);

    @POST("/IPO/IPOCancel")
    Observable<String> requestIPOCancel(@Body RequestBody requestBody);

    /**
     * Only the HK variant takes isAnPan, as an int that is always sent; the US variant below takes
     * just the order number with the token and account.
     */
    @GET("/Trade/ExecutionDetail")
    Observable<String> getExecutionDetail(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("orderNo") String orderNo, @Query("isAnPan") int isAnPan);

    @GET("/USTrade/ExecutionDetail")
    Observable<String> getUSExecutionDetail(@Query("userToken") String userToken, @Query("fundAccountId") String fundAccountId, @Query("orderNo") String orderNo);

    /**
     * Day-trade market page: interaction feed, recommendations, hot list, articles, banners and
     * market opening times.
     */
    @GET("/DayTrade/MarketInfo")
    Observable<com.talrevel.stock.fragment.daytrade.entity.MarketDayTradeEntity> onGetMarketDayTradeInfo();

    /**
     * Day-trade market stock ranking, from row start, for one market and tab, sorted by sortField
     * in sortOrder; etfOnly 1 keeps ETFs only.
     */
    @GET("/DayTrade/MarketStock")
    Observable<com.talrevel.stock.fragment.daytrade.entity.MarketDayTradeStockEntity> onGetMarketDayStockInfo(@Query("start") int start, @Query("marketType") int marketType, @Query("tabMultiple") int tabMultiple, @Query("sortField") int sortField, @Query("sortOrder") int sortOrder, @Query("etfOnly") int etfOnly);

    /**
     * Statement list for one year from the full statement URL; fundAccountId may be empty.
     */
    @GET
    Observable<com.talrevel.stock.hkus.account.statement.bean.DailyStatementBean> getStatementData(@Url String url, @Query("fundAccountId") String fundAccountId, @Query("year") int year);

    /**
     * Statement list for one year of one account; market is the region code "HK", "US" or "SH".
     */
    @GET
    Observable<com.talrevel.stock.hkus.account.tjzaccount.daily_statement.bean.DailyStatementTJZBean> getTJZStatementData(@Url String url, @Query("fundAccountId") String fundAccountId, @Query("year") int year, @Query("market") String market);
}
