package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.TradeDataHelper;

/**
 * 账号登录：资金账号、通讯密码与交易密码登录交易。
 */
public class AccountLoginPage extends TradeLoginPage {

    @Override
    protected String getTitle() {
        return "交易登录";
    }

    @Override
    protected String[] getHints() {
        return new String[]{"资金账号", "通讯密码", "交易密码"};
    }

    @Override
    protected String[] getKeys() {
        return new String[]{"account", "comm_pwd", "trade_pwd"};
    }

    @Override
    protected boolean isPassword(int i) {
        return i > 0;
    }

    @Override
    protected void onSuccess(String[] values, TradeDataHelper answer) {
        onLogined(values[0], answer);
    }
}
