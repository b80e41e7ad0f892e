package com.talrevel.stock;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.BrokerTradeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A broker's phone check (VerifyMobileActivity, request 265) as a broker list starts it: an empty
 * phone is refused by the page, a code checked against another phone than it was sent to is refused, the right one
 * is kept for the broker and handed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrokerPhoneCheckTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void phoneCheckedForBroker() throws Exception {
        MainActivity main = mineTab();
        BrokerTradeHelper.startVerifyMobile(main, null, "7", 2);
        VerifyMobileActivity check = next(main, VerifyMobileActivity.class);
        check.findViewById(R.id.getCodeBtn).performClick();
        assertEquals("请输入手机号", waitToast("请输入手机号"));

        type(check, R.id.mobile, "13700000007");
        check.findViewById(R.id.getCodeBtn).performClick();
        idle();
        type(check, R.id.mobile, "13700000008");
        type(check, R.id.verifyCode, "1234");
        check.findViewById(R.id.submitBtn).performClick();
        assertEquals("请先获取验证码", waitToast("请先获取验证码"));

        type(check, R.id.mobile, "13700000007");
        check.findViewById(R.id.submitBtn).performClick();
        assertNotNull(waitFor(() -> check.isFinishing() ? true : null));
        assertEquals(4, shadowOf(check).getResultCode());
        assertEquals("7", shadowOf(check).getResultIntent().getStringExtra("brokerId"));
        assertEquals("13700000007", BrokerTradeHelper.getSavedOpenTradeMobile(main, "7"));
    }
}
