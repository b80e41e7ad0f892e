package com.talrevel.stock.activity.quant;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.talrevel.stock.QuantScreens;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.quant.quantproduct.DragonTigerBoardActivity;
import com.talrevel.stock.activity.quant.quantproduct.FundFlowActivity;
import com.talrevel.stock.fragment.daytrade.MarketDayTradeActivity;
import com.talrevel.stock.morefunc.MoreFuncActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.talrevel.stock.QuantScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The all-functions page opens the market data products: the dragon-tiger board lists the day's stocks by the
 * seats' net buy; fund flow asks the risk agreement first, keeps asking until the box is ticked, and not again once
 * agreed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketDataProductsTest {

    @Before
    public void phone() throws Exception {
        QuantScreens.phone();
    }

    private static Intent openFromFunctions(String entry) throws Exception {
        MoreFuncActivity functions = start(MoreFuncActivity.class, new Intent()).get();
        View menu = functions.getWindow().getDecorView();
        assertNotNull(waitFor(() -> byText(menu, entry)));
        click(menu, entry);
        return shadowOf(functions).getNextStartedActivity();
    }

    @Test
    public void dragonTigerBoardListsTheDaysStocks() throws Exception {
        main();
        Intent toBoard = openFromFunctions("龙虎榜");
        assertEquals(DragonTigerBoardActivity.class.getName(), toBoard.getComponent().getClassName());
        View board = start(DragonTigerBoardActivity.class, toBoard).get().getWindow().getDecorView();
        List<String> rows = waitFor(() -> texts(board).contains("宁德时代") ? texts(board) : null);
        assertNotNull("no board", rows);
        // sorted by the seats' net buy, the largest first: 601318 before 600519
        assertTrue(rows.indexOf("中国平安") < rows.indexOf("贵州茅台"));
    }

    @Test
    public void fundFlowAsksTheAgreementUntilTicked() throws Exception {
        main();
        Intent toFlow = openFromFunctions("资金流向");
        FundFlowActivity flow = start(FundFlowActivity.class, toFlow).get();
        DialogFragment agreement = waitFor(() -> (DialogFragment) flow.getSupportFragmentManager().findFragmentByTag("agreementdialog"));
        assertNotNull("no agreement asked", agreement);
        View dialog = agreement.getDialog().getWindow().getDecorView();
        assertNotNull(waitFor(() -> byText(dialog, "我已阅读并同意《量化产品风险揭示书》和《数据服务协议》")));

        // not ticked: the agreement stays and says why
        dialog.findViewById(R.id.commitBtn).performClick();
        idle();
        assertEquals("请阅读并勾选协议", ShadowToast.getTextOfLatestToast());
        assertTrue(agreement.getDialog().isShowing());

        dialog.findViewById(R.id.allCheck).performClick();
        dialog.findViewById(R.id.commitBtn).performClick();
        assertNotNull("the agreement stays", waitFor(() -> agreement.getDialog() == null || !agreement.getDialog().isShowing() ? Boolean.TRUE : null));

        // agreed once: the product opens without asking again
        FundFlowActivity again = start(FundFlowActivity.class, toFlow).get();
        View page = again.getWindow().getDecorView();
        assertNotNull(waitFor(() -> byText(page, "主力净流入榜")));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("agreementdialog"));
    }

    /** Day trade by the market codes the app sends (5 HK, 7 US) and its tabs' filters (HK ETFs only, US 25倍). */
    @Test
    public void dayTradeListsTheMarketAndFilterAsked() throws Exception {
        main();
        MarketDayTradeActivity page = start(MarketDayTradeActivity.class, new Intent()).get();
        View root = page.getWindow().getDecorView();
        assertNotNull("no HK stocks", waitFor(() -> byText(root, "201.14%")));
        assertNull("US stocks on the HK tab", byText(root, "151.65%"));
        root.findViewById(R.id.tab_25_btn).performClick();
        assertNotNull("not the HK ETFs alone", waitFor(() -> byText(root, "201.14%") == null ? byText(root, "盈富基金") : null));
        root.findViewById(R.id.tab_50_btn).performClick();
        root.findViewById(R.id.tab_us).performClick();
        assertNotNull("no US stocks", waitFor(() -> byText(root, "151.65%")));
        root.findViewById(R.id.tab_25_btn).performClick();
        assertNotNull("not at 25倍", waitFor(() -> byText(root, "75.82%")));
    }

    /** The ranking's column headers sort it: 涨跌幅 (falling at first), the best yield and 保证金, falling then rising. */
    @Test
    public void dayTradeSortFollowsTheColumnHeader() throws Exception {
        main();
        View root = start(MarketDayTradeActivity.class, new Intent()).get().getWindow().getDecorView();
        View list = root.findViewById(R.id.recycler_view_stock);
        int[] headers = {0, R.id.stock_today_right_layout, R.id.stock_max_income_rate_lable_layout,
                R.id.stock_max_income_rate_lable_layout, R.id.stock_today_date_layout, R.id.stock_today_date_layout};
        // the first row's code: 中国平安 +2.39%, 美团-W -1.66%, 腾讯控股 201.14%, 腾讯摩通购 86.96%, 腾讯控股 729.16, 阿里瑞银购 0.43
        String[] first = {"02318", "03690", "00700", "18888", "00700", "19999"};
        for (int i = 0; i < headers.length; i++) {
            if (headers[i] != 0) {
                root.findViewById(headers[i]).performClick();
            }
            String code = first[i];
            assertNotNull("not sorted by tap " + i + ": " + texts(list),
                    waitFor(() -> !texts(list).isEmpty() && texts(list).get(0).equals(code) ? true : null));
        }
    }

    /** 开盘抢筹, 收盘单 and 打板先锋 show the day's stocks from the market data; their names and the 打板先锋 subscription only for a paid user. */
    @Test
    public void auctionAndCloseProductsShowTheDaysStocks() throws Exception {
        main();
        Intent toOpen = openFromFunctions("开盘抢筹");
        android.app.Activity openPage = start(com.talrevel.stock.activity.quant.quantproduct.OpenCatchStockActivity.class, toOpen).get();
        View open = openPage.getWindow().getDecorView();
        assertNotNull("no opening auction", waitFor(() -> byText(open, "竞价高开3家，低开4家")));
        assertNotNull("no stocks bid up", waitFor(() -> byText(open, "+0.89%")));
        // 立即订阅, below the boards' list, reached as a finger drags the page (the list under the finger moves first),
        // opens the product's own page, which pays nothing
        View subscribe = byText(open, "立即订阅");
        com.talrevel.stock.AppLaunch.dragInto(subscribe);
        assertTrue("立即订阅 not reached", subscribe.getGlobalVisibleRect(new android.graphics.Rect()));
        click(open, "立即订阅");
        String product = webPage(start(com.talrevel.stock.WebActivity.class, shadowOf(openPage).getNextStartedActivity()).get()
                .getWindow().getDecorView());
        assertTrue(product, product.contains("<h1>开盘抢筹</h1>") && product.contains("集合竞价中被资金抢筹的个股与板块"));
        assertNotNull(byText(open, "立即订阅"));
        Intent toClose = openFromFunctions("收盘单");
        View close = start(com.talrevel.stock.activity.quant.quantproduct.CloseOrderFundingActivity.class, toClose).get().getWindow().getDecorView();
        assertNotNull("no stocks bought into the close", waitFor(() -> byText(close, "974.91万")));
        assertNotNull(waitFor(() -> byText(close, "订阅查看")));
        com.talrevel.stock.data.entity.UserData user = new com.talrevel.stock.data.entity.UserData();
        user.setUserId("1004");
        user.setUserToken("token-1004");
        com.talrevel.stock.data.manager.UserSessionManager.updateUser(user, null);
        standin.QuantPaid.setPaid("token-1004", "4457", "2027-01-15");
        Intent toDbxf = openFromFunctions("打板先锋");
        View dbxf = start(com.talrevel.stock.activity.quant.quantproduct.DabanxianfengActivity.class, toDbxf).get().getWindow().getDecorView();
        assertNotNull("not paid", waitFor(() -> byText(dbxf, "有效期至2027-01-15")));
        assertNotNull(waitFor(() -> byText(dbxf, "涨停数 1")));
        standin.QuantPaid.clear();
        com.talrevel.stock.data.manager.UserSessionManager.clearUser(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void theNextDaySellPointsListTheColumnsArticles() throws Exception {
        main();
        Intent toColumn = openFromFunctions("次日卖点");
        android.app.Activity columnPage = start(com.talrevel.stock.goldvip.GoldVipTomorrowActivity.class, toColumn).get();
        View column = columnPage.getWindow().getDecorView();
        assertNotNull("no articles", waitFor(() -> byText(column, "次日卖点：五粮液走弱-3.11%")));
        // the top article's 立即查阅 opens its page with its text
        click(column, "立即查阅");
        String article = webPage(start(com.talrevel.stock.WebActivity.class,
                shadowOf(columnPage).getNextStartedActivity()).get().getWindow().getDecorView());
        assertTrue(article, article.contains("立讯精密今日收33.00，上涨+10.00%"));
    }

    /** A column's 服务介绍 opens its intro page: its name and what a subscription gives. */
    @Test
    public void aColumnsIntroLinkOpensItsPage() throws Exception {
        main();
        android.app.Activity radar = start(com.talrevel.stock.goldvip.GoldVipActivity.class, openFromFunctions("港美股雷达")).get();
        View page = radar.getWindow().getDecorView();
        assertNotNull("no column", waitFor(() -> byText(page, "港美股雷达：每日收盘后更新。")));
        click(page, "服务介绍");
        String intro = webPage(start(com.talrevel.stock.WebActivity.class,
                shadowOf(radar).getNextStartedActivity()).get().getWindow().getDecorView());
        assertTrue(intro, intro.contains("订阅港美股雷达后可读全部文章"));
    }

    /** 收盘单's boards open their quote page: the board's name and code, and its figures from its members. */
    @Test
    public void closeOrderBoardOpensItsQuotePage() throws Exception {
        main();
        android.app.Activity closePage = start(com.talrevel.stock.activity.quant.quantproduct.CloseOrderFundingActivity.class,
                openFromFunctions("收盘单")).get();
        View close = closePage.getWindow().getDecorView();
        assertNotNull("no boards", waitFor(() -> byText(close, "电池")));
        click(close, "电池");
        View board = start(com.talrevel.stock.detail.StockDetailActivity.class, shadowOf(closePage).getNextStartedActivity()).get()
                .getWindow().getDecorView();
        assertNotNull("no board name: " + texts(board), waitFor(() -> byText(board, "(880104)")));
        assertNotNull("no board figures: " + texts(board), waitFor(() -> byText(board, "996.47")));
    }
}
