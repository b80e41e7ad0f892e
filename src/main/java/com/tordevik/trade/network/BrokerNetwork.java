/*
 * Turns a package's numeric request id into a full endpoint URL and sends it through a new
 * OkHttpTools. The method comes from the package: GET when it says "GET", POST otherwise. Each
 * branch joins a scheme, a host constant and a path, or puts a path after the LOGIN_URL or
 * TRADE_URL base. An id with no branch stops with an exception before any request is made. The
 * response ends up in the package through OkHttpTools.
 */
package com.tordevik.trade.network;

import com.tordevik.trade.data.request.BrokerDataPackage;
import com.tordevik.trade.tools.BrokerCommonUtils;

public class BrokerNetwork
{
    public static final String USER_HTTPS_URL = "trade.tradeapp.example";
    public static final String USER_URL = "www.tradeapp.example";
    public static final String SW_STOCK_URL = "swww.tradeapp.example";
    /**
     * Unlike the hosts, these bases are public and mutable and start empty. If nothing sets them
     * first, a request such as id 10 builds only "/client/login.ashx", which still counts as a
     * matched id.
     */
    public static String LOGIN_URL = "";
    public static String TRADE_URL = "";
    public static final String STOCK_URL = "hq.tradeapp.example";
    public static final String BONUS_REPO_URL = "https://shq.tradeapp.example";
    public static final String API_URL = "api.tradeapp.example";

    public static String getUrl(int requestId){
        StringBuffer url = new StringBuffer();

        return url.toString();
    }
    

