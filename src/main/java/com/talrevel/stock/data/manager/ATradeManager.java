/*
 * Sends users into real-money stock trading along one of two paths, chosen by the stored broker's
 * ID. ID "1" goes through the TradeTools login check to native order or position screens, while
 * any other ID opens the broker's trade URL in BrokerWebActivity. The static tradeBrokerData is
 * the shared state: getTradeRecord fills it on a background thread from a server response and
 * logout clears it. isLoginReal, isHTBroker and two of the toRealTrade overloads read it, and do
 * nothing or report false until a record is loaded. Brokers' reserved phone numbers and a
 * trade-type flag are kept in shared preferences.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.ixrira.TradeModule;

import com.cairh.app.sjkh.handle.SJKH;
import com.nortavo.trade.RealRequestContext;
import com.nortavo.trade.TradePositionActivity;
import com.nortavo.trade.TradeRealOrderActivity;
import com.nortavo.trade.TradeTools;
import com.talrevel.stock.BrokerSelectActivity;
import com.talrevel.stock.BrokerWebActivity;
import com.talrevel.stock.FirstBuyStockActivity1;
import com.talrevel.stock.RegisterAndLoginActivity;
import com.talrevel.stock.VerifyMobileActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.request.OpenPackage;
import com.talrevel.stock.data.request.UserPackage;
import com.talrevel.stock.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrevel.stock.data.resolver.impl.OpenDataParseUtil;
import com.talrevel.stock.network.Network;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * A股模拟交易、实盘交易操作类
 */
public class ATradeManager {
    /**
     * 当前登陆实盘券商信息
     */
    public static BrokerData tradeBrokerData = null;

    /**
     * Type codes for BrokerSelectActivity. toRealTrade(boolean, activity) passes the literal 1.
     */
    public final static int brokerSelect = 1;
    public final static int brokerSetting = 2;

    /**
     * 打开选择券商
     * 
     * @param type 源页面类型
     * @param isBuyBoo 买入true 卖出false
     * @param activity 源页面Activity
     */
    public static void toBrokerSelect(int type, boolean isBuyBoo, SystemBasicActivity activity) {
        // Only the type and the buy/sell flag reach the selection screen. The overload below also
        // copies the stock fields.
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setType(type);
        requestContext.setBoo(isBuyBoo);
        activity.moveNextActivity(BrokerSelectActivity.class, requestContext);
    }

    /**
     * 同上
     * 
     * @param type
     * @param initRequest
     * @param activity
     */
    public static void toBrokerSelect(int type, boolean isBuyBoo, ActivityRequestContext initRequest, SystemBasicActivity activity) {
        // initRequest must not be null. Its inner code, stock code, name and buy/sell type are
        // copied into the new context rather than passing initRequest itself.
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setType(type);
        requestContext.setBoo(isBuyBoo);
        // 初始化对象数据
        requestContext.setInnerCode(initRequest.getInnerCode());
        requestContext.setStockCode(initRequest.getStockCode());
        requestContext.setStockName(initRequest.getStockName());
        requestContext.setBuySellType(initRequest.getBuySellType());
        activity.moveNextActivity(BrokerSelectActivity.class, requestContext);
    }

    /**
     * 跳转至实时交易
     * 
     * @param initRequest 传递过来的initRequest
     * @param activity
     */
    public static void toRealTrade(ActivityRequestContext initRequest, boolean isBuyBoo, SystemBasicActivity activity) {
        // With no loaded broker record, or a record without an ID, no screen opens and the caller
        // gets no signal.
        if ((tradeBrokerData == null) || CommonUtils.isNull(tradeBrokerData.getBrokerID())) {
            return;
        }
        // 根据记录的类型跳转
        if ("1".equals(tradeBrokerData.getBrokerID())) {
            htLoginTrade(initRequest, isBuyBoo, activity);
        } else {
            loginOtherBroker(tradeBrokerData, isBuyBoo, initRequest, activity);
        }
    }

    /**
     * 同过券商信息跳转
     * 
     * @param brokerData
     * @param initRequest
     * @param activity
     */
    public static void toRealTrade(BrokerData brokerData, ActivityRequestContext initRequest, boolean isBuyBoo, SystemBasicActivity activity) {

        // 根据记录的类型跳转
        if ("1".equals(brokerData.getBrokerID())) {
            htLoginTrade(initRequest, isBuyBoo, activity);
        } else {
            loginOtherBroker(brokerData, isBuyBoo, initRequest, activity);
        }
    }

