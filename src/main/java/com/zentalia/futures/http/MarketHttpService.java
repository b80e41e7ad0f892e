/*
 * Retrofit interface declaring GET endpoints for futures market data: contract prices and lists,
 * chart data, trade details, news, arbitrage varieties and statistics, warehouse stock and ranking
 * data. Each method returns an RxJava Observable that Retrofit runs when it is subscribed. Most
 * results are ResultBean wrappers, so callers can compose HttpRetrofitClient.toTransformer or
 * toTransformerResult; those typed OptionBean, MarketNewsBean or VarietyFilterBean are not
 * wrapped. Every argument becomes a query-string entry named by its @Query, and each path has no
 * leading slash, so it is appended to the creating client's base URL path.
 */
package com.zentalia.futures.http;

import com.teldavan.library.data.model.ResultBean;
import com.zentalia.futures.data.ArbitrageBean;
import com.zentalia.futures.data.ArbitrageLableBean;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.data.MarketIndexBean;
import com.zentalia.futures.data.MarketInfoBean;
import com.zentalia.futures.data.MarketNewsBean;
import com.zentalia.futures.data.OptionBean;
import com.zentalia.futures.data.SpotGoodsCountBean;
import com.zentalia.futures.data.TradeMarketBean;
import com.zentalia.futures.data.VarietyChartBean;
import com.zentalia.futures.data.VarietyFilterBean;
import com.zentalia.futures.data.VarietyRankBean;
import com.zentalia.futures.data.WarehouseBean;
import com.zentalia.futures.data.WarehouseBottomBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Obtained through HttpRetrofitClient.createMarketHttpApi(), so every call carries that client's
 * headers and the query parameters HttpIntercept appends. getChartMinute and getChartKLine pass
 * their own version query, so a request that reaches the network carries version twice, once from
 * the caller and once as version=1. getChartKLine also sends userToken as a query while the
 * default client sends it as a header.
 */
public interface MarketHttpService {

    /**
     * 获取期货合约信息列表
     *
     * @param contractIDs 期货合约列表，用”,”隔开
     * @return
     */
    @GET("hqfut/MktData/ClientContractPrice.ashx")
    Observable<OptionBean> ClientContractPrice(@Query("contractIDs") String contractIDs);

    /**
     * 获取用户所购买产品内的期货合约信息列表
     *
     * @param type  0-主连合约 1-普通合约
     * @param varietyID 品种id
     * @return
     */
    @GET("hqfut/MktData/clientcontractDataList.ashx")
    Observable<ResultBean<List<MarketBean>>> clientcontractDataList(@Query("type") String type, @Query("varietyID") String varietyID);

    /**
     * 获取合约详细信息
     *
     * @param contractID
     * @return
     */
    @GET("hqfut/MktData/contractDetailed.ashx")
    Observable<ResultBean<MarketBean>> contractDetailed(@Query("symbol") String contractID);


    /**
     * 获取分时图数据
     *
     * @param contractID 合约标识符
     * @return
     */
    @GET("hqfut/MktData/share.ashx")
    Observable<ResultBean<MarketInfoBean>> getChartMinute(@Query("contractID") String contractID, @Query("version") String version);


    /**
     * 获取K线图数据
     *
     * @param contractID      合约标识符
     * @param type            1	5分钟线
     *                        2	15分钟线
     *                        3	30分钟线
     *                        4	小时线
     *                        5	日线
     * @param time            历史分钟数据以一条记录合并多分钟的时间
     *                        日期（年月日）
     *                        周线（年月日）
     *                        月 （年月日）
     *                        分钟（当天00:00至查询时间）
     *                        秒（以五秒开始时间的Int时间为准）
     *                        Tick和ClockTick让调用者根据时间自行设置，动态变化。
     * @param ba              是否复权0不复权，1复权
     * @param userToken       验证用户登录时返回的 Login Token
     * @param count           请求 1-500 条最新的 K 线数据
     * @return
     */

    @GET("hqfut/MktData/kLine.ashx")
    Observable<ResultBean<MarketInfoBean>> getChartKLine(@Query("count") int count, @Query("contractID") String contractID,
                                                         @Query("type") String type, @Query("time") String time, @Query("ba") int ba, @Query("version") String version,
                                                         @Query("userToken") String userToken);


    /**
     * 获取合约最近交易信息
     *
     * @param contractID 合约标识符
     * @param count      最近交易信息条数
     * @return
     */
    @GET("hqfut/MktData/transactionDetail.ashx")
    Observable<ResultBean<List<MarketBean>>> getMarketDetail(@Query("contractID") String contractID, @Query("count") int count);

    /**
     * 获取最低最高、持仓量和均价信息
     *
     * @param contractID 合约标识符
     * @return
     */
    @GET("hqfut/MktData/handicap.ashx")
    Observable<ResultBean<MarketBean>> getMarketDish(@Query("contractID") String contractID);


    /**
     * 获取F10中的数据
     *
     * @param contractId 商品编号
     */
    @GET("newsfut/Api/GetVarietyInfo.ashx")
    Observable<MarketNewsBean> getMarketF10(@Query("contractId") String contractId);

