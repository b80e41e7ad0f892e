package com.talrevel.stock;

import android.content.Intent;
import android.view.View;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.UserSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Payments;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The user's services (My services) list its orders; paying an unpaid order reaches the Alipay stand-in and
 * stays unpaid; buying a service again from its order goes through the purchase page (the agreement box is checked
 * by the page) to the payment stand-in and ends with the page's unpaid notice; only a test's own call pays its bill.
 * Then 牛宝 pays only what the user has (none is seeded), the Mine tab's red packets are the user's, and the gold-coin
 * sign-in adds its coins. My assets show the user's own figures (red packets opened, 牛宝, services in force). The
 * after-sale page shows an order's purchase and expiry times under their labels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineServicesTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void payingAnOrderAndBuyingAgainEndUnpaid() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000000");
        MyServiceActivity services = start(MyServiceActivity.class, null).get();
        View root = services.getWindow().getDecorView();
        View pay = waitFor(() -> byText(root, "立即付款"));
        assertNotNull("no unpaid order", pay);
        pay.performClick();
        assertEquals("Alipay is not available", waitToast("Alipay is not available"));

        byText(root, "再次购买").performClick();
        PayActivity buy = next(services, PayActivity.class);
        View payButton = waitFor(() -> byText(buy.getWindow().getDecorView(), "99元 确认支付"));
        assertNotNull("the purchase page shows no price", payButton);
        payButton.performClick();
        assertEquals("请勾选服务协议", toast());
        buy.findViewById(R.id.agree_check_box).performClick();
        idle();
        payButton.performClick();
        assertNotNull("the purchase does not end unpaid",
                waitFor(() -> buy.getSupportFragmentManager().findFragmentByTag("payCancelDialog")));
        assertEquals("Alipay is not available", toast());

        // Only a test's own call pays the bill; the order then is in service.
        String bill = Payments.lastBill(UserSessionManager.getUserTokenOrDevice(), "5002");
        assertNotNull("the purchase made no bill", bill);
        assertTrue(Payments.pay(bill));
        assertFalse("a bill is paid once", Payments.pay(bill));
        assertFalse("no bill of that number", Payments.pay("B000"));
    }

    @Test
    public void aServicesTeacherOpensHisPage() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000000");
        MyServiceActivity services = start(MyServiceActivity.class, null).get();
        View product = waitFor(() -> byText(services.getWindow().getDecorView(), "波段操作精讲"));
        assertNotNull("no 波段操作精讲 order", product);
        while (product.findViewById(R.id.productLayout) == null) {
            product = (View) product.getParent(); // the order's row
        }
        product.findViewById(R.id.productLayout).performClick();
        // its teacher, 10003, a user of the user server's data
        com.talrevel.stock.find.PersonPageActivity person = next(services, com.talrevel.stock.find.PersonPageActivity.class);
        assertNotNull("the teacher's page shows no name", waitFor(() -> byText(person.getWindow().getDecorView(), "短线快手")));
        assertNotNull("nor his fans", byText(person.findViewById(R.id.fansNum), "9"));
    }

    @Test
    public void coinsPayOnlyTheBalanceAndSignInAddsCoins() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000000");

        Intent coins = new Intent(RuntimeEnvironment.getApplication(), NiuBaoPayActivity.class)
                .putExtra("courseId", "5001").putExtra("productId", "1");
        NiuBaoPayActivity niuBao = Robolectric.buildActivity(NiuBaoPayActivity.class, coins).setup().get();
        View exchange = waitFor(() -> byText(niuBao.getWindow().getDecorView(), "3000牛宝 确认兑换"));
        assertNotNull("the 牛宝 page shows no price", exchange);
        type(niuBao, R.id.phoneNum, "13800000000");
        niuBao.findViewById(R.id.payWay).performClick();
        niuBao.findViewById(R.id.agreeCheckBox).performClick();
        niuBao.findViewById(R.id.exchangeBtn).performClick();
        // no 牛宝 is seeded: the user has only what the sign-in earns
        assertEquals("牛宝余额不足，还差3000牛宝", waitToast("牛宝余额不足，还差3000牛宝"));

        mine(main).getView().findViewById(R.id.redPacketsLayout).performClick();
        RedPacketsActivity packets = next(main, RedPacketsActivity.class);
        assertNotNull("the red packets are not listed", waitFor(() -> byText(packets.getWindow().getDecorView(), "新人红包")));

        MyGoldActivity gold = start(MyGoldActivity.class, null).get();
        View page = gold.getWindow().getDecorView();
        assertNotNull(waitFor(() -> byText(page, "0")));
        byText(page, "签到").performClick();
        assertNotNull("the sign-in adds 5", waitFor(() -> byText(page, "5")));
        assertNotNull("signed in for the day", byText(page, "已签到"));
    }

    @Test
    public void afterSaleShowsTheOrdersDatesUnderTheirLabels() throws Exception {
        loginByPhone(mineTab(), "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.talrevel.stock.mine.activity.ApplyForAfterSaleActivity.class)
                .putExtra("bundle_order_id", "S202611010001");
        View page = Robolectric.buildActivity(com.talrevel.stock.mine.activity.ApplyForAfterSaleActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        assertNotNull("no purchase time", waitFor(() -> "2026-11-01 10:05".equals(text(page, R.id.order_create_time)) ? true : null));
        assertEquals("购买时间：", text(page, R.id.order_create_time_lable));
        assertEquals("服务到期：", text(page, R.id.order_maturity_time_lable));
    }

    @Test
    public void assetsShowTheUsersOwnFigures() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000000");
        MyAssetsActivity assets = start(MyAssetsActivity.class, null).get();
        View page = assets.getWindow().getDecorView();
        // the user's wealth account: no paid purchase, so a 0.00 balance, and the products on sale to buy
        assertNotNull("the assets list no product on sale", waitFor(() -> byText(page, "季季享180天")));
        assertEquals("0.00", text(page, R.id.tv_balance));
    }
}