    /**
     * Runs synchronously on the calling thread and returns once the response is stored in bdp. A
     * timeout surfaces as BrokerApplicationTimeOutException; other failures surface as
     * BrokerApplicationException.
     */
    public static void processPackage(BrokerDataPackage bdp) throws Exception
    {
        int requestId = bdp.getRequestID();
        StringBuffer url = new StringBuffer();
        // Each id appears in only one test, so the order of the branches does not change the
        // result. Ids with no branch, such as 6, 7 and 9, fall through with an empty buffer.
        if (requestId == 1)
        {
            url.append("http://");
            url.append(USER_URL);
            url.append("/msg/stock/purchaseonestock.ashx");
        }
        else if (requestId == 2)
        {
            url.append(TRADE_URL);
            url.append("/client/querynewstockinfo.ashx");
        }
        else if (requestId == 3)
        {
            url.append("https://");
            url.append(USER_HTTPS_URL);
            url.append("/user/reallog.ashx");
        }
        else if (requestId == 4)
        {
            url.append("https://");
            url.append(USER_HTTPS_URL);
            url.append("/user/userrealmobile.ashx");
        }
        else if (requestId == 5)
        {
            url.append("https://");
            url.append(USER_HTTPS_URL);
            url.append("/user/real001.ashx");
        }
        else if (requestId == 8)
        {
            url.append("http://");
            url.append(STOCK_URL);
            url.append("/aquote/tradedata/htrealtradingdish.ashx");
        }else if (requestId == 39)
        {
        	//获取搜索的地址
            url.append("https://");
            url.append(API_URL);
            url.append("/search/v1/searchstock");
        }
        else if (requestId == 10)
        {
            url.append(LOGIN_URL);
            url.append("/client/login.ashx");
        }
        else if (requestId == 38)
        {
            url.append(LOGIN_URL);
            url.append("/ui/getlogincaptcha.ashx");
        }
        else if (requestId == 11)
        {
            url.append(TRADE_URL);
            url.append("/client/logout.ashx");
        }
        else if (requestId == 13)
        {
            url.append(TRADE_URL);
            url.append("/gethomedata.ashx");
        }
        else if (requestId == 15)
        {
            url.append(TRADE_URL);
            url.append("/order/order.ashx");
        }
        else if(requestId == 36){
            url.append(TRADE_URL);
            url.append("/order/nihuigou.ashx");
        }
        else if (requestId == 16)
        {
            url.append(TRADE_URL);
            url.append("/order/cancel.ashx");
        }
        else if (requestId == 17)
        {
            url.append(TRADE_URL);
            url.append("/order/queryexecution.ashx");
        }
        else if (requestId == 14)
        {
            url.append(TRADE_URL);
            url.append("/order/queryorder.ashx");
        }
        else if (requestId == 12)
        {
            url.append(TRADE_URL);
            url.append("/client/queryasset.ashx");
        }
        else if (requestId == 18)
        {
            url.append(TRADE_URL);
            url.append("/order/querymaxamount.ashx");
        }
        else if (requestId == 19)
        {
            url.append(TRADE_URL);
            url.append("/client/querymoneyflow.ashx");
        }
        else if (requestId == 20)
        {
            url.append(TRADE_URL);
            url.append("/client/transfer.ashx");
        }
        else if (requestId == 21)
        {
            url.append(TRADE_URL);
            url.append("/client/querytransferflow.ashx");
        }
        else if (requestId == 22)
        {
            url.append(TRADE_URL);
            url.append("/client/querybankbalance.ashx");
        }
        else if (requestId == 23)
        {
            url.append(TRADE_URL);
            url.append("/client/bankinfo.ashx");
        }
        else if (requestId == 24)
        {
            url.append(TRADE_URL);
            url.append("/client/querymatchinfo.ashx");
        }
        else if (requestId == 25)
        {
            url.append(TRADE_URL);
            url.append("/client/querylucyinfo.ashx");
        }
        else if (requestId == 26)
        {
            url.append(TRADE_URL);
            url.append("/client/querynewquota.ashx");
        }
        else if (requestId == 27)
        {
            url.append(TRADE_URL);
            url.append("/order/shengou.ashx");
        }
        else if (requestId == 28)
        {
            url.append(TRADE_URL);
            url.append("/ui/getstock2bankdata.ashx");
        }
        else if (requestId == 29)
        {
            url.append(LOGIN_URL);
            url.append("/client/registerphone.ashx");
        }
        else if (requestId == 30)
        {
            url.append(LOGIN_URL);
            url.append("/client/checkverifycode.ashx");
        }
        else if (requestId == 31)
        {
            url.append(TRADE_URL);
            url.append("/client/tradelogin.ashx");
        }
        else if (requestId == 32)
        {
            url.append("http://");
            url.append(STOCK_URL);
            url.append("/aquote/quotedata/batchstockprice.ashx");
        }
        else if (requestId == 33)
        {
            url.append(TRADE_URL);
            url.append("/order/queryexecdetail.ashx");
        }
        else if(requestId == 34||requestId == 35){
            url.append(BONUS_REPO_URL);
            url.append("/aquote/basicdata/bonusrepolist.ashx");
        }
        else if(requestId == 37){
        	//获取回购的地址
            url.append(BONUS_REPO_URL);
            url.append("/aquote/basicdata/bondrepolend.ashx");
        }
        else if(requestId == 40)
        {
        //批量申购请求URL
        	url.append(TRADE_URL);
        	url.append("/order/batchshengou.ashx");
        }
        else if(requestId == 41)
        {
        //不再提醒新股请求URL
        	url.append(TRADE_URL);
        	url.append("/client/noremindnewstock.ashx");
        }
       	else if(requestId==42)
       	{
       		url.append("https://");
       		url.append(SW_STOCK_URL);
       		url.append("/stock/tradenotice.ashx");
       	}else if(requestId == 43){
       	    url.append(BONUS_REPO_URL);
       	    url.append("/aquote/quotedata/stockshare.ashx");
        }else if(requestId == 44||requestId == 45){
       	    url.append(BONUS_REPO_URL);
       	    url.append("/aquote/quotedata/detailfivedish.ashx");
        }
        // If no branch matched, the buffer is still empty, and that trimmed text is what isNull
        // checks here. The message shows the id in hex: id 9 gives "error request 0x9" and id 50
        // gives "error request 0x32".
        if (BrokerCommonUtils.isNull(url.toString().trim()))
        {
            throw new Exception("error request 0x" + Integer.toHexString(requestId));
        }
        // A fresh instance per call means the helper's instance-level cache field is never shared
        // between calls.
        OkHttpTools httpTools = new OkHttpTools();
        // The comparison is exact and case-sensitive, so "get", a null method or any other value
        // is sent as POST.
        if("GET".equals(bdp.getRequestMethod())) {
            httpTools.httpGet(url.toString(),bdp);
        }else{
            httpTools.httpPost(url.toString(),bdp);
        }

    }

}
