/*
 * Turns the numeric ID carried by a BaseRequest2 into a full endpoint address, stores that address
 * on the request and, when the caller says the network is up, sends it through HttpRequest as a
 * GET or a POST. sendPacket is the usual entry and always passes true, while buildRequest can be
 * called with false to fill in the address without any traffic. The address is built in a
 * StringBuffer as a host followed by a path. For a few ID groups the host or path also depends on
 * the market code of a KLineRequest, or on a key-value pair of a KeyValueRequest. An ID that
 * yields no text ends in an exception before the request's URL is set. The class holds no mutable
 * state: its static final strings are host bases, and dynamicHost and nzTradeProxyHost are read by
 * name inside the switch.
 */
package com.talrevel.stock.network;

import com.talrevel.stock.request.BaseRequest2;
import com.talrevel.stock.request.KLineRequest;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 网络请求类
 */
public class NetworkClient2 {

    /**
     * Ends with a slash, so the two constants built from it further down add their segment without
     * one. lhBaseUrl + "chips" gives the base followed directly by chips, with exactly one slash
     * between the host and the segment. Several buildRequest cases for the same host also write
     * the base with its trailing slash and then append a path that starts without a slash.
     */
    private static final String lhBaseUrl = "https://lh.stockapp.example/";

    /**
     * A public static final String set from a literal is a compile-time constant, so Java copies
     * its value into every class that reads it. After changing any of the public constants here,
     * the classes that use them must be recompiled, or they keep the old text.
     */
    public static final String strategyUrl = "https://ngwstrategy.quantapp.example/";//量化策略

    public static final String logApiUrl = "https://logapi.stockapp.example/";//日志服务器

    public static final String huanyingApiUrl = "https://api.brokerapp.example/";

    public static final String lhbApiUrl = "https://lhb.stockapp.example/api";//龙虎榜

    public static final String openAccountHuanyingUrl = "https://openaccount.brokerapp.example";  //开户地址

    public static final String hqHkUrl = "https://hqhk.stockapp.example";

    public static final String trUrl = "https://tr.stockapp.example";

    /**
     * Holds a bare host name with no scheme, unlike the URL constants around it, so whoever uses
     * it has to supply the scheme and any port.
     */
    public static final String subquoteHost = "subquote.brokerapp.example"; // 订阅行情地址

    private static final String apiCoreUrl = "https://apicore.stockapp.example";//核心服务器

    private static final String hqApiUrl = "https://hqapi.stockapp.example";//行情服务器

    private static final String pubUrl = "https://pub.stockapp.example";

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

    /**
     * Includes a path segment after the host and has no trailing slash, so every path appended to
     * it in buildRequest starts with a slash and lands beneath that segment. Case 224, for
     * example, yields this value followed by /client/homepage.ashx. Because the switch reads the
     * field by name, changing it moves all of those trade-proxy cases at once.
     */
    private static final String nzTradeProxyHost = "https://trade.brokerapp.example/nztradeproxy";//交易代理

    private static final String swwwBackupUrl = "https://swww.stockapp.example";

    private static final String apiUrl = "https://api.stockapp.example";

    private static final String openAccountUrl = "https://openaccount.stockapp.example";//开户地址

    private static final String swwwAltUrl = "https://swww.stockapp.example";

    private static final String tradeFundUrl = "https://trade.fundapp.example";

    private static final String userUrl = "https://user.stockapp.example";

    private static final String bbsApiUrl = "https://bbsapi.stockapp.example";

    private static final String luckUrl = "https://luck.stockapp.example";

    /**
     * buildRequest appends this field by name in many cases (46, 61, 68, 98, 136, 180 to 183, 258
     * and others), so editing it redirects all of them together. The paths appended after it mix
     * /Api/ and /api/ prefixes; they are sent exactly as written.
     */
    private static final String dynamicHost = "https://dynamic.stockapp.example"; // 动态接口

    private static final String liveUrl = "https://live.stockapp.example"; //直播间

    private static final String liveHuanyingUrl = "https://live.brokerapp.example"; //直播间

    /**
     * lhBaseUrl is itself a constant, so this concatenation is folded at compile time and chipsUrl
     * is also a compile-time constant. With the base's trailing slash, the result is the base
     * followed directly by chips.
     */
    private static final String chipsUrl = lhBaseUrl + "chips";

    /**
     * Built the same way as chipsUrl, giving the base followed by longshort. This matches the
     * literal prefix that cases 518, 546, 549 and 716 to 719 append before their paths.
     */
    private static final String longShortUrl = lhBaseUrl + "longshort";

    private static final String discussUrl = "https://discuss.stockapp.example";

    /**
     * 发送请求数据包（默认网络已连接）
     */
    public static void sendPacket(final BaseRequest2 dataPackage) throws Exception {
        // Passes true for the connectivity flag, so a call here always builds the address and then
        // sends. Any exception from building reaches the caller unchanged, including the one
        // thrown for an ID that has no address.
        buildRequest(dataPackage, true);
    }



    /**
     * 构建请求，按请求 ID 拼出地址，联网时按请求方式发出
     */
    public static void buildRequest(final BaseRequest2 dataPackage, boolean isNetConnect) throws Exception {
        // The ID is read once and used three ways: as the switch selector; as a tie-breaker inside
        // the shared groups that compare it again to pick a host or path (403/632, 704 to 715 and
        // others); and, in hexadecimal, inside the exception message when nothing was built.
        int requestID = dataPackage.getRequestID();
        // Starts empty, and only the matched case appends to it. If no case matches, it stays
        // empty and the check after the switch turns that into an exception. It is created per
        // call, so concurrent calls never share it.
        final StringBuffer buffer = new StringBuffer();
        // Holds the live-room host as a local, so the many chat and video cases below all append
        // one variable; its text equals the liveUrl field. In paired cases such as 403/632, the
        // second ID of each pair swaps it for the other live host.
        String liveHost = "https://live.stockapp.example";
        // Stacked case labels above one body give several IDs the same address. IDs are not in
        // numeric order (630 sits after 447, 132 after 135, 1004 beside 105), so search for a
        // number instead of scanning by position. Java rejects a duplicate case label at compile
        // time, so a new ID must not already appear anywhere in this switch.
        switch (requestID) {
            // IDs 1, 2 and 3 differ only in the path appended after the same host, whose text
            // matches shqUrl. These cases write host and path as two appends, and the final
            // address is simply the two strings joined.
            case 1:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/quotehomenew.ashx");
                break;
            case 2:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/industryrisefall.ashx");
                break;
            case 3:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quote/risefall.ashx");
                break;
            // ID 4 builds exactly the same address as ID 3, so nothing in the URL tells the two
            // apart; any difference has to come from the request object itself.
            case 4://排行页面涨跌家数统计
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quote/risefall.ashx");
                break;

            // The braces give this case its own scope. That lets cases 6, 577, 9 to 14, 453 to 457
            // and 576 each declare a local named market without clashing.
            case 5: {
                // The cast runs before any market test. So for IDs 5, 6, 7, 9 to 14, 105, 150,
                // 170, 179, 185, 453 to 457, 576, 577 and 1004, the request must be a KLineRequest
                // or a subclass of it; any other BaseRequest2 fails here with a
                // ClassCastException.
                String market = ((KLineRequest) dataPackage).getStockMarket();
                // Market codes are compared as strings. Code "7" routes to the us StockShare path
                // on the host matching hqApiUrl; every other code moves on to the block-market
                // test and then to the default.
                if (market != null && "7".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/us/api/StockShare");
                } else if (MarketTypeUtil.isBlockMarket(market)) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/aquote/plate/share.ashx");
                } else {
                    buffer.append("https://hqastock.stockapp.example");
                    buffer.append("/api/quotedata/stockshare");
                }
                break;
            }

            // Chooses among four markshare addresses by market code. "6" and "8" both go to the
            // host matching hqApiUrl, without and with the us prefix. "15" goes to the squote
            // file, and everything else to the aquote file on the shq host. A null market fails
            // each market != null guard and lands in the final else.
            case 6: {
                String market = ((KLineRequest) dataPackage).getStockMarket();
                if (market != null && "6".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/MarkShare");
                } else if (market != null && "8".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/us/api/MarkShare");
                } else if (market != null && "15".equals(market)) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/squote/quotedata/markshare.ashx");
                } else {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/aquote/quotedata/markshare.ashx");
                }
                break;
            }

