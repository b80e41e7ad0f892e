package com.talrevel.stock.data.manager;

/**
 * 当前登录的交易账户
 */
public class TradeAccountManager {

    /** 当前交易账户，未登录交易账户时为 null */
    public static Object currentAccount;

    /** 没有交易账户时视为失效 */
    public static boolean isAccountInvalid() {
        return currentAccount == null;
    }
}
