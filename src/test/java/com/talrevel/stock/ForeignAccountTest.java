package com.talrevel.stock;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.LinkClickManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.ui.component.PullToRefreshListView;
import com.talrevel.stock.ui.component.SecurityPasswordEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ForeignBrokerSeed;
import standin.ForeignBrokerSteps;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HK/US real account (TradeForeign* pages, trade type 0): the open status names the user's broker account,
 * its link (type 331) asks a trade password to be set first, then opens the account page, whose trade sign-in refuses
 * a wrong password and whose figures then value the positions at the market data's prices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForeignAccountTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
        // No trade token yet, as at a fresh start (the field is static).
        ForeignTradeManager.tradeToken = "";
    }

    /** The older login page's user is kept in a static field: signed out for the tests that follow. */
    @After
    public void signOut() {
        UserManager.userInfo = null;
    }

    @Test
    public void linkSetsPasswordThenSignsInToTheAccount() throws Exception {
        MainActivity main = mineTab();
        // Signed out, the link opens the login page, whose sign-in asks the open status; the next tap acts on it.
        openLink331(main);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.loginName, "13800000531");
        type(login, R.id.password, "pass1234");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("0", waitFor(() -> MyApplication.getInstance().userOpenAccountStatus).getIsSetTradePW());
        openLink331(main);
        TradePwdSetResetActivity set = next(main, TradePwdSetResetActivity.class);
        enter(set, "123456");
        enter(set, "123456");
        waitToast("交易密码设置成功");
        // The status as the app's next start asks it.
        RequestManager.requestOpenAccountStatus();
        waitFor(() -> "1".equals(MyApplication.getInstance().userOpenAccountStatus.getIsSetTradePW()) ? true : null);
        long transID = ForeignBrokerSteps.holding(UserSessionManager.getUserToken(), "00700", 200, 350);
        ForeignBrokerSeed.order(UserSessionManager.getUserToken(), "AAPL", "B", 10, 180);
        openLink331(main);
        Intent intent = waitFor(() -> shadowOf(main).getNextStartedActivity());
        TradeForeignPositionActivity a = Robolectric.buildActivity(TradeForeignPositionActivity.class, intent).setup().get();
        // 200 shares at the data's last price 364.58, plus the cash: 500000 HKD and 50000 USD at 7.8, in HK dollars.
        View shown = a.getWindow().getDecorView();
        assertEquals("72916.00", waitFor(() -> "72916.00".equals(text(shown, R.id.realTotalMarket)) ? "72916.00" : null));
        assertEquals("962916.00", text(shown, R.id.realTotalValue));
        // The title bar: the account answer's title.
        assertEquals("港美股实盘账户", text(shown, R.id.pTitleName));

        // The waiting order's cancel, confirmed, asks the trade sign-in; a wrong password is refused, then it goes on.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.itemCancelBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        signIn("654321");
        assertEquals("交易密码错误，请重新输入", waitFor(() -> dialogText("交易密码错误，请重新输入")));
        View retry = byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试");
        while (!retry.isClickable()) {
            retry = (View) retry.getParent();
        }
        retry.performClick();
        signIn("123456");
        // Signed in, the cancel is sent again with the trade token.
        assertNotNull("no trade token", waitFor(() -> ForeignTradeManager.tradeToken.isEmpty() ? null : true));

        // The position's details button: its trades and figures (request 239).
        ActivityRequestContext details = new ActivityRequestContext();
        details.setId(String.valueOf(transID));
        details.setType(0);
        View detail = start(TradeForeignHistoryPositionDetailsActivity.class, details).get().getWindow().getDecorView();
        assertEquals("腾讯控股", waitFor(() -> "腾讯控股".equals(text(detail, R.id.stockName)) ? "腾讯控股" : null));
        assertEquals("2916.00", text(detail, R.id.profit));
    }

    /** A native link of type 331 (the HK/US real positions), as a post's link opens it. */
    private static void openLink331(MainActivity main) {
        TopicStockData link = new TopicStockData();
        link.setType(5);
        link.setNativeType(331);
        LinkClickManager.toLinkContent(link, main);
        idle();
    }

    private static void enter(TradePwdSetResetActivity set, String pwd) {
        ((SecurityPasswordEditText) set.findViewById(R.id.securityPwd)).editText.setText(pwd);
        idle();
    }

    /** The trade password dialog the account page asks with: the password, then submit. */
    private static void signIn(String pwd) throws InterruptedException {
        Dialog d = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tradepwdEdit) != null ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("no trade password dialog", d);
        ((TextView) d.findViewById(R.id.tradepwdEdit)).setText(pwd);
        d.findViewById(R.id.pwdsubmitBtn).performClick();
        idle();
    }

    private static String dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && byText(d.getWindow().getDecorView(), text) != null ? text : null;
    }
}
