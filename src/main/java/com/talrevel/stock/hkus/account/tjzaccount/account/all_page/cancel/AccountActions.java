/*
 * Static helpers for the fund account screens: building broker display info from the app's config,
 * jumping to the trade tab, sending cancel-order, quotation, exchange-rate and logout requests,
 * and saving login state. Each request goes through a DayTradeApi service and
 * RxTransformers.applyIoMainSchedulers. Cancel and quotation calls hand the raw response to the
 * caller's Observer, while exchange rate and logout parse the response themselves and write
 * results to TjzAccountPrefs. saveLoginAccount sets the login flag and login time, and
 * logoutTjzAccount later clears the flag and shifts the time.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel;

import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.AccountH5ConfigData;
import com.talrevel.stock.data.entity.BrokerListInfo;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAccountBean;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.event.FragmentState;
import com.talrevel.stock.event.PositionHolder;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzLogoutBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.ExchangeRateBean;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.LogUtil;
import com.teldavan.library.UserHelper;

import io.reactivex.Observer;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 账户相关一些处理方法封装放在这里
 */
public class AccountActions {

    public static final String CODE_FIRST = "2001";
    public static final String CODE_SECOND = "2002";
    public static final String CODE_THIRD = "3002";
    public static final String CODE_FOURTH = "6002";

    /**
     * Returns null until accountH5ConfigData is set; otherwise copies both the main and the taojin
     * logo, name and open-account URL sets into a new BrokerListInfo.
     */
    public static BrokerListInfo buildBrokerInfo() {
        if (MyApplication.getInstance().accountH5ConfigData != null) {
            BrokerListInfo brokerListInfo = new BrokerListInfo();
            AccountH5ConfigData accountH5ConfigData = MyApplication.getInstance().accountH5ConfigData;
            brokerListInfo.logoUrl = accountH5ConfigData.getLogoUrl();
            brokerListInfo.logoUrlBlack = accountH5ConfigData.getLogoUrlBlack();
            brokerListInfo.securitiesName = accountH5ConfigData.getSecuritiesName();
            brokerListInfo.openAccountUrl = accountH5ConfigData.getSecuritiesPageUrl(); //设置开户地址

            brokerListInfo.taojinLogoUrl = accountH5ConfigData.getTaojinLogoUrl();
            brokerListInfo.taojinLogoUrlBlack = accountH5ConfigData.getTaojinLogoUrlBlack();
            brokerListInfo.taojinSecuritiesName = accountH5ConfigData.getTaojinSecuritiesName();
            brokerListInfo.taojinOpenAccountUrl = accountH5ConfigData.getTaojinOpenUrl();
            return brokerListInfo;
        }
        return null;
    }

    /**
     * 开始交易
     *
     * @param activity
     */
    public static void openMainTrade(SystemBasicActivity activity, int itemPosition) {
        // With a null activity nothing happens: no navigation and no events are posted.
        if (activity != null) {
            //跳转市场首页
            activity.moveNextActivity(MainActivity.class, null);
            //先切换成交易Tab， 然后再更改子tab
            EventBus.getDefault().post(new PositionHolder(3));
            // itemPosition picks the sub-tab inside the trade tab selected by PositionHolder(3).
            EventBus.getDefault().post(new FragmentState(itemPosition, true));
        }
    }

    /**
     * 取消委托
     * @param orderID
     * @param isAnPan
     * @param TJZFullFundAccountID
     */
    public static void cancelTjzOrder(String orderID, int isAnPan, String TJZFullFundAccountID, Observer<String> observer) {
        // Builds the body from the full fund account ID, order ID and isAnPan flag; the caller's
        // observer gets the raw response string and does any parsing.
        RequestBody requestBody = RequestBodies.createCancelOrderBody(TJZFullFundAccountID, orderID, isAnPan);
        DayTradeApi.getTradeService()
                .postTjzCancelOrder(requestBody)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(observer);
    }

