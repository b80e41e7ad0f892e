/*
 * Declares the integer request-type codes for LC requests and two checks on a TradeLCBasicData
 * reply. The codes cover 1 to 45 with no gaps or repeats, though they are not declared in numeric
 * order, so a new code must be checked against all of them. Both checks count a reply as
 * successful only when its result field equals 1, and both return false for a null reply.
 * handleResult also shows the reply's message in a toast when the result is anything other than 1.
 * handleResultBySelf makes the same test without showing anything, so the caller can report the
 * failure itself.
 */
package com.talrevel.stock.data.manager;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.tool.ToastTool;

/**
 * Title: TradeLCManager
 * <p>
 * Description: Data manager
 */

public class TradeLCManager {
    // 产品列表
    public static final int LC_PRODUCT_LIST = 1;
    // 产品详情
    public static final int LC_PRODUCT_DETAILS = 2;
    // 实名认证
    public static final int LC_PAY_REALNAME = 3;
    // 绑定银行卡
    public static final int LC_PAY_BINDCARD = 4;
    // 确认银行卡
    public static final int LC_PAY_VERIFY = 5;
    // 设置密码
    public static final int LC_PAY_PAY = 6;
    // 交易状态
    public static final int LC_PAY_STATE = 7;
    // 忘记密码，重置密码
    public static final int LC_PAY_SET_PWD = 8;
    // 投资余额
    public static final int LC_PURCHASE_BALANCE = 9;
    // 充值信息
    public static final int LC_PAY_RECHARGE_INFO = 10;
    // 充值类型
    public static final int LC_PAY_RECHARGE_TYPE = 11;
    // 充值确认
    public static final int LC_PAY_RECHARGE_CONFIRM = 12;
    // 提现
    public static final int LC_PAY_WITHDRAW = 13;
    // 提现信息
    public static final int LC_PAY_WITHDRAW_INFO = 14;
    // 付款
    public static final int LC_PAY_PAYMENT = 15;
    // 转账信息
    public static final int LC_PAY_TURN_INFO = 16;
    // 购买
    public static final int LC_PURCHASE_BUY = 17;
    // 购买确认
    public static final int LC_PURCHASE_BUY_CONFIRM = 18;
    // 我的资产
    public static final int LC_MY_ASSET = 19;
    // 产品信息
    public static final int LC_PAY_INFO = 20;
    // 取现页面
    public static final int LC_PAY_TAKEOUT_INFO = 21;
    // 申请取现
    public static final int LC_PAY_TAKEOUT = 22;
    // 交易记录
    public static final int LC_PURCHASE_TRANSACTION = 23;
    // 收益查询
    public static final int LC_PURCHASE_EARNING = 24;
    // 定期宝
    public static final int LC_PRODUCT_REGULAR = 25;
    // 我的定期
    public static final int LC_PURCHASE_MYREGULAR = 38;
    // 我的定期 新接口
    public static final int LC_PURCHASE_MYSTRUCT = 44;
    // 更新密码
    public static final int LC_PAY_UPDATE_PWD = 26;
    // 需求投资详情
    public static final int LC_PURCHASE_DEMAND_DETAIL = 27;
    // 需求投资到投
    public static final int LC_PURCHASE_INVEST = 28;
    // /需求投资忘记密码获取验证码
    public static final int LC_PAY_FORGETPASS_GETCODE = 29;
    // 需求投资忘记密码重设密码
    public static final int LC_PAY_FORGETPASS_RESET = 30;
    // 需求投资忘记密码验证验证码
    public static final int LC_PAY_FORGETPASS_COMFIRM = 31;
    // 需求投资取现页面
    public static final int LC_PURCHASE_DRAWINFO = 32;
    // 提现列表
    public static final int LC_PURCHASE_WITHDRAW_LIST = 33;
    // 查看全额赎回的可赎回额度
    public static final int LC_PRODUCT_HISTORY_LIST = 34;
    // 直接赎回
    public static final int LC_PRODUCT_GETFUNDALL = 35;
    // 弹出银行列表
    public static final int LC_PAY_SELECT_BANK = 36;
    // 校验充值银行
    public static final int LC_PAY_CHECK_BANKCARD = 37;
    // 新增产品详情页获取数据
    public static final int LC_PRODUCT_DETAILS_NEW = 39;
    //电子签名
    public static final int LC_PAY_CREDIT_AGREEMENT = 41;
    //条款
    public static final int LC_PAY_SERVICE_AGREEMENT = 40;
    // 新接口
    public static final int LC_PRODUCT_REGULAR_NEW = 45;
    //结构化详情
    public static final int LC_PRODUCT_DETAILS_STRUCT = 43;
    //结构化产品
    public static final int LC_PRODUCT_STRUCT = 42;

    /**
     * 处理返回值
     *
     * @param data
     * @param activity
     * @param tempRequestContext
     * @return 处理结果标识 true success；false fail;
     */
    public static boolean handleResult(TradeLCBasicData data, SystemBasicActivity activity, ActivityRequestContext tempRequestContext) {
        // Starts at false, so a null reply gives false without any toast.
        boolean isSuccess = false;
        if (data != null) {
            int result = data.getResult();
            // Any value other than 1 is a failure, including 0 and negative codes; for example, a
            // result of 2 shows data.getMessage() and returns false.
            if (result != 1) {
                //提示后台返回
                isSuccess = false;
                // The server's own message is shown as the toast, so what the user sees depends on
                // the reply text.
                ToastTool.showToast(data.getMessage());
            } else {
                // The activity and request-context arguments are never read, so the outcome
                // depends only on the reply.
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 处理返回值
     *
     * @param data
     * @param activity
     * @param tempRequestContext
     * @return 处理结果标识 true success ；false fail;
     */
    public static boolean handleResultBySelf(TradeLCBasicData data, SystemBasicActivity activity, ActivityRequestContext tempRequestContext) {
        // Same success rule as handleResult, but it never shows a toast, so the caller decides how
        // to report a failure.
        boolean isSuccess = false;
        if (data != null) {
            int result = data.getResult();
            // Only exactly 1 gives true; null data and every other value give false.
            if (result == 1) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

}
