/*
 * Turns the numeric request id carried by a DataPackage into a full endpoint URL, then sends that
 * package over HTTP. processPackage reads the id and runs one switch that appends a host constant
 * followed by a path. For some ids, the market code of a TimeContentPackage chooses the host and
 * the path. If CommonUtils.isNull rejects the built string, the method throws before any request
 * is made. Otherwise a new HttpClient sends the package by GET or POST, following the package's
 * request method. All fields are static final strings, so calls share no changing state.
 */
package com.talrevel.stock.network;

import com.talrevel.stock.data.request.DataPackage;
import com.talrevel.stock.data.request.TimeContentPackage;
import com.talrevel.stock.tool.CommonUtils;

/**
 * Has only static members, so callers use Network.processPackage without an instance. Every URL is
 * one host constant or host literal joined with a path that begins with a slash.
 */
public class Network {
    /**
     * Host for the id-service cases 250 and 251, and for the subscribe path shared by ids 323,
     * 327, 329 and 341.
     */
    private static final String API_URL = "https://api.stockapp.example";
    /**
     * Forum host used by ids 52, 89, 90 and 129. Most other forum paths, such as the bbsget lists,
     * go to BBS_HTTP_URL instead, so a forum path must stay paired with the host its case names.
     */
    private static final String BBS_API_URL = "https://bbsapi.stockapp.example";
    /**
     * Host for the fund paths with capitalised file names (OpenAccount, Transaction, Deal,
     * Transform, Query, OtherSet, Combination, Investment) and for /follow/getfidfunds.ashx under
     * id 326.
     */
    private static final String FUND_REAL_URL = "https://trade.fundbroker.example";

    /**
     * Read by case 195, which appends /api/product.ashx to it.
     */
    private static final String LC_URL = "https://slicai.stockapp.example";
    /**
     * Forum host for the /api/bbsget... family and a few others, for example ids 39, 74, 114 to
     * 121, 131, 132, 140, 302 and 314.
     */
    private static final String BBS_HTTP_URL = "https://sbbs.stockapp.example";
    /**
     * Main user host for /msg, /tr, /foll/api, /stock, /user, /hk and /fund paths. It holds the
     * same string as FOREIGN_VIRTUAL_URL and FUND_VIRTUAL_URL. Cases 78, 79, 99, 122 and 123 write
     * that string as a literal, so editing any one of these leaves the others unchanged.
     */
    private static final String USER_URL = "https://swww.stockapp.example";
    /**
     * Host for the /user/ account operations (register, login, verify, passwords, warnings, push
     * switches, addresses). It also serves /trade/trade.ashx for id 133 and the /licai/api paths
     * for ids 196 and 197.
     */
    private static final String USER_HTTPS_URL = "https://trade.stockapp.example";

    /**
     * Host for ids 50, 57 and 107. Most other /tr/ paths go to USER_URL, so a /tr/ prefix alone
     * does not tell which host a new case needs.
     */
    private static final String TR_URL = "https://str.stockapp.example";

    /**
     * Unlike the other hosts, this value already ends in a path segment. The /client, /order and
     * /user paths appended in cases such as 224, 227 and 233 therefore land beneath that segment.
     */
    private static final String FOREIGN_URL = "https://trade.fxbroker.example/nztradeproxy";
    /**
     * Same string as USER_URL. /hk/ paths reach one host whether a case names this constant (e.g.
     * 243, 252, 264) or USER_URL (312, 330, 340).
     */
    private static final String FOREIGN_VIRTUAL_URL = "https://swww.stockapp.example";
    /**
     * Message host for ids 35, 59, 60, 164, 271, 273, 274 and 275. The chatlistdelete path of id
     * 163 goes to USER_URL instead.
     */
    private static final String MESSAGE_URL = "https://smsg.stockapp.example";
    /**
     * Used by ids 67, 291 and 313, all with paths under /api/.
     */
    private static final String USER_INFO_URL = "https://user.stockapp.example";
    /**
     * Chosen for /hkquote/ paths, both by fixed ids such as 152, 153, 155 and 162 and by
     * market-code branches in ids 6, 7, 9 to 14, 150 and 179.
     */
    private static final String HK_STOCK_URL = "https://shqhk.stockapp.example";
    /**
     * Chosen for /usquote/ paths in two ways. Ids 191, 192 and 194 use it directly. The
     * market-dependent cases use it in their branches for code "7" (cases 5 and 9 to 11) or "8"
     * (cases 6, 12 to 14 and 150).
     */
    private static final String US_STOCK_URL = "https://shqus.stockapp.example";
    /**
     * Same string as USER_URL. Cases that name it append /fund/ paths, e.g. ids 199, 229 and 304.
     */
    private static final String FUND_VIRTUAL_URL = "https://swww.stockapp.example";

    /**
     * Holds the same string as STOCK_URL, which is the constant the quote cases append.
     */
    private static final String MYSTOCK_URL = "https://shq.stockapp.example";
    /**
     * Host for the /fquote/OPF/ fund quote paths, e.g. ids 170 to 175, 212, 218 and 254.
     */
    private static final String FUND_URL = "https://shqf.stockapp.example";
    /**
     * Host for the click handler paths of ids 169 and 297.
     */
    private static final String NOTIFICATION_CLICK_URL = "https://sclick.stockapp.example";
    /**
     * Host for the ...Api.ashx paths of ids 256, 257, 265 and 269.
     */
    private static final String OPEN_URL = "https://openaccount.stockapp.example";

    /**
     * Cases 5, 6, 9 to 14, 105, 150 and 179 fall back to this host with an /aquote/ path when the
     * market code matches none of their branches, null included. Case 7 instead always uses
     * HK_STOCK_URL.
     */
    private static final String STOCK_URL = "https://shq.stockapp.example";

