package com.talrevel.stock;

import android.view.View;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.UserSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Payments;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The financing account list asks a user without a trade password to set one, then shows the balance; the
 * apply page refuses an amount that is not a multiple of its unit; with no balance (none is seeded) the 5x account is
 * refused; a deposit goes through the bank's SMS code and ends unpaid, as the payment stand-ins do; once a test's own
 * call pays it, the balance pays the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineFinancingTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void passwordApplyAndUnpaidDeposit() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000000");
        TradePzAccountListActivity list = start(TradePzAccountListActivity.class, null).get();
        TradePzLoginActivity password = next(list, TradePzLoginActivity.class);
        type(password, R.id.set_first_password, "123456");
        type(password, R.id.set_second_password, "123456");
        password.findViewById(R.id.setPasswordBtn).performClick();
        assertNotNull(waitFor(() -> password.isFinishing() ? true : null));
        while (org.robolectric.Shadows.shadowOf(list).getNextStartedActivity() != null) {
            // the password page asked for by each unanswered request
        }
        list.onResume();
        View page = list.getWindow().getDecorView();
        // no balance is seeded
        assertNotNull("the balance is not shown", waitFor(() -> byText(page, "0.00")));

        list.findViewById(R.id.applyForPz).performClick();
        TradePzApplyActivity apply = next(list, TradePzApplyActivity.class);
        assertNotNull(waitFor(() -> byText(apply.getWindow().getDecorView(), "1个月")));
        type(apply, R.id.investMentSum, "1500");
        apply.findViewById(R.id.applyBtn).performClick();
        assertEquals("投资金额需为1000的整数倍", toast());
        type(apply, R.id.investMentSum, "10000");
        apply.findViewById(R.id.applyBtn).performClick();
        assertNotNull("the empty balance is not refused", byText(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足,还差10800.0元"));

        list.findViewById(R.id.balanceLayout).performClick();
        TradePzBalanceActivity balance = next(list, TradePzBalanceActivity.class);
        assertNotNull(waitFor(() -> byText(balance.getWindow().getDecorView(), "0.00")));
        balance.findViewById(R.id.rechargeLayout).performClick();
        TradePzDespositAndWithdrawActivity deposit = next(balance, TradePzDespositAndWithdrawActivity.class);
        assertNotNull(waitFor(() -> byText(deposit.getWindow().getDecorView(), "尾号4567")));
        type(deposit, R.id.rechargeNum, "20000");
        deposit.findViewById(R.id.nextBtn).performClick();
        TradePzVerifyMobileActivity sms = next(deposit, TradePzVerifyMobileActivity.class);
        type(sms, R.id.verificationCode, "123456");
        sms.findViewById(R.id.submitBtn).performClick();
        assertEquals("银行卡付款未完成，充值未到账", waitToast("银行卡付款未完成，充值未到账"));

        // only a test's own call pays the deposit; the balance then pays the account
        assertTrue(Payments.pay(Payments.lastDeposit(UserSessionManager.getUserTokenOrDevice())));
        list.findViewById(R.id.applyForPz).performClick();
        TradePzApplyActivity again = next(list, TradePzApplyActivity.class);
        assertNotNull(waitFor(() -> byText(again.getWindow().getDecorView(), "1个月")));
        type(again, R.id.investMentSum, "10000");
        again.findViewById(R.id.applyBtn).performClick();
        TradePzPayActivity pay = next(again, TradePzPayActivity.class);
        assertEquals("10800.0", text(pay.getWindow().getDecorView(), R.id.totalPay));
        pay.findViewById(R.id.payBtn).performClick();
        assertEquals("支付成功", waitToast("支付成功"));
        list.onResume();
        assertNotNull("the balance does not pay the account", waitFor(() -> byText(page, "9200.00")));
    }
}
