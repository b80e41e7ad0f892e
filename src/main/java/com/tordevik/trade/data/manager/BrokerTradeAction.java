package com.tordevik.trade.data.manager;

import android.app.Activity;
import android.content.Context;

import com.tordevik.trade.activity.baisc.BrokerRequestContext;

/**
 * 需要跳转的页面，这个接口让外部自行实现
 */
public interface BrokerTradeAction {

    /**
     * 券商列表页面
     *
     * @param context    上下文
     * @param isOpen     true 开通交易 false或缺:普通交易流程
     * @param isSearch   true 搜索进入  false或缺:老入口进入
     * @param type       交易开户代码 type = 5;从账户持仓入口进入券商
     *                   type = 6;从主页面进入券商
     *                   type = 7;从行情页面进入券商
     *                   type = 8;从搜索进入券商
     * @param contextReq 页面跳转传递的数据
     */
    void moveBrokerList(Context context, boolean isOpen, boolean isSearch, int type, BrokerRequestContext contextReq);

    /**
     * 跳转新股
     *
     * @param mContext 上下文
     * @param name     股票名称
     * @param code     股票代码
     */
    void moveNewStockDetails(Context mContext, String name, String code);

    /**
     * 跳转股票分时
     *
     * @param code 股票代码
     * @param name 股票名称
     */
    void moveToStock(String code, String name);

    /**
     * 跳转股票分时
     *
     * @param code         股票代码
     * @param name         股票名称
     * @param exchangePlac 市场
     * @param stockId      股票
     */
    void moveToStock(String code, String name, String exchangePlac, String stockId);

    /**
     * 从搜索跳转模拟交易
     *
     * @param context    上下文
     * @param contextReq 页面跳转携带的数据
     */
    void moveVirtualTrade(Context context, BrokerRequestContext contextReq);

    /**
     * 登录成功后下一步操作：显示账号列表
     *
     * @param mContext 上下文
     * @param mInfo    券商实体类
     */
    void onLoginSucceed(Context mContext, BrokerInfo mInfo);

    /**
     * The implementation passed to BrokerManager.init is stored through BrokerActionManager.
     * openBrokerA calls onLoginSucceed with the application context, not the caller's, and only
     * after toNext has run.
     */
    void openAccount(Activity activity, BrokerInfo brokerInfo, String userId);
}
