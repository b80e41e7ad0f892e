package com.talrevel.stock;

import android.content.Intent;

import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The fund, wealth-product, bond and BullBao jobs, each from the opener the app uses, against the stand-in server:
 * the fund page, the real fund account (opening it, the checks before a buy, a buy left unpaid, redeeming only what
 * is held), auto-invest plans, a virtual portfolio valued from the net values and bought as a combined portfolio, a
 * wealth purchase left unpaid, the bond tab and BullBao points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FundJobsTest {

    @AfterClass
    public static void noServer() {
        System.clearProperty("stock.server");
    }

    private static void assertShown(FundPhone phone, String... texts) throws Exception {
        List<String> shown = phone.texts();
        for (int i = 0; i < 50 && !shown.containsAll(java.util.Arrays.asList(texts)); i++) {
            shown = phone.settle(200).texts(); // as a person waits for the page's answer
        }
        for (String text : texts) {
            assertTrue(text + " not shown on " + phone.top().getClass().getSimpleName() + ": " + shown, shown.contains(text));
        }
    }

    @Test
    public void fundPageShowsNetValueHistoryManagerCompanyAndFiles() throws Exception {
        FundPhone phone = new FundPhone().run(() -> RequestManager2.openFundOrStock(170, "800002", "160202", "锦程稳进混合", "19"));
        assertEquals(FundDetailsActivity.class, phone.top().getClass());
        assertShown(phone, "锦程稳进混合", "2.4614", "明德基金管理有限公司", "混合型");
        assertShown(phone, "0条"); // its discussion count (request 140): no topic on it yet
        phone.click("历史净值");
        assertShown(phone, "2026-12-11", "2.4728", "2.9928");
        // its manager with the funds managed, its company with its funds, its files
        phone.tap("fundManagerLayout");
        assertShown(phone, "林清和", "全球科技精选QDII", "任职回报");
        phone.back().tap("fundCompanyLayout");
        assertShown(phone, "明德基金管理有限公司", "沪深300指数增强");
        phone.back().tap("fundProfileLayout");
        assertShown(phone, "基金规模", "48.20亿元", "申购费率");
    }

    @Test
    public void fundHomeDrawsItsWholeHeaderAboveTheRanking() throws Exception {
        FundPhone phone = new FundPhone().run(FundPageNavigator::openShopWindow);
        // the ranking's rows are laid out only where the list reaches below the header
        assertTrue(MineSteps.waitFor(() -> phone.texts().contains("明德价值精选股票") ? true : null) != null);
        // its first rows rank the stock funds over three months, as labelled
        assertShown(phone, "日日盈货币A", "智能组合", "+8.15%", "近三月收益");
    }

    @Test
    public void fundPagesRankingOrdersThisYearsReturnOnItsLastTab() throws Exception {
        FundPhone phone = new FundPhone().run(() -> RequestManager2.openFundOrStock(170, "800002", "160202", "锦程稳进混合", "19"));
        phone.click("more fund layout").click("今年以来");
        assertEquals(FundRankingActivity.class, phone.top().getClass());
        assertShown(phone, "+10.88%", "+4.88%");
    }

    @Test
    public void rankingListOpensOnTheDaysChange() throws Exception {
        // 日涨幅 (the app's sorttype 1): the stock funds by their last day's change, not another period's
        FundPhone phone = new FundPhone().run(() -> FundPageNavigator.openRankList(1));
        assertShown(phone, "明德价值精选股票", "-0.44%", "蓝海成长股票A", "-1.12%");
    }

    @Test
    public void fixedTermProductPageShowsItsRateTermAndValueDate() throws Exception {
        FundPhone phone = new FundPhone().run(RequestManager::toFinancialHome).click("季季享180天");
        assertEquals(FinancialProductBuyActivity.class, phone.top().getClass());
        // interest from the day after a payment made today
        assertShown(phone, "4.55", "期限180", java.time.LocalDate.now().plusDays(1) + "起息", "0人投资>", "购买");
        // its calculator takes the product's term as the days
        phone.tap("iv_calculator").type("et_money", "10000");
        assertShown(phone, "180", "10000");
    }

    @Test
    public void realFundBuyIsCheckedThenLeftUnpaid() throws Exception {
        FundPhone phone = new FundPhone().login("13800000000").openFundAccount("135790");
        phone.run(() -> FundPageNavigator.openTabOperateWithData("800002", "160202", "锦程稳进混合", "19", 1, 1001));
        phone.type("edit_money", "5");
        assertShown(phone, "最低买入金额10.00元");
        phone.type("edit_money", "1000").tap("fund_submit");
        assertShown(phone, "您还未进行过风险测试，请先进行风险测试确定自己的风险类型。");

        // the risk grade, then the buy goes to the password and ends as an order waiting for its payment
        phone.run(() -> phone.top().startActivity(new Intent(phone.top(), FundRiskGuideActivity.class).putExtra("from", "test")));
        phone.click("平衡型（适合风险等级不高于3级的基金）");
        phone.run(() -> FundPageNavigator.openTabOperateWithData("800002", "160202", "锦程稳进混合", "19", 1, 1001));
        phone.type("edit_money", "1000").tap("fund_submit").type("securityPwd", "135790").settle(1500);
        assertEquals(FundRecordDetailActivity.class, phone.top().getClass());
        assertShown(phone, "锦程稳进混合", "1000.00元", "待付款");
        // the fund home lists it among the orders in progress
        phone.run(() -> FundPageNavigator.openRealHome("基金", UserSessionManager.getUserId()));
        assertEquals(FundRealHomeActivity.class, phone.top().getClass());
        assertShown(phone, "锦程稳进混合", "(160202)", "1000.00");
        // the real account's orders by date, answered by request 133
        phone.run(() -> RequestManager2.openVirtualDateHistory("委托", UserSessionManager.getUserId(), 0, 1));
        assertShown(phone, "实盘委托");

        // paid by the test (as the bank's withholding would): the assets show it as 买入待确认
        assertTrue(standin.Payments.pay(standin.Payments.lastFundOrder(UserSessionManager.getUserTokenOrDevice())));
        phone.run(() -> FundPageNavigator.openAssetHome(UserSessionManager.getUserId()));
        assertShown(phone, "买入待确认：1000.00");
    }

    @Test
    public void redeemIsLimitedToTheHolding() throws Exception {
        FundPhone phone = new FundPhone().login("13800000001").openFundAccount("246810");
        phone.run(() -> phone.top().startActivity(new Intent(phone.top(), FundRiskGuideActivity.class).putExtra("from", "test")));
        phone.click("稳健型（适合风险等级不高于2级的基金）");
        phone.run(() -> FundPageNavigator.openTabOperateWithData("800003", "160303", "安泰纯债债券A", "19", 2, 1001));
        phone.type("edit_money", "6000");
        assertShown(phone, "最多卖出5000.00份");
        phone.type("edit_money", "1500").tap("fund_submit").type("securityPwd", "246810").settle(1500);
        assertShown(phone, "1500.00份", "待确认", "卖出");
    }

    @Test
    public void planIsCreatedOnTheCashFundThenEnded() throws Exception {
        FundPhone phone = new FundPhone().login("13800000002").openFundAccount("135790");
        phone.run(() -> phone.top().startActivity(new Intent(phone.top(), FundRiskGuideActivity.class).putExtra("from", "test")));
        phone.click("平衡型（适合风险等级不高于3级的基金）");
        phone.run(() -> FundPageNavigator.openCashHomeByUser(UserSessionManager.getUserId())).tap("iv_cancel").scrollTo("schedule").tap("schedule");
        phone.type("edit_money", "0.5");
        assertShown(phone, "最低买入金额1.00元");
        phone.type("edit_money", "500").tap("fund_submit").type("securityPwd", "135790").settle(1500);
        phone.run(FundPageNavigator::openScheduleHome);
        assertShown(phone, "日日盈货币A", "进行中", "500.00");
        phone.click("日日盈货币A").tap("rightBtn").type("securityPwd", "135790").settle(1500);
        assertShown(phone, "已终止");
    }

    @Test
    public void cashAccountWithdrawsOnlyItsBalanceAndAChargeIsLeftUnpaid() throws Exception {
        FundPhone phone = new FundPhone().login("13800000006").openFundAccount("135790");
        phone.run(() -> phone.top().startActivity(new Intent(phone.top(), FundRiskGuideActivity.class).putExtra("from", "test")));
        phone.click("稳健型（适合风险等级不高于2级的基金）");
        phone.run(() -> FundPageNavigator.openCashHomeByUser(UserSessionManager.getUserId())).tap("iv_cancel").scrollTo("withdraw").tap("withdraw");
        phone.type("et_money", "99999");
        assertShown(phone, "当前可转出3000.00元");
        phone.type("et_money", "500").tap("submitWithdrawBtn").type("securityPwd", "135790").settle(1500).back();
        assertShown(phone, "2500.00");
        phone.tap("charge").type("et_money", "500").tap("submitChargeBtn").type("securityPwd", "135790").settle(1500);
        assertShown(phone, "日日盈货币A", "500.00元", "待付款");
        // the account's records: the charge and the withdrawal, each opening its steps
        phone.run(FundPageNavigator::openCashRecord);
        assertShown(phone, "充值", "提现", "500.00元");
        phone.click("提现");
        assertEquals(FundCashDetailActivity.class, phone.top().getClass());
        assertShown(phone, "提交申请", "待确认");
    }

    @Test
    public void virtualPortfolioIsValuedFromTheNetValuesThenBoughtAsACombinedPortfolio() throws Exception {
        FundPhone phone = new FundPhone().login("13800000003").openFundAccount("135790");
        phone.run(() -> phone.top().startActivity(new Intent(phone.top(), FundRiskGuideActivity.class).putExtra("from", "test")));
        phone.click("稳健型（适合风险等级不高于2级的基金）");
        String me = UserSessionManager.getUserId();
        phone.run(() -> FundPageNavigator.openVirtualForUser("90001", me, "1")).tap("fund_titleShareBtn");
        phone.type("et_groupName", "稳健组合").type("et_groupTips", "债券为主").tap("fund_titleShareBtn");
        assertEquals(FundVirtualHomeActivity.class, phone.top().getClass());
        assertShown(phone, "稳健组合", "1000000.00");
        phone.tap("go_buy_in");
        assertShown(phone, "锦程稳进混合", "2.4614"); // the fund search's 自选 list: the funds the account holds
        phone.type("searchTextView", "160303").click("安泰纯债债券A  ( 160303 )");
        phone.type("edit_money", "200000").tap("fund_submit").settle(1500);
        // 200000 at the last net value, less the discounted fee (0.06%): the portfolio is worth 999880.00
        phone.run(() -> FundPageNavigator.openVirtualHomeWithType("90001", me, FundPageNavigator.virtualFid, 1));
        assertShown(phone, "999880.00", "安泰纯债债券A");
        phone.tap("go_data_analyze");
        assertShown(phone, "数据分析", "999880.00");
        // its public page, as others open it
        phone.run(() -> FundPageNavigator.openAuthPortfolio(FundPageNavigator.virtualFid));
        assertEquals(FundAuthPortfolioNewActivity.class, phone.top().getClass());
        assertShown(phone, "稳健组合(1)", "安泰纯债债券A", "债券为主");

        // on offer as a combined portfolio: the least amount buys each fund's part; a buy is left unpaid
        phone.run(FundPageNavigator::openUniteList).click("稳健组合").tap("btn_bottom_right").type("edit_money", "50");
        assertShown(phone, "最低买入金额100.00元");
        phone.type("edit_money", "1000").tap("fund_submit").type("securityPwd", "135790").settle(1500);
        assertEquals(FundUniteDetailActivity.class, phone.top().getClass());
        assertShown(phone, "稳健组合", "1000.00元 待付款", "等待付款");
    }

    @Test
    public void wealthPurchaseIsCheckedThenLeftUnpaid() throws Exception {
        FundPhone phone = new FundPhone().login("13800000004").run(RequestManager::toFinancialHome);
        assertShown(phone, "稳盈90天", "季季享180天", "抢光了");
        // the first product's buy opens the wealth account's steps: real name, bank card, trade password
        phone.tap("buy_button_container").openWealthAccount();
        assertEquals(FinancialHomeActivity.class, phone.top().getClass());
        phone.tap("buy_button_container").tap("agreeCheckBox").type("investNum", "500").tap("payBtn");
        assertShown(phone, "购买金额不能低于1000元");
        phone.type("investNum", "2000").tap("payBtn").type("code", "888888").tap("sureBtn");
        assertEquals(FinancialPurchaseResultActivity.class, phone.top().getClass());
        assertShown(phone, "2000.00元", "未付款");

        // paid by the test (its order number as the page shows it): the amount left to invest drops by it
        String order = phone.texts().stream().filter(t -> t.matches("订单L\\d+ 待支付")).findFirst().orElse("none ");
        assertTrue(standin.Payments.pay(order.substring(2, order.indexOf(' '))));
        phone.run(RequestManager::toFinancialHome).click("稳盈90天");
        assertShown(phone, "剩余金额1878000.00元");
    }

    @Test
    public void floatingProductShowsTheShareLeftAndItsSubscriptionIsLeftUnpaid() throws Exception {
        FundPhone phone = new FundPhone().login("13800000007").run(() -> RequestManager.toFinancialDetails("2", "W04"));
        // 1500000 of 6000000 raised: 75% is left to invest
        assertTrue(MineSteps.waitFor(() -> phone.texts().contains("75%") ? true : null) != null);
        assertShown(phone, "剩余金额：4500000.00", "浮动收益");
        phone.tap("subscribe_submit").openWealthAccount().tap("subscribe_submit").tap("agreeCheckBox");
        phone.type("investNum", "8000").tap("payBtn").type("code", "888888").tap("sureBtn");
        assertEquals(FinancialPurchaseResultActivity.class, phone.top().getClass());
        assertShown(phone, "8000.00元", "未付款");
    }

    @Test
    public void bondTabListsBondsBullBaoPointsAreClaimedOnceAndACouponIsUsedOnce() throws Exception {
        FundPhone phone = new FundPhone().click("仅浏览").tap("menu3Layout").click("债券");
        assertShown(phone, "26国债07", "蓝海转债", "18.52%");
        phone.login("13800000005").run(QuantNavigator::openBullBaoHome);
        assertShown(phone, "阅读今日早报", "领取");
        phone.click("领取");
        assertShown(phone, "10", "已完成");
        phone.run(() -> QuantNavigator.openBullBaoRecord(1));
        assertShown(phone, "阅读今日早报", "+10");
        // a trial coupon is used once
        phone.run(QuantNavigator::openBullBaoCoupon).click("未使用");
        assertShown(phone, "体验产品：龙头战法训练营\n体验天数：7天");
        phone.tap("submitBtn");
        assertShown(phone, "已使用", "波段操作精讲体验券");
    }
}
