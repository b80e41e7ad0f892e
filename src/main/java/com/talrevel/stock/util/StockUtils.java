package com.talrevel.stock.util;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAccountBean;

import java.math.BigDecimal;

/**
 * 券商（淘金）账户信息及常用转换工具
 * 账户信息都来自 TjzAccountPrefs 中保存的登录结果和 MyApplication 中的开户信息
 */
public class StockUtils {

    /** 开户审核状态：已开户 */
    private static final int KH_AUDIT_STATUS_OPENED = 9;

    private static TjzAccountBean account() {
        return TjzAccountPrefs.getTjzAccountData();
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    // ====================== 港股账户 ======================

    public static String getFundAccountId() {
        TjzAccountBean bean = account();
        return bean == null ? "" : emptyIfNull(bean.getFundAccountId());
    }

    public static String getFundAccountId2() {
        return getFundAccountId();
    }

    public static String getTjzFundAccountId() {
        return getFundAccountId();
    }

    public static String getHkAccountId() {
        return getFundAccountId();
    }

    public static String getHKAccountId() {
        return getFundAccountId();
    }

    public static String getHKFundId() {
        return getFundAccountId();
    }

    public static String getSecondaryAccountId() {
        return getFundAccountId();
    }

    public static String getFullFundAccountId2() {
        TjzAccountBean bean = account();
        return bean == null ? "" : emptyIfNull(bean.getFullFundAccountId());
    }

    public static String getFundAccountType() {
        TjzAccountBean bean = account();
        return bean == null ? "" : emptyIfNull(bean.getAccountType());
    }

    public static String getAccountType2() {
        return getFundAccountType();
    }

    public static String getCurrentAccountType() {
        return getFundAccountType();
    }

    public static String getTradeToken() {
        TjzAccountBean bean = account();
        return bean == null ? "" : emptyIfNull(bean.getTradeToken());
    }

    public static String getTradeToken2() {
        return getTradeToken();
    }

    public static String getTjzTradeToken() {
        return getTradeToken();
    }

    public static boolean hasAccount() {
        return !TextUtils.isEmpty(getFundAccountId());
    }

    // ====================== 美股账户 ======================

    public static String getUsAccountId() {
        TjzAccountBean bean = account();
        return bean == null ? "" : emptyIfNull(bean.getTaojinFundAccountId4US());
    }

    public static String getUsFundAccountId() {
        return getUsAccountId();
    }

    public static String getUSFundId() {
        return getUsAccountId();
    }

    public static String getUsFullAccountId() {
        TjzAccountBean bean = account();
        return bean == null ? "" : emptyIfNull(bean.getTaojinFullFundAccountId4US());
    }

    public static String getUsAccountType() {
        TjzAccountBean bean = account();
        return bean == null ? "" : emptyIfNull(bean.getTaojinFundAccountType4US());
    }

    public static boolean hasAccount4US() {
        return !TextUtils.isEmpty(getUsAccountId());
    }

    public static boolean hasUSAccount() {
        return hasAccount4US();
    }

    public static boolean isUSAccountOpened() {
        return hasAccount4US();
    }

    // ====================== A股账户 ======================

    public static String getAStockAccountId() {
        TjzAccountBean bean = account();
        return bean == null ? "" : emptyIfNull(bean.getTaojinFundAccountId4A());
    }

    public static String getHSAccountId() {
        return getAStockAccountId();
    }

    public static String getHSFundId() {
        return getAStockAccountId();
    }

    public static String getAStockFullAccountId() {
        TjzAccountBean bean = account();
        return bean == null ? "" : emptyIfNull(bean.getTaojinFullFundAccountId4A());
    }

    public static String getAStockAccountType() {
        TjzAccountBean bean = account();
        return bean == null ? "" : emptyIfNull(bean.getTaojinFundAccountType4A());
    }

    public static boolean hasAccount4A() {
        return !TextUtils.isEmpty(getAStockAccountId());
    }

    public static boolean hasHSAccount() {
        return hasAccount4A();
    }

    public static boolean isAStockAccountOpened() {
        return hasAccount4A();
    }

    // ====================== 登录状态 ======================

    /**
     * 交易令牌为空，或登录时间超过有效时长（分钟）即视为过期
     */
    public static boolean isTokenExpired() {
        if (TextUtils.isEmpty(getTradeToken())) {
            return true;
        }
        long elapsed = System.currentTimeMillis() - TjzAccountPrefs.getTjzLoginTime();
        return elapsed < 0 || elapsed >= TjzAccountPrefs.getEffectTime() * 60L * 1000L;
    }

    public static void clearTradeToken() {
        TjzAccountBean bean = account();
        if (bean != null) {
            bean.setTradeToken("");
            TjzAccountPrefs.setTjzAccountData(bean);
        }
    }

    /**
     * 清除账户后调用；本类不缓存账户，只需清掉令牌
     */
    public static void reset() {
        clearTradeToken();
    }

    public static String getUserToken() {
        return UserSessionManager.getUserToken();
    }

    // ====================== 开户信息 ======================

    public static String getBrokerAccountId() {
        MyApplication app = MyApplication.getInstance();
        if (app == null || app.userOpenAccountInfo == null) {
            return "";
        }
        return emptyIfNull(app.userOpenAccountInfo.getTaojinFundAccountId());
    }

    public static String getBrokerAccount() {
        return getBrokerAccountId();
    }

    public static String getOpenAccountNo() {
        return getBrokerAccountId();
    }

    public static boolean isBrokerAccountOpened() {
        MyApplication app = MyApplication.getInstance();
        return app != null && app.userOpenAccountInfo != null
                && app.userOpenAccountInfo.getTaojinKhAuditStatus() == KH_AUDIT_STATUS_OPENED;
    }

    public static boolean isBrokerUSAccountOpened() {
        MyApplication app = MyApplication.getInstance();
        return app != null && app.userOpenAccountInfo != null
                && app.userOpenAccountInfo.getTaojinKhAuditStatus4US() == KH_AUDIT_STATUS_OPENED;
    }

    public static boolean isBrokerAStockAccountOpened() {
        MyApplication app = MyApplication.getInstance();
        return app != null && app.userOpenAccountInfo != null
                && app.userOpenAccountInfo.getTaojinKhAuditStatus4A() == KH_AUDIT_STATUS_OPENED;
    }

    /**
     * 审核中、已开户等状态下开户按钮不可点
     */
    public static boolean isBrokerOpenButtonEnabled(int khAuditStatus) {
        return khAuditStatus != 1 && khAuditStatus != 2 && khAuditStatus != 4 && khAuditStatus != 6
                && khAuditStatus != 8 && khAuditStatus != 51 && khAuditStatus != 99;
    }

    /**
     * 应用中没有保存邮箱地址，返回空串
     */
    public static String getAccountEmail() {
        return "";
    }

    // ====================== 转换 ======================

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(MyApplication.getInstance(), colorRes);
    }