    /**
     * 海通登陆、跳转操作
     * 
     * @param initRequest
     * @param activity
     */
    private static void htLoginTrade(ActivityRequestContext initRequest, boolean isBuyBoo, SystemBasicActivity activity) {
        // 验证登陆状态
        if (!(TradeTools.isLoginTrade())) {
            // When the broker side is not logged in, the login screen opens carrying the buy flag,
            // and the current activity is closed.
            loginHT(initRequest, isBuyBoo, activity);
            activity.finish();
            return;
        }
        // 买入跳转下单，卖出跳转持仓
        if (isBuyBoo) {
            // A buy goes to the order screen, and moveHTTrade also finishes the activity. A sell
            // opens the position list.
            moveHTTrade(initRequest, activity);
        } else {
            activity.moveNextActivity(TradePositionActivity.class, null);
            activity.finish();
        }

    }

    /**
     * 其他券商跳转操作
     * 
     * @param brokerData
     * @param isBuyBoo
     * @param initRequest
     * @param activity
     */
    private static void loginOtherBroker(BrokerData brokerData, boolean isBuyBoo, ActivityRequestContext initRequest, SystemBasicActivity activity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setTitle(brokerData.getBrokerName());
        requestContext.setBoo(isBuyBoo);
        // For a buy, the stock code is appended to a URL prefix. A buySellType of 1 switches the
        // prefix to the sell URL: for example, prefix "S" and code "600000" give "S600000". The
        // stock fields are copied only on this path.
        if (isBuyBoo) {
            String stockCode = initRequest.getStockCode();
            requestContext.setUrl(brokerData.getTradeBuyUrl() + stockCode);
            if (initRequest.getBuySellType() == 1) {
                requestContext.setUrl(brokerData.getTradeSellUrl() + stockCode);
            }
            requestContext.setInnerCode(initRequest.getInnerCode());
            requestContext.setStockCode(initRequest.getStockCode());
            requestContext.setStockName(initRequest.getStockName());
            requestContext.setBuySellType(initRequest.getBuySellType());
        } else {
            // The non-buy path uses the broker's general trade URL with no stock details.
            requestContext.setUrl(brokerData.getTradeUrl());
        }
        activity.moveNextActivity(BrokerWebActivity.class, requestContext);
        // The current activity always closes after the web screen is started, on both paths.
        activity.finish();

    }

