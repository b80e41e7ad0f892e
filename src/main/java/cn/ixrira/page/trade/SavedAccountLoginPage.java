package cn.ixrira.page.trade;

import cn.ixrira.data.LoginAccountInfo;
import cn.ixrira.data.UserInfo;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

/**
 * 本地已保存账号的交易登录：账号取最近一次登录的账号，只需输入交易密码。
 */
public class SavedAccountLoginPage extends TradeLoginPage {

    private String mAccount = "";

    @Override
    protected void initData() {
        super.initData();
        LoginAccountInfo last = UserInfo.getInstance().getUser(mLoginType).getLastLoginAccount();
        if (last != null && last.getAccount() != null) {
            mAccount = last.getAccount();
        }
    }

    @Override
    protected String getTitle() {
        return "交易登录 " + mAccount;
    }

    @Override
    protected String[] getHints() {
        return new String[]{"交易密码"};
    }

    @Override
    protected String[] getKeys() {
        return new String[]{"trade_pwd"};
    }

    @Override
    protected void fillExtra(TradeDataHelper helper) {
        helper.set("account", mAccount);
    }

    @Override
    protected void onSuccess(String[] values, TradeDataHelper answer) {
        onLogined(mAccount, answer);
    }
}