    /**
     * Builds the URL for the package's request id, then hands the URL string and the same package
     * object to HttpClient. The declared Exception covers three sources: the unknown-id exception
     * thrown below, a ClassCastException from the market-dependent cases, and anything httpGet or
     * httpPost throws. A null dataPackage fails on the first call with a NullPointerException.
     */
    public static void processPackage(DataPackage dataPackage) throws Exception {

        // Read once and used twice: it picks the switch branch and, if no URL results, labels the
        // exception in hexadecimal.
        int requestID = dataPackage.getRequestID();
        // Starts empty, and each matched case appends exactly one host and one path. Ids with no
        // case, such as 8, 75, 202, 213, 328 and 278 to 290, leave it empty and go on to the check
        // after the switch.
        StringBuffer url = new StringBuffer();

        // ==============主页=========================
        switch (requestID) {

            // ==============A股===============

            case 1:

                // Ids are not in strict feature order under the section banners. Later ids such as
                // 276 and 277 reuse the paths of 32 and 47, so search the whole switch for a path
                // before adding a case for it.
                url.append(STOCK_URL).append("/aquote/quotedata/quotehomenew.ashx");

                break;

            // ==============行情===============

            case 2:

                // Ids 2 to 4 are fixed /aquote/quotedata list paths on STOCK_URL and do not read a
                // market code.
                url.append(STOCK_URL).append("/aquote/quotedata/industryrisefall.ashx");

                break;
            case 3:

                url.append(STOCK_URL).append("/aquote/quotedata/risefall.ashx");

                break;

            case 4:

                url.append(STOCK_URL).append("/aquote/quotedata/industrystockrisefall.ashx");

                break;
            case 5:

                // Cases 5, 6, 7, 9 to 14, 105, 150, 170, 179 and 185 cast the package to
                // TimeContentPackage to read its market code. A package of another class sent with
                // one of these ids throws ClassCastException out of processPackage before any
                // request is sent.
                String rtMarket = ((TimeContentPackage) dataPackage).getStockMarket();

                // Only market "7" picks US_STOCK_URL with the /usquote/ stockshare path. Any other
                // code, null included, picks STOCK_URL with /aquote/. For example, market "6"
                // gives STOCK_URL + /aquote/quotedata/stockshare.ashx, because this case tests for
                // "7" alone.
                if (rtMarket != null && "7".equals(rtMarket)) {
                    url.append(US_STOCK_URL);

                    url.append("/usquote/quotedata/stockshare.ashx");

                    // Each branch ends with its own break, which leaves the whole switch, so
                    // control never falls through into case 6.
                    break;
                } else {
                    url.append(STOCK_URL);

                    url.append("/aquote/quotedata/stockshare.ashx");

                    break;
                }


            case 6:

                // The code set differs from case 5: here "7" is not tested and ends at
                // /aquote/markshare, while "8" is the code that selects US_STOCK_URL.
                String zsMarket = ((TimeContentPackage) dataPackage).getStockMarket();

                // Codes "6", "8" and "15" choose HK_STOCK_URL, US_STOCK_URL and the STOCK_URL
                // /squote/ variants of markshare. For example, "15" gives STOCK_URL +
                // /squote/quotedata/markshare.ashx.
                if (zsMarket != null && "6".equals(zsMarket)) {
                    url.append(HK_STOCK_URL);

                    url.append("/hkquote/quotedata/markshare.ashx");
                } else if (zsMarket != null && "8".equals(zsMarket)) {
                    url.append(US_STOCK_URL);

                    url.append("/usquote/quotedata/markshare.ashx");
                } else if (zsMarket != null && "15".equals(zsMarket)) {
                    url.append(STOCK_URL);

                    url.append("/squote/quotedata/markshare.ashx");
                } else {
                    url.append(STOCK_URL);

                    url.append("/aquote/quotedata/markshare.ashx");
                }


                break;

            // ==========港股=================

            case 7:

                String hkMarket = ((TimeContentPackage) dataPackage).getStockMarket();

                // HK_STOCK_URL is appended whatever the code, so case 7 never reaches STOCK_URL;
                // only the path depends on the market.
                url.append(HK_STOCK_URL);

                // Codes "17" and "18" select the warrant quote path. A null market does not throw
                // here because equals is called on the literal, so it fails both tests and gets
                // stockshare.
                if ("17".equals(hkMarket) || "18".equals(hkMarket)) {
                    url.append("/hkquote/quotedata/warrantquote.ashx");
                } else {
                    url.append("/hkquote/quotedata/stockshare.ashx");
                }

                break;

            // ==========股票=================

            case 9:
            // Ids 9, 10 and 11 share one body, and the URL depends on the market code alone, not
            // on which of the three ids was sent. Request id 10 with market "5", for instance,
            // yields HK_STOCK_URL + /hkquote/quotedata/kline.ashx.
            case 10:
            case 11:

                String stockMarket = ((TimeContentPackage) dataPackage).getStockMarket();

                // Branch order matters here. Codes "10" and "11" are tested first and give the
                // /aquote/ fundkline path, then "14" gives the /squote/ kline. All remaining codes
                // go on to the nested chain below.
                if (stockMarket != null && ("10".equals(stockMarket) || "11".equals(stockMarket))) {
                    url.append(STOCK_URL);

                    url.append("/aquote/quotedata/fundkline.ashx");
                } else if (stockMarket != null && "14".equals(stockMarket)) {

                    url.append(STOCK_URL);

                    url.append("/squote/quotedata/kline.ashx");

                } else {
                    // Within the nested chain, "5" or "21" pick the HK kline, "18" or "17" the HK
                    // warrant kline, and "7" the US kline. A null code fails every literal
                    // comparison and ends at the /aquote/ kline.
                    if ("5".equals(stockMarket) || "21".equals(stockMarket)) {

                        url.append(HK_STOCK_URL);

                        url.append("/hkquote/quotedata/kline.ashx");
                    } else if ("18".equals(stockMarket) || "17".equals(stockMarket)) {

                        url.append(HK_STOCK_URL);

                        url.append("/hkquote/quotedata/warrantkline.ashx");
                    } else if ("7".equals(stockMarket)) {
                        url.append(US_STOCK_URL);

                        url.append("/usquote/quotedata/kline.ashx");

                    } else {
                        url.append(STOCK_URL);

                        url.append("/aquote/quotedata/kline.ashx");
                    }
                }

                break;

            case 12:
            case 13:
            case 14:

                // Ids 12 to 14 use a different code set from 9 to 11: "6", "8" and "15" pick the
                // HK, US and /squote/ markkline paths. Codes such as "7" or "14", which reroute
                // ids 9 to 11, therefore end at the /aquote/ markkline here.
                String klMarket = ((TimeContentPackage) dataPackage).getStockMarket();

                // klMarket.equals is only reached after the null test, since calling it on a null
                // receiver would throw. The other market cases call equals on the literal instead.
                if (klMarket != null && klMarket.equals("6")) {
                    url.append(HK_STOCK_URL);

                    url.append("/hkquote/quotedata/markkline.ashx");
                } else if (klMarket != null && klMarket.equals("8")) {
                    url.append(US_STOCK_URL);

                    url.append("/usquote/quotedata/markkline.ashx");
                } else if (klMarket != null && klMarket.equals("15")) {
                    url.append(STOCK_URL);

                    url.append("/squote/quotedata/markkline.ashx");
                } else {
                    url.append(STOCK_URL);

                    url.append("/aquote/quotedata/markkline.ashx");
                }

                break;

            // ==========股票题材=================

            case 15:

                // Cases 15 to 17 hold /aquote/basicdata paths, and ids 143 to 145 request the same
                // file names under /squote/basicdata.
                url.append(STOCK_URL).append("/aquote/basicdata/combrief.ashx");

                break;

            // ==========股票财务数据=================

            case 16:

                url.append(STOCK_URL).append("/aquote/basicdata/financialdata.ashx");

                break;

            // ==========股票十大股东和股东人数=================

            case 17:

                url.append(STOCK_URL).append("/aquote/basicdata/shareholders.ashx");

                break;

            case 18:

                url.append(STOCK_URL).append("/aquote/quotedata/astocksyn.ashx");

                break;

            // =====================================
            // =================自选股===============
            // =====================================

            case 19:

                // The account cases from id 19 to 29 all append a /user/ path to USER_HTTPS_URL.
                url.append(USER_HTTPS_URL).append("/user/getuserwarning.ashx");

                break;

            case 20:

                url.append(USER_HTTPS_URL).append("/user/setuserwarning.ashx");

                break;

            case 21:

                url.append(USER_HTTPS_URL).append("/user/isexist.ashx");

                break;

            case 22:
            // Ids 22 and 26 produce the same URL, so only the package handed to HttpClient can
            // differ between them.
            case 26:

                url.append(USER_HTTPS_URL).append("/user/send.ashx");

                break;

            case 23:

                url.append(USER_HTTPS_URL).append("/user/reg.ashx");

                break;

            case 24:

                url.append(USER_HTTPS_URL).append("/user/login.ashx");

                break;

            case 25:
            // Ids 25 and 128 share the verify endpoint.
            case 128:

                url.append(USER_HTTPS_URL).append("/user/verify.ashx");

                break;

            case 27:

                url.append(USER_HTTPS_URL).append("/user/setpassword.ashx");

                break;

            case 28:

                url.append(USER_HTTPS_URL).append("/user/updatepw.ashx");

                break;

            case 29:

                url.append(USER_HTTPS_URL).append("/user/setmobile001.ashx");

                break;

            case 30:
            case 31:
            case 95:
            case 96:

                // Four ids, 30, 31, 95 and 96, build the identical updateuserstock URL. Only the
                // package passed on to HttpClient differs between them.
                url.append(USER_HTTPS_URL).append("/user/updateuserstock.ashx");

                break;

            case 32:

                // Id 276 builds this same URL in a separate case.
                url.append(STOCK_URL).append("/aquote/userdata/getuserstocks.ashx");

                break;

            // =====================================
            // ===============消息也中心================
            // =====================================

            case 33:

                url.append(USER_URL).append("/msg/stock/getnewslist.ashx");

                break;

            case 34:

                url.append(USER_URL).append("/msg/getbepushedlist.ashx");

                break;

            case 35:

                url.append(MESSAGE_URL).append("/api/lettergetlist.ashx");

                break;

            case 36:

                url.append(USER_URL).append("/foll/api/getfollowersall.ashx");

                break;

            case 37:

                url.append(USER_URL).append("/msg/bbsadd.ashx");

                break;

            case 38:

                url.append(USER_URL).append("/msg/bbsgetbyinnercode20140815.ashx");
                break;

            case 39:

                // Id 120 appends this same BBS_HTTP_URL path.
                url.append(BBS_HTTP_URL).append("/api/bbsgetdetailsort.ashx");

                break;

            case 40:

                url.append(USER_URL).append("/msg/bbsuser.ashx");

                break;

            case 41:

                url.append(USER_URL).append("/tr/201411/getstock.ashx");

                break;

            // =====================================
            // ===============炒股大赛================
            // =====================================

            case 42:

                url.append(USER_URL).append("/tr/delegateadd.ashx");

                break;

            case 43:

                url.append(USER_URL).append("/tr/getcontest.ashx");

                break;

            case 44:

                url.append(USER_URL).append("/tr/delegatecancel.ashx");

                break;

            // =====================================
            // ===============好友================
            // =====================================

            case 45:

                url.append(USER_URL).append("/msg/getfriendlist.ashx");

                break;

            case 46:

                url.append(USER_URL).append("/foll/api/friendop.ashx");

                break;

            case 47:

                // Id 277 repeats this path in its own case.
                url.append(STOCK_URL).append("/aquote/quotedata/getcodesdata.ashx");

                break;

            case 48:

                url.append(USER_URL).append("/tr/getmainranke.ashx");

                break;

            case 49:
            case 69:

                // Ids 49 and 69 share getranke under /tr/201411/. Id 51 appends /tr/getranke.ashx,
                // without that folder.
                url.append(USER_URL).append("/tr/201411/getranke.ashx");

                break;

            case 50:

                // TR_URL is used here rather than USER_URL even though the path starts with /tr/,
                // as it is for ids 57 and 107.
                url.append(TR_URL).append("/tr/2016/other001.ashx");

                break;

            case 51:

                url.append(USER_URL).append("/tr/getranke.ashx");

                break;

            case 52:

                url.append(BBS_API_URL).append("/api/bbsfavupdate.ashx");

                break;

            case 53:

                url.append(USER_URL).append("/tr/2016/account.ashx");

                break;

            case 54:

                url.append(USER_URL).append("/tr/201411/stocklistitem.ashx");

                break;

            case 55:

                url.append(USER_URL).append("/tr/sellstocklist.ashx");

                break;

            case 56:

                url.append(USER_URL).append("/tr/delegatelist.ashx");

                break;

            case 57:

                url.append(TR_URL).append("/tr/201411/rankedhistor.ashx");

                break;

            case 58:

                url.append(USER_URL).append("/tr/201411/search.ashx");

                break;

            case 59:

                url.append(MESSAGE_URL).append("/api/lettergetdetail.ashx");

                break;

            case 60:

                url.append(MESSAGE_URL).append("/api/addchatmessage.ashx");

                break;

            case 61:

                url.append(USER_URL).append("/foll/api/friendtalist.ashx");

                break;
            case 62:

                url.append(USER_HTTPS_URL).append("/user/logout.ashx");

                break;

            case 63:

                url.append(USER_HTTPS_URL).append("/user/setgender.ashx");

                break;

            case 64:

                url.append(USER_HTTPS_URL).append("/user/setslogan.ashx");

                break;
            case 65:

                url.append(USER_HTTPS_URL).append("/user/setuserwarningstate.ashx");

                break;
            case 66:

                url.append(USER_HTTPS_URL).append("/user/getuserwarningstate.ashx");

                break;

            case 67:

                url.append(USER_INFO_URL).append("/api/getUserInfo.ashx");

                break;
            case 68:

                url.append(USER_URL).append("/foll/api/friendrelation.ashx");

                break;

            case 70:

                url.append(STOCK_URL).append("/aquote/userdata/getuserinnerstocks.ashx");

                break;
            case 71:

                url.append(USER_HTTPS_URL).append("/user/getappinfo.ashx");

                break;
            case 72:

                url.append(USER_URL).append("/msg/stock/getnoticelist.ashx");

                break;

            case 73:

                url.append(USER_HTTPS_URL).append("/user/search.ashx");

                break;

            case 74:
                url.append(BBS_HTTP_URL).append("/api/bbsgetmyfav.ashx");
                break;

            case 76:
                url.append(USER_HTTPS_URL).append("/user/getalluserwarnings.ashx");
                break;

            case 77:
                url.append(USER_HTTPS_URL).append("/user/deluserwarning.ashx");
                break;

            case 78:
                // Cases 78, 79, 99, 122 and 123 append the host as a string literal equal in value
                // to USER_URL. A change to USER_URL leaves these five cases on the old host.
                url.append("https://swww.stockapp.example").append("/tr/userCSE20140825.ashx");
                break;

            case 79:
            case 99:
                // Ids 79 and 99 share this literal-host path.
                url.append("https://swww.stockapp.example").append("/tr/userCSE20141223.ashx");
                break;
            case 80:
                url.append(USER_HTTPS_URL).append("/user/userpoints.ashx");
                break;
            case 81:
                url.append(USER_URL).append("/tr/userlogin.ashx");
                break;
            case 82:
                url.append(USER_URL).append("/tr/useropen.ashx");
                break;
            case 83:
                url.append(USER_HTTPS_URL).append("/user/userLogon.ashx");
                break;
            case 84:
                url.append(USER_URL).append("/tr/userCSEAdd.ashx");
                break;
            case 85:
                url.append(USER_URL).append("/tr/gecseranked.ashx");
                break;
            case 86:
                url.append(USER_URL).append("/user/usershare.ashx");
                break;
            case 87:
                url.append(USER_HTTPS_URL).append("/user/invitation.ashx");
                break;
            case 88:
                url.append(USER_URL).append("/tr/userset.ashx");
                break;
            case 89:
                url.append(BBS_API_URL).append("/api/bbslikeupdate.ashx");
                break;
            case 90:
                url.append(BBS_API_URL).append("/api/bbsreport.ashx");
                break;
            case 91:
                url.append(USER_URL).append("/tr/userbbs.ashx");
                break;
            case 92:
                url.append(USER_URL).append("/msg/bbsget20140719.ashx");
                break;
            case 93:
                url.append(USER_URL).append("/tr/menulist.ashx");
                break;

            case 94:
                url.append(USER_URL).append("/user/useroauthadd.ashx");
                break;
            case 97:
                url.append(USER_URL).append("/tr/recommend.ashx");
                break;
            case 98:
                url.append(USER_URL).append("/foll/api/friendadd.ashx");
                break;
            case 100:
                url.append(USER_URL).append("/user/useroauthdel.ashx");
                break;
            case 101:
                url.append(USER_URL).append("/user/updatemobile.ashx");
                break;
            case 102:
                url.append(STOCK_URL).append("/aquote/quotedata/fundshare.ashx");
                break;
            case 103:
                url.append(STOCK_URL).append("/aquote/basicdata/fundbrief.ashx");
                break;
            case 104:
                url.append(STOCK_URL).append("/aquote/basicdata/fundportfolio.ashx");
                break;
            case 105:
                String market = ((TimeContentPackage) dataPackage).getStockMarket();
                url.append(STOCK_URL);
                // Only code "14" switches to the /squote/ detail path, and the host is STOCK_URL
                // either way. A null or "5" code, for example, gives
                // /aquote/quotedata/detailfivedish.ashx.
                if ((market != null && "14".equals(market))) {
                    url.append("/squote/quotedata/detailfivedish.ashx");
                } else {
                    url.append("/aquote/quotedata/detailfivedish.ashx");
                }
                break;
            case 106:
                url.append(USER_URL).append("/tr/201411/stocklist.ashx");
                break;
            case 107:
                url.append(TR_URL).append("/tr/userindex20141111.ashx");
                break;
            case 108:
                url.append(USER_URL).append("/tr/201411/todayhistory.ashx");
                break;
            case 109:
                url.append(USER_URL).append("/tr/201411/todaydelegate.ashx");
                break;
            case 110:
                url.append(USER_URL).append("/tr/201411/notodayhistory.ashx");
                break;
            case 111:
                url.append(USER_URL).append("/tr/201411/notodaydelegate.ashx");
                break;
            case 112:
                url.append(USER_HTTPS_URL).append("/user/reallog.ashx");
                break;
            case 113:
                url.append(STOCK_URL).append("/aquote/tradedata/htrealtradingdish.ashx");
                break;
            case 114:
                url.append(BBS_HTTP_URL).append("/api/bbsgetmymain.ashx");
                break;
            case 115:
                url.append(BBS_HTTP_URL).append("/api/bbsgetmyreply.ashx");
                break;
            case 116:
                url.append(BBS_HTTP_URL).append("/api/bbsgetforumlist.ashx");
                break;
            case 117:
                url.append(BBS_HTTP_URL).append("/api/bbsgetforum.ashx");
                break;
            case 118:
                url.append(BBS_HTTP_URL).append("/api/bbsgethot.ashx");

                break;
            case 119:
                url.append(BBS_HTTP_URL).append("/api/bbsgetactivity.ashx");
                break;
            case 120:

                url.append(BBS_HTTP_URL).append("/api/bbsgetdetailsort.ashx");
                break;
            case 121:
                url.append(BBS_HTTP_URL).append("/api/bbsgetparentmixex.ashx");
                break;
            case 122:
                url.append("https://swww.stockapp.example").append("/tr/useraccount_settitle.ashx");
                break;
            case 123:
                url.append("https://swww.stockapp.example").append("/tr/201411/firstbuy.ashx");
                break;
            case 124:
            case 266:
                // Ids 124 and 266 share the update path, while reading the setting is id 125.
                url.append(USER_HTTPS_URL).append("/user/updatepushswitch.ashx");
                break;
            case 125:
                url.append(USER_HTTPS_URL).append("/user/getpushswitch.ashx");
                break;
            case 126:
                url.append(USER_HTTPS_URL).append("/user/invitationother.ashx");
                break;
            case 127:

                url.append(USER_HTTPS_URL).append("/user/real001.ashx");
                break;
            case 129:
                url.append(BBS_API_URL).append("/api/bbsatuserhistory.ashx");
                break;
            case 130:
                url.append(USER_HTTPS_URL).append("/user/userrealmobile.ashx");
                break;
            case 131:
                url.append(BBS_HTTP_URL).append("/api/bbsgettamain.ashx");
                break;
            case 132:
                url.append(BBS_HTTP_URL).append("/api/bbsgettareply.ashx");
                break;

            case 133:
                url.append(USER_HTTPS_URL).append("/trade/trade.ashx");

                break;
            case 134:
                url.append(STOCK_URL).append("/aquote/quotedata/conceptrisefall.ashx");
                break;
            case 135:// 概念详情
                url.append(STOCK_URL).append("/aquote/quotedata/conceptstockrisefall.ashx");

                break;
            case 136:
                url.append(USER_URL).append("/tr/app_launch.ashx");
                break;
            case 137:
                url.append(USER_URL).append("/msg/api/bbsfavdelete.ashx");
                break;
            case 138:
                url.append(USER_URL).append("/tr/201411/innercodehistory.ashx");
                break;
            case 139:
                url.append(USER_HTTPS_URL).append("/user/updateusername.ashx");
                break;
            case 140:
                url.append(BBS_HTTP_URL).append("/api/bbsgetparentmixcount.ashx");
                break;
            case 141:
                url.append(STOCK_URL).append("/squote/basicdata/getnewslist.ashx");
                break;
            case 142:
                url.append(STOCK_URL).append("/squote/basicdata/getnoticelist.ashx");
                break;
            case 143:
                // Id 176 appends this same /squote/ combrief path.
                url.append(STOCK_URL).append("/squote/basicdata/combrief.ashx");
                break;
            case 144:
                url.append(STOCK_URL).append("/squote/basicdata/financialdata.ashx");
                break;

            case 145:
                url.append(STOCK_URL).append("/squote/basicdata/shareholders.ashx");
                break;
            case 146:
                url.append(STOCK_URL).append("/squote/quotedata/stockshare.ashx");
                break;

            case 147:
                url.append(USER_URL).append("/msg/stock/purchaseonestock.ashx");
                break;
            case 148:
                url.append(USER_URL).append("/msg/stock/purchasestocks.ashx");
                break;
            case 149:
                url.append(USER_URL).append("/msg/stock/newstockcalendar.ashx");
                break;

            case 150:
                String markMarket = ((TimeContentPackage) dataPackage).getStockMarket();

                // Uses the same code set as case 6. "6", "8" and "15" pick the HK, US and /squote/
                // markcomponent paths, and any other value, null included, picks the /aquote/ one.
                if (markMarket != null && "6".equals(markMarket)) {
                    url.append(HK_STOCK_URL);

                    url.append("/hkquote/quotedata/markcomponent.ashx");
                } else if (markMarket != null && "8".equals(markMarket)) {
                    url.append(US_STOCK_URL);

                    url.append("/usquote/quotedata/markcomponent.ashx");
                } else if (markMarket != null && "15".equals(markMarket)) {
                    url.append(STOCK_URL);

                    url.append("/squote/quotedata/markcomponent.ashx");
                } else {
                    url.append(STOCK_URL);

                    url.append("/aquote/quotedata/markcomponent.ashx");
                }


                break;
            case 151:
                url.append(USER_URL).append("/msg/stock/stockipodetail.ashx");
                break;

            case 152:
                url.append(HK_STOCK_URL).append("/hkquote/quotedata/quotehomelist.ashx");
                break;
            //窝轮主力力度排行
            case 153:
                url.append(HK_STOCK_URL).append("/hkquote/quotedata/warrantlist.ashx");
                break;
            case 154:
                url.append(STOCK_URL).append("/squote/quotedata/risefalllist.ashx");
                break;
            //港股涨跌幅
            case 155:
                url.append(HK_STOCK_URL).append("/hkquote/quotedata/risefalllist.ashx");
                break;
            //港股派息
            case 156:
                url.append(HK_STOCK_URL).append("/hkquote/basicdata/financialrightsdata.ashx");
                break;
            //港股题材
            case 157:
                url.append(HK_STOCK_URL).append("/hkquote/basicdata/combrief.ashx");
                break;
            //港股新闻
            case 158:
                url.append(USER_URL).append("/stock/hk/getnewslist.ashx");
                break;
            //港股公告
            case 159:
                url.append(USER_URL).append("/stock/hk/getnoticelist.ashx");
                break;
            //港股财务
            case 160:
                url.append(HK_STOCK_URL).append("/hkquote/basicdata/financialdata.ashx");
                break;
            case 161:
                url.append(USER_URL).append("/foll/api/getfollowerstrade.ashx");
                break;
            //港股窝轮简介
            case 162:
                url.append(HK_STOCK_URL).append("/hkquote/basicdata/warrantbrief.ashx");
                break;
            //删除指定会话
            case 163:
                url.append(USER_URL).append("/msg/api/chatlistdelete.ashx");
                break;
            //删除指定消息
            case 164:
                url.append(MESSAGE_URL).append("/api/chatmessagedelete.ashx");
                break;
            //沪股通首页数据
            case 165:
                url.append(STOCK_URL).append("/aquote/quotedata/hgthome.ashx");
                break;
            //沪股通排名
            case 166:
                url.append(STOCK_URL).append("/aquote/quotedata/hgtlist.ashx");
                break;
            //港股通排名
            case 167:
                url.append(STOCK_URL).append("/aquote/quotedata/ggtlist.ashx");
                break;
            //AH股比价
            case 168:
                url.append(STOCK_URL).append("/aquote/quotedata/ahstocklist.ashx");
                break;
            case 169:
                url.append(NOTIFICATION_CLICK_URL).append("/clickhandler.ashx");
                break;
            /*基金识别码*/
            case 170:
            case 185:
                // Ids 170 and 185 read the market code through the same cast as the other market
                // cases, so a package of another class fails here too. FUND_URL is appended first,
                // then an /fquote/OPF/ path.
                String fundMarket = ((TimeContentPackage) dataPackage).getStockMarket();
                url.append(FUND_URL);
                if (fundMarket != null && "19".equals(fundMarket)) {
                    url.append("/fquote/OPF/nopfquotedata.ashx");
                } else {
                    url.append("/fquote/OPF/nopfquotedata.ashx");
                }
                break;
            //场内基金净值数据
            case 171:
                url.append(FUND_URL).append("/fquote/OPF/opfnetvalue.ashx");
                break;
            case 172:
                url.append(FUND_URL).append("/fquote/OPF/opfrateinfo.ashx");
                break;
            //场内基金基本信息
            case 173:
                url.append(FUND_URL).append("/fquote/OPF/opfbasicinfo.ashx");
                break;
            //场外基金基本信息
            case 174:
            case 217:
            case 220:
                // Ids 174, 217 and 220 share the basic-info path.
                url.append(FUND_URL).append("/fquote/OPF/nopfbasicinfo.ashx");
                break;
            //场内基金持仓股票
            case 175:
                url.append(FUND_URL).append("/fquote/OPF/opfstockpositioninfo.ashx");
                break;
            case 176:
                url.append(STOCK_URL).append("/squote/basicdata/combrief.ashx");
                break;
            //常用地址查询
            case 177:
                url.append(USER_HTTPS_URL).append("/user/useraddresslist.ashx");
                break;
            case 178:
                url.append(USER_HTTPS_URL).append("/user/useraddresslist001.ashx");
                break;
            //资金流向
            case 179:
                String flowMarket = ((TimeContentPackage) dataPackage).getStockMarket();
                // Code "5" picks the HK fundsflow path, and any other code, including "6" and
                // null, gives STOCK_URL with /aquote/. This differs from cases 6 and 150, where
                // "6" is the code that selects HK_STOCK_URL.
                if ("5".equals(flowMarket)) {
                    url.append(HK_STOCK_URL).append("/hkquote/quotedata/fundsflow.ashx");
                } else {
                    url.append(STOCK_URL).append("/aquote/quotedata/fundsflow.ashx");
                }
                break;
            //双向关注列表
            case 180:
                url.append(USER_URL).append("/foll/api/friendmylist.ashx");
                break;
            //setbbsprivate
            case 181:
                url.append(USER_URL).append("/foll/api/friendbbsop.ashx");
                break;
            //settradeprivate
            case 182:
                url.append(USER_URL).append("/foll/api/friendtradeop.ashx");
                break;
            //settradepush
            case 183:
                url.append(USER_URL).append("/foll/api/friendtradepushop.ashx");
                break;
            case 184:
            case 186:
            case 241:
            case 336:
                // Ids 184, 186, 241 and 336 share this fund home page path.
                url.append(FUND_URL).append("/fquote/OPF/nopfhomepage.ashx");
                break;
            //用户底部栏信息
            case 187:
                url.append(USER_URL).append("/msg/api/nav.ashx");
                break;
            case 188:
                url.append(STOCK_URL).append("/aquote/quotedata/fundclosedlist.ashx");
                break;
            case 189:
                url.append(STOCK_URL).append("/aquote/basicdata/bondrepobrief.ashx");
                break;
            case 190:
                url.append(STOCK_URL).append("/aquote/basicdata/bonussimilar.ashx");
                break;
            case 191:
                url.append(US_STOCK_URL).append("/usquote/quotedata/quotepage.ashx");
                break;
            case 192:
                // Ids 191 and 192 build identical URLs from separate cases.
                url.append(US_STOCK_URL).append("/usquote/quotedata/quotepage.ashx");
                break;
            //美股新闻
            case 193:
                url.append(USER_URL).append("/stock/us/getnewslist.ashx");
                break;
            //美股财务数据
            case 194:
                url.append(US_STOCK_URL).append("/usquote/basicdata/financialdata.ashx");
                break;
            //超级理财首页列表
            case 195:
                url.append(LC_URL).append("/api/product.ashx");
                break;
            //理财页面
            case 196:
                url.append(USER_HTTPS_URL).append("/licai/api/pay.ashx");
                break;
            //理财页面
            case 197:
                url.append(USER_HTTPS_URL).append("/licai/api/purchase.ashx");
                break;
            //环球指数
            case 198:
                // Unlike the other HK_STOCK_URL paths, this one sits under /hkquote/common rather
                // than quotedata or basicdata.
                url.append(HK_STOCK_URL).append("/hkquote/common/huanqiu.ashx");
                break;
            // ==========================================
            // ==========================================
            // ==============基金交易====================
            // ==========================================
            // ==========================================

            // 场内场外委托
            case 199:
                // FUND_VIRTUAL_URL has the same value as USER_URL. These /fund/ paths and the
                // USER_URL /fund/ paths of ids such as 318 and 343 therefore reach one host.
                url.append(FUND_VIRTUAL_URL).append("/fund/delegateadd.ashx");
                break;

            case 200:
                url.append(FUND_VIRTUAL_URL).append("/fund/available.ashx");
                break;

            case 201:
                // Paths here split between /fund/ and /fund/api/, as ids 221, 222, 225 and 235
                // also show, so a new fund path must keep the folder its endpoint uses.
                url.append(FUND_VIRTUAL_URL).append("/fund/api/account.ashx");
                break;

            case 203:
                url.append(FUND_VIRTUAL_URL).append("/fund/amount.ashx");
                break;

            case 204:
                url.append(FUND_VIRTUAL_URL).append("/fund/stocklistitem.ashx");
                break;

            case 205:
                url.append(FUND_VIRTUAL_URL).append("/fund/delegatecancel.ashx");
                break;

            case 206:
                url.append(FUND_VIRTUAL_URL).append("/fund/delegatelist.ashx");
                break;

            case 207:
                url.append(FUND_VIRTUAL_URL).append("/fund/historylist.ashx");
                break;

            case 208:
                url.append(FUND_VIRTUAL_URL).append("/fund/stocklist.ashx");
                break;
            case 209:
                url.append(USER_URL).append("/foll/api/friendblockop.ashx");
                break;

            case 210:
                url.append(FUND_VIRTUAL_URL).append("/fund/conversionlist.ashx");
                break;

            case 211:
                url.append(FUND_VIRTUAL_URL).append("/fund/settitle.ashx");
                break;

            case 212:
                // Id 268 repeats this path in its own case.
                url.append(FUND_URL).append("/fquote/OPF/opfuserfundstock.ashx");
                break;

            case 214://首页
                url.append(USER_URL).append("/stock/searchstock.ashx");
                break;
            case 215:
                url.append(FUND_URL).append("/fquote/OPF/opfgetbasicsbyinnercode.ashx");
                break;

            case 216:

                url.append(USER_URL).append("/msg/stock/searchclicked.ashx");

                break;
            case 218: //净值vip接口
                url.append(FUND_URL).append("/fquote/OPF/nopfphinfo.ashx");
                break;

            case 219:
                url.append(FUND_VIRTUAL_URL).append("/fund/historyitem.ashx");
                break;
            case 221:
                url.append(FUND_VIRTUAL_URL).append("/fund/api/analyze001.ashx"); //牛人分析
                break;
            case 222:
                url.append(FUND_VIRTUAL_URL).append("/fund/api/other001.ashx"); //牛人其他
                break;
            case 223:
                url.append(FUND_VIRTUAL_URL).append("/fund/adjustinfo.ashx");
                break;
            case 224: //外汇首页
                // The id range 224 to 240 mixes two hosts. The FOREIGN_URL cases sit between
                // FUND_VIRTUAL_URL cases such as 225, 229, 235 and 237, so the id alone does not
                // tell the host.
                url.append(FOREIGN_URL).append("/client/homepage.ashx");
                break;
            case 225:
            case 337:
                // Ids 225 and 337 share the drawingdata path.
                url.append(FUND_VIRTUAL_URL).append("/fund/api/drawingdata.ashx"); //工作室获取实时净值走势个股点评详情
                break;
            case 226:
                url.append(FUND_URL).append("/fquote/OPF/nopfaddpoint.ashx"); //工作室获取实时净值走势个股点评详情加点评
                break;
            case 227: //外汇买单实时获取价格分查询
                url.append(FOREIGN_URL).append("/order/buypage.ashx");
                break;
            case 228: //外汇买单记录
                url.append(FOREIGN_URL).append("/order/querytraderecord.ashx");
                break;
            case 229:
                url.append(FUND_VIRTUAL_URL).append("/fund/delegateitem.ashx");
                break;
            case 230: //外汇买单记录详情
                url.append(FOREIGN_URL).append("/order/queryexecdetail.ashx");
                break;
            case 231: //外汇单子取消
                url.append(FOREIGN_URL).append("/order/cancel.ashx");
                break;
            case 232: //外汇交易登录
                url.append(FOREIGN_URL).append("/user/login.ashx");
                break;
            case 233: //外汇交易提交
                url.append(FOREIGN_URL).append("/order/order.ashx");
                break;
            case 234: //外汇卖单实时获取价格分查询
                url.append(FOREIGN_URL).append("/order/sellpage.ashx");
                break;
            case 235:
                url.append(FUND_VIRTUAL_URL).append("/fund/api/moneyfundlist.ashx"); //获取余额宝基金
                break;
            case 236: //外汇历史成交查询
                url.append(FOREIGN_URL).append("/order/queryhistradetrans.ashx");
                break;
            case 237:
                url.append(FUND_VIRTUAL_URL).append("/fund/api/moneyfundset.ashx"); //设置余额宝基金
                break;
            case 238: //外汇历史成交详情
                url.append(FOREIGN_URL).append("/order/queryhistradetransdetail.ashx");
                break;
            case 239:
                url.append(FOREIGN_URL).append("/client/queryposdetail.ashx");
                break;
            case 240: //外汇刷新买卖单
                url.append(FOREIGN_URL).append("/order/signviewfailorder.ashx");
                break;
            case 242:
                url.append(FUND_VIRTUAL_URL).append("/fund/moneyfund.ashx"); //获取余额宝相关数据
                break;
            case 243:
                // Ids 243 to 264 mostly use FOREIGN_VIRTUAL_URL with /hk/ paths. The exceptions
                // are 250 and 251 (API_URL), 254 (FUND_URL), 256 and 257 (OPEN_URL), and 258 and
                // 259 (USER_URL).
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/account.ashx");
                break;
            case 244:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/stocklist.ashx");
                break;
            case 245:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/delegatelist.ashx");
                break;
            case 246:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/delegateitem.ashx");
                break;
            case 247:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/delegatecancel.ashx");
                break;
            case 248:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/stocklistitem_current.ashx");
                break;
            case 249:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/stocklistitem.ashx");
                break;
            case 250:
                url.append(API_URL).append("/idservice/accountservice.ashx");
                break;
            case 251:
                url.append(API_URL).append("/idservice/tradeset.ashx");
                break;
            case 252:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/buy.ashx");
                break;
            case 253:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/sell.ashx");
                break;
            //场外基金经理
            case 254:
                url.append(FUND_URL).append("/fquote/OPF/nopfmanager.ashx");
                break;
            case 255:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/delegateadd.ashx");
                break;
            case 256:
                // OPEN_URL paths are appended straight after the host with no subfolder, as in ids
                // 257, 265 and 269.
                url.append(OPEN_URL).append("/OpenAccountApi.ashx");
                break;
            case 257:
                url.append(OPEN_URL).append("/UserOpenAccountApi.ashx");
                break;
            case 258:
                url.append(USER_URL).append("/foll/api/getdynamicall.ashx"); //关注列表──全部
                break;
            case 259:
                url.append(USER_URL).append("/foll/api/getdynamictrade.ashx"); //关注列表──交易
                break;
            case 260:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/settitle.ashx");
                break;
            case 261:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/analyze.ashx"); //牛人分析
                break;
            case 262:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/other.ashx"); //牛人其他
                break;
            case 263:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/adjustinfo.ashx"); //牛人纵轴数据
                break;
            case 264:
                url.append(FOREIGN_VIRTUAL_URL).append("/hk/drawingdata.ashx");//牛人交易图表数据
                break;
            case 265:
                url.append(OPEN_URL).append("/SmsMessageApi.ashx");
                break;
            case 267:
                url.append(FUND_VIRTUAL_URL).append("/fund/getconverttype.ashx");//根据上级基金获取转换类型
                break;
            case 268:
                url.append(FUND_URL).append("/fquote/OPF/opfuserfundstock.ashx");
                break;
            case 269:
                url.append(OPEN_URL).append("/UserRealLogApi.ashx");//开户日志查询
                break;
            case 270:
                url.append(USER_URL).append("/user/getuserposstocks.ashx");//获取持仓基金股票列表
                break;
            case 271:
                url.append(MESSAGE_URL).append("/api/mclist.ashx");
                break;

            case 272:
                url.append(USER_URL).append("/foll/api/getbbsreplyme.ashx");
                break;
            case 273:
                url.append(MESSAGE_URL).append("/api/mcnoticedetail.ashx");
                break;
            case 274:
                url.append(MESSAGE_URL).append("/api/mclistdelete.ashx");
                break;
            case 275:
                url.append(MESSAGE_URL).append("/api/letterdeletedetail.ashx");
                break;
            case 276:
                url.append(STOCK_URL).append("/aquote/userdata/getuserstocks.ashx");
                break;
            case 277:
                url.append(STOCK_URL).append("/aquote/quotedata/getcodesdata.ashx");
                break;
            case 291:
                url.append(USER_INFO_URL).append("/api/getuserindex.ashx");
                break;
            case 292:
                url.append(USER_URL).append("/tr/2016/trade.ashx");
                break;
            case 293:
                url.append(USER_URL).append("/tr/2016/trade_nologin.ashx");
                break;
            case 294:
                url.append(FUND_REAL_URL).append("/OpenAccount.ashx");//实盘基金开户
                break;
            case 295:
                url.append(FUND_REAL_URL).append("/Transaction.ashx");//实盘基金交易（买入、卖出）
                break;
            case 296:
                url.append(USER_URL).append("/msg/getuserunread.ashx");
                break;
            case 297:
                url.append(NOTIFICATION_CLICK_URL).append("/bannerclick.ashx");
                break;
            case 298:
                url.append(FUND_REAL_URL).append("/Deal.ashx");//实盘基金成交查询
                break;
            case 299:
                url.append(USER_URL).append("/msg/updateuserunread.ashx");
                break;
            case 300:
                url.append(USER_URL).append("/foll/api/getdynamicmy.ashx"); //交易我的
                break;
            case 301:
                url.append(USER_URL).append("/tr/2016/find.ashx"); //发现页广告弹窗
                break;
            //广场列表
            case 302:
                url.append(BBS_HTTP_URL).append("/api/bbsgetdiscovery.ashx");
                break;
            case 303:
                url.append(USER_URL).append("/foll/api/getdynamicta.ashx"); //他的主页
                break;

            case 304:
                url.append(FUND_VIRTUAL_URL).append("/fund/rate.ashx");//费率
                break;
            case 305: {
                url.append(USER_URL).append("/tr/2016/history.ashx");//交易记录(买入卖出转入转出）
                break;
            }
            case 306:
                url.append(FUND_REAL_URL).append("/Transform.ashx");//实盘基金转换
                break;

            case 307:
                url.append(FUND_REAL_URL).append("/Query.ashx");//实盘基金查询
                break;

            case 308:
                url.append(FUND_REAL_URL).append("/OtherSet.ashx");//实盘基金其他设置
                break;
            case 309:
                url.append(USER_URL).append("/stock/homesearch.ashx");//搜速
                break;
            case 310: {
                url.append(USER_URL).append("/tr/2016/openinfo.ashx");//牛仓首页
                break;
            }
            case 311: {
                url.append(USER_URL).append("/stock/hotstock.ashx");//搜速热门股票
                break;
            }
            case 312:
                url.append(USER_URL).append("/hk/open.ashx");//开通港股交易
                break;
            case 313: //发现页提示弹窗
                url.append(USER_INFO_URL).append("/api/GetToolTipAd.ashx");
                break;

            case 314:
                url.append(BBS_HTTP_URL).append("/api/bbsgetmiddle.ashx");//发现页，人工干预数据
                break;
            case 315:
                url.append(USER_URL).append("/tr/plan/ditem.ashx"); // 牛人圈
                break;
            case 316:
                url.append(USER_URL).append("/stock/hk/hkhqclue.ashx");
                break;
            case 317: {
                url.append(USER_URL).append("/tr/plan/add.ashx"); //传交易与策略的关系
                break;
            }
            case 318: {
                url.append(USER_URL).append("/fund/settitleadvice.ashx"); //设置控制人星级，简介
                break;
            }
            case 319:
                url.append(USER_URL).append("/tr/2016/hotInformation.ashx");//热度数据接口
                break;
            case 320:
                url.append(USER_URL).append("/fund/gettitleadvice.ashx"); //控制人/普通用户 获取控制人星级，简介
                break;

            case 321:
            case 324: {
                // Ids 321 and 324 share myPlanList.
                url.append(USER_URL).append("/tr/plan/myPlanList.ashx"); //获取专家发表的策略组合列表
                break;
            }
            case 322: {
                url.append(USER_URL).append("/tr/plan/otherPlanList.ashx"); //获取专家的一条策略组合
                break;
            }
            case 323:
            case 327:
            case 329:
            case 341: {
                // Four ids, 323, 327, 329 and 341, share the subscribe path on API_URL.
                url.append(API_URL).append("/subscribe/subscribe.ashx"); //新订阅开关
                break;
            }
            case 325: {
                url.append(USER_URL).append("/tr/plan/planInfo.ashx"); //获取订阅策略的详情-订阅前的策略详情
                break;
            }
            case 326:
                url.append(FUND_REAL_URL).append("/follow/getfidfunds.ashx");
                break;
            case 330:
                url.append(USER_URL).append("/hk/rate.ashx");//费率
                break;
            case 331:
                url.append(USER_URL).append("/fund/fundgroup.ashx");
                break;
            case 332:
                url.append(USER_URL).append("/fund/api/other002.ashx");//海牛推荐精彩看点
                break;
            case 333:
                url.append(USER_URL).append("/fund/creategroup.ashx");//创建投资组合
                break;
            case 334:
                url.append(USER_URL).append("/fund/getthemeinfo.ashx");//获取策略查询查询信息
                break;
            case 335:
                url.append(USER_URL).append("/fund/fundfind.ashx");//其他基金模糊查询
                break;
            case 338:
                url.append(USER_URL).append("/tr/plan/getwinrationrank.ashx");
                break;
            case 339:
                url.append(USER_URL).append("/tr/plan/getrealtimerank.ashx");//股票热度排行
                break;
            case 340:
                url.append(USER_URL).append("/hk/monthavgrank.ashx");
                break;
            case 342:
                url.append(FUND_REAL_URL).append("/Combination.ashx");//投资组合
                break;
            case 343:
                url.append(USER_URL).append("/fund/fundselect.ashx");//搜索精选下方热门
                break;
            case 344:
                url.append(USER_URL).append("/tr/red/mygetlist.ashx");//获取我的红包列表
                break;
            case 345: {
                url.append(FUND_REAL_URL).append("/Investment.ashx");//修改投资基金
                break;
            }
            case 346:
                url.append(USER_URL).append("/tr/red/winningbox.ashx");//红包中奖信息列表
                break;
            case 347:
                url.append(USER_URL).append("/tr/red/share.ashx");//分牛币到用户专用
                break;
            case 348:
                url.append(USER_URL).append("/tr/red/getcash.ashx");//获取红包金额
                break;
            case 349:
                url.append(USER_URL).append("/tr/red/winnerlistupdate.ashx");//获取中奖人列表以及刷新二次分牛币
                break;


            // Unmatched ids, negative ones included, leave url empty and continue to the check
            // below rather than throwing here.
            default:
                break;

        }

        // trim() strips surrounding whitespace before CommonUtils.isNull decides. When isNull
        // reports the string as null, processPackage throws and no HttpClient is created.
        if (CommonUtils.isNull(url.toString().trim())) {
            // The id is printed in lower-case hexadecimal. Id 328, which has no case, gives "error
            // request 0x148", and -1 gives "error request 0xffffffff" because toHexString prints
            // the two's-complement bits.
            throw new Exception("error request 0x" + Integer.toHexString(requestID));
        }
        // A fresh client is created on every call; this class keeps no client between calls.
        HttpClient okHttpTools = new HttpClient();

        // The method string is compared exactly and case-sensitively. "GET" sends a GET, while
        // "get", null or any other value sends a POST.
        if ("GET".equals(dataPackage.getRequestMethod())) {
            okHttpTools.httpGet(url.toString(), dataPackage);
        } else {
            // The same URL string and package object go to the POST call as in the GET branch;
            // only the method differs.
            okHttpTools.httpPost(url.toString(), dataPackage);
        }

    }

    public static String getUrl(int requestID) {
        switch (requestID) {
            default:
                return "";
        }
    }
}
