package com.talrevel.stock;

import android.app.Dialog;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.change_pwd.view.ChangePwdActivity;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.entrance.view.TjzPwdEntranceActivity;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.set_pwd.view.SetPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.talrevel.stock.HkusSteps.*;
import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broker (TJZ) account's first sign-in from the Trade tab's HK/US page (new device: SMS code), setting the
 * trade password it asks for (one without a capital letter refused), a wrong password refused at sign-in, the account
 * page, and changing the password from its menu (a wrong old password refused); the full sign-in dialog an H5 page
 * opens keeps the account type chosen in it through the new device's SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HkusAccountTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void signInSetAndChangeTradePassword() throws Exception {
        MainActivity main = hkusTab("13800000021");
        click(main, "进入账户主页");
        signIn(main, "abc12345");
        waitFor(() -> byText(main.getWindow().getDecorView(), "新设备校验"));
        type(main, R.id.et_broker_login_verify_code, "1234");
        SetPwdActivity set = next(main, SetPwdActivity.class);
        setPassword(set, "trade1234");
        assertToast("密码必须至少含有一个大写字母和数字。");
        setPassword(set, "Trade1234");
        assertTrue(waitFor(() -> set.isFinishing() ? true : null));

        signIn(main, "Wrong1234");
        assertToast("交易密码错误");
        signIn(main, "Trade1234");
        assertTrue("no account page", accountPage(main));

        click(main, "交易密码");
        TjzPwdEntranceActivity entrance = next(main, TjzPwdEntranceActivity.class);
        entrance.findViewById(R.id.tv_tjz_pwd_entrance_modify_pwd).performClick();
        ChangePwdActivity change = next(entrance, ChangePwdActivity.class);
        type(change, R.id.cet_change_pwd_old_pwd, "Trade9999");
        type(change, R.id.cet_change_pwd_new_pwd, "Trade5678");
        type(change, R.id.cet_change_pwd_new_pwd_confirm, "Trade5678");
        change.findViewById(R.id.tv_change_pwd_commit).performClick();
        assertToast("原交易密码错误");
        type(change, R.id.cet_change_pwd_old_pwd, "Trade1234");
        change.findViewById(R.id.tv_change_pwd_commit).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? true : null));
    }

    @Test
    public void theFullSignInDialogSignsInTheChosenFinancingAccountAfterTheNewDevicesSmsCode() throws Exception {
        hkusTab("13800000022");
        ActivityRequestContext page = new ActivityRequestContext();
        page.setUrl("https://h5.stockapp.example/activity/share/index.html");
        WebActivity web = start(WebActivity.class, page).get();
        // an H5 page asks the app, through its bridge, for the full sign-in dialog (account, type, password)
        Object bridge = shadowOf(QuantScreens.webView(web.getWindow().getDecorView())).getJavascriptInterface("android");
        bridge.getClass().getMethod("tradeMasterAccountLogin").invoke(bridge);
        Dialog login = waitFor(() -> shownWith(R.id.financeTV));
        login.findViewById(R.id.changeAccountTypeTV).performClick();
        login.findViewById(R.id.financeTV).performClick();
        ((android.widget.TextView) login.findViewById(R.id.accountNumETV)).setText("2002001");
        ((android.widget.TextView) login.findViewById(R.id.tradePwd)).setText("abc12345");
        login.findViewById(R.id.confirmBtn).performClick();
        Dialog sms = waitFor(() -> shownWith(R.id.smsEdit));
        ((android.widget.TextView) sms.findViewById(R.id.smsEdit)).setText("1234");
        SetPwdActivity set = next(web, SetPwdActivity.class);
        assertEquals("2002", set.getIntent().getStringExtra("fund_account_type"));
    }

    /** The shown dialog that holds the view {@code id}, or null. */
    private static Dialog shownWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }
}
