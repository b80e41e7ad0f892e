/*
 * Holds static helpers that connect the embedded HostPage pages with the rest of the app. dealCode
 * maps page ids from the fragment's outer-navigation callback to app actions: a stock lookup, the
 * local search screen started for result 10062, a web page, or an account-opening flow behind a
 * storage-permission request. requestNortavoAuth builds device and user fields, encrypts them and
 * sends request 840. When the reply code is 0 it caches the reply, and for a logged-in user it
 * also configures HostPage auth info and calls the TokenFinish back. The other methods convert
 * market codes in both directions and start the main trade activity with stock parameters.
 */
package com.talrevel.stock.haitongtrade;

import android.content.Intent;

import cn.ixrira.data.ServerManager;
import cn.ixrira.data.UserInfo;
import cn.ixrira.data.pkg.trade.TradeManager;
import cn.ixrira.page.HostPage;

import com.cairh.app.sjkh.handle.SJKH;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.crypto.DesUtil;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.gallenia.libs.app.data.AppDataManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NortaVoManager {
    public static final String KAIHU = "";//开户
    public static final String QUOTE = "10060";//个股
    /**
     * Its numeric value is the same 10062 that the activities check as a request code and as an
     * event code.
     */
    public static final String SEARCH = "10062";//搜索
    public static final String BUY = "21001";//买入
    public static final String SELL = "21002";
    public static final String QUERY = "21000";
    public static final String POSITION = "21004";//持仓查询
    public static final String NEWSTOCK = "10124";
    public static final String BANK = "21023";
    public static final String KCB_KAIHU = "";



    public final static String packname = "";
    public final static String scheme   = "";
    public final static String downloadUrl = "https://khmobile.ixrira.com/nortavo-release-4other.apk";
    public final static String channel = "your-channel-id";

    /**
     * Returns true when the page id was handled here. It returns false for an empty id, for an
     * unknown id, and when the login page has to be shown first. For example, QUOTE starts an
     * asynchronous stock lookup and returns true before that lookup finishes.
     */
    public static boolean dealCode(String pageId, Map<String, Object> params, SystemBasicActivity baseActivity) {
        if (CommonUtils.isEmpty(pageId)) {
            return false;
        }
        switch (pageId) {
            case QUOTE:
                moveQuote(params, baseActivity);
                return true;
            case SEARCH:
                Intent intent = new Intent();
                intent.putExtra("isBroker",true);
                intent.setClass(baseActivity, LocalSearchActivity.class);
                // The search screen's answer comes back through the calling activity's
                // onActivityResult with request code 10062.
                baseActivity.startActivityForResult(intent, 10062);
                return true;
            //开通科创板
            case "1001145":
                // The login check uses the activity held by RequestManager2, not baseActivity.
                // When it returns true, the web page is not opened and false is returned.
                if(UserSessionManager.toLoginPage(RequestManager2.activity, 1)){
                    return false;
                }
                RequestManager2.openWebWithTitle("https://bhmobile.ixrira.com/toU?u=kcb", "海通-开通科创板");
                return true;
            //开户，需要先获取存储权限
            case "1001111":
                // Returns true as soon as the permission request starts. The account-opening SDK
                // starts only from the granted callback, and a denial only shows a toast.
                AndPermission.with(baseActivity).runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                SJKH.start(baseActivity, "https://khmobile.ixrira.com/nortavo-release-4other.apk",
                                        "your-channel-id", UserInfo.getInstance().getClientMobile(), "", "");
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                ToastTool.showToast("");
                            }
                        })
                        .start();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Expects params to hold a String under key_sec_code; any other type stored there makes the
     * cast throw ClassCastException.
     */
    public static void moveQuote(Map<String, Object> params, SystemBasicActivity baseActivity) {
        String stockCode = (String) params.get("key_sec_code");
        moveToStock(stockCode, baseActivity);
    }

    /**
     * Looks the code up with request 824. When data comes back, it opens the fund or stock screen
     * using the market id from MarketTypeUtil. The subscription is added to the activity's
     * mDisposables.
     */
    public static void moveToStock(String code, SystemBasicActivity baseActivity) {
        try {
            List<KeyValueData> list = new ArrayList<>();
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(824);
            list.add(new KeyValueData("symbol", code));
            requestContext.setKeyValueDatas(list);

            baseActivity.mDisposables.add(
                    RxHttpRequest.requestTyped(824, list, StockDataContext.class, data -> {
                                if (data != null) {
                                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(data.getStockMarket()),data.getInnerCode(),data.getStockCode(),data.getStockName(),data.getStockMarket());
                                }
                            }
                    )
            );
        } catch (Exception e){
            // This catch covers only building and sending the request; the lookup callback runs
            // later, outside this try.
            e.printStackTrace();
        }
    }

    //申请海通token
    public static void requestNortavoAuth(SystemBasicActivity baseActivity, final TokenFinish finish) {
        // The request is skipped only when the user is logged out and the auth info is also
        // invalid. A logged-out user with valid auth info still sends it, but the reply then
        // configures nothing and calls no callback.
        if(!UserSessionManager.isLogin() && !HostPage.hasValidAuthInfo()){ //未登录 并且token过期
            return;
        }
        // These are the device and user fields for the token request: deviceId, appVersion and
        // deviceType come from AppEnvironment, and userId comes from the session.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("sdkVersion", "1.0"));
        list.add(new KeyValueData("packageId",  "com.talrevel.stock"));
        list.add(new KeyValueData("channelId",  ""));
        list.add(new KeyValueData("deviceId", AppEnvironment.imei));
        list.add(new KeyValueData("", "02"));
        list.add(new KeyValueData("appVersion", AppEnvironment.sdkVersion));
        list.add(new KeyValueData("deviceType", AppEnvironment.deviceModel));
        list.add(new KeyValueData("userId", UserSessionManager.getUserId())); //用户uid
        list.add(new KeyValueData("osType", "Android"));
        list.add(new KeyValueData("", "app"));


        JSONObject nJSONObject = new JSONObject();
        // A failing put is only logged, so that one field is left out and the rest are still
        // added.
        for (KeyValueData keyValueData : list) {
            try {
                nJSONObject.put(keyValueData.getKey(), keyValueData.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String param = "";
        try {
            // If encryption throws, param stays at its initial value and is still sent.
            param = DesUtil.encrypt(nJSONObject.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes every CR/LF pair, then any lone LF and lone CR, and trims the result, so the
        // value sent is a single line.
        param = param.replaceAll("\r\n", "").replaceAll("\n", "").replaceAll("\r", "").trim();
        List<KeyValueData> requestParams = new ArrayList<>();
        requestParams.add(new KeyValueData("param", param));
        baseActivity.mDisposables.add(
                RxHttpRequest.requestTypedFull(true, false, 840, requestParams, false, NortavoData.class, data -> {
                    if(data != null) {
                        if(data.getCode() == 0) {
                            nortavoData = data;
                            if(NortaVoManager.getNortavoData() != null){
                                //登录状态下重新配置authinfo
                                if(UserSessionManager.isLogin()) {
                                    HostPage.configAuthInfo(NortaVoManager.getNortavoData().getContent().getToken(), NortaVoManager.getNortavoData().getContent().getAppExpireTime());
                                    if(finish != null) {
                                        finish.getFinish();
                                    }
                                }
                            }
                        }
                    }
        }, throwable -> {
            // On a network error only the stack trace is printed, and finish is not called.
            throwable.printStackTrace();
        }));
    }
    /**
     * Holds the last code-0 token reply, shared by all callers; it is null until the first such
     * reply.
     */
    private static NortavoData nortavoData;

    public static NortavoData getNortavoData(){
        return nortavoData;
    }

    /**
     * These are the market codes sent to the fragment. getNortavoMarket only ever returns HA or
     * SA.
     */
    static final String HA = "0";
    static final String HB = "2";
    static final String SA = "1";
    static final String SB = "3";
    static final String SBA = "5";
    static final String SBB = "6";
    static final String SBM = "7";
    static final String HH = "8";
    static final String OTC = "9";
    static final String FUND = "";
    static final String SG = "";
    static final String SHOPTTION = "";
    static final String SZOPTTION = "";
    static final String METAl = "";

    /**
     * Converts an app market to a fragment code: "2", "11" and "13" give SA ("1"), and null or any
     * other value gives HA ("0"). For example, "11" gives "1" and "5" gives "0".
     */
    public static String getNortavoMarket(String market) {
        if (market == null) {
            return HA;
        }
        switch (market) {
            case "2":
            case "11":
            case "13":
                return SA;
            default:
                return HA;
        }
    }

    /**
     * Converts in the opposite direction: SA ("1") gives "2", and null or any other code gives
     * "1". So getNgwMarket(getNortavoMarket("2")) is "2", and a round trip from "11" also ends at
     * "2".
     */
    public static String getNgwMarket(String market) {
        if (market == null) {
            return "1";
        }
        switch (market) {
            case SA:
                return "2";
            default:
                return "1";
        }
    }

    /**
     * Counts "10124" (the NEWSTOCK value), QUERY, BUY, SELL and BANK as trade pages. POSITION and
     * the quote and search ids do not count, and neither does an empty id.
     */
    public static boolean isTradePage(String pageId) {
        if (CommonUtils.isEmpty(pageId)) {
            return false;
        }
        return pageId.equals("10124") || pageId.equals(QUERY) || pageId.equals(BUY) || pageId.equals(SELL) || pageId.equals(BANK);
    }

    /**
     * Calls three library singletons with the given activity, in this order, ending with
     * startDownloadServerList.
     */
    public static void initNortavoSDK(SystemBasicActivity baseActivity) {
        AppDataManager.getInstance().initialze(baseActivity);
        TradeManager.getInstance(baseActivity);
        ServerManager.getInstance().startDownloadServerList(baseActivity);
    }

    /**
     * Opens the trade page with no stock; all three optional map entries are then skipped.
     */
    public static void toNortavoTrade(SystemBasicActivity baseActivity, String id) {
        toNortavoTrade(baseActivity, id, null, null, null);
    }

    /**
     * Each map entry is added only when its guarding argument is non-null, and the market goes
     * through getNortavoMarket. The id and the map reach NortavoMainPageTradeActivity inside a new
     * ActivityRequestContext.
     */
    public static void toNortavoTrade(SystemBasicActivity baseActivity, String id, String stockCode, String stockName, String stockMarket) {
        Map<String, Object> map = new HashMap<>();
        if (stockCode != null) {
            map.put("key_sec_name", stockName);
        }
        if (stockName != null) {
            map.put("key_sec_code", stockCode);
        }
        if (stockMarket != null) {
            map.put("key_market_code", NortaVoManager.getNortavoMarket(stockMarket));
        }
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(id);
        initRequest.setNortavoMap(map);
        baseActivity.moveNextActivity(NortavoMainPageTradeActivity.class, initRequest);
    }

}