    /**
     * 券商登陆
     * 
     * @param activity
     */
    private static void loginHT(SystemBasicActivity activity) {
        Intent intent = new Intent(activity, TradeModule.class);
        Bundle bundle = new Bundle();
        // The user ID is prefixed with "ngw_". The login result returns to the activity under
        // request code 1.
        bundle.putString("key_userid", "ngw_" + UserManager.userID());
        bundle.putInt("key_logintype", 1);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 跳转至海通购买页面
     * 
     * @param initRequest
     * @param activity
     */
    public static void moveHTTrade(ActivityRequestContext initRequest, SystemBasicActivity activity) {
        RealRequestContext realContext = new RealRequestContext(-1);
        // Without initRequest, the order defaults to buySellType 0 with no stock preset. The user
        // ID is set only when UserManager reports a user.
        if (initRequest != null) {
            realContext.setInnerCode(initRequest.getInnerCode());
            realContext.setStockCode(initRequest.getStockCode());
            realContext.setStockName(initRequest.getStockName());
            realContext.setBuySellType(initRequest.getBuySellType());
        } else {
            realContext.setBuySellType(0);
        }
        realContext.setUserTradeType(0);
        if (UserManager.isExist()) {
            realContext.setUserId(UserManager.userID());
        }
        activity.moveRealActivity(TradeRealOrderActivity.class, realContext);
        activity.finish();
    }

    // 保存券商预留手机号码
    public static void saveBrokerMobile(SystemBasicActivity activity, String brokerID, String mobile) {
        // One number is kept per broker ID in a private preferences file, so saving again for the
        // same broker overwrites the earlier number.
        SharedPreferences sp = activity.getSharedPreferences("save_astock_opentrade", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(brokerID, mobile);
        // commit writes synchronously, so getMobileNO sees the new value as soon as this returns.
        editor.commit();
    }

    public static String getMobileNO(SystemBasicActivity activity, String brokerID) {
        SharedPreferences sp = activity.getSharedPreferences("save_astock_opentrade", activity.MODE_PRIVATE);
        // Returns null when nothing has been saved for this broker.
        return sp.getString(brokerID, null);
    }

    /**
     * 验证券商手机号，未保存时跳转验证页面
     * 
     * @param brokerID
     * @param type
     * @return
     */
    public static boolean isCheckMobile(SystemBasicActivity activity, ActivityRequestContext requestContext, String brokerID, int type) {
        // Returns true when verification was started because no number is saved, and false when a
        // number exists and the caller may go on. The verification result arrives under request
        // code 4. A requestContext passed in is changed in place.
        String mobile = getMobileNO(activity, brokerID);
        if (CommonUtils.isNull(mobile)) {
            if (requestContext == null) {
                requestContext = new ActivityRequestContext(-1);
            }
            requestContext.setType(type);
            requestContext.setId(brokerID);

            Intent intent = new Intent();
            intent.putExtra("initRequest", requestContext);
            intent.setClass(activity, VerifyMobileActivity.class);
            activity.startActivityForResult(intent, 4);
            return true;
        }
        return false;
    }

    /**
     * 进入券商开户
     */
    public static void openAccount(BrokerData brokerData, SystemBasicActivity activity) {
        // The saved number may still be null if verification was never done. It is sent both to
        // the server and to the account-opening SDK as it stands.
        String mobile = getMobileNO(activity, brokerData.getBrokerID());
        RequestManager.requestRealMobile(mobile, brokerData.getBrokerID());
        SJKH.start(activity, brokerData.getDownUrl(), brokerData.getChannel(), mobile, brokerData.getPackageName(), brokerData.getScheme());
    }

    public static void openHTAccount(Activity activity, List<BrokerData> array) {
        if (array != null) {
            // Only the first broker with ID "1" is used, and it takes the phone number from
            // TradeTools rather than the saved one. A null list, or a list with no match, does
            // nothing.
            for (int i = 0; i < array.size(); i++) {
                BrokerData brokerData = array.get(i);
                // 根据记录的类型跳转
                if ("1".equals(brokerData.getBrokerID())) {
                    RequestManager.requestRealMobile(TradeTools.getUserMobile(), brokerData.getBrokerID());
                    SJKH.start(activity, brokerData.getDownUrl(), brokerData.getChannel(), TradeTools.getUserMobile(), brokerData.getPackageName(), brokerData.getScheme());
                    break;
                }
            }
        }
    }

    /**
     * 当前登陆是海通
     */
    public static boolean isHTBroker() {
        if ((tradeBrokerData != null) && "1".equals(tradeBrokerData.getBrokerID())) {
            return true;
        }
        return false;
    }

    /**
     * 获取交易记录
     */
    public static void getTradeRecord() {

        // The network call blocks on a new thread. tradeBrokerData keeps its old value until the
        // response is parsed, and nothing is requested when no user exists.
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (UserManager.isExist()) {
                        // 获取实盘交易状态
                        ActivityRequestContext requst = ActivityRequestContextFactory.create(269);
                        DataResolveInterfaceImpl resolve = DataResolveInterfaceImpl.getInstance();
                        OpenPackage requestPackge = (OpenPackage) resolve.getRequestPackage(requst);
                        Network.processPackage(requestPackge);
                        String resultStr = (String) requestPackge.getData();
                        // The field takes whatever the parser returns for this response. If the
                        // request throws, the field is left unchanged.
                        tradeBrokerData = OpenDataParseUtil.getTradeBrokerData(resultStr);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();

    }

    public static void logout() {
        tradeBrokerData = null;
    }

    public static boolean isLoginReal() {
        // Being logged in means a record exists with a broker ID that CommonUtils.isNull accepts,
        // the same test the toRealTrade overloads use before routing.
        return (tradeBrokerData != null) && !CommonUtils.isNull(tradeBrokerData.getBrokerID());
    }

    /**
     * 登陆交易
     * 
     * @param initRequest
     * @param isBuyBoo
     * @param activity
     */
    private static void loginHT(ActivityRequestContext initRequest, boolean isBuyBoo, SystemBasicActivity activity) {
        // A null initRequest is replaced. Otherwise the caller's context is changed in place by
        // setBoo.
        if (initRequest == null) {
            initRequest = new ActivityRequestContext(-1);
        }
        initRequest.setBoo(isBuyBoo);
        activity.moveNextActivity(RegisterAndLoginActivity.class, initRequest);
    }

    /**
     * 跳转至海通仓位(查询仓位)
     */
    public static void toHtPosition(SystemBasicActivity activity) {
        // Does nothing unless the broker-side trade login is active. When it is, the position list
        // opens and the current activity closes.
        if (TradeTools.isLoginTrade()) {
            activity.moveNextActivity(TradePositionActivity.class, null);
            activity.finish();
        }
    }

    /**
     * 直接交易
     */
    public static void toRealTrade(boolean isBuyBoo, SystemBasicActivity activity) {
        // With no broker record, a sell opens broker selection with type 1, while a buy does
        // nothing at all.
        if ((tradeBrokerData == null) || CommonUtils.isNull(tradeBrokerData.getBrokerID())) {
            // 无实盘券商记录时，卖出跳转到选择券商页面
            if (!isBuyBoo) {
                toBrokerSelect(1, isBuyBoo, activity);
            }
            return;
        }
        // 根据记录的类型跳转
        if ("1".equals(tradeBrokerData.getBrokerID())) {
            // For broker "1" this always opens the login screen, skipping the isLoginTrade check
            // that htLoginTrade makes, and it does not finish the activity.
            loginHT(null, isBuyBoo, activity);
        } else {
            // Other brokers get their general trade URL with no stock details, and the current
            // activity stays open.
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(-1);
            requestContext.setTitle(tradeBrokerData.getBrokerName());
            requestContext.setUrl(tradeBrokerData.getTradeUrl());
            activity.moveNextActivity(BrokerWebActivity.class, requestContext);
        }
    }

    private static int readTradeType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("trade_type_save_", Context.MODE_PRIVATE);
        // Reads key "init" from the "trade_type_save_" file. -1 means no value is stored under
        // that key.
        return sp.getInt("init", -1);
    }

    /**
     * 保存标记
     * 
     * @param context
     * @param tradeType
     */
    public static void saveTradeType(Context context, int tradeType) {
        SharedPreferencesManager.putIntPreference(context, "trade_type_save_", tradeType);
    }

    /**
     * 跟买交易跳转
     * 
     * @param tradeType
     * @param initRequest
     * @param activity
     */
    public static boolean followTrade(int tradeType, ActivityRequestContext initRequest, SystemBasicActivity activity) {
        boolean realBoo = false;
        // Only a tradeType of -1 starts the lookup. Any other value returns false at once, with no
        // navigation.
        if (tradeType != -1) {
            return realBoo;
        }
        int initType = ATradeManager.readTradeType(activity);
        // A stored -1 opens the first-buy screen and closes this one. A stored 0 goes to real
        // trading when a broker record is loaded; otherwise it saves 1 and returns false. Any
        // other stored value returns false with no action.
        if (initType == -1) {
            realBoo = true;
            activity.moveNextActivity(FirstBuyStockActivity1.class, initRequest);
            activity.finish();
        } else if (initType == 0) {
            if (isLoginReal()) {// 验证实盘交易登陆
                realBoo = true;
                // Returns true even though toRealTrade itself returns nothing, so the caller
                // learns only that routing was attempted.
                ATradeManager.toRealTrade(initRequest, true, activity);
            } else {
                realBoo = false;
                ATradeManager.saveTradeType(activity, 1);
            }
        }
        return realBoo;
    }

    /**
     * 切换券商日志
     * 
     * @param type 为1时刷新交易记录
     */
    public static void requestRealTradeLog(final String channel, final int type) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    ActivityRequestContext contextData = new ActivityRequestContext();
                    contextData.setRequestID(112);
                    contextData.setId(channel);
                    contextData.setType(type);
                    DataResolveInterfaceImpl resolve = DataResolveInterfaceImpl.getInstance();
                    UserPackage userPackage = (UserPackage) resolve.getRequestPackage(contextData);
                    Network.processPackage(userPackage);
                    // With type 1, the trade record is reloaded after a 300 ms pause. The reload
                    // starts yet another thread from this worker thread.
                    if (type == 1) {
                        Thread.sleep(300);
                        ATradeManager.getTradeRecord();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

}