    /** 取文本中第一个数字（可带正负号和小数，千分位逗号忽略），没有数字时为 0 */
    public static double parseFirstDouble(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[+-]?\\d+(\\.\\d+)?").matcher(text.replace(",", ""));
        if (!matcher.find()) {
            return 0;
        }
        try {
            return Double.parseDouble(matcher.group());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 券商名称：有名称时用名称，否则显示 "--"（brokerType 仅用于调用方区分券商） */
    public static String formatBrokerName(int brokerType, String brokerName) {
        return TextUtils.isEmpty(brokerName) ? "--" : brokerName;
    }

    public static String safeString(String value) {
        return emptyIfNull(value);
    }

    public static String getStringRes(int stringRes) {
        return MyApplication.getInstance().getString(stringRes);
    }

    public static int getColorCompat(int colorRes) {
        return getColor(colorRes);
    }

    public static String currencyName(String currency) {
        if ("HKD".equals(currency)) {
            return "港币";
        } else if ("USD".equals(currency)) {
            return "美元";
        } else if ("CNY".equals(currency)) {
            return "人民币";
        }
        return "";
    }

    /**
     * 解析带正负号的数字，无法解析时为0
     */
    public static double parseSignedNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String text = value.trim().replace(",", "");
        if (text.startsWith("+")) {
            text = text.substring(1);
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 去掉数量末尾多余的0，如 "1000.00" 为 "1000"
     */
    public static String formatQuantity(String quantity) {
        if (TextUtils.isEmpty(quantity)) {
            return "";
        }
        try {
            return new BigDecimal(quantity.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return quantity;
        }
    }

    /**
     * 手机号中间四位显示为*，如 138****1234
     */
    public static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * The basic issue-information rows of an IPO, in server order, without null rows. No rows
     * gives an empty list.
     */
    public static java.util.List<com.talrevel.stock.hkus.new_stock_detail.issued.bean.IssuedBasicInfoBean> buildIssuedInfoList(
            com.talrevel.stock.hkus.new_stock_detail.issued.bean.IPOInformationBean.DataBean.InformationBean information) {
        java.util.List<com.talrevel.stock.hkus.new_stock_detail.issued.bean.IssuedBasicInfoBean> rows = new java.util.ArrayList<>();
        if (information != null && information.getInfoList() != null) {
            for (com.talrevel.stock.hkus.new_stock_detail.issued.bean.IssuedBasicInfoBean row : information.getInfoList()) {
                if (row != null) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