    /**
     *  获取汇率
     * @param fundAccountID
     */
    public static void loadExchangeRate(String fundAccountID) {
        // Sends the user token together with the fund account ID.
        DayTradeApi.getTradeService().getCurrencyInfo(UserHelper.getUserToken(),
                fundAccountID).compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try{
                            ExchangeRateBean exchangeRateBean = CommonResolver.fromJson4(response, ExchangeRateBean.class);
                            if(exchangeRateBean!=null){
                                if(exchangeRateBean.getData()!=null){
                                    // The rate is stored only when the response parses, has data
                                    // and has code 0; otherwise the previously saved rate stays.
                                    if(exchangeRateBean.getCode() == 0){
                                        TjzAccountPrefs.setExchangeRate(exchangeRateBean);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    /**
     * 行情
     * @param infos
     * @param observer
     */
    public static void loadQuotation(List<String> infos, Observer<String> observer) {
        // The stock codes are turned into an identity map body; results go to the caller's
        // observer unparsed.
        DayTradeApi.getQuoteService().getQuotation(RequestBodies.createStockCodeIdentityMap(infos))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(observer);
    }

    /**
     * 退出资金账户。
     */
    public static void logoutTjzAccount(SystemBasicActivity activity , int position, boolean isOnlyShowFragment) {
        // Returns before the loading dialog is shown, so the callbacks never run against a null
        // activity.
        if(activity == null) return;
        // The dialog is hidden first in both onSuccess and onFailure.
        activity.showLoadingDialog();
        DayTradeApi.getAccountService()
                .postTjzLogout(RequestBodies.createAccountTradeBody(StockUtils.getTjzFundAccountId(), StockUtils.getTjzTradeToken()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        activity.hideLoading();
                        LogUtil.d(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        activity.hideLoading();
                        try {
                            TjzLogoutBean tjzLogoutBean = CommonResolver.fromJson4(response, TjzLogoutBean.class);
                            if (tjzLogoutBean != null) {
                                // Only code 0 counts as logged out: the trade token and login flag
                                // are cleared before navigating back to the trade tab.
                                if (tjzLogoutBean.getCode() == 0) {
                                    StockUtils.clearTradeToken();
                                    TjzAccountPrefs.setTjzLogin(false);
                                    if(!StockUtils.isTokenExpired()){
                                        // When the token has not expired, the saved login time
                                        // moves forward by getEffectTime() minutes in
                                        // milliseconds, e.g. 30 adds 30 * 60 * 1000 = 1,800,000 ms
                                        // to the time set by saveLoginAccount.
                                        TjzAccountPrefs.setTjzLoginTime(TjzAccountPrefs.getEffectTime() * 60 * 1000 + TjzAccountPrefs.getTjzLoginTime());
                                    }
                                    //退出登录后直接进入主页
                                    openMainTrade(activity, position);
                                } else {
                                    // Any other code shows the server message and leaves login
                                    // state and screen as they are.
                                    ToastTool.showToast(tjzLogoutBean.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 美股 取消委托
     * @param orderID
     * @param isAnPan
     * @param observer
     */
    public static void cancelUsOrder(String orderID, int isAnPan, Observer<String> observer) {
        // Unlike cancelTjzOrder, the account ID comes from StockUtils.getUsFullAccountId() rather
        // than from the caller.
        RequestBody requestBody = RequestBodies.createCancelOrderBody(StockUtils.getUsFullAccountId(), orderID, isAnPan);
        DayTradeApi.getTradeService()
                .postTjzUSCancelOrder(requestBody)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(observer);
    }

    /**
     * 保存账户数据
     *
     * @param accountId
     * @param accountType
     * @param tradeToken
     * @param fullFundAccountId
     */
    public static void saveTjzAccount(String accountId, String accountType, String tradeToken, String fullFundAccountId) {
        //保存信息
        TjzAccountBean accountBean = TjzAccountPrefs.getTjzAccountData();

        // Reuses the stored bean so fields other than these four keep their saved values; a new
        // bean is made only when none is stored.
        if (accountBean == null) {
            accountBean = new TjzAccountBean();
        }
        accountBean.setFullFundAccountId(fullFundAccountId);
        accountBean.setFundAccountId(accountId);
        accountBean.setAccountType(accountType);
        accountBean.setTradeToken(tradeToken);
        TjzAccountPrefs.setTjzAccountData(accountBean);
        // The account ID is added to the logged-in list only when a trade token is present; an
        // empty token still saves the other fields.
        if (!CommonUtils.isEmpty(tradeToken)) { //如果token不为空时，则表示登录，否则，未登录
            TjzAccountPrefs.addLoginSuccessAccountId(accountId);
        }
    }

    /**
     * 先保存后登录
     *
     * @param accountId
     * @param accountType
     * @param tradeToken
     * @param fullFundAccountId
     */
    public static void saveLoginAccount(String accountId, String accountType, String tradeToken, String fullFundAccountId) {
        // Saves the account first, then sets the login flag and records the current time in
        // milliseconds, which logoutTjzAccount later shifts forward.
        saveTjzAccount(accountId, accountType, tradeToken, fullFundAccountId);
        TjzAccountPrefs.setTjzLogin(true);
        //记录登录时间
        TjzAccountPrefs.setTjzLoginTime(System.currentTimeMillis());
    }
}
