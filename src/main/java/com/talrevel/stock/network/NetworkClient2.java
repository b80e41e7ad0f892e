package com.talrevel.stock.network;

import com.talrevel.stock.request.BaseRequest2;

/**
 * 网络请求类
 */
public class NetworkClient2 {

    /**
     * chipsUrl and longShortUrl are built from this value by plain string concatenation. Changing
     * it moves both of them.
     */
    private static final String lhBaseUrl = "https://lh.stockapp.example/";

    public static final String strategyUrl = "https://ngwstrategy.quantapp.example/";//量化策略

    public static final String logApiUrl = "https://logapi.stockapp.example/";//日志服务器

    public static final String huanyingApiUrl = "https://api.brokerapp.example/";

    public static final String lhbApiUrl = "https://lhb.stockapp.example/api";//龙虎榜

    public static final String openAccountHuanyingUrl = "https://openaccount.brokerapp.example";  //开户地址

    public static final String hqHkUrl = "https://hqhk.stockapp.example";

    public static final String trUrl = "https://tr.stockapp.example";

    /**
     * This is a bare host name with no scheme or path, unlike the URL constants around it.
     */
    public static final String subquoteHost = "subquote.brokerapp.example"; // 订阅行情地址

    private static final String apiCoreUrl = "https://apicore.stockapp.example";//核心服务器

    private static final String hqApiUrl = "https://hqapi.stockapp.example";//行情服务器

    private static final String pubUrl = "https://pub.stockapp.example";

    /**
     * This has the same value as trUrl but is a separate constant. Changing one does not change
     * the other.
     */
    public static final String trBackupUrl = "https://tr.stockapp.example";

    public static final String stqUrl = "https://stq.stockapp.example";

    private static final String stockDataUrl = "https://stockdata.stockapp.example";//数据服

    private static final String hqAstockUrl = "https://hqastock.stockapp.example";

    private static final String courseApiUrl = " http://courseapi.stockapp.example";//课程接口

    public static final int dataPort = 8991;

    private static final String shqUrl = "https://shq.stockapp.example";

    private static final String hkQuoteHost = "https://shqhk.stockapp.example";

    private static final String shqfUrl = "https://shqf.stockapp.example";

    private static final String shqUsUrl = "https://shqus.stockapp.example";

    private static final String swwwUrl = "https://swww.stockapp.example";

    private static final String tradeUrl = "https://trade.stockapp.example";//交易接口

    private static final String sbbsUrl = "https://sbbs.stockapp.example";

    private static final String strUrl = "https://str.stockapp.example";

    private static final String sclickUrl = "https://sclick.stockapp.example";

    private static final String smsgUrl = "https://smsg.stockapp.example";

    private static final String slicaiUrl = "https://slicai.stockapp.example";

    private static final String nzTradeProxyHost = "https://trade.brokerapp.example/nztradeproxy";//交易代理

    /**
     * swwwUrl, swwwBackupUrl and swwwAltUrl all hold the same value. Each has to be edited on its
     * own.
     */
    private static final String swwwBackupUrl = "https://swww.stockapp.example";

    private static final String apiUrl = "https://api.stockapp.example";

    private static final String openAccountUrl = "https://openaccount.stockapp.example";//开户地址

    private static final String swwwAltUrl = "https://swww.stockapp.example";

    private static final String tradeFundUrl = "https://trade.fundapp.example";

    private static final String userUrl = "https://user.stockapp.example";

    private static final String bbsApiUrl = "https://bbsapi.stockapp.example";

    private static final String luckUrl = "https://luck.stockapp.example";

    private static final String dynamicHost = "https://dynamic.stockapp.example"; // 动态接口

    private static final String liveUrl = "https://live.stockapp.example"; //直播间

    private static final String liveHuanyingUrl = "https://live.brokerapp.example"; //直播间

    private static final String chipsUrl = lhBaseUrl + "chips";

    private static final String longShortUrl = lhBaseUrl + "longshort";

    private static final String discussUrl = "https://discuss.stockapp.example";

    /**
     * 发送请求数据包（默认网络已连接）
     */
    public static void sendPacket(final BaseRequest2 dataPackage) throws Exception {
        // Any exception thrown while building the request reaches the caller, since this method
        // declares "throws Exception".
        buildRequest(dataPackage, true);
    }


}
