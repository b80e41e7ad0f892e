package cn.ixrira.page.trade;

import android.app.Activity;
import android.os.Bundle;

import cn.ixrira.TradeModule;
import cn.ixrira.data.AbstractUserInfo;
import cn.ixrira.data.LoginAccountInfo;
import cn.ixrira.data.UserInfo;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeManager;

import com.gallenia.libs.page.PageIntent;

/**
 * Common end of the trade login pages (function 3001): keeps the login on the user of the login
 * type, then opens the page asked for by "key_funcid" (transfer or password change), or closes
 * the trade module with its login result.
 */
abstract class TradeLoginPage extends TradeFormPage {

    /** Login function id. */
    static final short FUNC_LOGIN = 3001;

    protected String mFuncId;

    @Override
    protected void receiveData(Bundle bundle) {
        super.receiveData(bundle);
        if (bundle != null) {
            mFuncId = bundle.getString("key_funcid");
        }
    }

    @Override
    protected short getFuncId() {
        return FUNC_LOGIN;
    }

    protected void onLogined(String account, TradeDataHelper answer) {
        AbstractUserInfo user = UserInfo.getInstance().getUser(mLoginType);
        LoginAccountInfo loginAccount = new LoginAccountInfo();
        loginAccount.setAccount(account);
        user.addLoginAccount(loginAccount);
        user.setCurrLoginAccount(loginAccount);
        user.setLoginStr(account);
        user.setTokenForQuery(answer.getCommonData("token", ""));
        user.setLogin(true);
        user.save(getContext());
        TradeManager.getInstance(getContext()).startOnlineTask();

        Class<? extends TradePageImpl> next = null;
        if (TradeModule.PAGETYPE_TRANSFER.equals(mFuncId)) {
            next = BankTransferPage.class;
        } else if (TradeModule.PAGETYPE_CHANGEPWD.equals(mFuncId)) {
            next = ChangePasswordPage.class;
        }
        if (next != null) {
            PageIntent pageInfo = new PageIntent(this, next);
            Bundle args = new Bundle();
            args.putInt(EXTRA_KEY_LOGINTYPE, mLoginType);
            pageInfo.setArguments(args);
            pageInfo.setSupportAnimation(false);
            startPage(getContainerId(), pageInfo);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(TradeModule.CODE_RESULT);
            activity.finish();
        }
    }
}
