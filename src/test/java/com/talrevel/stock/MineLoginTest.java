package com.talrevel.stock;

import android.view.View;

import com.talrevel.stock.activity.main.GeniusActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.MainActivityGroup;
import com.talrevel.stock.activity.main.UserActivity;
import com.talrevel.stock.activity.main.fragment.MineNewFragment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Mine tab's login (privacy agreement, login page, phone and SMS code) signs a user in, the Mine tab then
 * shows the user's name and counts, and Settings' sign-out signs the user out again; an empty phone is refused by the
 * login page itself. Registration from the Mine tab ends signed in under the new name, on the app's shell
 * (MainActivityGroup) with its tabs: the trade tab's paper account opens its page, 行情 shows the fund home. WeChat
 * sign-in reaches the
 * UMeng stand-in: refused while the phone has no WeChat account, signed in (request 371) with one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineLoginTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void phoneLoginShowsNameAndCountsThenSignOut() throws Exception {
        MainActivity main = mineTab();
        MineNewFragment mine = mine(main);
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.userNoLoginLayout).getVisibility());

        loginByPhone(main, "13800000000");
        main.findViewById(R.id.menu1Layout).performClick();
        main.findViewById(R.id.menu5Layout).performClick();
        mine.onResume();
        View page = mine.getView();
        assertNotNull("the Mine tab shows no name", waitFor(() -> text(page, R.id.userName).isEmpty() ? null : true));
        assertEquals("老张说股", text(page, R.id.userName));
        assertEquals("36", text(page, R.id.attentionText));
        assertEquals("128", text(page, R.id.fansText));
        assertEquals("12", text(page, R.id.collectText));
        assertEquals(View.VISIBLE, page.findViewById(R.id.userInfoLayout).getVisibility());

        page.findViewById(R.id.settingLayout).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.quitBtn).performClick();
        assertNotNull("sign-out does not finish", waitFor(() -> settings.isFinishing() ? true : null));
        assertFalse(UserSessionManager.isLogin());
        assertEquals("退出成功", toast());
    }

    @Test
    public void emptyPhoneIsRefusedAndRegistrationSignsIn() throws Exception {
        MainActivity main = mineTab();
        mine(main).getView().findViewById(R.id.regBtn).performClick();
        RegisterActivity reg = next(main, RegisterActivity.class);
        type(reg, R.id.phoneView, "");
        reg.findViewById(R.id.regBtn).performClick();
        assertEquals("请输入手机号码", toast());

        type(reg, R.id.phoneView, "13600000007");
        reg.findViewById(R.id.regBtn).performClick();
        waitFor(() -> "13600000007".equals(text(reg.getWindow().getDecorView(), R.id.secondPhoneView)) ? true : null);
        type(reg, R.id.authCode, "1234");
        reg.findViewById(R.id.nextBtn).performClick();
        waitFor(() -> reg.findViewById(R.id.receiveBtnLayout).getVisibility() == View.GONE ? true : null);
        type(reg, R.id.nickName, "新股民");
        type(reg, R.id.password, "abc123");
        reg.findViewById(R.id.finishRegBtn).performClick();
        LoginActivity login = next(reg, LoginActivity.class);
        assertNotNull("the new account is not signed in", waitFor(() -> UserSessionManager.isLogin() ? true : null));
        assertEquals("新股民", UserSessionManager.getUserName());
        assertEquals("13600000007", UserSessionManager.getUserPhone());
        assertTrue(login.isFinishing());
        // the app's shell opens with its tabs, each an activity embedded by the group's LocalActivityManager
        MainActivityGroup group = next(login, MainActivityGroup.class);
        assertEquals(GeniusActivity.class, group.getLocalActivityManager().getCurrentActivity().getClass());
        // a push opening with no type is ignored by the genius tab
        group.sendBroadcast(new android.content.Intent("open_message"));
        idle();
        assertEquals(GeniusActivity.class, group.getLocalActivityManager().getCurrentActivity().getClass());
        group.findViewById(R.id.menuUserBtn).performClick();
        idle();
        assertEquals(UserActivity.class, group.getLocalActivityManager().getCurrentActivity().getClass());
        // the trade tab lists the new user's accounts, the paper A-share account with its start cash
        group.findViewById(R.id.menuBbsBtn).performClick();
        idle();
        android.app.Activity trade = group.getLocalActivityManager().getCurrentActivity();
        assertEquals(com.talrevel.stock.activity.main.TradeTotalActivity.class, trade.getClass());
        View title = waitFor(() -> byText(trade.getWindow().getDecorView(), "A股模拟"));
        assertNotNull("the trade tab lists no paper account", title);
        assertEquals("总资产 1000000.00", text((View) title.getParent().getParent(), R.id.data1));
        // A股模拟 opens the paper account's page, which reads request 53 in its older shape
        View row = title;
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        com.talrevel.stock.TradeVirtualActivity1 account = next(group, com.talrevel.stock.TradeVirtualActivity1.class);
        assertNotNull("the paper account shows no total", waitFor(() -> byText(account.getWindow().getDecorView(), "1000000.00")));
        // 行情: the fund home (request 335) with the cash fund's card
        group.findViewById(R.id.menuQuoteBtn).performClick();
        idle();
        android.app.Activity quotes = group.getLocalActivityManager().getCurrentActivity();
        assertNotNull("the fund home shows no cash fund", waitFor(() -> byText(quotes.getWindow().getDecorView(), "现金宝")));
    }

    @Test
    public void weChatSignInReachesItsStandIn() throws Exception {
        MainActivity main = mineTab();
        mine(main).getView().findViewById(R.id.loginBtn).performClick();
        agreePrivacy(main);
        LoginNewActivity login = next(main, LoginNewActivity.class);
        login.findViewById(R.id.tv_bottom_left_tips).performClick();
        login.findViewById(R.id.btn_wx).performClick();
        assertEquals("未安装微信", toast());
        assertFalse(UserSessionManager.isLogin());

        UMShareAPI.setPlatformAccount(SHARE_MEDIA.WEIXIN, "wx-openid-1", "微信股友");
        try {
            login.findViewById(R.id.btn_wx).performClick();
            assertNotNull("the WeChat sign-in is not applied", waitFor(() -> UserSessionManager.isLogin() ? true : null));
            assertEquals("微信股友", UserSessionManager.getUserName());
        } finally {
            UMShareAPI.setPlatformAccount(SHARE_MEDIA.WEIXIN, "", "");
        }
    }
}
