package com.talrevel.stock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.PopularityStockRankActivity;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.fragment.HSFragment;
import com.talrevel.stock.fragment.ProfileHomeFragment;
import com.talrevel.stock.fragment.UserAlertListFragment;
import com.talrevel.stock.mystock.MyStockNewFragment;
import com.talrevel.stock.quotes.QuoteBlockRankingActivity;
import com.talrevel.stock.quotes.QuotesDetailsInfoFragment;
import com.talrevel.stock.stockwatching.DingStatus;
import com.talrevel.stock.stockwatching.StockMoveDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.talrevel.stock.QuantScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The market jobs on the stand-in market server, as a user reaches them: the Quotes tab, the search, a stock's page,
 * the watchlist and price alerts; an A-share and a Hong Kong stock, and a code the server does not know.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketTest {

    @Before
    public void phone() throws Exception {
        QuantScreens.phone();
    }

    @After
    public void leave() {
        QuantScreens.closePages();
    }

    /** The activity {@code from} (or the app for it) started, checked to be {@code type}, created and shown. */
    private static <A extends Activity> A next(Activity from, Class<A> type) throws InterruptedException {
        Intent intent = waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        });
        assertNotNull(from.getClass().getSimpleName() + " starts nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** The search page from the app's start, the text typed, the row of that text waited for (null: none came). */
    private static LocalSearchActivity search(String text, String row) throws Exception {
        main();
        LocalSearchActivity search = start(LocalSearchActivity.class, new Intent()).get();
        ((TextView) search.findViewById(R.id.searchTextView)).setText(text);
        View root = search.getWindow().getDecorView();
        waitFor(() -> byText(root, row));
        return search;
    }

    /** A stock's page opened from its search row, once its price has come. */
    private static StockDetailActivity stockPage(String code, String row, String price) throws Exception {
        LocalSearchActivity search = search(code, row);
        View view = byText(search.getWindow().getDecorView(), row);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        list.performItemClick(view, list.getPositionForView(view), 0);
        StockDetailActivity page = next(search, StockDetailActivity.class);
        assertNotNull("no price on " + code + "'s page", waitFor(() -> byText(page.getWindow().getDecorView(), price)));
        return page;
    }

    @Test
    public void quotesTabShowsTheIndicesAndTheBoardsByTheirChange() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.menu3Layout).performClick();
        HSFragment hs = waitFor(() -> fragment(main, HSFragment.class));
        assertNotNull("no A-share quote page", hs);
        assertNotNull("no index", waitFor(() -> byText(hs.getView(), "3222.89")));
        assertNotNull("no boards", waitFor(() -> byText(hs.getView(), "保险")));
        List<String> texts = texts(hs.getView());
        assertTrue("boards not by change: " + texts, texts.indexOf("保险") < texts.indexOf("银行")
                && texts.indexOf("银行") < texts.indexOf("白酒"));

        hs.getView().findViewById(R.id.blockMoreLayout).performClick();
        QuoteBlockRankingActivity more = next(main, QuoteBlockRankingActivity.class);
        View list = more.findViewById(R.id.rankingRecyclerView);
        assertNotNull("no board ranking", waitFor(() -> texts(list).indexOf("保险") == 0 ? true : null));
        more.findViewById(R.id.tv_second_title).performClick();
        assertNotNull("the ranking does not turn to weakest first: " + texts(list),
                waitFor(() -> texts(list).indexOf("白酒") == 0 ? true : null));
    }

    /** The A-share quote page of the Quotes tab, once its indices have come. */
    private static HSFragment quotes(MainActivity main) throws Exception {
        main.findViewById(R.id.menu3Layout).performClick();
        HSFragment hs = waitFor(() -> fragment(main, HSFragment.class));
        assertNotNull("no index", waitFor(() -> byText(hs.getView(), "3222.89")));
        return hs;
    }

    @Test
    public void theUpDownDistributionPageCountsTheStocksUpAndDown() throws Exception {
        MainActivity main = main();
        // as a finger reaches it: the privacy dialog closed, the Quotes tab dragged down to its end
        View more = quotes(main).getView().findViewById(R.id.updownMoreLayout);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仅浏览");
        AppLaunch.dragInto(more);
        org.junit.Assert.assertNull(AppLaunch.unreachable(more));
        more.performClick();
        UpDownDistributionActivity page = next(main, UpDownDistributionActivity.class);
        View chart = page.findViewById(R.id.upDownChartView);
        assertNotNull("no counts", waitFor(() -> byText(chart, "4家")));
        assertNotNull("no count up: " + texts(chart), byText(chart, "3家"));
        // the limit-up trace (request 647): each page lists its own answer (立讯精密 reached its limit up at 13:10,
        // 恒瑞医药 fell 6%), its title the data's time
        page.findViewById(R.id.upADownsDis).performClick();
        UpsADownsTraceDetailActivity trace = next(page, UpsADownsTraceDetailActivity.class);
        View root = trace.getWindow().getDecorView();
        TextView time = trace.findViewById(R.id.timeTitle);
        assertNotNull("no row on 非一字涨停", waitFor(() -> byText(root, "立讯精密")));
        assertEquals("数据更新：2026-12-15 15:00", time.getText().toString());
        click(root, "跌幅超5%");
        assertNotNull("no row on 跌幅超5%: " + texts(root), waitFor(() -> byText(root, "-6.00%")));
    }

    @Test
    public void aConceptBoardListsItsStocksAndTurnsTheirOrder() throws Exception {
        MainActivity main = main();
        HSFragment hs = quotes(main);
        click(hs.getView(), "概念板块");
        View board = waitFor(() -> byText(hs.getView(), "金融科技"));
        assertNotNull("no concept boards", board);
        click(hs.getView(), "金融科技");
        ConceptStockListActivity page = next(main, ConceptStockListActivity.class);
        View root = page.getWindow().getDecorView();
        assertNotNull("no stocks", waitFor(() -> byText(root, "平安银行")));
        assertTrue("not strongest first: " + texts(root), texts(root).indexOf("中国平安") < texts(root).indexOf("平安银行"));
        click(root, "涨跌幅");
        assertNotNull("the order does not turn: " + texts(root),
                waitFor(() -> texts(root).indexOf("平安银行") < texts(root).indexOf("中国平安") ? true : null));
    }

    @Test
    public void thePopularityListRanksTodayAndOverThreeDays() throws Exception {
        MainActivity main = main();
        HSFragment hs = quotes(main);
        click(hs.getView(), "人气榜");
        hs.getView().findViewById(R.id.updownMoreLayout).performClick();
        PopularityStockRankActivity page = next(main, PopularityStockRankActivity.class);
        View root = page.getWindow().getDecorView();
        assertNotNull("no list", waitFor(() -> byText(root, "平安银行")));
        assertTrue("today not by amount: " + texts(root), texts(root).indexOf("五粮液") < texts(root).indexOf("宁德时代"));
        click(root, "近3日");
        assertNotNull("three days not by amount: " + texts(root),
                waitFor(() -> texts(root).indexOf("宁德时代") < texts(root).indexOf("五粮液") ? true : null));
    }

    @Test
    public void theMarketMoveMonitorListsTheDaysNewHighsAndLowsLatestFirst() throws Exception {
        main();
        com.talrevel.stock.activity.basic.ActivityRequestContext moves = new com.talrevel.stock.activity.basic.ActivityRequestContext();
        moves.setType(0); // as the monitor's row for new highs opens it
        StockMoveDetailsActivity page = MineSteps.start(StockMoveDetailsActivity.class, moves).get();
        View root = page.getWindow().getDecorView();
        assertNotNull("no new highs", waitFor(() -> byText(root, "宁德时代")));
        assertTrue("not latest first: " + texts(root), texts(root).indexOf("中国平安") < texts(root).indexOf("宁德时代"));
        click(root, "创新低");
        assertNotNull("no new lows: " + texts(root), waitFor(() -> byText(root, "创日内新低")));
        assertTrue("lows not latest first: " + texts(root), texts(root).lastIndexOf("五粮液") < texts(root).lastIndexOf("贵州茅台"));
        // the advice is paid for: unpaid, a row's covered advice tells what it is
        assertNotNull("no advice status", waitFor(() -> DingStatus.Companion.getUrl().isEmpty() ? null : true));
        page.findViewById(R.id.adviceCover).performClick();
        idle();
        assertNotNull("no advice message", waitFor(() -> byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "开通大咖指导后，可查看每只异动个股的操作建议。")));
    }

    @Test
    public void searchFindsAnAShareAndAHongKongStockByCodeAndNothingForAnUnknownCode() throws Exception {
        View root = search("600519", "贵州茅台  ( 600519 )").getWindow().getDecorView();
        assertNotNull("A-share not found", byText(root, "贵州茅台  ( 600519 )"));
        LocalSearchActivity hk = search("00700", "腾讯控股  ( 00700 )");
        assertNotNull("HK stock not found", byText(hk.getWindow().getDecorView(), "腾讯控股  ( 00700 )"));
        ((TextView) hk.findViewById(R.id.searchTextView)).setText("600519 ");
        assertNotNull("a code with a trailing space finds nothing",
                waitFor(() -> byText(hk.getWindow().getDecorView(), "贵州茅台  ( 600519 )")));
        ((TextView) hk.findViewById(R.id.searchTextView)).setText("999999");
        assertNotNull("no empty state", waitFor(() -> byText(hk.getWindow().getDecorView(), "无匹配内容")));
    }

    @Test
    public void stockPagesShowTheirQuoteFromTheServer() throws Exception {
        AppLaunch.touchMode(); // the screen as a finger that opened the page sees it
        View a = stockPage("600519", "贵州茅台  ( 600519 )", "1687.59").getWindow().getDecorView();
        assertNotNull("no high", byText(a, "1690.32"));
        assertNotNull("the price and the five levels are not drawn on the screen",
                waitFor(() -> onScreen(byText(a, "1687.59")) && onScreen(byText(a, "卖5")) ? true : null));
        assertNotNull("the chart has no size in its frame", waitFor(() ->
                a.findViewById(com.talrevel.stock.R.id.timeImageView).getHeight() > 0 ? true : null));
        // the DK promotion over the page shows its image layout alone
        android.app.Dialog dk = waitFor(ShadowDialog::getLatestDialog);
        assertNotNull("no DK promotion", dk);
        assertTrue(texts(dk.getWindow().getDecorView()).toString(), !texts(dk.getWindow().getDecorView()).contains("tv title"));
        View hk = stockPage("00700", "腾讯控股  ( 00700 )", "371.17").getWindow().getDecorView();
        assertNotNull("no previous close", byText(hk, "368.40"));
    }

    @Test
    public void seeMoreOnAStockPageListsItsFiguresUnderTheirSections() throws Exception {
        StockDetailActivity page = stockPage("600519", "贵州茅台  ( 600519 )", "1687.59");
        click(page.getWindow().getDecorView(), "see more text");
        View more = next(page, com.talrevel.stock.detail.StockDetailInfoActivity.class).getWindow().getDecorView();
        assertNotNull("no figures", waitFor(() -> byText(more, "今开")));
        assertNotNull("no section", byText(more, "行情盘口"));
        assertTrue(texts(more).toString(), texts(more).contains("1687.59"));
    }

    /** Whether the view is drawn within the phone's screen. */
    private static boolean onScreen(View view) {
        android.graphics.Rect r = new android.graphics.Rect();
        return view != null && view.getGlobalVisibleRect(r) && r.bottom <= 1280 && r.height() > 0;
    }

    /** The texts of a stock page's lower tab, laid out as the page scrolled to it (the plain layout puts it below the screen). */
    private static String tabTexts(View tab) {
        tab.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        tab.layout(0, 0, 720, tab.getMeasuredHeight());
        return String.join("|", texts(tab));
    }

    /** The texts of a lower tab laid out whole, its lists with all their rows (as the page scrolled down them). */
    private static String allTexts(View tab) {
        for (int pass = 0; pass < 2; pass++) {
            tab.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tab.layout(0, 0, 720, tab.getMeasuredHeight());
        }
        return String.join("|", texts(tab));
    }

    /** The pixels of the chart drawn in its candles' rise and fall colours, above and below its main area's bottom. */
    private static int[] candlePixels(View chart) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        chart.draw(new android.graphics.Canvas(b));
        int[] count = new int[2];
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == 0xFFF23030 || b.getPixel(x, y) == 0xFF00A93B) {
                    count[y < b.getHeight() / 2 ? 0 : 1]++;
                }
            }
        }
        return count;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theLongShortTabOfAnUnpaidUserOffersItsSignals() throws Exception {
        StockDetailActivity page = stockPage("600519", "贵州茅台  ( 600519 )", "1687.59");
        View image = page.findViewById(R.id.timeImageView);
        click(page.getWindow().getDecorView(), "日K"); // candles above, volume bars below
        assertNotNull("no daily candles and volume", waitFor(() -> {
            int[] drawn = candlePixels(image);
            return drawn[0] > 1000 && drawn[1] > 1000 ? true : null;
        }));
        assertNotNull("no DK tab", waitFor(() -> byText(page.getWindow().getDecorView(), "多空"))); // named by the entrance answer
        click(page.getWindow().getDecorView(), "多空");
        assertNotNull("no DK offer", waitFor(() -> byText(page.getWindow().getDecorView(), "开通后查看全部多空信号")));
        // the chart's daily bars (request 806), the last one today's close
        java.lang.reflect.Field chart = com.talrevel.stock.detail.StockDetailFragment.class.getDeclaredField("detailEntityData");
        chart.setAccessible(true);
        Object fragment = fragment(page, com.talrevel.stock.detail.StockDetailFragment.class);
        assertNotNull("no DK chart", waitFor(() -> {
            try {
                com.talrevel.stock.data.entity.StockImageEntity bars = (com.talrevel.stock.data.entity.StockImageEntity) chart.get(fragment);
                return bars != null && bars.size() > 1 && bars.elementAt(bars.size() - 1).getClose() == 167238
                        && bars.elementAt(bars.size() - 1).getTimestamp().endsWith("0000") ? true : null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        // candles, and below them the band of the stock's own signal bars (drawn once the longer history has come)
        assertNotNull("no DK chart drawn", waitFor(() -> candlePixels(image)[1] > 1000 ? true : null));
        // 立即开通, as a finger reaches it: the page dragged until it shows
        View offer = page.findViewById(R.id.dknotBuyLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivCloseImg).performClick(); // the page's guide, shown over it
        AppLaunch.dragInto(offer);
        org.junit.Assert.assertNull(AppLaunch.unreachable(offer));
        offer.performClick();
        assertTrue(webPage(next(page, WebActivity.class).getWindow().getDecorView()).contains("DK双牛介绍"));
    }

    @Test
    public void theFiveDayChartHoldsFiveDaysMeasuredFromTheCloseBeforeThem() throws Exception {
        StockDetailActivity page = stockPage("600519", "贵州茅台  ( 600519 )", "1687.59");
        click(page.getWindow().getDecorView(), "五日");
        java.lang.reflect.Field chart = com.talrevel.stock.image.basic.TimeImageView.class.getDeclaredField("entityData");
        chart.setAccessible(true);
        View image = page.findViewById(R.id.timeImageView);
        com.talrevel.stock.data.entity.IEntityData days = waitFor(() -> {
            try {
                com.talrevel.stock.data.entity.IEntityData d = (com.talrevel.stock.data.entity.IEntityData) chart.get(image);
                return d != null && d.size() > 241 ? d : null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull("no five days", days);
        assertEquals(5 * days.oneDaySize(), days.size());
        java.util.Set<String> dates = new java.util.TreeSet<>();
        for (int i = 0; i < days.size(); i++) {
            dates.add(days.elementAt(i).getTimestamp().substring(0, 8));
        }
        java.util.List<standin.MarketData.Bar> bars = standin.MarketData.find("SH", "600519").days;
        assertEquals("[20261209, 20261210, 20261211, 20261214, 20261215]", dates.toString());
        // the percent axis is measured from the close of the day before the five
        assertEquals(Math.round(bars.get(bars.size() - 5).close * 100), days.lastClosePrice());
        assertEquals("1672.38", String.format(java.util.Locale.ROOT, "%.2f", days.elementAt(days.size() - 1).getClose() / 100.0));
    }

    @Test
    public void theWatchlistButtonOfAnAddedStockOffersItsRemoval() throws Exception {
        StockDetailActivity page = stockPage("00700", "腾讯控股  ( 00700 )", "371.17");
        page.findViewById(R.id.myStockBtn).performClick();
        assertNotNull("not added", waitFor(() -> MyStockManager.containsStock("10010", MyStockManager.TYPE_MY_STOCK) ? true : null));
        page.findViewById(R.id.myStockBtn).performClick(); // 已自选
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除自选");
        assertNotNull("no confirmation", waitFor(() -> byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除自选")));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertNotNull("not removed", waitFor(() -> MyStockManager.containsStock("10010", MyStockManager.TYPE_MY_STOCK) ? null : true));
    }

    @Test
    public void theFinanceTabOfAHongKongStockShowsItsIncomeStatement() throws Exception {
        StockDetailActivity hk = stockPage("00700", "腾讯控股  ( 00700 )", "371.17");
        click(hk.getWindow().getDecorView(), "财务");
        com.talrevel.stock.quotes.QuotesDetailsFinanceFragment finance =
                waitFor(() -> fragment(hk, com.talrevel.stock.quotes.QuotesDetailsFinanceFragment.class));
        assertNotNull("no finance tab", finance);
        View tab = finance.getView();
        assertEquals(R.id.radio_chart, ((android.widget.RadioGroup) tab.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        assertNotNull("no statement: " + allTexts(tab), waitFor(() -> allTexts(tab).contains("利润表|单位：亿元") ? true : null));
        click(tab, "报表");
        assertNotNull("no report: " + allTexts(tab), waitFor(() -> allTexts(tab).contains("营业收入|2098.50亿|净利润|601.23亿") ? true : null));
    }

    @Test
    public void companyProfilesOfAnAShareAndAHongKongStockComeFromTheirCodes() throws Exception {
        StockDetailActivity page = stockPage("600519", "贵州茅台  ( 600519 )", "1687.59");
        click(page.getWindow().getDecorView(), "简况");
        ProfileHomeFragment archive = waitFor(() -> fragment(page, ProfileHomeFragment.class));
        assertNotNull("no archive tab", archive);
        assertNotNull("no company facts", waitFor(() -> tabTexts(archive.getView()).contains("贵州茅台酒股份有限公司") ? true : null));
        assertTrue("no key figures: " + tabTexts(archive.getView()), tabTexts(archive.getView()).contains("21008.40亿"));
        ((View) byText(archive.getView(), "公司概况").getParent()).findViewById(R.id.tvMoreType).performClick();
        ProfileCompanyActivity company = next(page, ProfileCompanyActivity.class);
        assertNotNull("no company page", waitFor(() -> byText(company.getWindow().getDecorView(), "白酒")));
        assertTrue("no holders: " + tabTexts(archive.getView()), tabTexts(archive.getView()).contains("股东户数|188257户"));
        ((View) byText(archive.getView(), "分红送配").getParent()).findViewById(R.id.tvMoreType).performClick();
        ProfileDividendListActivity dividends = next(page, ProfileDividendListActivity.class);
        assertNotNull("no dividends", waitFor(() -> byText(dividends.getWindow().getDecorView(), "10派276.24元")));
        ((View) byText(archive.getView(), "股本股东").getParent()).findViewById(R.id.tvMoreType).performClick();
        ProfileShareholderActivity holders = next(page, ProfileShareholderActivity.class);
        assertNotNull("no top holder", waitFor(() -> byText(holders.getWindow().getDecorView(), "54.00%")));
        View floating = byText(holders.getWindow().getDecorView(), "占流通股"); // the floating shares' top holders, scrolled to
        assertNotNull("no floating holders", floating);
        floating.requestRectangleOnScreen(new android.graphics.Rect(0, 0, floating.getWidth(), floating.getHeight()), true);
        idle();
        assertTrue("floating holders off the screen", onScreen(floating));
        ((View) byText(archive.getView(), "关键指标").getParent()).findViewById(R.id.tvMoreType).performClick();
        ProfileKeyIndicatorActivity indicators = next(page, ProfileKeyIndicatorActivity.class);
        assertNotNull("no earnings a share", waitFor(() -> byText(indicators.getWindow().getDecorView(), "16.39")));
        click(indicators.getWindow().getDecorView(), "营业收入"); // the quarter's revenue and its change on a year before
        assertNotNull("no revenue", waitFor(() -> byText(indicators.getWindow().getDecorView(), "+8.64%")));

        StockDetailActivity hk = stockPage("00700", "腾讯控股  ( 00700 )", "371.17");
        click(hk.getWindow().getDecorView(), "资料");
        QuotesDetailsInfoFragment brief = waitFor(() -> fragment(hk, QuotesDetailsInfoFragment.class));
        assertNotNull("no HK profile tab", brief);
        assertNotNull("no HK company brief", waitFor(() -> tabTexts(brief.getView()).contains("腾讯控股有限公司") ? true : null));
    }

    @Test
    public void anASharesFinanceTabShowsItsReportsFromItsQuarters() throws Exception {
        StockDetailActivity page = stockPage("600519", "贵州茅台  ( 600519 )", "1687.59");
        click(page.getWindow().getDecorView(), "财务");
        com.talrevel.stock.quotes.QuoteFinanceDetailsFragment finance =
                waitFor(() -> fragment(page, com.talrevel.stock.quotes.QuoteFinanceDetailsFragment.class));
        assertNotNull("no finance tab", finance);
        // the rows, then the year to date of the latest report (revenue, net profit) and of the last annual report
        View tab = finance.getView();
        assertNotNull("no reports: " + allTexts(tab), waitFor(() -> allTexts(tab).contains("营业收入|净利润") ? true : null));
        assertTrue(allTexts(tab), allTexts(tab).contains("2026三季报|1371.50亿|660.62亿"));
        assertTrue(allTexts(tab), allTexts(tab).contains("2025年报|1772.68亿|855.46亿"));
    }

    @Test
    public void stocksAddedFromTheirPagesAreListedWithTheirPricesReorderedAndRemoved() throws Exception {
        StockDetailActivity page = stockPage("00700", "腾讯控股  ( 00700 )", "371.17");
        page.findViewById(R.id.myStockBtn).performClick();
        assertNotNull("not added", waitFor(() -> MyStockManager.containsStock("10010", MyStockManager.TYPE_MY_STOCK) ? true : null));
        stockPage("600519", "贵州茅台  ( 600519 )", "1687.59").findViewById(R.id.myStockBtn).performClick();
        MainActivity main = main();
        main.findViewById(R.id.menu2Layout).performClick();
        MyStockNewFragment list = waitFor(() -> fragment(main, MyStockNewFragment.class));
        assertNotNull("no watchlist", list);
        assertNotNull("the stock is not listed", waitFor(() -> byText(list.getView(), "腾讯控股")));
        assertNotNull("no price: " + texts(list.getView()), waitFor(() -> byText(list.getView(), "364.58")));
        assertNotNull("not newest first: " + texts(list.getView()), waitFor(() ->
                texts(list.getView()).indexOf("贵州茅台") < texts(list.getView()).indexOf("腾讯控股") ? true : null));

        main.findViewById(R.id.edit_stock).performClick();
        MyStockEditActivity order = next(main, MyStockEditActivity.class);
        View row = waitFor(() -> byText(order.findViewById(R.id.stockListView), "腾讯控股"));
        while (row.getParent() != order.findViewById(R.id.stockListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.topBtn).performClick();
        order.findViewById(R.id.talkBtn).performClick();
        MainActivity again = main(); // the list is asked again when the watchlist is opened again
        again.findViewById(R.id.menu2Layout).performClick();
        View relisted = waitFor(() -> fragment(again, MyStockNewFragment.class)).getView();
        assertNotNull("not moved to the top: " + texts(relisted), waitFor(() -> texts(relisted).contains("贵州茅台") && texts(relisted).contains("腾讯控股")
                && texts(relisted).indexOf("腾讯控股") < texts(relisted).indexOf("贵州茅台") ? true : null));

        again.findViewById(R.id.edit_stock).performClick();
        MyStockEditActivity edit = next(again, MyStockEditActivity.class);
        assertNotNull("not in the editor", waitFor(() -> byText(edit.findViewById(R.id.stockListView), "腾讯控股")));
        edit.findViewById(R.id.stockBox).performClick();
        edit.findViewById(R.id.delBtn).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertNotNull("not removed", waitFor(() -> byText(edit.findViewById(R.id.stockListView), "腾讯控股") == null ? true : null));
        assertTrue(!MyStockManager.containsStock("10010", MyStockManager.TYPE_MY_STOCK));
    }

    @Test
    public void anAlertSetOnAStockIsListedAndDeleted() throws Exception {
        MineSteps.loginByPhone(MineSteps.mineTab(), "13800000000");
        StockDetailActivity page = stockPage("600519", "贵州茅台  ( 600519 )", "1687.59");
        page.findViewById(R.id.alertStockBtn).performClick();
        AlertStockActivity alert = next(page, AlertStockActivity.class);
        assertNotNull("no alert loaded", waitFor(() -> byText(alert.findViewById(R.id.newPriceView), "1672.38")));
        TextView upPrice = alert.findViewById(R.id.editText1);
        com.talrevel.stock.ui.component.SlipButton upSwitch = alert.findViewById(R.id.upSplitbutton);
        // The alert's own load (request 19) can come after the page shows and reset the form: a person fills it in again.
        for (int n = 0; n < 4 && !(upSwitch.isChecked() && "1800".contentEquals(upPrice.getText())); n++) {
            upPrice.setText("1800"); // set before the focus, so that the page's own focus save holds the price as the submit does
            upPrice.requestFocus();
            if (!upSwitch.isChecked()) { // the field had the focus already, so focusing it did not turn it on: a person does
                upSwitch.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            }
            for (int i = 0; i < 10; i++) { // the save that focusing the field sends goes first
                Thread.sleep(300);
                idle();
            }
        }
        alert.findViewById(R.id.submitBtn).performClick();
        assertEquals("设置成功", MineSteps.waitToast("设置成功"));
        UserAlertListFragment shares = null;
        View row = null;
        // The list asks again each time it is opened: a save still on its way on a slow machine is listed next time.
        for (int i = 0; i < 4 && row == null; i++) {
            UserAlertListActivity alerts = start(UserAlertListActivity.class, new Intent()).get();
            UserAlertListFragment list = waitFor(() -> fragment(alerts, UserAlertListFragment.class));
            shares = list;
            row = waitFor(() -> byText(list.getView(), "贵州茅台"));
        }
        assertNotNull("the alert is not listed: " + texts(shares.getView()) + " login " + UserSessionManager.isLogin(), row);
        // the Mine tab's my alerts (request 76) lists it too
        MyAlertActivity mine = start(MyAlertActivity.class, new Intent()).get();
        assertNotNull("my alerts list nothing", waitFor(() -> byText(mine.getWindow().getDecorView(), "贵州茅台(600519)")));
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.deleteText).performClick();
        UserAlertListFragment listed = shares;
        assertNotNull("the alert is not deleted", waitFor(() -> byText(listed.getView(), "贵州茅台") == null ? true : null));
    }
}
