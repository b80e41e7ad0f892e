package com.talrevel.stock;


import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.hkus.account.statement.activity.PdfPreviewActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TjzAccountStockActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeEntrustRecordListTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.DailyStatementTJZActivity;
import com.talrevel.stock.hkus.activity.CreateTradeOderTJZActivity;
import com.talrevel.stock.hkus.activity.TradeStockSearchTJZActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static com.talrevel.stock.HkusSteps.*;
import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the broker account page, an order form reached through the stock search: a quantity that is not a board
 * lot refused, a filled buy and a waiting one; both among the entrusts, the waiting one cancelled on the HK account
 * page where the position shows; the day's statement opened in the viewer page from the statements page, and as a PDF
 * kept in the app's private files handed to a viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HkusOrderTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    private static void order(MainActivity main, String code, String price, String... quantities) throws InterruptedException {
        click(main, "交易");
        TradeStockSearchTJZActivity search = next(main, TradeStockSearchTJZActivity.class);
        search.findViewById(R.id.emptytextLlayout).performClick();
        CreateTradeOderTJZActivity form = next(search, CreateTradeOderTJZActivity.class);
        type(form, R.id.stockCodeEdit, code);
        type(form, R.id.priceEdit, price);
        for (String quantity : quantities) {
            type(form, R.id.numEdit, quantity);
            form.findViewById(R.id.buy_sell_button).performClick();
            idle();
        }
    }

    @Test
    public void orderCancelPositionAndStatement() throws Exception {
        MainActivity main = firstSignIn("13800000031", "Trade1234");
        assertTrue(accountPage(main));
        order(main, "00700", "370", "150");
        assertToast("委托数量须为每手股数(100)的整数倍");
        order(main, "00700", "370", "200");
        assertToast("下单成功");
        order(main, "09988", "70", "300");

        click(main, "委托记录");
        TradeEntrustRecordListTjzActivity records = next(main, TradeEntrustRecordListTjzActivity.class);
        assertTrue(waitFor(() -> texts(records).contains("阿里巴巴-SW|") && texts(records).contains("全部成交") ? true : null));
        // 全部 as the direction filters nothing: the orders stay listed under 全部订单.
        records.findViewById(R.id.allOrderBgView).performClick();
        idle();
        android.support.v7.widget.RecyclerView directions = records.findViewById(R.id.tradeDirectionRecycler);
        directions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.valueTv).performClick();
        records.findViewById(R.id.accomplishTv).performClick();
        assertTrue("direction 全部", waitFor(() -> texts(records).contains("全部订单|") && texts(records).contains("阿里巴巴-SW|") ? true : null));

        main.findViewById(R.id.securities_account_img).performClick();
        TjzAccountStockActivity hk = next(main, TjzAccountStockActivity.class);
        assertTrue("no position", waitFor(() -> texts(hk).contains("腾讯控股|") ? true : null));
        click(hk, "当前委托");
        click(hk, "撤单");
        assertToast("撤单成功");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        click(hk, "日结单");
        DailyStatementTJZActivity statements = next(hk, DailyStatementTJZActivity.class);
        waitFor(() -> statements.findViewById(R.id.tv_state_day));
        statements.findViewById(R.id.tv_state_day).performClick();
        PdfPreviewActivity pdf = next(statements, PdfPreviewActivity.class);
        // The preview's viewer page loads the statement's file by its id, with the user's token.
        String page = shadowOf((android.webkit.WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl();
        String viewed = page == null ? null : android.net.Uri.parse(page).getQueryParameter("file");
        assertTrue("viewer page: " + page, viewed != null && viewed.startsWith("https://pdf.broker.example/openfile.ashx?id=")
                && viewed.contains("&userToken="));
        pdf.findViewById(R.id.titleRightBtn).performClick();
        File file = waitFor(() -> {
            File[] found = new File(pdf.getFilesDir(), "com.hyhk.stock/pdf").listFiles();
            return found != null && found.length > 0 && found[0].length() > 0 ? found[0] : null;
        });
        assertTrue("no statement", file != null && new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));
        // 外部打开 hands the downloaded file to a PDF viewer.
        android.content.Intent view = waitFor(() -> shadowOf(pdf).getNextStartedActivity());
        assertTrue("not handed on", view != null && "application/pdf".equals(view.getType()));
    }
}