            // Builds the same four-way choice as case 6. A change to either block has to be copied
            // to the other to keep IDs 6 and 577 on the same addresses.
            case 577: {
                String market = ((KLineRequest) dataPackage).getStockMarket();
                if (market != null && "6".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/MarkShare");
                } else if (market != null && "8".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/us/api/MarkShare");
                } else if (market != null && "15".equals(market)) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/squote/quotedata/markshare.ashx");
                } else {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/aquote/quotedata/markshare.ashx");
                }
                break;
            }

            // Declared without its own braces, exchangeMarket stays in scope for the rest of the
            // switch block, so no later case may declare a local with that name. The same holds
            // for marketId, marks and hkMarket further down.
            case 7:
                String exchangeMarket = ((KLineRequest) dataPackage).getStockMarket();
                // Calling equals on the literal makes a null market harmless here: it just
                // compares false. So null, like any code other than "17" or "18", gets StockShare
                // rather than WarrantQuote.
                if ("17".equals(exchangeMarket) || "18".equals(exchangeMarket)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/WarrantQuote");
                } else {

                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/StockShare");
                }
                break;
            // IDs 9, 10 and 11 share one body, so the ID itself never changes the address; only
            // the market code does. The tests run top to bottom and the first match wins. For
            // example, "18" fails the fund, "14" and "5"/"21" tests and then gets WarrantKLine on
            // the host matching hqApiUrl.
            case 9:
            case 10:
            case 11:
            {
                String market = ((KLineRequest) dataPackage).getStockMarket();
                // The fund codes "10" and "11" are tested first, so they get the fund kline file
                // and never reach the block-market test further down.
                if (market != null && ("10".equals(market) || "11".equals(market))) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/aquote/quotedata/fundkline.ashx");
                } else if (market != null && "14".equals(market)) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/squote/quotedata/kline.ashx");
                } else if ("5".equals(market) || "21".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/KLine");
                } else if ("18".equals(market) || "17".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/WarrantKLine");
                } else if ("7".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/us/api/KLine");
                } else if (MarketTypeUtil.isBlockMarket(market)){
                    buffer.append("https://api.stockapp.example");
                    buffer.append("/dk/plate");
                }
                else {
                    buffer.append("https://api.stockapp.example");
                    buffer.append("/dk/kline");
                }
                break;
            }
            // Same shape as cases 6 and 577 but with the markkline files. "6" and "8" go to the
            // host matching hqApiUrl, "15" to the squote file, and every other code, null
            // included, to the markkline path on the host matching apiUrl.
            case 12:
            case 13:
            case 14: {
                String market = ((KLineRequest) dataPackage).getStockMarket();
                if (market != null && market.equals("6")) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/MarkKLine");
                } else if (market != null && market.equals("8")) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/us/api/MarkKLine");
                } else if (market != null && market.equals("15")) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/squote/quotedata/markkline.ashx");
                } else {
                    buffer.append("https://api.stockapp.example");
                    buffer.append("/dk/markkline");
                }
                break;
            }

            // Starts with the same three tests as 12 to 14. Codes "3" and "4" then get the
            // markkline path that 12 to 14 use as their default. Every other code runs through the
            // same chain as 9 to 11, minus the fund test, ending at the plate or kline path.
            case 453:
            case 454:
            case 455:
            case 456:
            case 457:
            {
                String market = ((KLineRequest) dataPackage).getStockMarket();
                if (market != null && market.equals("6")) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/MarkKLine");
                } else if (market != null && market.equals("8")) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/us/api/MarkKLine");
                } else if (market != null && market.equals("15")) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/squote/quotedata/markkline.ashx");
                } else if (market != null && market.equals("3") || ("4".equals(market))) {
                    buffer.append("https://api.stockapp.example");
                    buffer.append("/dk/markkline");
                } else if (!CommonUtils.isEmpty(market) && "14".equals(market)) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/squote/quotedata/kline.ashx");
                } else if (!CommonUtils.isEmpty(market) && "5".equals(market) || "21".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/KLine");
                } else if ("18".equals(market) || "17".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/WarrantKLine");
                } else if ("7".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/us/api/KLine");
                } else if (MarketTypeUtil.isBlockMarket(market)){
                    buffer.append("https://api.stockapp.example");
                    buffer.append("/dk/plate");
                }
                else {
                    buffer.append("https://api.stockapp.example");
                    buffer.append("/dk/kline");
                }
                break;
            }

            // IDs 15, 16 and 17 share the host and the basicdata folder and differ only in the
            // file name. The squote counterparts of the same three files are built by IDs 143, 144
            // and 145.
            case 15:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/basicdata/combrief.ashx");
                break;
            case 16:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/basicdata/financialdata.ashx");
                break;
            case 17:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/basicdata/shareholders.ashx");
                break;
            case 18:
                //股票列表
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/astocksyn.ashx");
                break;
            // Reading and writing the alert rules (19 and 20) use two different files on the host
            // matching tradeUrl. IDs 65 and 66 follow the same get/set pairing for the alert
            // state.
            case 19: // 个股的提醒规则
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/getuserwarning.ashx");
                break;
            case 20: // 修改股票提醒规则
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/setuserwarning.ashx");
                break;
            case 21:
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/isexist.ashx");
                break;
            // Two IDs share this body, so both kinds of verification code go to one address; this
            // method does nothing to separate them.
            case 22://注册发送验证码
            case 26://发送交易密码验证码
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/send.ashx");
                break;
            // IDs 23, 24, 28 and 29 use the host matching userUrl, while the neighbouring account
            // cases 21, 22, 25 and 27 use the host matching tradeUrl. Moving one group's host does
            // not move the other.
            case 23:
                //注册手机号
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/register.ashx");
                break;
            case 24:
                //登录
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/login.ashx");
                break;
            case 25://邮箱绑定
            case 128://第三方登录绑定
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/verify.ashx");
                break;
            case 27://设置交易密码
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/setpassword.ashx");
                break;
            case 28://修改密码
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/modifyPassword.ashx");
                break;
            case 29://同步用户设备注册
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/deviceSync.ashx");
                break;
            // Four IDs, listed out of numeric order, share the user-stock update file, so the URL
            // alone does not distinguish them.
            case 30:
            case 31:
            case 96:
            case 95:
                //添加 删除 排序股票
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/updateuserstock.ashx");
                break;
            // The watch-list data here comes from the host matching hqAstockUrl, while other
            // watch-list style reads such as 41, 70 and 276 use different hosts and files.
            // Changing one does not affect the rest.
            case 32:
                //请求自选数据
                buffer.append("https://hqastock.stockapp.example");
                buffer.append("/api/UserStock");
                break;
            // 消息
            case 33://提醒消息
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/stock/getnewslist.ashx");
                break;
            case 34://AT的贴子
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/getbepushedlist.ashx");
                break;
            // Case 35 and the later letter cases 59, 60, 164 and 271 to 275 use the host matching
            // smsgUrl, not the host that the surrounding message cases 33 and 34 use.
            case 35://私信
                buffer.append("https://smsg.stockapp.example");
                buffer.append("/api/lettergetlist.ashx");
                break;

            case 36://我关注的用户
                buffer.append("https://swww.stockapp.example");
                buffer.append("/foll/api/getfollowersall.ashx");
                break;
            case 37://话题发贴接口
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/bbsadd.ashx");
                break;
            case 38://讨论列表
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/bbsgetbyinnercode20140815.ashx");
                break;
            case 39:
                //话题贴子详情
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetdetailsort.ashx");
                break;
            case 40:
                //主题
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/bbsuser.ashx");
                break;
            case 41:
                //自选股列表
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/getstock.ashx");
                break;
            case 42:
                //交易接口
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/delegateadd.ashx");
                break;
            case 43:
                //大赛报名
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/getcontest.ashx");
                break;
            case 44:
                //撤单接口
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/delegatecancel.ashx");
                break;
            // 粉丝通信
            case 45://粉丝1
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/getfriendlist.ashx");
                break;
            // The first case to append the dynamicHost field. Unlike the literal hosts around it,
            // this address follows any change made to that field.
            case 46://粉丝2
                buffer.append(dynamicHost);
                buffer.append("/Api/friendop.ashx");
                break;
            // Case 277 further down builds this exact address again under its own label.
            case 47:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/getcodesdata.ashx");
                break;
            case 48://周排名
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/getmainranke.ashx");
                break;
            // IDs 49 and 69 build the same address, and case 452 repeats it again further down.
            // Cases 48 and 51 use different file names in similar folders, so keep the three
            // identical ones in step if the file moves.
            case 49://日排名
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/getranke.ashx");
                break;
            case 69://周日排名
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/getranke.ashx");
                break;
            case 50://email.mobile.wx
                buffer.append("https://user.stockapp.example");
                buffer.append("/v01/api/getUserOther.ashx");
                break;
            case 51:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/getranke.ashx");
                break;
            // Cases 52, 89, 90 and 129 use the host matching bbsApiUrl, while the discussion lists
            // and details (39, 74, 114 to 121, 131, 132) use the host matching sbbsUrl.
            case 52://添加删除收藏
                buffer.append("https://bbsapi.stockapp.example");
                buffer.append("/api/bbsfavupdate.ashx");
                break;
            case 53://个人资产信息
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/account.ashx");
                break;
            case 54://资金股票
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/stocklistitem.ashx");
                break;
            case 55://可卖股票
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/sellstocklist.ashx");
                break;
            case 56://当前委托
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/delegatelist.ashx");
                break;
            case 57://历史成交战绩
                buffer.append("https://str.stockapp.example");
                buffer.append("/tr/201411/rankedhistor.ashx");
                break;
            case 58: //搜索股票
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/search.ashx");
                break;
            case 59: //私信点详情
                buffer.append("https://smsg.stockapp.example");
                buffer.append("/api/lettergetdetail.ashx");
                break;
            case 60://发私信
                buffer.append("https://smsg.stockapp.example");
                buffer.append("/api/addchatmessage.ashx");
                break;
            case 61://通讯录关注
                buffer.append(dynamicHost);
                buffer.append("/Api/friendtalist.ashx");
                break;
            case 62://注销
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/logout.ashx");
                break;
            case 63://完善个人信息
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/setgender.ashx");
                break;
            case 64://修改个人签名
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/setslogan.ashx");
                break;
            case 65: //设置是否声音提醒
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/setuserwarningstate.ashx");
                break;
            case 66:
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/getuserwarningstate.ashx");
                break;
            case 67:
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/getUserInfo.ashx");
                break;
            case 68://粉丝关系接口
                buffer.append(dynamicHost);
                buffer.append("/Api/friendrelation.ashx");
                break;
            case 70:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/userdata/getuserinnerstocks.ashx");
                break;
            case 71://版本
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/getappinfo.ashx");
                break;
            case 72://提醒
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/stock/getnoticelist.ashx");
                break;
            case 73: //搜索用户
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/search.ashx");
                break;
            case 74: //话题我关注的
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetmyfav.ashx");
                break;

            case 76: //获取所有提醒的股票
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/getalluserwarnings.ashx");
                break;
            case 77: //删除一个提醒的股票
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/deluserwarning.ashx");
                break;
            case 78:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/userCSE20140825.ashx");
                break;
            // IDs 79 and 99 share one body. Case 78 just above uses a similarly named file with a
            // different suffix, so check the suffix when editing either.
            case 79://大赛榜数据入口
            case 99:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/userCSE20141223.ashx");
                break;
            case 80:
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/userpoints.ashx");
                break;
            case 81:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/userlogin.ashx");
                break;
            case 82: //开通模拟
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/useropen.ashx");
                break;
            case 83: //登录信息
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/userLogon.ashx");
                break;
            case 84: //大赛报名
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/userCSEAdd.ashx");
                break;
            case 85: //  胜率榜
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/gecseranked.ashx");
                break;
            case 86:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/user/usershare.ashx");
                break;
            case 87: //  邀请码生成
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/invitation.ashx");
                break;
            case 88:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/userset.ashx");
                break;
            case 89: //点赞接口
                buffer.append("https://bbsapi.stockapp.example");
                buffer.append("/api/bbslikeupdate.ashx");
                break;
            case 90: //举报接口
                buffer.append("https://bbsapi.stockapp.example");
                buffer.append("/api/bbsreport.ashx");
                break;
            case 91:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/userbbs.ashx");
                break;
            case 92: //单个话题
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/bbsget20140719.ashx");
                break;
            case 93:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/menulist.ashx");
                break;
            case 94: //第三方登陆
                buffer.append("https://swww.stockapp.example");
                buffer.append("/user/useroauthadd.ashx");
                break;
            case 97:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/recommend.ashx");
                break;
            case 98://粉丝2
                buffer.append(dynamicHost);
                buffer.append("/Api/friendadd.ashx");
                break;
            case 100://解绑第三方用户
                buffer.append("https://swww.stockapp.example");
                buffer.append("/user/useroauthdel.ashx");
                break;
            case 101://绑定手机号码
                buffer.append("https://swww.stockapp.example");
                buffer.append("/user/updatemobile.ashx");
                break;
            case 102:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/fundshare.ashx");
                break;
            case 103://fundbrief
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/basicdata/fundbrief.ashx");
                break;
            case 104:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/basicdata/fundportfolio.ashx");
                break;
            // The five-level quote IDs 105 and 1004 share this body, and the market code picks
            // both host and path. For example, "21" fails the "14" test, matches the second
            // branch, and ends at the getdishbystep file on the host matching hkQuoteHost.
            case 105://五档
            case 1004:
                String marketId = ((KLineRequest) dataPackage).getStockMarket();
                // Every test in this chain guards against null before comparing, so a null code
                // reaches the final else and gets the aquote detail file.
                if (marketId != null && "14".equals(marketId)) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/squote/quotedata/detailfivedish.ashx");
                } else if (marketId != null && (marketId.equals("5") || marketId.equals("18") || marketId.equals("17") || marketId.equals("21"))) {
                    buffer.append("https://shqhk.stockapp.example");
                    buffer.append("/hkquote/quotedata/getdishbystep.ashx");
                } else if (marketId != null && "7".equals(marketId)) {
                    buffer.append("https://shqus.stockapp.example");
                    buffer.append("/usquote/quotedata/getdishbystep.ashx");
                } else {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/aquote/quotedata/detailfivedish.ashx");
                }
                break;

            case 106:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/stocklist.ashx");
                break;
            case 107: //当前资产 和仓位
                buffer.append("https://str.stockapp.example");
                buffer.append("/tr/userindex20141111.ashx");
                break;

            case 108: //历史成交
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/todayhistory.ashx");
                break;
            case 109: //当日委托
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/todaydelegate.ashx");
                break;

            case 110: //非当日历史成交
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/notodayhistory.ashx");
                break;
            case 111: //非当日委托
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/notodaydelegate.ashx");
                break;
            case 112:
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/reallog.ashx");

                break;
            // 沪股通
            case 113: //沪股通
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/tradedata/htrealtradingdish.ashx");
                break;
            case 114: //我的评论的话题列表
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetmymain.ashx");
                break;
            case 115: //我的回复的话题列表
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetmyreply.ashx");
                break;
            case 116: //版主列表
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetforumlist.ashx");
                break;
            case 117: //版主详情
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetforum.ashx");
                break;
            case 118: // 热门话题
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgethot.ashx");
                break;
            case 119: // 活跃用户
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetactivity.ashx");
                break;
            case 120: // 楼层话题详情
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetdetailsortfloor.ashx");
                break;
            case 121: // 全部评论
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetparentmixex.ashx");
                break;
            case 122: // 设置称号
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/useraccount_settitle.ashx");
                break;
            case 123: // 首次买入
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/firstbuy.ashx");
                break;
            // IDs 124 and 266 write the push switch through the same file. The reading side is
            // 125, and cases 700 and 701 use a separate pair of files on the same host.
            case 124: // 更新推送的开关
            case 266: // 更新推送的开关
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/updatepushswitch.ashx");

                break;
            case 125: // 获取推送的开关
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/getpushswitch.ashx");

                break;
            case 126: // 获取好友邀请码信息列表
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/invitationother.ashx");
                break;
            case 127: // 判断用户是否绑定实盘
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/real001.ashx");

                break;
            case 129: // 获取@历史数据
                buffer.append("https://bbsapi.stockapp.example");
                buffer.append("/api/bbsatuserhistory.ashx");

                break;
            case 130:
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/userrealmobile.ashx");
                break;
            case 131:
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgettamain.ashx");
                break;
            case 133:
                buffer.append("https://trade.stockapp.example");
                buffer.append("/trade/trade.ashx");

                break;
            case 134: // 热门概念板块
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/conceptrisefall.ashx");
                break;
            case 135: // 概念板块下的股票列表
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/conceptstockrisefall.ashx");
                break;
            // Case 132 is placed after 134 and 135 rather than in numeric order. Its address sits
            // on the host matching sbbsUrl, like the other discussion lists.
            case 132: // 获取我参与过的评论列表
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgettareply.ashx");
                break;
            case 136: // 统计接口
                buffer.append(dynamicHost);
                buffer.append("/Api/app_launch.ashx");
                break;
            case 137:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/api/bbsfavdelete.ashx");
                break;
            case 138: //历史成交战绩
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/innercodehistory.ashx");
                break;
            case 139: //修改用户名
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/updateusername.ashx");
                break;
            case 140: //楼层话题总数
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetparentmixcount.ashx");
                break;
            case 141: //沪港通关联股票消息
                buffer.append("https://shq.stockapp.example");
                buffer.append("/squote/basicdata/getnewslist.ashx");
                break;
            case 142: //沪港通关联股票公告
                buffer.append("https://shq.stockapp.example");
                buffer.append("/squote/basicdata/getnoticelist.ashx");
                break;
            case 143: //沪港通关联股票基本信息
                buffer.append("https://shq.stockapp.example");
                buffer.append("/squote/basicdata/combrief.ashx");
                break;
            case 144://沪港通关联股票财务信息
                buffer.append("https://shq.stockapp.example");
                buffer.append("/squote/basicdata/financialdata.ashx");
                break;
            case 145: //沪港通关联股票股东信息
                buffer.append("https://shq.stockapp.example");
                buffer.append("/squote/basicdata/shareholders.ashx");
                break;
            case 146: //请求股转公司股票摘要
                buffer.append("https://hqastock.stockapp.example");
                buffer.append("/api/NEEQQuoteData/StockShare");
                break;

            case 147: //新股申购一键申购
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/stock/purchaseonestock.ashx");
                break;
            case 148: //新股申购部分申购一键申购
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/stock/purchasestocks.ashx");
                break;
            case 149: //新股申购新股日历
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/stock/newstockcalendar.ashx");
                break;
            // The local is named code, but it holds the market code. "6" and "8" send the request
            // to the hosts matching hkQuoteHost and shqUsUrl, not to the host matching hqApiUrl
            // that cases 6 and 577 use for the same codes.
            case 150: {
                String code = ((KLineRequest) dataPackage).getStockMarket();
                if (code != null && "6".equals(code)) {
                    buffer.append("https://shqhk.stockapp.example");
                    buffer.append("/hkquote/quotedata/markcomponent.ashx");
                } else if (code != null && "8".equals(code)) {
                    buffer.append("https://shqus.stockapp.example");
                    buffer.append("/usquote/quotedata/markcomponent.ashx");
                } else if (code != null && "15".equals(code)) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/squote/quotedata/markcomponent.ashx");
                } else {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/aquote/quotedata/markcomponent.ashx");
                }
                break;
            }
            case 151: //自选股新股详情
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/stock/stockipodetail.ashx");
                break;
            case 152: //港股首页通讯接口
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/quotedata/quotehomelist.ashx");
                break;
            case 153: //请求港股衍生品摘要
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/hkderivatives");
                break;
            case 154: //大盘指数涨跌数据
                buffer.append("https://shq.stockapp.example");
                buffer.append("/squote/quotedata/risefalllist.ashx");
                break;
            case 155: //大盘指数涨跌数据
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/quotedata/risefalllist.ashx");
                break;
            case 156:
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/basicdata/financialrightsdata.ashx");
                break;
            case 157: //港股基本信息接口
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/basicdata/combrief.ashx");
                break;
            case 158: //港股消息接口
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/hk/getnewslist.ashx");
                break;
            case 159: //港股公告接口
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/hk/getnoticelist.ashx");
                break;
            case 160: //港股财务数据接口
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/basicdata/financialdata.ashx");
                break;
            case 161:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/foll/api/getfollowerstrade.ashx");
                break;
            case 162: // 港股牛熊证摘要
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/basicdata/warrantbrief.ashx");
                break;
            case 163: // 会话列表
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/api/chatlistdelete.ashx");
                break;
            case 164: // 消息列表
                buffer.append("https://smsg.stockapp.example");
                buffer.append("/api/chatmessagedelete.ashx");
                break;
            case 165: // 沪港通首页查询
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/hgthome.ashx");
                break;
            case 166: // 沪股通列表
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/hgtlist.ashx");
                break;
            case 167: // 港股通列表
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/ggtlist.ashx");
                break;
            case 168: // A+H列表
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/ahstocklist.ashx");
                break;
            // The whole address is appended in one call here. The result is the same kind of
            // string as a host-then-path pair, and nothing else is added.
            case 169: //统计
                buffer.append("https://api.stockapp.example/buryingpoint/PushClick");
                break;

            // IDs 174, 217 and 220 share one fund info address on the host matching shqfUrl. Case
            // 173 uses a similarly named file without the leading n.
            case 174:
            case 217:
            case 220:
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/nopfbasicinfo.ashx");
                break;
            // The cast to KLineRequest runs for IDs 170 and 185 before the market is read, so both
            // IDs must be given a KLineRequest.
            case 170:
            case 185:
                String marks = ((KLineRequest) dataPackage).getStockMarket();
                buffer.append("https://shqf.stockapp.example");
                if (marks != null && "19".equals(marks)) {
                    buffer.append("/fquote/OPF/nopfquotedata.ashx");
                } else
                    buffer.append("/fquote/OPF/nopfquotedata.ashx");
                break;

            case 171:
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/opfnetvalue.ashx");
                break;
            case 172: //收益率
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/opfrateinfo.ashx");
                break;
            case 173:
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/opfbasicinfo.ashx");
                break;
            case 175:
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/opfstockpositioninfo.ashx");
                break;
            case 176:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/squote/basicdata/combrief.ashx");
                break;
            case 177: //地址列表
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/useraddresslist.ashx");
                break;
            case 178: //地址列表一对多
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/useraddresslist001.ashx");
                break;
            // Only code "5" selects the hk fundsflow file. Every other code, null included because
            // the literal's equals is used, gets the aquote fundsflow file, which case 504 also
            // builds without reading any market.
            case 179: //资金流向

                String hkMarket = ((KLineRequest) dataPackage).getStockMarket();
                if ("5".equals(hkMarket)) {
                    buffer.append("https://shqhk.stockapp.example");
                    buffer.append("/hkquote/quotedata/fundsflow.ashx");
                } else {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/aquote/quotedata/fundsflow.ashx");
                }
                break;

            // Cases 180 to 183 each append dynamicHost and a friend-related file under /Api/, so
            // all four move with that field.
            case 180:
                buffer.append(dynamicHost);
                buffer.append("/Api/friendmylist.ashx");
                break;

            case 181:
                buffer.append(dynamicHost);
                buffer.append("/Api/friendbbsop.ashx");
                break;

            case 182:
                buffer.append(dynamicHost);
                buffer.append("/Api/friendtradeop.ashx");
                break;

            case 183:
                buffer.append(dynamicHost);
                buffer.append("/Api/friendtradepushop.ashx");
                break;

            // IDs 184, 241 and 336 share the fund home page address, and case 186 just below
            // builds the identical address again under its own label.
            case 184: //基金首页
            case 241:
            case 336:
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/nopfhomepage.ashx");
                break;

            case 186:// 首页
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/nopfhomepage.ashx");
                break;

            case 187:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/api/nav.ashx");
                break;

            case 188:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/fundclosedlist.ashx");
                break;

            case 189:
                buffer.append("https://hqastock.stockapp.example");
                buffer.append("/api/BasicData/bondrepobrief");
                break;

            case 190:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/basicdata/bonussimilar.ashx");
                break;

            // IDs 191 and 192 build one address on the host matching shqUsUrl. The us list pages
            // built by 410 and 420 use a different file.
            case 191: //美股列表
            case 192: //美股列表
            	buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/quotedata/quotepage.ashx");
                break;
                
            case 193: //消息 
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/us/getnewslist.ashx");
                break;
                
            case 194: //美股 f10
            	 buffer.append("https://shqus.stockapp.example");
                 buffer.append("/usquote/basicdata/financialdata.ashx");
            	break;

            // Case 195 is the only place here that uses the host matching slicaiUrl. Cases 196 and
            // 197, whose paths sit in a similar licai folder, go to the host matching tradeUrl
            // instead.
            case 195://查询目前的产品信息
            	 buffer.append("https://slicai.stockapp.example");
                 buffer.append("/api/product.ashx");
            	break;
            case 196://支付
           	 buffer.append("https://trade.stockapp.example");
                buffer.append("/licai/api/pay.ashx");
           	break;
            case 197:
              	 buffer.append("https://trade.stockapp.example");
                   buffer.append("/licai/api/purchase.ashx");
              	break;
            case 198: 
            	buffer.append("https://shqhk.stockapp.example");
            	buffer.append("/hkquote/common/huanqiu.ashx");
            	break;
            // IDs 199 to 211, apart from 202 and 209, use the fund folder on the host matching
            // swwwUrl. Case 209 in the middle of that run appends dynamicHost instead.
            case 199: //买入委托
            	 buffer.append("https://swww.stockapp.example");
                 buffer.append("/fund/delegateadd.ashx");
            	break;
            case 200: //可用资金
           	 buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/available.ashx");
           	break; 
            case 201: //获取基金账户总资产
              	 buffer.append("https://swww.stockapp.example");
                   buffer.append("/fund/api/account.ashx");
              	break; 
            case 203:
              	 buffer.append("https://swww.stockapp.example");
                   buffer.append("/fund/amount.ashx");
              	break; 
            case 204: //我的基金详情
              	 buffer.append("https://swww.stockapp.example");
                   buffer.append("/fund/stocklistitem.ashx");
              	break; 
            case 205: //撤单
              	 buffer.append("https://swww.stockapp.example");
                   buffer.append("/fund/delegatecancel.ashx");
              	break; 
            case 206: //当前委托
              	 buffer.append("https://swww.stockapp.example");
                   buffer.append("/fund/delegatelist.ashx");
              	break; 
            case 207: //成交记录
              	 buffer.append("https://swww.stockapp.example");
                   buffer.append("/fund/historylist.ashx");
              	break; 
            case 208: //我的基金
              	 buffer.append("https://swww.stockapp.example");
                   buffer.append("/fund/stocklist.ashx");
              	break; 
            case 209:
                buffer.append(dynamicHost);
                buffer.append("/Api/friendblockop.ashx");
           	break;
            case 210: //转换记录
               buffer.append("https://swww.stockapp.example");
               buffer.append("/fund/conversionlist.ashx");
          	break;
            case 211://预留金额设置
              buffer.append("https://swww.stockapp.example");
              buffer.append("/fund/settitle.ashx");
          	break;
            case 212:// 获取持有的份额信息
              buffer.append("https://shqf.stockapp.example");
              buffer.append("/fquote/OPF/opfuserfundstock.ashx");
          	break;
            case 214: 
               buffer.append("https://api.stockapp.example");
               buffer.append("/search/v1/searchstock");
           	break;
            case 215: 
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/opfgetbasicsbyinnercode.ashx");
            break;
            case 216: 
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/stock/searchclicked.ashx");
               break;
            case 218: 
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/nopfphinfo.ashx");
            break;  
            case 219: 
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/historyitem.ashx");
            break;  
            case 221:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/api/analyze001.ashx");
            break;
            case 222://获取基金占比信息
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/api/other001.ashx");
            break;
            case 223:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/niuniufund/adjustinfo.ashx");
                break;
            // From here on the nzTradeProxyHost cases append paths that begin with a slash,
            // because the field has no trailing one. Case 533 further down repeats this exact
            // address.
            case 224:// 获取建仓后主页数据
                buffer.append(nzTradeProxyHost);
                buffer.append("/client/homepage.ashx");
                break;
            case 225:
            case 337:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/api/drawingdata.ashx");
                break;
            case 226:
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/nopfaddpoint.ashx");
                break;
            case 227:
                buffer.append(nzTradeProxyHost);
                buffer.append("/order/buypage20170601.ashx");
                break;
            case 228:
                buffer.append(nzTradeProxyHost);
                buffer.append("/order/querytraderecord.ashx");
                break;
            case 229:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/delegateitem.ashx");
                break;
            case 230:// 查询成交回报请求
                buffer.append(nzTradeProxyHost);
                buffer.append("/order/queryexecdetail.ashx");
                break;
            case 231:
                buffer.append(nzTradeProxyHost);
                buffer.append("/order/cancel.ashx");
                break;
            case 232:// 关于登录
                buffer.append(nzTradeProxyHost);
                buffer.append("/user/login.ashx");
                break;
            case 233:
                buffer.append(nzTradeProxyHost);
                buffer.append("/order/order.ashx");
                break;
            case 234:
                buffer.append(nzTradeProxyHost);
                buffer.append("/order/sellpage20170601.ashx");
                break;
            case 235:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/open.ashx");
                break;
            case 236:
                buffer.append(nzTradeProxyHost);
                buffer.append("/order/queryhistradetrans.ashx");
                break;
            case 237:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/api/moneyfundset.ashx");
                break;
            case 238:
                buffer.append(nzTradeProxyHost);
                buffer.append("/order/queryhistradetransdetail.ashx");
                break;
            case 239:
                buffer.append(nzTradeProxyHost);
                buffer.append("/client/queryposdetail.ashx");
                break;
            case 240:
                buffer.append(nzTradeProxyHost);
                buffer.append("/order/signviewfailorder.ashx");
                break;
            case 242:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/moneyfund.ashx");
                break;

            // Cases 243 to 249, 252, 253, 255 and 260 to 264 use the hk folder on the host
            // matching swwwUrl. Cases 250 and 251 between them go to the host matching apiUrl.
            case 243: // 港股模拟账户资产
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/account.ashx");
                break;
            case 244: // 港股模拟股票列表
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/stocklist.ashx");
                break;
            case 245: // 港股模拟当前委托
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/delegatelist.ashx");
                break;
            case 246: // 港股模拟成交记录
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/delegateitem.ashx");
                break;
            case 247: // 港股模拟撤单
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/delegatecancel.ashx");
                break;
            case 248: // 港股模拟个股仓位
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/stocklistitem_current001.ashx");
                break;

            case 249: // 港股模拟个股历史仓位
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/stocklistitem001.ashx");
                break;

            // Cases 250 and 251 reach a different host from the hk folder cases around them, so
            // changes to that folder do not touch these two.
            case 250: // 查询港股实盘客户状态
                buffer.append("https://api.stockapp.example");
                buffer.append("/idservice/accountservice.ashx");
                break;
            case 251: // 查询港股交易设置
                buffer.append("https://api.stockapp.example");
                buffer.append("/idservice/tradeset.ashx");
                break;
            case 252:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/buy.ashx");
                break;
            case 253:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/sell.ashx");
                break;
            case 254:
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/nopfmanager.ashx");
                break;
            case 255://下单入口
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/delegateadd.ashx");
                break;

            // IDs 256 and 864 share this address on the host matching openAccountUrl. Cases 257,
            // 265 and 269 use other files on the same host.
            case 256:
            case 864:
                buffer.append("https://openaccount.stockapp.example");
                buffer.append("/OpenAccountApi.ashx");
                break;
            case 257:
                buffer.append("https://openaccount.stockapp.example");
                buffer.append("/UserOpenAccountApi.ashx");
                break;
            case 258: //最新动态
                buffer.append(dynamicHost);
                buffer.append("/Api/getdynamicall.ashx");
                break;
            case 259:
                buffer.append(dynamicHost);
                buffer.append("/Api/getdynamictrade.ashx");
                break;
            case 260://港股设置预留金额
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/settitle.ashx");
                break;
            case 261:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/analyze.ashx");
                break;
            case 262:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/other.ashx");
                break;
            case 263:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/adjustinfo.ashx");
                break;
            case 264:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/drawingdata.ashx");
                break;
            case 265://发送短信
                buffer.append("https://openaccount.stockapp.example");
                buffer.append("/SmsMessageApi.ashx");
                break;
            case 267:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/getconverttype.ashx");
                break;

            // Case 268 builds the same address as case 212 above, so a move of that file has to be
            // made in both cases.
            case 268://自选基金
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/OPF/opfuserfundstock.ashx");
                break;

            case 269:
                buffer.append("https://openaccount.stockapp.example");
                buffer.append("/UserRealLogApi.ashx");
                break;

            case 270:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/user/getuserposstocks.ashx");
                break;

            case 271:
                buffer.append("https://smsg.stockapp.example");
                buffer.append("/api/mclist.ashx");
                break;
            case 272:
                buffer.append(dynamicHost);
                buffer.append("/Api/getbbsreplyme.ashx");
                break;
            case 273:
                buffer.append("https://smsg.stockapp.example");
                buffer.append("/api/mcnoticedetail.ashx");
                break;
            case 274:
                buffer.append("https://smsg.stockapp.example");
                buffer.append("/api/mclistdelete.ashx");
                break;
            case 275:
                buffer.append("https://smsg.stockapp.example");
                buffer.append("/api/letterdeletedetail.ashx");
                break;
            case 276:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/userdata/getuserstocks.ashx");
                break;
            case 277:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/getcodesdata.ashx");
                break;
            case 291:
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/getuserindex.ashx");
                break;

            // IDs 292 and 293 are written as separate cases but produce the same address.
            case 292:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/trade_0817.ashx");
                break;
            case 293:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/trade_0817.ashx");
                break;
            // Starts a set of cases on the host matching tradeFundUrl. Cases 295, 298, 306, 307,
            // 308, 326, 342 and 345 append other files to the same literal host.
            case 294://注册开户
                buffer.append("https://trade.fundapp.example");
                buffer.append("/OpenAccount.ashx");
                break;
            case 295:
                buffer.append("https://trade.fundapp.example");
                buffer.append("/Transaction.ashx");
                break;
            case 296://获取是否有未读消息
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/getuserunread.ashx");
                break;
            case 297://BANNER统计接口
                buffer.append("https://sclick.stockapp.example");
                buffer.append("/bannerclick.ashx");
                break;
            case 298://交易
                buffer.append("https://trade.fundapp.example");
                buffer.append("/Deal.ashx");
                break;
            case 299://修改未读消息状态
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/updateuserunread.ashx");
                break;

            case 300: //个人动态
                buffer.append(dynamicHost);
                buffer.append("/Api/getdynamicmy.ashx");
                break;
            case 301: // 新发现
                buffer.append("https://str.stockapp.example");
                buffer.append("/api/newdiscovery.ashx");
                break;

            case 302:
                buffer.append(dynamicHost);
                buffer.append("/api/feed/getfeeddiscovery.ashx");
                break;

            case 303: // 投资顾问动态
                buffer.append(dynamicHost);
                buffer.append("/Api/getdynamicta.ashx");
                break;
            case 304://获取费用
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/rate.ashx");
                break;
            case 305: //获取战绩
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/history.ashx");
                break;
            case 306:
                buffer.append("https://trade.fundapp.example");
                buffer.append("/Transform.ashx");
                break;
            case 307: // 交易查询
                buffer.append("https://trade.fundapp.example");
                buffer.append("/Query.ashx");
                break;
            case 308: // 其他设置
                buffer.append("https://trade.fundapp.example");
                buffer.append("/OtherSet.ashx");
                break;
            case 309: // 全站搜索
                buffer.append("https://api.stockapp.example");
                buffer.append("/search/v1/homesearch");
                break;
            case 310: // 模拟开户反馈
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/openinfo.ashx");
                break;
            case 311:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/hotstock.ashx");
                break;
            case 312:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/open.ashx");
                break;
            case 314: //bbsgetmiddle
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbsgetmiddle.ashx");
                break;
            case 315: //获取计划详情
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/plan/ditem.ashx");
                break;

            case 316:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/hk/hkhqclue.ashx");
                break;
            case 317: //创建计划
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/plan/add.ashx");
                break;

            case 318: //设置预留金额
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/settitleadvice.ashx");
                break;

            case 319: //获取活动的最新消息
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/hotInformation.ashx");
                break;

            case 320:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/gettitleadvice.ashx");
                break;
            case 321://我发起的计划
            case 324://我参与的计划
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/plan/myPlanList.ashx");
                break;
            case 322: //他人计划
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/plan/otherPlanList.ashx");
                break;
            // Four IDs listed out of order share one subscribe address, so the URL gives no way to
            // tell them apart.
            case 323: // 获取单只股票订阅信息
            case 341: // 获取单只股票订阅信息
            case 327: // 获取单只股票订阅信息
            case 329: // 获取单只股票订阅信息
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/subscribe.ashx");
                break;
            case 325:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/plan/planInfo.ashx");
                break;
            case 326:
                buffer.append("https://trade.fundapp.example");
                buffer.append("/follow/getfidfunds.ashx");
                break;

            case 328: //战绩榜
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/plan/planrank.ashx");
                break;
            case 330: //费用
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/rate.ashx");
                break;
            case 331:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/fundgroup.ashx");
                break;
            case 332://其它数据接口
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/api/other003.ashx");
                break;

            case 333:// 新建智选基金
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/creategroup.ashx");
                break;
            case 334:// 系统主题基金下基金
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/getthemeinfo.ashx");
                break;
            case 335:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/fundfind.ashx");
                break;
            case 338:// 获取累计排名接口
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/plan/getwinrationrank.ashx");
                break;
            case 339:// 获取实时排名
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/plan/getrealtimerank.ashx");
                break;
            case 340://getmonthavgrank
                buffer.append("https://swww.stockapp.example");
                buffer.append("/hk/monthavgrank.ashx");
                break;
            case 342:
                buffer.append("https://trade.fundapp.example");
                buffer.append("/Combination.ashx");
                break;
            case 343:// 系统筛选基金
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/fundselect.ashx");
                break;
            case 344:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/red/mygetlist001.ashx");
                break;
            case 345: //基金列表理财产品 直投型购买
                buffer.append("https://trade.fundapp.example");
                buffer.append("/Investment.ashx");
                break;
            case 346:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/red/winningbox.ashx");
                break;
            case 347: //大赛分享
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/red/share.ashx");
                break;
            case 348: //大赛领取奖金
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/red/getcash001.ashx");
                break;
            case 349:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/red/winnerlistupdate.ashx");
                break;
            case 350: //点赞列表
                buffer.append("https://sbbs.stockapp.example");
                buffer.append("/api/bbslikelist.ashx");
                break;
            case 351:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/themetype.ashx");
                break;

            case 352: //grouplist
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/grouplist.ashx");
                break;
            case 359: //基金历史净值
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/api/historynetval.ashx");
                break;

            case 360: //红包活动数据
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/red/activehome.ashx");
                break;

            // Case 361 is the only place here that uses the host matching luckUrl.
            case 361:
                buffer.append("https://luck.stockapp.example");
                buffer.append("/Advertisement/GetAdvertisement.ashx");
                break;

            case 362:
                buffer.append(nzTradeProxyHost);
                buffer.append("/client/queryriskstatus.ashx");
                break;
            case 363: //周末外盘
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/waipan.ashx");
                break;
            case 364:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/red/getnewred.ashx");
                break;
            case 365:
                buffer.append("https://user.stockapp.example");
                buffer.append("/v01/api/contactus.ashx");
                break;
            case 366: //banner
                buffer.append(dynamicHost);
                buffer.append("/Api/Banner.ashx");
                break;
            // The course address here is also built by 368, 370, the 380 group below, and again by
            // 445, 462, 465, 468 and 545. With that many IDs on one address, moving it means
            // touching every one of those cases.
            case 367:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/course.ashx");
                break;

            case 368:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/course.ashx");
                break;
            case 369:
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/deviceRegister.ashx");
                break;
            case 370: //私人课程
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/course.ashx");
                break;
            case 371: //微信登录
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/oauthLogin.ashx");
                break;
            // Points at an external service's OAuth 2 access_token path rather than at one of the
            // app's own hosts. Like every other case, it is sent with whatever getRequestMethod
            // returns.
            case 372: //微信登录
                buffer.append("https://api.weixin.qq.com");
                buffer.append("/sns/oauth2/access_token");
                break;
            case 373:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/hotfund.ashx");
                break;

            case 374:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/grouplist001.ashx");
                break;


            case 375:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/fundfind001.ashx");
                break;
            case 376:
                buffer.append(dynamicHost);
                buffer.append("/Api/astepwatch.ashx");
                break;
            case 377: //获取验证码
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/getverifycode.ashx");
                break;

            case 378: //检测验证码
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/checkVerifyCode.ashx");
                break;

            case 379:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/fund/getquestion.ashx");
                break;

            // Five IDs spread across the number range share the same course address as the
            // scattered single cases above and below.
            case 380:
            case 381:
            case 397:
            case 407:
            case 421:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/course.ashx");
                break;

            // From here the live-room cases append the local liveHost. Because it is a local
            // rather than a field, its value can only be changed at its declaration at the top of
            // the method.
            case 382:
                buffer.append(liveHost);
                buffer.append("/video/VideoList/RecommendRecord");
                break;
            case 383:
                buffer.append(liveHost);
                buffer.append("/graphic/api_app/AppMain/GetFollowLiveList");
                break;

            case 384: //个人主页接口
                buffer.append(liveHost);
                buffer.append("/video/App/TaRecord");
                break;

            case 385:
                buffer.append(liveHost);
                buffer.append("/video/App/MeCourseVideo");
                break;
            case 386:
                buffer.append(liveHost);
                buffer.append("/video/App/MePubilcVideo");
                break;
            case 387:
                buffer.append(liveHost);
                buffer.append("/video/App/PlayVideo");
                break;
            case 388:
                buffer.append(liveHost);
                buffer.append("/video/App/CloseVideo");
                break;
            case 389:
                buffer.append(liveHost);
                buffer.append("/chat/Course/CourseList");
                break;
            case 390:
                buffer.append(liveHost);
                buffer.append("/chat/chatroom/SendMsg");
                break;

            case 391://直播接口
                buffer.append(liveHost);
                buffer.append("/video/Live/LiveList");
                break;
            case 392://直播动态同步接口
                buffer.append(liveHost);
                buffer.append("/chat/ChatLive/GetAllLiveListDynamic");
                break;
            case 393:
                buffer.append(liveHost);
                buffer.append("/video/VideoList/WatchLive");
                break;
            case 394://我的直播
                buffer.append(liveHost);
                buffer.append("/chat/ChatLive/GetMyLiveList");
                break;
            case 395:
                buffer.append(liveHost);
                buffer.append("/video/app/getkey");
                break;
            case 396:
                buffer.append(liveHost);
                buffer.append("/video/app/LivePagePublicVideo");
                break;
            case 398:
                buffer.append(dynamicHost);
                buffer.append("/Api/getdynamichot.ashx");
                break;

            case 399:
                buffer.append("https://str.stockapp.example");
                buffer.append("/api/investmentForeign.ashx");
                break;

            case 400: //港股热门股票
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/quotedata/hotstocklist.ashx");
                break;

            case 401:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/trade_1124.ashx");
                break;

            case 402: //banner
                buffer.append(dynamicHost);
                buffer.append("/Api/MarketBanner.ashx");
                break;
            // IDs 403 and 632 share a body and then split on the ID: 403 keeps liveHost, and any
            // other ID reaching here gets the host matching liveHuanyingUrl. For ID 632, the test
            // 632 != 403 is true, so the second host is chosen; the path appended after it is the
            // same for both.
            case 403:
            case 632:
                buffer.append(requestID != 403 ? "https://live.brokerapp.example" : liveHost);
                buffer.append("/video/Live/PlayLive");
                break;
            case 404:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/sgtlist.ashx");
                break;

            case 405:
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/getUserIndex.ashx");
                break;
            case 406:
                buffer.append(liveHost);
                buffer.append("/video/VideoList/PublicCourse");
                break;
            case 408:
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/quotedata/quotepage1121.ashx");
                break;

            // Same split as 403/632: 409 keeps liveHost, while 636 compares unequal to 409 and
            // gets the other live host. Both are followed by the same playback path.
            case 409:
            case 636:
                buffer.append(requestID != 409 ? "https://live.brokerapp.example" : liveHost);
                buffer.append("/video/VideoList/PlayBack");
                break;

            case 410:
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/quotedata/quotepage1121.ashx");
                break;

            case 411: //大赛列表
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/cse/cseongoinglist.ashx");
                break;

            case 412: //大赛列表
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/cse/historycse.ashx");
                break;

            case 413: //大赛排名
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/cse/toplist.ashx");
                break;

            case 414: //大赛报名
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/cse/csejoin.ashx");
                break;
            case 415:// 直播banner
                buffer.append(dynamicHost);
                buffer.append("/Api/BannerLive.ashx");
                break;
            case 416:// 口袋打新
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/opf/newsale.ashx");
                break;
            case 417:
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/us/api/ETF/Sub");
                break;
            case 418:
            case 419:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/coupon.ashx");
                break;
            case 420:
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/quotedata/quotepage1121.ashx");
                break;
            case 422:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/financehome.ashx");
                break;
            case 423:
                buffer.append(liveHost);
                buffer.append("/video/Foreign/ExpertSchool");
                break;
            case 424: //直播板块接口
                buffer.append(liveHost);
                buffer.append("/video/Foreign/Plate");
                break;
            case 425:
                buffer.append(liveHost);
                buffer.append("/video/Foreign/PlayVideo");
                break;

            case 426: //全部分红
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/benefitdetail.ashx");
                break;
            case 427:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/debtdetail.ashx");
                break;
            case 428: //更多现金流量
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/cashdetail.ashx");
                break;
            case 429:
                buffer.append("https://smsg.stockapp.example");
                buffer.append("/api/bbslikeme.ashx");
                break;

            case 430:
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/industry/industryrisefall.ashx");
                break;

            case 431:
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/industry/stockrisefall.ashx");
                break;

            case 432: //基金行业首页
                buffer.append("https://shqf.stockapp.example");
                buffer.append("/fquote/industry/industryhome.ashx");
                break;
            case 433:
                buffer.append("https://user.stockapp.example");
                buffer.append("/AskStock/getQuickSearch.ashx");
                break;
            case 434:
                buffer.append("https://user.stockapp.example");
                buffer.append("/AskStock/addQuestion.ashx");
                break;
            case 435:
                buffer.append("https://user.stockapp.example");
                buffer.append("/AskStock/getQuestionReplyByLittle.ashx");
                break;
            case 436:
                buffer.append("https://user.stockapp.example");
                buffer.append("/AskStock/getUserNiuList.ashx");
                break;
            case 437:
                buffer.append("https://user.stockapp.example");
                buffer.append("/AskStock/getNiuReplyList.ashx");
                break;
            case 438:
                buffer.append("https://user.stockapp.example");
                buffer.append("/AskStock/getQuestionReply.ashx");
                break;
            case 439:
                buffer.append("https://user.stockapp.example");
                buffer.append("/AskStock/addQuestionReply.ashx");
                break;
            case 440: // 提问箱猜你想问
            case 441: // 提问箱猜你想问
                buffer.append("https://user.stockapp.example");
                buffer.append("/AskStock/getQuestionList.ashx");
                break;
			case 442:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/comdetail.ashx");
                break;

				case 443: // 更多股东
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/holderdetail.ashx");
				break;

            case 444:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/max.ashx");
                break;
            case 445:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/course.ashx");
                break;
            case 446:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/openinfo001.ashx");
                break;
            case 447:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/f10home.ashx");
                break;

            // Case 630 sits here between 447 and 448 instead of in numeric order. Its hot-stock
            // list comes from the host matching hqApiUrl.
            case 630: //热门股票
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/HotStockList");
                break;
            case 448://登录
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/getverifycode.ashx");
                break;
            case 449://登录
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/mobileLogin.ashx");
                break;
            case 450:// 客户静态数据
                buffer.append("https://user.stockapp.example");
                buffer.append("/v01/api/getStaticInfo.ashx");
                break;
            case 451://重置密码
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/resetPassword.ashx");
                break;
            case 452:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/201411/getranke.ashx");
                break;

            case 458:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/userstock/getuserstocksign.ashx");
                break;


            // Case 459 is one of the scattered nzTradeProxyHost cases (224, 227 to 240, 362, 459,
            // 527 to 530, 533, 536, 596, 742, 743, 973), all of which follow that field.
            case 459:// 客户资金查询
                buffer.append(nzTradeProxyHost);
                buffer.append("/client/querymargin.ashx");
                break;


            // IDs 460 and 461 share one financial list address on the host matching hqApiUrl.
            case 460:// 财务筛选
            case 461:// 财务筛选
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/FinancialStockList");
                break;


            case 462:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/course.ashx");
                break;

            case 463://用户版本更新信息
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/checkUpgrade.ashx");
                break;

            case 464:
                buffer.append("https://str.stockapp.example");
                buffer.append("/api/newdiscoverypager.ashx");
                break;

            case 465:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/course.ashx");
                break;

            case 466://发贴
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/bbsadd.ashx");
                break;

            case 467:
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/us/api/AbnormalStocks/sub");
                break;

            case 468:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/course.ashx");
                break;
            case 469://注销 验证
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/checkVerifyCode.ashx");
                break;
            case 470:
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/updateMobile.ashx");
                break;
            case 471://推荐更多数据
                buffer.append(dynamicHost);
                buffer.append("/api/feed/getfeedall.ashx");
                break;
            case 472://我关注的人
                buffer.append(dynamicHost);
                buffer.append("/api/feed/getfeedmy.ashx");
                break;
            case 473:
                buffer.append(dynamicHost);
                buffer.append("/api/feed/getfeeduser.ashx");
                break;
            case 474:
                buffer.append("https://str.stockapp.example");
                buffer.append("/api/appconfig.ashx");
                break;
            case 475://意见反馈
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/getUserOpinion.ashx");
                break;

            case 476: //港股F10接口
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/basicdata/f10.ashx");
                break;

            case 477: //港股全部数据接口
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/quotedata/markcomponent0503.ashx");
                break;
            case 478: //美股卖空
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/quotedata/getshortsellstocklist.ashx");
                break;
            case 479: //港股卖空
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/quotedata/getshortsellstocklist.ashx");
                break;
            case 480: //美股列表
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/quotedata/markcomponent0503.ashx");
                break;

            case 481: //获取正股信息
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/us/api/ETF/related");
                break;

            case 482:
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/quotedata/getstocklistbyplateid.ashx");
                break;
            case 483:
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/quotedata/getstocklistbyplateid.ashx");
                break;
            case 484://挂单
                buffer.append("https://lh.stockapp.example/");
                buffer.append("coupling/stock/line");
                break;

            // Six consecutive IDs share one subscribe address, so any change to it applies to all
            // six at once.
            case 485: //相关推荐
            case 486:
            case 487:
            case 488:
            case 489:
            case 490:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/linkstock.ashx");
                break;
            case 491:
                buffer.append(liveHost);
                buffer.append("/chat/Gmg/GetVIPIntro");
                break;

            case 492:
                buffer.append(liveHost);
                buffer.append("/chat/Gmg/GetNotice");
                break;
            case 493:
                buffer.append(liveHost);
                buffer.append("/graphic/api_app/appquantification/getquanlist");
                break;

            case 494:// 获取个人V信息
                buffer.append("https://user.stockapp.example");
                buffer.append("/v01/api/getUserInfoPageType.ashx");
                break;
            // 495 keeps liveHost, and 633 switches to the other live host before the shared
            // chat-room detail path. Cases 496/634 and 497/635 below follow the same pairing.
            case 495:
            case 633:
                buffer.append(requestID != 495 ? "https://live.brokerapp.example" : liveHost);
                buffer.append("/chat/chatroom/detail");
                break;

            case 496:
            case 634:
                buffer.append(requestID != 496 ? "https://live.brokerapp.example" : liveHost);
                buffer.append("/chat/chatroom/mastersay");
                break;

            case 497:
            case 635:
                buffer.append(requestID != 497 ? "https://live.brokerapp.example" : liveHost);
                buffer.append("/chat/chatroom/SendMsg");
                break;

            case 498://用户登录
                buffer.append(liveHost);
                buffer.append("/chat/user/Login");
                break;

            case 499: // 港股新版本数据接口
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/basicdata/f10homeNew.ashx");
                break;

            case 500: // 美股新版本数据接口
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/basicdata/f10homeNew.ashx");
                break;

            case 501: // A股财务数据
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/financehomenew.ashx");
                break;
            case 502: // 港股资金流向
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/quotedata/fundsflow0622.ashx");
                break;
            case 503: // 美股资金流向
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/quotedata/fundsflow0622.ashx");
                break;
            case 504:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/fundsflow.ashx");
                break;
            // Writes the chips prefix as one literal matching chipsUrl, then adds a path that
            // begins with a slash. Cases 511 and 512 follow the same form.
            case 505:
                buffer.append("https://lh.stockapp.example/chips");
                buffer.append("/stock/line");
                break;
            case 506:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/selstocklist.ashx");
                break;
            case 507: // 美股差分列表
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/quotedata/getdifstocklist.ashx");
                break;
            case 508: // 港股差分列表
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/quotedata/getdifstocklist.ashx");
                break;
            case 509://精品推荐
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/recommend");
                break;
            case 510:
                buffer.append(dynamicHost);
                buffer.append("/api/dynamicVisitLog.ashx");
                break;
            case 511:
                buffer.append("https://lh.stockapp.example/chips");
                buffer.append("/stock/detail");
                break;
            case 512:
                buffer.append("https://lh.stockapp.example/chips");
                buffer.append("/rank/buylist");
                break;
            case 513://港股新版本数据接口
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/basicdata/statics1207.ashx");
                break;
            case 514: // 美股新版本数据接口
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/basicdata/statics1207.ashx");
                break;
            case 515: // A股财务数据
                buffer.append("https://shq.stockapp.example");
                buffer.append("/stock/astock/financehomenew.ashx");
                break;
            case 516:
                buffer.append(liveHost);
                buffer.append("/video/Excellent/GetExcellentPart");
                break;
            case 517:
                buffer.append(liveHost);
                buffer.append("/video/Excellent/VideoList");
                break;
            // The longshort prefix is written as one literal matching longShortUrl, followed by a
            // path with a leading slash; cases 546, 549, 550, 716 to 719, 794 and 795 use the same
            // form.
            case 518:
                buffer.append("https://lh.stockapp.example/longshort");
                buffer.append("/stock/detail");
                break;
            // Here the base ends with a slash, so the path is appended without a leading one.
            // Cases 484, 541 to 544, 548, 574 and 575 follow the same rule for this host.
            case 519:
                buffer.append("https://lh.stockapp.example/");
                buffer.append("entrance/menu");
                break;

            case 520:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/drawingdata001.ashx");
                break;

            // Cases 521 to 526 and 599 use the host matching discussUrl, with comments and replies
            // in separate files.
            case 521: // 评论列表
                buffer.append("https://discuss.stockapp.example");
                buffer.append("/api/commentList.ashx");
                break;

            case 522: // 添加评论
                buffer.append("https://discuss.stockapp.example");
                buffer.append("/api/commentAdd.ashx");
                break;

            case 523: // 评论点赞
                buffer.append("https://discuss.stockapp.example");
                buffer.append("/api/commentLikeToggle.ashx");
                break;

            case 524: // 回复列表
                buffer.append("https://discuss.stockapp.example");
                buffer.append("/api/replyList.ashx");
                break;

            case 525: // 添加回复
                buffer.append("https://discuss.stockapp.example");
                buffer.append("/api/replyAdd.ashx");
                break;

            case 526: // 回复点赞
                buffer.append("https://discuss.stockapp.example");
                buffer.append("/api/replyLikeToggle.ashx");
                break;


            // Cases 527 to 530 and 536 put condition orders under one folder of nzTradeProxyHost,
            // so moving that folder touches five cases.
            case 527: // 添加条件单
                buffer.append(nzTradeProxyHost);
                buffer.append("/conditions/conditionorderadd.ashx");
                break;

            case 528: // 条件单详情
                buffer.append(nzTradeProxyHost);
                buffer.append("/conditions/conditionordergetbyid.ashx");
                break;

            case 529: // 更新条件单
                buffer.append(nzTradeProxyHost);
                buffer.append("/conditions/conditionorderupdate.ashx");
                break;

            case 530: // 取消条件单
                buffer.append(nzTradeProxyHost);
                buffer.append("/conditions/conditionordercancle.ashx");
                break;

            case 531: // 行业成分数据接口
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/2016/drawingdata_industry.ashx");
                break;

            // The log base ends with a slash, so the path is added without one, giving the base
            // followed directly by api/log.ashx; the base text matches logApiUrl.
            case 532:
                buffer.append("https://logapi.stockapp.example/");
                buffer.append("api/log.ashx");
                break;

            // Builds the same address as case 224, since both append nzTradeProxyHost and the same
            // homepage path.
            case 533:
                buffer.append(nzTradeProxyHost);
                buffer.append("/client/homepage.ashx");
                break;
            case 534:
                buffer.append("https://api.stockapp.example");
                buffer.append("/news/hoursnews");
                break;
            case 535:
                buffer.append("https://api.stockapp.example");
                buffer.append("/news/getpager");
                break;
            case 536:
                buffer.append(nzTradeProxyHost);
                buffer.append("/conditions/getconditionorderlist.ashx");
                break;
            case 537:
                buffer.append("https://str.stockapp.example");
                buffer.append("/api/hktrade.ashx");
                break;

            case 538:
                buffer.append("https://str.stockapp.example");
                buffer.append("/api/trade.ashx");
                break;
            case 539://港股事件
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/quotedata/eventView.ashx");
                break;
            case 540: // 美股事件
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/quotedata/eventView.ashx");
                break;
            case 541: //挂单详情
                buffer.append("https://lh.stockapp.example/");
                buffer.append("coupling/stock/detail");
                break;
            case 542: //历史回报
                buffer.append("https://lh.stockapp.example/");
                buffer.append("coupling/stockpool/history");
                break;
            case 543: //最后一期回报
                buffer.append("https://lh.stockapp.example/");
                buffer.append("coupling/stockpool/last");
                break;
            case 544: //交易记录
                buffer.append("https://lh.stockapp.example/");
                buffer.append("coupling/record/history");
                break;
            case 545:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/course.ashx");
                break;
            case 546://kdj
                buffer.append("https://lh.stockapp.example/longshort");
                buffer.append("/stock/KDJblank");
                break;
            case 547://活动接口
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/promotion.ashx");
                break;
            case 548:
                buffer.append("https://lh.stockapp.example/");
                buffer.append("promotion/free");
                break;

            case 549:
                buffer.append("https://lh.stockapp.example/longshort");
                buffer.append("/rank/list");
                break;

            case 550:
                buffer.append("https://lh.stockapp.example/longshort");
                buffer.append("/stock/interval");
                break;
            // The strategy base literal ends with a slash, and cases 551 to 558 append paths
            // written without one, so the base is followed directly by astock.
            case 551://历史情绪评分
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/emotion/getDayScore.ashx");
                break;
            case 552://单日情绪评分
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/emotion/getData.ashx");
                break;
            case 553:
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/breakthrough/getGoldenStock.ashx");
                break;
            case 554:
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/breakthrough/getKLineWithBreakPoint.ashx");
                break;
            case 555:
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/selectStock/strategyProfit.ashx");
                break;
            case 556:
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/selectStock/strategyDetail.ashx");
                break;
            case 557://策略订阅
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/subscribe.ashx");
                break;
            case 558://策略退订
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/unsubscribe.ashx");
                break;
            case 559:
                buffer.append(liveHost);
                buffer.append("/chat/Winner/GetLiveInfoHistory");
                break;
            case 560:
                buffer.append(liveHost);
                buffer.append("/chat/Winner/addAssistantLog");
                break;
            case 561:
                buffer.append(liveHost);
                buffer.append("/chat/Winner/GetNewsInfo");
                break;
            case 562:
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/scrollbar.ashx");
                break;
            case 563:
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("/HKUSAPI/HKUS/GetStrategyMainInfo.ashx");
                break;
            case 564:
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("/HKUSAPI/HKUS/GetReturnRateHistory.ashx");
                break;
            case 565:
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("/astock/subscribe.ashx");
                break;
            case 567:
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/strategyList.ashx");
                break;
            case 568:// 策略描述
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/selectStock/strategyDescribe.ashx");
                break;
            case 569:
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/basicdata/ShortSellingRatio.ashx");
                break;
            case 570:
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/basicdata/ShortSellingRatio.ashx");
                break;
            case 571:
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/strategyList.ashx");
                break;
            case 572:
                buffer.append(liveHost);
                buffer.append("/chat/Winner/getArticleList");
                break;
            case 573:
                buffer.append(liveHost);
                buffer.append("/chat/Winner/getVedioListHistory");
                break;
            case 574:
                buffer.append("https://lh.stockapp.example/");
                buffer.append("search/stock");
                break;

            case 575:
                buffer.append("https://lh.stockapp.example/");
                buffer.append("search/searchholder");
                break;

            // Routes a single-stock quote by market code. The tests run in order: "14", then
            // "5"/"21", "17"/"18", "7", the fund codes "10"/"11", then the block-market test. For
            // example, "11" passes the first four tests unmatched and reaches the fundshare path
            // that case 102 also builds.
            case 576: {
                String market = ((KLineRequest) dataPackage).getStockMarket();
                if (!CommonUtils.isEmpty(market) && "14".equals(market)) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/squote/quotedata/stockshare.ashx");
                } else if (!CommonUtils.isEmpty(market) && "5".equals(market) || "21".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/StockShare");
                } else if ("18".equals(market) || "17".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/api/WarrantQuote");
                } else if ("7".equals(market)) {
                    buffer.append("https://hqapi.stockapp.example");
                    buffer.append("/us/api/StockShare");
                } else if ("10".equals(market) || "11".equals(market)) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/aquote/quotedata/fundshare.ashx");
                } else if (MarketTypeUtil.isBlockMarket(market)) {
                    buffer.append("https://shq.stockapp.example");
                    buffer.append("/aquote/plate/share.ashx");
                } else {
                    buffer.append("https://hqastock.stockapp.example");
                    buffer.append("/api/quotedata/stockshare");
                }
                break;
            }

            case 578: {
                buffer.append("https://str.stockapp.example");
                buffer.append("/api/livead.ashx");
                break;
            }
            case 579: {
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/ScrollBar");
                break;
            }

            case 580: {
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/us/api/ScrollBar");
                break;
            }

            case 581: {
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/us/api/IPOList");
                break;
            }

            // Case 582 is the first of the cases on the host matching apiCoreUrl; later ones
            // include 786, 805 to 817, 827, 831, 841 to 845 and the article cases 1020 onward.
            case 582: {
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/news/v01/calendar");
                break;
            }

            case 583: {
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/getServicList.ashx");
                break;
            }

            case 584: {
                //策略信息
                buffer.append(liveHost);
                buffer.append("/chat/CallOrder/getStrategyList");
                break;
            }
            case 585: {
                //设置跟随开关
                buffer.append(liveHost);
                buffer.append("/chat/CallOrder/setPush");
                break;
            }
            case 586: {
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/F10homeNew.ashx");
                break;
            }
            case 587: {
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/F10KPI.ashx");
                break;
            }
            case 588: {
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/ConceptDetail.ashx");
                break;
            }
            case 589: {
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/ComDetailNew.ashx");
                break;
            }
            case 590: {
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/HolderDetailNew.ashx");
                break;
            }
            case 591: {
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/rankmore.ashx");
                break;
            }
            case 592: {
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/eventwarn.ashx");
                break;
            }
            case 593: {
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/stock/getnoticelist.ashx");
                break;
            }
            case 594: {
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/bonusMore.ashx");
                break;
            }
            case 595: {//日志接口
                buffer.append(dynamicHost);
                buffer.append("/Api/bbslog.ashx");
                break;
            }
            case 596: {
                buffer.append(nzTradeProxyHost);
                buffer.append("/dlp/dlporderupdate.ashx");
                break;
            }
            case 597: {//赞过我的人
                buffer.append(dynamicHost);
                buffer.append("/api/getbbslikeme.ashx");
                break;
            }
            case 598: {//把某人加入黑名单
                buffer.append(dynamicHost);
                buffer.append("/api/bbsBlackUser.ashx");
                break;
            }
            case 599: {//item点赞列表
                buffer.append("https://discuss.stockapp.example");
                buffer.append("/api/getCommentLikeList.ashx");
                break;
            }
            case 600: {//推送开关
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("/HKUSAPI/SetPushStatus.ashx");
                break;
            }
            case 601: {
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/wstrategy/getGoldenStock.ashx");
                break;
            }
            case 602: {
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/selectStock/getHistoryGoldenStock.ashx");
                break;
            }
            case 603: {// 获取当前服务状态
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/myStrategyInfo.ashx");
                break;
            }
            case 604: {
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/wstrategy/getKLineWithWPoint.ashx");
                break;
            }
            case 605: {
                buffer.append(liveHost);
                buffer.append("/chat/Winner/liveRoomLogin");
                break;
            }
            case 606: {//话题回复
                buffer.append(dynamicHost);
                buffer.append("/Api/getbbsreplymenew.ashx");
                break;
            }
            case 607: {//黑名单列表
                buffer.append(dynamicHost);
                buffer.append("/Api/bbsBlackUserList.ashx");
                break;
            }
            case 608: {//移出黑名单
                buffer.append(dynamicHost);
                buffer.append("/Api/bbsBlackUserRemove.ashx");
                break;
            }

            // Uses a host on the same domain as huanyingApiUrl but a different subdomain, written
            // only here.
            case 609: //  访问地址记录接口
                buffer.append("https://kr.brokerapp.example");
                buffer.append("/operate/tracking/addtrackingrecord.ashx");
                break;
            case 610: {
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/channelStrategy/getGoldenStock.ashx");
                break;
            }
            case 611: {
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/channelStrategy/getKLineWithChannel.ashx");
                break;
            }

            case 612: {
                buffer.append("https://api.stockapp.example");
                buffer.append("/order/myorder/orderlist");
                break;
            }

            case 613: {
                buffer.append("https://api.stockapp.example");
                buffer.append("/order/myorder/RemoveOrder");
                break;
            }

            case 614: {
                buffer.append("https://api.stockapp.example");
                buffer.append("/order/myorder/CancelOrder");
                break;
            }

            case 615: {
                buffer.append("https://api.stockapp.example");
                buffer.append("/order/myorder/GetWaitPayCount");
                break;
            }

            case 616: {
                buffer.append("https://api.stockapp.example");
                buffer.append("/order/myorder/SetMobile");
                break;
            }

            case 617: {
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/GetOrderPayInfo.ashx");
                break;
            }

            // IDs 618, 619, 620 and 724 share one ranking address, with 724 listed in this group
            // even though its number is far from the others.
            case 618:
            case 619:
            case 620: //沪港深排名
            case 724: //策略成绩榜
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/cse/celue_rank.ashx");
                break;
            // Cases 621 to 624 share the same fixed course number inside the path and differ only
            // in the last segment.
            case 621://新手礼包课程列表
                buffer.append("https://api.stockapp.example");
                buffer.append("/course/4373/catalog/list");
                break;
            case 622://新手礼包课程详情
                buffer.append("https://api.stockapp.example");
                buffer.append("/course/4373/catalog/detail");
                break;
            case 623://新手礼包领取成功
                buffer.append("https://api.stockapp.example");
                buffer.append("/course/4373/catalog/success");
                break;
            case 624://新手礼包领取成功开关
                buffer.append("https://api.stockapp.example");
                buffer.append("/course/4373/catalog/notiswitch");
                break;
            case 625:
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/getAudioCode.ashx");
                break;
            case 626:
                buffer.append("https://shqhk.stockapp.example");
                buffer.append("/hkquote/basicdata/statics0720.ashx");
                break;
            case 627:
                buffer.append("https://shqus.stockapp.example");
                buffer.append("/usquote/basicdata/statics0720.ashx");
                break;

            case 628://检查密码是否正确
            case 637://检查密码是否正确
                buffer.append(requestID != 628 ? "https://live.brokerapp.example" : liveHost);
                buffer.append("/chat/chatroom/checkPassword");
                break;

            case 629:
                buffer.append("https://api.stockapp.example");
                buffer.append("/course/authority/judge");
                break;

            case 631:
                buffer.append(liveHost);
                buffer.append("/chat/chatroom/getLiveType");
                break;
            case 638://获取个股未读消息
                buffer.append(dynamicHost);
                buffer.append("/api/badge/getstockunread.ashx");
                break;
            case 639://设置个股未读消息
                buffer.append(dynamicHost);
                buffer.append("/api/badge/setstockunread.ashx");
                break;
            case 640:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/SignalScoreGet.ashx");
                break;
            case 641:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/SignalScoreRankedGet.ashx");
                break;

            case 642:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/newslist.ashx");
                break;
            case 643:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/hk/newslist.ashx");
                break;
            case 644:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/us/newslist.ashx");
                break;
            case 645:
                buffer.append("https://api.stockapp.example");
                buffer.append("/market/api/v1/index");
                break;
            case 646:
                buffer.append("https://api.stockapp.example");
                buffer.append("/market/api/v1/detail");
                break;
            case 647:
                buffer.append("https://api.stockapp.example");
                buffer.append("/market/api/list/1");
                break;

            case 648:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/Navigation.ashx");
                break;

            case 649: // 信号追踪跟随买入
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/SignalscoreSub.ashx");
                break;

            case 650: // 精选文章
                buffer.append("https://api.stockapp.example");
                buffer.append("/news/cnnews/glhList");
                break;

            case 651: // 获取自选的消息
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/userstock/notice.ashx");
                break;

            case 700: // 消息免打扰总开关
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/getpushswitch_v1.180511.ashx");
                break;

            case 701: // 消息免打扰子开关

                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/setpushswitch.ashx");
                break;

            case 702: // 订阅新股
                buffer.append("https://swww.stockapp.example");
                buffer.append("/msg/stock/subnewstockcalendar.ashx");
                break;


			case 703:
    			buffer.append("https://api.stockapp.example");
    			buffer.append("/subscribe/Denver.ashx");
                break;
            
            // Eleven IDs share this body; 707 is not among them, so a request with ID 707 matches
            // no case and ends in the exception after the switch.
            case 704://短线王(打板学堂)
            case 705://题材龙头（打板学堂）
            case 706://席位宣泄（打板学堂）
            case 708://席位详情（打板学堂）
            case 709://热门股票（打板学堂）
            case 710://热门席位（打板学堂）
            case 711://涨停股票信息（打板学堂）
            case 712://首板金花
            case 713://题材
            case 714://个股详情
            case 715://搜索（股票，席位）

                // The base here matches lhbApiUrl, and the path is then chosen by the ID. For
                // example, 709 fails the tests for 704, 705, 706 and 708 and appends the hot-stock
                // path.
                buffer.append("https://lhb.stockapp.example/api");
                // Each label of this group has its own branch, so for every ID that reaches this
                // chain exactly one suffix is appended.
                if (requestID == 704) {
                    buffer.append("/jqka/getJqkaList");
                } else if (requestID == 705) {
                    buffer.append("/stockattend/getStockAttendList");
                } else if (requestID == 706) {
                    buffer.append("/sellarea/getSellAreaList");
                } else if (requestID == 708) {
                    buffer.append("/SellArea/sellAreaDetail");
                } else if (requestID == 709) {
                    buffer.append("/Stock/hotStock");
                } else if (requestID == 710) {
                    buffer.append("/sellarea/hotSellArea");
                } else if (requestID == 711) {
                    buffer.append("/sellarea/stockChartsDetails");
                } else if (requestID == 712) {
                    buffer.append("/sellarea/getSellAreaListBySmjh");
                } else if (requestID == 713) {
                    buffer.append("/tag/getTagList");
                } else if (requestID == 714) {
                    buffer.append("/search/searchinfo");
                } else if (requestID == 715) {
                    buffer.append("/Stock/search");
                }
                break;

            case 716:
                buffer.append("https://lh.stockapp.example/longshort");
                buffer.append("/stock/hispoollist");
                break;
            case 717:
                buffer.append("https://lh.stockapp.example/longshort");
                buffer.append("/rank/listKDJ");
                break;
            case 718:
                buffer.append("https://lh.stockapp.example/longshort");
                buffer.append("/stock/kdjdetail");
                break;
            case 719:
                buffer.append("https://lh.stockapp.example/longshort");
                buffer.append("/stock/DKJinterval");
                break;
            case 720:
                buffer.append("https://str.stockapp.example");
                buffer.append("/api/market.ashx");
                break;
            // Case 721 uses the same base as the 704 group, with another sellarea path, but it is
            // written as a separate case.
            case 721:
                buffer.append("https://lhb.stockapp.example/api");
                buffer.append("/sellarea/stockChartsDetailsById");
                break;
            case 722://根据类型获取数据
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/getalluserwarningsbytype.ashx");
                break;
            case 723://根据类型删除数据
                buffer.append("https://trade.stockapp.example");
                buffer.append("/user/deluserwarningmore.ashx");
                break;
            case 725: // 公共点赞
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/cse/thumbs_up.ashx");
                break;
            case 726: // 获取趋势课程接口
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/trendcourse.ashx");
                break;
            case 728://游客版判断deviceguid是否重复
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/deviceGuidLimit.ashx");
                break;

            // Uses the host that matches openAccountHuanyingUrl, not the openaccount host of cases
            // 256 and 257.
            case 729: // 判断实盘是否需要审核
                buffer.append("https://openaccount.brokerapp.example");
                buffer.append("/embed/api/getAuditStatusNew.ashx");
                break;
            case 730://情绪温度
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("astock/emotion/getScoreInDay.ashx");
                break;

            case 736://口袋盯盘指数
                buffer.append("https://hqastock.stockapp.example");
                buffer.append("/api/quotedata/quoteindex");
                break;
            case 737: {
                buffer.append("https://hqastock.stockapp.example");
                buffer.append("/api/risefall");
                break;
            }

			// IDs 731 to 735 and 738 share the dkbao subscribe address, as do 797, 815, 818, 828
			// and 829 later. Cases 736 and 737, which sit between them, go to the host matching
			// hqAstockUrl instead.
			case 731://口袋盯盘购买
			case 732://口袋盯盘是否购买了该口袋
			case 733://口袋盯盘重新购买 发起模拟比赛
			case 734://口袋盯盘获取想法列表
			case 735://口袋盯盘发起想法
			case 738://口袋盯盘 滚动资讯内容接口
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/dkbao.ashx");
                break;
            case 739://活动公告列表
                buffer.append("https://api.stockapp.example");
                buffer.append("/stockmove/list");
                break;
            case 740: // 公告通知列表
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/astock/noticelist.ashx");
                break;

            // The host literal matches hqHkUrl, which differs from the shqhk host used by the
            // other hk quote cases.
            case 741:
                buffer.append("https://hqhk.stockapp.example");
                buffer.append("/hkquote/ipo/ipodetail.ashx");
                break;

            case 742:
                buffer.append(nzTradeProxyHost);
                buffer.append("/IPO/ipobuy.ashx");
                break;
            case 743:
                buffer.append(nzTradeProxyHost);
                buffer.append("/ipo/ipodetail.ashx");
                break;

            case 744: // 看点金句
                buffer.append("https://api.stockapp.example");
                buffer.append("/selstock/v1/stockpic.ashx");
                break;

            case 745: // 异动解读导航
                buffer.append("https://api.stockapp.example");
                buffer.append("/selstock/eventchoicedetail.ashx");
                break;
            case 746: // 个股综合分析导航
                buffer.append("https://api.stockapp.example");
                buffer.append("/selstock/v1/basedetail.ashx");
                break;
            case 747: // 涨停基因导航
                buffer.append("https://api.stockapp.example");
                buffer.append("/selstock/riselimitanalyzedetail.ashx");
                break;
            // The subscribe and unsubscribe pair 748 and 749 builds the same addresses as 769 and
            // 770 further down.
            case 748: // 情绪周期订阅
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/Subscribe/Sub");
                break;
            case 749: // 取消情绪周期订阅
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/Subscribe/UnSub");
                break;
            case 750://机会扫描详情
                buffer.append("https://api.stockapp.example");
                buffer.append("/selstock/eventchoicesearch.ashx");
                break;
            case 751://签到时钟数据更新
                buffer.append("https://api.stockapp.example");
                buffer.append("/task/v01/signin/clock");
                break;
            case 752://学习任务数据更新接口
                buffer.append("https://api.stockapp.example");
                buffer.append("/task/v01/task/PageList");
                break;
            case 753://股币记录
                buffer.append("https://api.stockapp.example");
                buffer.append("/task/v01/score/Records");
                break;
            case 754:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/coupon/getMyCouponList.ashx");
                break;
            case 755:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/coupon/useCoupon.ashx");
                break;
            case 756:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/coupon/getCouponInfo.ashx");
                break;
            // Cases 757 to 768 come in groups of three per strategy: current data, history data
            // and a kline with markers, all under the FastDecision folder of the strategy base.
            case 757: // 算法快选--闪电出击--料敌先机
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/FarAheadData");
                break;
            case 758: // 算法快选--闪电出击--料敌先机
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/FarAheadHisData");
                break;
            case 759: // 算法快选--闪电出击--料敌先机
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/KlineWithFarAhead");
                break;
            case 760: // 算法快选--闪电出击--回马枪
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/RebounderData");
                break;
            case 761: // 算法快选--闪电出击--回马枪
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/RebounderHisData");
                break;
            case 762: // 算法快选--闪电出击--回马枪
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/KlineWithRebounder");
                break;
            case 763: // 算法快选--闪电出击--神枪手
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/GunmanData");
                break;
            case 764: // 算法快选--闪电出击--神枪手
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/GunmanHisData");
                break;
            case 765: // 算法快选--闪电出击--神枪手
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/KlineWithGunman");
                break;
            case 766: // 算法快选--闪电出击--爆点捕捉
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/RapidRisePointData");
                break;
            case 767: // 算法快选--闪电出击--爆点捕捉
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/RapidRisePointHisData");
                break;
            case 768: // 算法快选--闪电出击--爆点捕捉
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/FastDecision/KlineWithRapidRisePoint");
                break;
            // Same addresses as cases 748 and 749 above; if either pair moves, the other has to
            // move too.
            case 769: // 算法快选
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/Subscribe/Sub");
                break;
            case 770: // 算法快选
                buffer.append("https://strategy.quantdata.example/");
                buffer.append("IntelligentStock/Subscribe/UnSub");
                break;
            case 771:
                buffer.append("https://api.stockapp.example");
                buffer.append("/selstock/mychoicestrategies.ashx");
                break;
            case 772:
                buffer.append("https://api.stockapp.example");
                buffer.append("/selstock/getriselimitdates.ashx");
                break;
            case 773:
                buffer.append("https://api.stockapp.example");
                buffer.append("/userStock/Weekly");
                break;
            case 774:
                buffer.append("https://api.stockapp.example");
                buffer.append("/selstock/v1/featurethemedetail.ashx");
                break;
            case 775://自选头图对应UI接口
                buffer.append("https://swww.stockapp.example");
                buffer.append("/stock/userstock/userstockbanner.ashx");
                break;

            // Add, remove and query of these subscriptions are three files in one folder on the
            // host matching apiUrl.
            case 776://异动订阅通用添加
                buffer.append("https://api.stockapp.example");
                buffer.append("/stockmove/SubScription/add");
                break;

            case 777://异动订阅通用删除
                buffer.append("https://api.stockapp.example");
                buffer.append("/stockmove/SubScription/remove");
                break;

            case 778://异动订阅通用查询
                buffer.append("https://api.stockapp.example");
                buffer.append("/stockmove/SubScription/isSubScription");
                break;
            case 779://发现页接口
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/discovery");
                break;
            case 780://获取签到状态
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v01/signcheck");
                break;
            // IDs 781 and 782 share one address. This base ends with a slash and the path starts
            // with one, and cases 783, 784 and 804 are written the same way.
            case 781:
            case 782:
                buffer.append("https://api.brokerapp.example/");
                buffer.append("/activity/ActivePositionGift.ashx");
                break;
            case 783:
                buffer.append("https://api.brokerapp.example/");
                buffer.append("/activity/receievethepos.ashx");
                break;
            case 784:
                buffer.append("https://api.brokerapp.example/");
                buffer.append("/activity/getmyactiveposion.ashx");
                break;

            case 785:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/user/StockRecommend.ashx");
                break;
            case 786://获取异动原因数据
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/stockevent/v01/all");
                break;
            case 787:
                buffer.append("https://api.stockapp.example");
                buffer.append("/task/v01/task/NiuBaoList");
                break;
            case 788:
                buffer.append("https://api.stockapp.example");
                buffer.append("/task/v01/task/SyncSubTask");
                break;
            case 789:
                buffer.append("https://api.stockapp.example");
                buffer.append("/task/v01/task/ExchangeGift");
                break;
            case 790://股币兑换 记录
                buffer.append("https://api.stockapp.example");
                buffer.append("/task/v01/score/GiftRecords");
                break;
            case 791: //大盘指数涨跌数据
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/territoryrisefall.ashx");
                break;
            case 792: //涨跌分布 个股详情
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quotedata/territorystockrisefall.ashx");
                break;
            case 793: //总收益率大赛
                buffer.append("https://swww.stockapp.example");
                buffer.append("/tr/cse/totalyieldrank.ashx");
                break;
            case 794:
                buffer.append("https://lh.stockapp.example/longshort");
                buffer.append("/rank/TodayPool");
                break;
            case 795:
                buffer.append("https://lh.stockapp.example/longshort");
                buffer.append("/rank/TagHisPool");
                break;
            case 796: //版本检测接口
                buffer.append("https://tr.stockapp.example");
                buffer.append("/app/v01/version/check");
                break;
            // IDs 797 and 815 join the dkbao address shared with 731 to 735, 738, 818, 828 and
            // 829.
            case 797:
            case 815:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/dkbao.ashx");
                break;
            case 798:
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/MenuCover2");
                break;
            case 799: // 分享logo
                buffer.append("https://swww.stockapp.example");
                buffer.append("/user/sharelogo.ashx");
                break;
            case 801://股币兑换
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/coursecoin.ashx");
                break;

            case 802: { // H5 播放视频判断是否同意协议
                buffer.append(liveHost);
                buffer.append("/chat/course/checkidentityandprotocolconfirm");
                break;
            }


            case 803: // Banner点击统计
                buffer.append(dynamicHost);
                buffer.append("/api/bannerclick.ashx");
                break;

            case 804: // 开屏广告
                buffer.append("https://api.brokerapp.example/");
                buffer.append("/ads/getads.ashx");
                break;

            // Cases 805 to 817, except 806, 807 and 815, use the rttrace folder on the host
            // matching apiCoreUrl.
            case 805:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/rttrace/v01/event/detail");
                break;

            // IDs 806 and 807 build the kline and markkline addresses directly, with no market
            // test and no cast. Unlike 9 to 14, they accept any BaseRequest2.
            case 806:
                buffer.append("https://api.stockapp.example");
                buffer.append("/dk/kline");
                break;
            case 807:
                buffer.append("https://api.stockapp.example");
                buffer.append("/dk/markkline");
                break;
            case 808:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/rttrace/v01/limitup/getstocks");
                break;
            case 809:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/rttrace/v01/tracestock/uptracestocks");
                break;
            case 810:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/rttrace/v01/tracestock/downtracestocks");
                break;
            case 811:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/rttrace/v01/event/vent");
                break;
            case 812:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/rttrace/v01/event/topiceventhistories");
                break;
            case 813:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/rttrace/v01/topic/detail");
                break;
            case 814:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/rttrace/v01/index/index");
                break;
            case 816:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/rttrace/v01/StockAnalysis/MainBuyAdding");
                break;
            case 817:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/rttrace/v01/index/marketindexes");
                break;
            case 818:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/dkbao.ashx");
                break;

            case 819://获取免责信息
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/getAgreement.ashx");
                break;

            case 820://服务形态接口
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/service.ashx");
                break;

            case 821://获取榜单
                buffer.append(liveHost);
                buffer.append("/video/VideoList/BillBoard");
                break;

            // Builds the plate path that cases 9 to 11 choose for block markets, but here without
            // reading any market.
            case 822://衍生行业
                buffer.append("https://api.stockapp.example");
                buffer.append("/dk/plate");
                break;
            case 823://板块涨跌幅排行
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/plate/platerisefall.ashx");
                break;

            // Case 824 is one of the few cases on the host matching pubUrl; the others are 945,
            // 946, 964 and 1016.
            case 824://symbol2code
                buffer.append("https://pub.stockapp.example");
                buffer.append("/stockpub/stock/asymbol2code.ashx");
                break;
            case 825://个股涨跌排行
                buffer.append("https://shq.stockapp.example");
                buffer.append("/aquote/quote/risefalllist.ashx");
                break;
            case 826://关闭合规提醒
                buffer.append(liveHost);
                buffer.append("/chat/course/closecompliancetip");
                break;

            case 827://ApiCore
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/teacher/getlist");
                break;

            case 828:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/dkbao.ashx");
                break;
            case 829:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/dkbao.ashx");
                break;
            case 830://资讯列表
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/MenuCoverRead");
                break;
            case 831:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/advertise/v01/zhihu/ActiveAndroidApp");
                break;
            case 832:// 埋点接口
                buffer.append("https://api.stockapp.example");
                buffer.append("/buryingpoint/burriedpoint");
                break;

            case 833://自选页策略服务接口
                buffer.append("https://api.stockapp.example");
                buffer.append("/selstock/v1/pendingstrategies.ashx");
                break;
            case 834://每日任务
                buffer.append("https://api.stockapp.example");
                buffer.append("/task/v01/task/dailytaskstatus");
                break;
            case 835:// 私教心跳接口
                buffer.append(liveHost);
                buffer.append("/video/RisenLive/LiveHeart");
                break;
            case 837:
                buffer.append("https://api.stockapp.example");
                buffer.append("/task/v01/score/UpdateRecords");
                break;
            case 838:// 设置预约列表
                buffer.append(liveHost);
                buffer.append("/video/Niugu/GetLiveNotice");
                break;
            case 839:
                buffer.append(liveHost);
                buffer.append("/video/Niugu/SubscribeNotice");
                break;
            // The host literal carries an explicit port after a colon, so this address does not
            // use the scheme's default port.
            case 840:
                buffer.append("https://authcenter.ixrira.com:8091");
                buffer.append("/auth-center/sdk/signIn.json");
                break;
            case 841:// 抽奖
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/LuckyBag/JoinLottery");
                break;
            case 842:// 中奖纪录
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/LuckyBag/Record");
                break;
            case 843:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/Popups/GetNiuChe");
                break;
            // Uses the host matching stockDataUrl, which only 844 and 923 use in this switch.
            case 844:// 资负表现金流量表
                buffer.append("https://stockdata.stockapp.example");
                buffer.append("/api/v1/finacetab/finacesourcedatabyyear");
                break;
            case 845:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/Popups/GetPopupsByType");
                break;
            case 846:
                buffer.append("https://swww.stockapp.example");
                buffer.append("/user/getuserstockcolumn.ashx");
                break;
            case 847:
                // 自选股栏目
                buffer.append("https://swww.stockapp.example");
                buffer.append("/user/updateuserstockcolumn.ashx");
                break;
            // Cases 848 to 855 put warrant, board and hot-sector lists under the api folder of the
            // host matching hqApiUrl.
            case 848:// 牛熊证
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/WarrantBullBear/HKBullBear");
                break;
            case 849:// 涡轮
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/WarrantBullBear/HKWarrant");
                break;
            case 850:// 沪深一般接口
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/SHSZGeneral");
                break;
            case 851:// 港股主板
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/BoardSecondaryPage/HKMainBoard");
                break;
            case 852:// 港股创业板
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/BoardSecondaryPage/HKGME");
                break;
            case 853:// 热门板块概念
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/BoardSecondaryPage/GetHotConcept");
                break;
            case 854:// 热门板块行业
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/BoardSecondaryPage/GetHotIndustry");
                break;
            case 855:// 热门板块行业 - 下的热门股票
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/BoardSecondaryPage/GetHotIndustryStocks");
                break;
            case 856:
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/menucover3read");
                break;
            case 857: // 直播间弹窗通知
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/Popups/GetLivePopup");
                break;
            // Cases 858 to 862 share the AudioVisual folder and differ only in the action name at
            // the end.
            case 858: // 音视频 视频列表接口
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/AudioVisual/Video");
                break;
            case 859: // 音视频 音频列表接口
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/AudioVisual/AudioList");
                break;
            case 860: // 音视频 点赞接口
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/AudioVisual/Like");
                break;
            case 861: // 音视频 播放接口
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/AudioVisual/Play");
                break;
            case 862: // 音视频 分享接口
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/AudioVisual/Share");
                break;
            case 865:
                buffer.append("https://api.stockapp.example");
                buffer.append("/subscribe/winner.ashx");
                break;
            case 866:
                buffer.append("https://user.stockapp.example");
                buffer.append("/api/getdevicegroup.ashx");
                break;
            // The full address, including the file, is written as one literal here rather than as
            // a host and a path.
            case 867: // 支付宝登录
                buffer.append("https://user.stockapp.example/api/aliMobileLogin.ashx");
                break;
            case 868: // 每日早盘榜单列表
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/Course/DKMorningPoolDateNew");
                break;
            case 869: // 每日早盘榜单列表
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/Course/DKMorningPoolPage");
                break;
            case 870: // CallOrderAStock 策略相关接口
                buffer.append(liveHost);
                buffer.append("/chat/CallOrderAstock/getStrategyList");
                break;
            case 871: // 广告活动上报
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/advertise/v01/toutiao/WeChatMiniActive");
                break;
            case 872:
            case 873:
                buffer.append(requestID != 872 ? "https://live.brokerapp.example" : liveHost);
                buffer.append("/chat/chatroom/NotifyInfo");
                break;
            case 874: // 走势拆解
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/QuantBull/DataViewPage");
                break;
            case 875:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/MiddleStockPool/QueryMiddleStockPoolList");
                break;
            // An external token endpoint written as one literal; the method adds nothing after it.
            case 876:
                buffer.append("https://oauth-login.cloud.huawei.com/oauth2/v3/token");
                break;
            case 877: // 历史搜索接口
                buffer.append("https://api.stockapp.example");
                buffer.append("/search/v1/searchrecord");
                break;
            case 878: // 手动屏蔽系统弹窗
                buffer.append("https://tr.stockapp.example");
                buffer.append("/app/v01/push/UnablePopup");
                break;
            case 879: // 拉取本地弹窗信息
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/popups/GetLocalPopinfo");
                break;
            case 880: //风险提示接口弹窗
                buffer.append(liveHost);
                buffer.append("/chat/Course/RiskWarnPopup");
                break;

            case 881:
                buffer.append("https://api.advisory.example/tougu");
                buffer.append("/v2/SesameDakaSay/SesameDakaSayList");
                break;
            case 882:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/Course/QuantAgree");
                break;
            case 883:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/publicinfo/v01/Course/CheckCompliance");
                break;
            // Cases 884 to 929, and later 955, 965, 983 to 991 and 1007 to 1014, append to the
            // host matching stqUrl. Most use the taoquant folder, while 890 to 893 and 922 use
            // dbxf.
            case 884: // 涨停板异动记录
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Lugutong/GetActive");
            break;
            case 885: // 当日实时走势
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Lugutong/GetActiveStockByDate");
            break;
            case 886: // 板块情绪
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Lugutong/GetActivePlate");
            break;
            case 887: // 风口拆解
                buffer.append("https://apicore.stockapp.example");
            buffer.append("/publicinfo/v01/QuantBull/GetPagesByColumnType");
            break;
            case 888: // 盘口异动
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Lugutong/Get");
            break;
            case 889: // 综合
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Lugutong/GetStatistics");
            break;
            case 890: // 历史回测
                buffer.append("https://stq.stockapp.example");
            buffer.append("/dbxf/GetHistory");
            break;
            case 891: // 席位统计
                buffer.append("https://stq.stockapp.example");
            buffer.append("/dbxf/fixxlhb");
            break;
            case 892: // 历史回测个股数据
                buffer.append("https://stq.stockapp.example");
            buffer.append("/dbxf/GetHistoryStock");
            break;
            case 893:
                buffer.append("https://stq.stockapp.example");
            buffer.append("/dbxf/GetHistoryGroup");
            break;
            case 894: // 板块K线
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Lugutong/GetKline");
            break;
            case 895: // 涨停板异动排行
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Lugutong/GetStockRankByDay");
            break;
            case 896: // 盘口异动板块排行
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Lugutong/GetPlateRankByDate");
            break;
            case 897: // 机构与资金聪明钱综合数据
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CapitalFlows/Index");
            break;
            case 898: // 机构与资金聪明钱历史分时数据（如：机构-买单）
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CapitalFlows/GetHistoryShares");
            break;
            case 899: // 机构与资金聪明钱分时数据（如：机构-买单）
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CapitalFlows/GetTodayShares");
            break;
            case 900:
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CapitalFlows/GetDaily");
            break;
            case 901: // 机构与资金聪明钱【重点池】数据
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CapitalFlows/GetIndexStocks");
            break;
            case 902:
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CapitalFlows/Detail");
            break;
            case 903: // 机构与资金聪明钱异动股票数据流
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CapitalFlows/GetActiveStocks");
            break;
            case 904: // 机构与资金聪明钱异动板块数据
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CapitalFlows/GetActivePlates");
            break;
            case 905: // 机构与资金聪明钱重点板块数据
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CapitalFlows/GetIndexPlates");
            break;
            case 906:
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Subscribe/Get");
            break;
            case 907: // 抢筹
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CloseChipQuote/GetClosingGrabChipStocks");
            break;
            case 908: // 板块
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/CloseChipQuote/GetClosingGrabChipPlates");
            break;
            case 909: // 抢筹
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/OpenBidQuote/GetOpeningBidStocks");
            break;
            case 910: // 板块
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/OpenBidQuote/GetOpeningBidPlates");
            break;
            case 911: // 每日上榜
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/LongHu/Get");
            break;
            case 912: // 查询当日是否异动
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Margin/Get");
            break;
            case 913: // 异动买入股票
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Margin/GetStockRank");
            break;
            case 914: // 板块
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Margin/GetPlateRank");
            break;
            case 915: // 近期异动
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Margin/GetStatistics");
            break;
            case 916: // 查询活跃程度
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Margin/GetActive");
            break;
            case 917: // 个股明细
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Margin/GetActiveStock");
            break;
            case 918: // 板块明细
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/Margin/GetActivePlate");
            break;
            case 919: // 竞价雷达
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/OpenBidQuote/GetOpeningBidHomeData");
            break;

            case 921: // 根据成分股查股票所在的产品
                buffer.append("https://stq.stockapp.example");
            buffer.append("/taoquant/StockData/GetShareProduct");
            break;
            case 922: // 龙虎榜
                buffer.append("https://stq.stockapp.example");
            buffer.append("/dbxf/xlhb");
            break;
            case 923: // 盈利预测
                buffer.append("https://stockdata.stockapp.example");
                buffer.append("/api/v1/finacetab/finacereport");
                break;
            case 924: // 我的信息
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/myinfo");
                break;
            case 925: // 竞价选股
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/OpeningBid/Index");
                break;
            case 926: // 打板策略
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/Battledore/Index");
                break;
            case 927: // 北向资金
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/NorthCapital/Index");
                break;
            case 928:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/Rank/Index");
                break;
            case 929:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/OpeningBid/DistributeData");
                break;
            case 930: // 盯盘banner
                buffer.append("https://hqastock.stockapp.example");
                buffer.append("/api/QuoteData/GetBannerItems");
                break;
            case 931: // 获取市场首页广告列表
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/tradepage");
                break;
            case 932:
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/banner");
                break;
            case 933:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/Lugutong/GetTradingTop10Stock");
                break;
            case 934:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/Lugutong/GetSouthKline");
                break;
            case 935:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/Lugutong/GetSouth");
                break;
            case 936:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/Lugutong/GetNorthBaseDataHistory");
                break;
            case 937:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/Lugutong/GetSouthBaseDataHistory");
                break;
            case 938:
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/banner");
                break;
            case 939:
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/hotcritic");
                break;
            // The full address is one literal, so this case has no separate host and path to edit.
            case 940: // 根据渠道号，设备号查询弹窗
                buffer.append("https://promote.brokerapp.example/api/h5config");
                break;
            // Cases 941 to 943, 1024, 1032 and 1033 write whole course addresses as single
            // literals, while 1027 to 1030 split the same host from the path.
            case 941:
                buffer.append("https://courseapi.stockapp.example/v1/GoldMember/Self");
                break;
            case 942:
                buffer.append("https://courseapi.stockapp.example/v1/GoldArticle");
                break;
            case 943:
                buffer.append("https://courseapi.stockapp.example/v1/GoldMember/Care");
                break;
            // The base ends with a slash so that a course id appended below becomes the last path
            // segment.
            case 944: // 根据课程 ID 获取单个课程的合规声明
                buffer.append("https://courseapi.stockapp.example/v1/Compliance/front/");
                // If the request is not a KeyValueRequest, the loop is skipped and the address
                // ends at the trailing slash. The base is already in the buffer, so the empty
                // check after the switch still passes.
                if (dataPackage instanceof KeyValueRequest) {
                    // Each pair whose key equals "courseId" appends its value, in list order. With
                    // two such pairs holding 12 and 34, the address ends in 1234; with none, it
                    // ends at the slash. The key is compared through the literal's equals, so a
                    // pair with a null key is skipped.
                    for (KeyValueData keyValueData : ((KeyValueRequest) dataPackage).getKeyValues()) {
                        if ("courseId".equals(keyValueData.getKey())) {
                            buffer.append(keyValueData.getValue());
                        }
                    }
                }
                break;
            case 945:
                buffer.append("https://pub.stockapp.example/stockpub/stock/reverserepobonds.ashx");
                break;
            case 946:
                buffer.append("https://pub.stockapp.example/stockpub/stock/ipo.ashx");
                break;
            // Cases 947 to 953 write whole addresses on one fund API host. Those with inside in
            // the path form a parallel set to the outer rank, type and three-fund lists.
            case 947:// 基金大盘
                buffer.append("https://api.fundapp.example/investment/api/Market/fund");
                break;
            case 948:// 外部基金（非直投型）
                buffer.append("https://api.fundapp.example/investment/api/External/fund/rank/list");
                break;
            case 949:// 外部基金类型接口
                buffer.append("https://api.fundapp.example/investment/api/External/fund/type/list");
                break;
            case 950:// 推荐3只基金
                buffer.append("https://api.fundapp.example/investment/api/External/fund/rank/three");
                break;
            case 951:// 内部基金（直投型）
                buffer.append("https://api.fundapp.example/investment/api/External/fund/inside/rank/list");
                break;
            case 952:// 内部基金（直投型）基金类型
                buffer.append("https://api.fundapp.example/investment/api/External/fund/inside/type/list");
                break;
            case 953:// 推荐3只基金（内部基金，直投型）
                buffer.append("https://api.fundapp.example/investment/api/External/fund/inside/rank/three");
                break;
            case 954: //新协议接口
                buffer.append("https://user.stockapp.example/api/getAgreementV2.ashx");
                break;

            case 955:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/T0MatchScore/api/StrategySecurity/GetStrategySecurityDetail");
                break;

            // This quote base ends with a slash, so cases 956 to 963 append paths that start
            // directly with hqext.
            case 956: //指数
                buffer.append("https://hq.quantdata.example/");
                buffer.append("hqext/Partner/GetStockIndexTab");
                break;
            case 957: //首页热门板块
                buffer.append("https://hq.quantdata.example/");
                buffer.append("hqext/Partner/GetHomePage");
                break;
            case 958: //首页异动个股
                buffer.append("https://hq.quantdata.example/");
                buffer.append("hqext/Partner/GetUpDownRank");
                break;
            case 959: //首页期货TOP榜
                buffer.append("https://hq.quantdata.example/");
                buffer.append("hqext/Partner/GetVolumeRank");
                break;
            case 960: //持仓龙虎榜
                buffer.append("https://hq.quantdata.example/");
                buffer.append("hqext/Partner/GetDayAddPosRank");
                break;
            case 961: //指数详情
                buffer.append("https://hq.quantdata.example/");
                buffer.append("hqext/Partner/GetStockIndexDetail");
                break;
            case 962: //板块成分列表
                buffer.append("https://hq.quantdata.example/");
                buffer.append("hqext/Partner/GetContractDataList");
                break;
            case 963:
                buffer.append("https://hq.quantdata.example/");
                buffer.append("hqext/Partner/GetvarietiesIndex");
                break;
            case 964:// 新债申购页接口
                buffer.append("https://pub.stockapp.example/stockpub/stock/newconvertiblebond.ashx");
                break;
            case 965:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/brokerlist/api/Broker/GetBusinessBrokerList");
                break;
            case 966:// 直播间送礼升级
                buffer.append(liveHost);
                buffer.append("/chat/chatlive/LiveLevelUpHint");
                break;
            case 967:// 直播历史聊天记录接口
                buffer.append(liveHost);
                buffer.append("/chat/chatlive/GetLiveCharHistoryByPage");
                break;
            case 968:// 直播聊天配置
                buffer.append(liveHost);
                buffer.append("/chat/chatlive/GetLiveChatSetting");
                break;
            case 969:
                buffer.append(liveHost);
                buffer.append("/chat/chatlive/SendLimitChatMessage");
                break;
            case 970:// 动态消息拉取
                buffer.append(dynamicHost);
                buffer.append("/api/TeacherDynamic.ashx");
                break;
            case 971:// 获取该老师关联的星级订阅策略
                buffer.append(liveHost);
                buffer.append("/chat/CallOrderAStock/GetStrategyByTeacher");
                break;
            case 972:// 展示新股
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/api/IPO/ListedWithDelayQuota");
                break;
            case 973:// 交易页汇总接口
                buffer.append(nzTradeProxyHost);
                buffer.append("/order/tradepage.ashx");
                break;
            case 974:// 获取该老师关联的星级订阅策略
                buffer.append(liveHost);
                buffer.append("/chat/CallOrderAStock/GetStrategiesByTeacherV2");
                break;
            case 975:// 获取所有开启了策略功能的老师
                buffer.append(liveHost);
                buffer.append("/chat/CallOrderAStock/GetStrategies");
                break;
            case 976:// 订阅的历史调仓记录
                buffer.append(liveHost);
                buffer.append("/chat/CallOrderAStock/GetStrategyRecord");
                break;
            // Cases 977, 992 and 993 write full addresses on the host matching hqAstockUrl as
            // single literals.
            case 977:
                buffer.append("https://hqastock.stockapp.example/api/tickrank/GetSbLevelTicksByUpdownRatio");
                break;
            case 978: // 功能页接口
                buffer.append("https://tr.stockapp.example");
                buffer.append("/page/v02/funpage");
                break;
            case 979:
                buffer.append("http://err.stockapp.example/api/report");
                break;
            case 980:// 收藏老师
                buffer.append(liveHost);
                buffer.append("/chat/chatlive/PickFavorite");
                break;
            case 981:
                buffer.append(liveHost);
                buffer.append("/video/App/LiveTimeRecord");
                break;
            case 982:
                buffer.append(liveHost);
                buffer.append("/video/App/ReplayTimeRecord");
                break;
            // Cases 983 to 991 and 1007 use the DBXF folder under taoquant on the host matching
            // stqUrl.
            case 983:// 交易诊断详情数据
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/DBXF/GetDBXFShowData");
                break;
            case 984:// 热门板块
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/DBXF/GetDBXFBestPlateData");
                break;
            case 985:// 获取赚钱效应相关数据
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/DBXF/GetDBXFHardenIntenData");
                break;
            case 986:// 连板晋级
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/DBXF/GetLBJZ");
                break;
            case 987:// 套餐权限
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/DBXF/GetDBXFAuthority");
                break;
            case 988:// 涨停图
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/DBXF/GetLimitBoard");
                break;
            case 989:// 大盘首页--大盘板块资金
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/DBXF/GetDabanCapital");
                break;
            case 990:// 大盘首页--收益走势
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/DBXF/GetAltitudeTendency");
                break;
            case 991:// 获取交易日期
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/DBXF/GetTradeDay");
                break;
            case 992: // 获取北交所指数行情
                buffer.append("https://hqastock.stockapp.example/api/index/GetBeijiaoIndex");
                break;
            case 993: // 获取换手率排行
                buffer.append("https://hqastock.stockapp.example/api/tickrank/GetSbLevelTicksByTurnoverRate");
                break;
            case 994: // 客服热线
                buffer.append(" http://courseapi.stockapp.example");
                buffer.append("/v1/AfterSale/service");
                break;
            case 995:// 系统权限情况
                buffer.append("https://tr.stockapp.example/page/v02/personaladsetting");
                break;
            case 996:// 传递未读消息标识接口
                buffer.append(liveHost);
                buffer.append("/chat/chatroom/SetReadedMessage");
                break;
            case 997:// 抢答结束
                buffer.append(liveHost);
                buffer.append("/chat/chatlive/SetAskMessageReaded");
                break;
            // Cases 998 to 1002 use the us api folder on the host matching hqApiUrl.
            case 998: // 美股热门接口
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/us/api/USHotStock");
                break;
            case 999: // 中概股
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/us/api/ChineseCompanies");
                break;
            case 1000: // 网红股
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/us/api/GlamourStock");
                break;
            case 1001: // 美股交易排行
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/us/api/QuotePage");
                break;
            case 1002: // 美股换手率、涨跌幅涨跌率 接口
                buffer.append("https://hqapi.stockapp.example");
                buffer.append("/us/api/AbnormalStocks");
                break;
            // Cases 1003, 1005 and 1006 sit under the quotedata folder of the host matching
            // hqAstockUrl. Case 1004 is handled above, together with 105.
            case 1003:
                buffer.append("https://hqastock.stockapp.example");
                buffer.append("/api/quotedata/switch");
                break;
            case 1005:
                buffer.append("https://hqastock.stockapp.example");
                buffer.append("/api/quotedata/stockranklist");
                break;
            case 1006:
                buffer.append("https://hqastock.stockapp.example");
                buffer.append("/api/quotedata/stockrankdetail");
                break;
            case 1007:// 赚钱效应个数
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/DBXF/GetDBXFHardenIntenDataCount");
                break;
            // Cases 1008 to 1014 share the NewLhb folder on the host matching stqUrl.
            case 1008:// 交易席位资金分析
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/NewLhb/GetSeatCapital");
                break;
            case 1009:// 龙虎榜效应
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/NewLhb/GetLonghuEffect");
                break;
            case 1010:// 阶段资金流入趋势
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/NewLhb/GetInflowTrend");
                break;
            case 1011:// 全部股票
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/NewLhb/GetAllStocks");
                break;
            case 1012:// 席位资金流入
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/NewLhb/GetSeatStocks");
                break;
            case 1013:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/NewLhb/GetStrategyStocks");
                break;
            case 1014:
                buffer.append("https://stq.stockapp.example");
                buffer.append("/taoquant/NewLhb/GetIntimeStocks");
                break;
            case 1015://判断是不是会员
                buffer.append(" http://courseapi.stockapp.example");
                buffer.append("/v1/GoldMember/getmember");
                break;
            case 1016:
                buffer.append("https://pub.stockapp.example");
                buffer.append("/stockpub/stock/astockinfo.ashx");
                break;
            case 1017:// 发送入场的广播
                buffer.append(liveHost);
                buffer.append("/chat/chatroom/SendGreeting");
                break;
            case 1018:
                buffer.append(liveHost);
                buffer.append("/chat/chatlive/AddLivePopupUser");
                break;
            // Case 1019 is written as one literal on the host matching trUrl, while the other
            // cases on that host split host and path.
            case 1019:
                buffer.append("https://tr.stockapp.example/app/v01/util/setting");
                break;
            // Cases 1020 to 1022 share the InfoBox folder on the host matching apiCoreUrl.
            case 1020:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/InfoBox/Get");
                break;
            case 1021:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/InfoBox/getpage");
                break;
            case 1022:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/InfoBox/getnews");
                break;
            case 1023:
                buffer.append(liveHost);
                buffer.append("/chat/user/reset");
                break;
            // Builds the course list address as one literal, with no query part added here.
            case 1024:// 获取所有课程列表接口
                buffer.append("https://courseapi.stockapp.example/v1/course");
                break;
            case 1025:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/stockpool/DKStockPool/GetList");
                break;
            case 1026:
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/stockpool/DKStock/GetList");
                break;
            // Cases 1027 to 1030 form one member-and-article set on the course host; cases 1032
            // and 1033 are a similar pair written as whole literals.
            case 1027:
                buffer.append("https://courseapi.stockapp.example");
                buffer.append("/v1/NuggetMember/Self");
                break;
            case 1028:
                buffer.append("https://courseapi.stockapp.example");
                buffer.append("/v1/NuggetMember/Care");
                break;
            case 1029://判断是不是会员
                buffer.append("https://courseapi.stockapp.example");
                buffer.append("/v1/NuggetMember/getmember");
                break;
            case 1030:
                buffer.append("https://courseapi.stockapp.example");
                buffer.append("/v1/NuggetArticle");
                break;
            case 1031:// 上报直播间
                buffer.append(liveHost);
                buffer.append("/chat/LiveReport/ReportAsync");
                break;
            case 1032:
                buffer.append("https://courseapi.stockapp.example/v1/TuyereMember/Self");
                break;
            case 1033:
                buffer.append("https://courseapi.stockapp.example/v1/TuyereArticle");
                break;
            // Cases 1034 to 1042 split the article branding features across the BrandingPage,
            // BrandingVideo, BrandingPerson and BrandingStock folders on the host matching
            // apiCoreUrl.
            case 1034://获取品牌接口
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/BrandingPage");
                break;
            case 1035://获取品牌详情页接口
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/BrandingVideo");
                break;
            case 1036://获取品牌详情页列表接口
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/BrandingVideo/list");
                break;
            case 1037://品牌详情页：常驻嘉宾
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/BrandingPerson/List");
                break;
            case 1038://品牌详情页：点赞
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/BrandingVideo/like");
                break;
            case 1039://品牌详情页：嘉宾介绍
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/BrandingPerson");
                break;
            case 1040://品牌详情页：全部股票列表
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/BrandingStock");
                break;
            case 1041://品牌详情页：全部股票搜索
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/BrandingStock/page");
                break;
            case 1042://品牌详情页：取消点赞
                buffer.append("https://apicore.stockapp.example");
                buffer.append("/article/BrandingVideo/unlike");
                break;
            // An ID without a case leaves the buffer empty, which the check below turns into an
            // exception.
            default:
                break;
        }
        // The buffer text is trimmed and passed to CommonUtils.isEmpty. When that reports empty,
        // the method throws before it stores or sends anything.
        if (CommonUtils.isEmpty(buffer.toString().trim())) {
            // Integer.toHexString gives the ID in lower-case hexadecimal without the prefix. An
            // unknown ID of 2000 gives the message "error request 0x7d0", and -1 would give
            // 0xffffffff.
            throw new Exception("error request 0x" + Integer.toHexString(requestID));
        }

        // The address is stored on the request before any sending, and also when isNetConnect is
        // false. A caller that only wants the address can build it and then read it from the
        // request.
        dataPackage.setRequestUrl(buffer.toString());
        // With false, the method returns right after storing the address, and no HttpRequest is
        // created.
        if (isNetConnect) {
            // A new HttpRequest is created for every send, so this method keeps nothing between
            // calls.
            HttpRequest httpRequest = new HttpRequest();
            // The comparison is exact and case-sensitive. "GET" is the only value that selects
            // sendGet; "get", null or any other method name all go to sendPost.
            if ("GET".equals(dataPackage.getRequestMethod())) {
                httpRequest.sendGet(buffer.toString(), dataPackage);
            } else {
                // The POST branch passes the same address string and request object as the GET
                // branch; only the HttpRequest method called differs.
                httpRequest.sendPost(buffer.toString(), dataPackage);
            }
        }
    }
}