    /**
     * 获取商品资讯中的新闻列表
     *
     * @param contractId 商品编号
     * @param page       当前页码
     * @param size       每页显示个数
     */
    @GET("newsfut/Api/GetNewsList.ashx")
    Observable<MarketNewsBean> getMarketNews(@Query("contractId") String contractId,
                                             @Query("page") int page,
                                             @Query("size") int size);

    /**
     * 获取首页展示的内盘期指的指数合约列表
     */

    @GET("hqfut/mktdata/clientIndexContractDataList.ashx")
    Observable<ResultBean<MarketIndexBean>> getMarketIndex();

    /**
     * 获取合约列表至指数或板块(套利金行情)
     *
     * @param type
     * @return
     */
    @GET("hqfut/MktData/varietiesInfos.ashx")
    Observable<ResultBean<List<MarketBean>>> varietiesInfos(@Query("type") String type);


    /**
     * 获取合约最新行情(套利金行情)
     */
    @GET("hqfut/MktData/contractPrice.ashx")
    Observable<ResultBean<List<TradeMarketBean>>> qryContractPriceBySymbol(@Query("symbols") String symbols);

    /**
     * Shares its path and result type with qryContractPriceBySymbol; only the query name differs,
     * contractIDs instead of symbols, and that choice decides which identifiers the server
     * receives.
     */
    @GET("hqfut/MktData/contractPrice.ashx")
    Observable<ResultBean<List<TradeMarketBean>>> qryContractPriceByContractId(@Query("contractIDs") String contractIDs);


    /**
     * 获取套利品种详细数据
     *
     * @param type 0-主连合约 1-普通合约
     * @return
     */
    @GET("arbitrage/futureSpotApi/clientContractDataList.ashx")
    Observable<ResultBean<List<ArbitrageBean>>> arbitrageDataList(@Query("type") String type, @Query("skin") String skin);

    /**
     * 获取会员期现套利品种列表
     *
     * @param skin 移动端平台 0-Android 1-iOS
     */
    @GET("arbitrage/ArbitrageVariety/clinetContractDataList.ashx")
    Observable<ResultBean<List<ArbitrageBean>>> queryArbitrageVarietyList(@Query("skin") int skin);

    /**
     * 获取标签（第一位）
     *
     * @param type 0-全部 1-期现 2-基差 3-非期现
     */
    @GET("arbitrage/arbitrageLable.ashx")
    Observable<ResultBean<List<ArbitrageLableBean>>> getArbitrageLable(@Query("type") int type);


    /**
     * 获取期现套利品种上方按钮-现货期货数据接口
     *
     * @param contractid （服务端的合约id）
     * @return
     */
    @GET("arbitrage/futureSpotApi/spotStatistics.ashx")
    Observable<ResultBean<List<SpotGoodsCountBean>>> getSpotStatistics(@Query("contractid") String contractid);


    /**
     * 套利品种详情头部按钮-基差率统计数据
     *
     * @param contractId （服务端的合约id）
     * @return
     */
    @GET("arbitrage/futureSpotApi/baseDifferenceStatistics.ashx")
    Observable<ResultBean<List<SpotGoodsCountBean>>> getBaseDifferenceStatistics(@Query("contractid") int contractId);

    /**
     * 套利品种详情头部按钮-商品统计数量
     *
     * @param contractId （服务端的合约id）
     * @return
     */
    @GET("Arbitrage/ArbitrageVariety/arbitrageVarietyStatistics.ashx")
    Observable<ResultBean<List<SpotGoodsCountBean>>> getArbitrageVarietyStatistics(@Query("contractid") int contractId);

    /**
     * 套利品种详情头部按钮-品种历日库存
     *
     * @param vid （品种id）
     * @return
     */
    @GET("arbitrage/dailyStock/dailyStockList.ashx")
    Observable<ResultBean<List<ArbitrageBean>>> getDailyStockList(@Query("type") int vid);

    /**
     * 期现套利详情底部任务栏
     *
     * @param vid （品种id）
     */
    @GET("arbitrage/dailyStock/warehouseDetail.ashx")
    Observable<ResultBean<List<WarehouseBottomBean>>> getWarehouseBottomList(@Query("vid") int vid, @Query("tradingDay") String tradingDay);

    /**
     * 期现套利详情底部任务栏头部信息接口，只包括库存和仓单
     *
     * @param vid （品种id）
     */
    @GET("arbitrage/dailyStock/dailyStockDetail.ashx")
    Observable<ResultBean<WarehouseBean>> getDailyStockDetail(@Query("vid") int vid);

    /**
     * 获取商品信息中筛选条件数据
     */
    @GET("info/positiondata/filtercriteria")
    Observable<VarietyFilterBean> getFilterCriteria();

    /**
     * 获取指定品种的券商排名信息
     */
    @GET("info/positiondata/rankinfo")
    Observable<ResultBean<List<VarietyRankBean>>> getVarietyRankInfo(@Query("symbol") String symbol,
                                                                     @Query("vid") int vid);

    /**
     * 根据top值以券商为基础获取历史持仓走势信息
     */
    @GET("info/positiondata/rankingshare")
    Observable<ResultBean<List<VarietyChartBean>>> getVarietyChartData(@Query("top") int top,
                                                                       @Query("symbol") String symbol,
                                                                       @Query("vid") int vid);

}
