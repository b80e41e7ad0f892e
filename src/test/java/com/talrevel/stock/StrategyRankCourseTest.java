package com.talrevel.stock;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.strade.activity.SimulateTradeActivity;
import com.talrevel.stock.strategy.rank.StrategyRankActivity;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.Payments;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The strategy ranking course (StrategyRankActivity) from My services. Bought through the purchase
 * page, the order stays unpaid and its entry opens the course's web page instead; once paid (a test's own call) the
 * entry opens the ranking of the paper accounts (requests 621 and 622) with the course's expiry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StrategyRankCourseTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void paidCourseOpensTheRanking() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13700000043");
        SimulateTradeActivity paper = Robolectric.buildActivity(SimulateTradeActivity.class).setup().get();
        assertNotNull("no paper account", waitFor(() -> byText(paper.getWindow().getDecorView(), "1000000.00")));

        // buying the course as its pages do: the purchase page, then the payment stand-in, which leaves it unpaid
        MyServiceActivity services = start(MyServiceActivity.class, null).get();
        CoursePayManager.payCourse(services, "4373", (result, data) -> {
        });
        PayActivity buy = next(services, PayActivity.class);
        View payButton = waitFor(() -> byText(buy.getWindow().getDecorView(), "198元 确认支付"));
        assertNotNull("the purchase page shows no price", payButton);
        buy.findViewById(R.id.agree_check_box).performClick();
        idle();
        payButton.performClick();
        waitToast("Alipay is not available");
        MyServiceActivity unpaid = start(MyServiceActivity.class, null).get();
        View course = waitFor(() -> byText(unpaid.getWindow().getDecorView(), "策略排行会员"));
        assertNotNull("no order of the course", course);
        Thread.sleep(1000);
        idle();
        ((View) course.getParent()).findViewById(R.id.productLayout).performClick();
        // unpaid: the entry opens the course's own page, its periods
        String coursePage = QuantScreens.webPage(next(unpaid, WebActivity.class).getWindow().getDecorView());
        assertTrue(coursePage, coursePage.contains("策略排行会员") && coursePage.contains("1个月 198元"));

        assertTrue(Payments.pay(Payments.lastBill(UserSessionManager.getUserTokenOrDevice(), "4373")));
        MyServiceActivity again = start(MyServiceActivity.class, null).get();
        View paid = waitFor(() -> byText(again.getWindow().getDecorView(), "策略排行会员"));
        Thread.sleep(1000);
        idle();
        ((View) paid.getParent()).findViewById(R.id.productLayout).performClick();
        StrategyRankActivity rank = next(again, StrategyRankActivity.class);
        assertNotNull(waitFor(() -> text(rank.getWindow().getDecorView(), R.id.buyText2).startsWith("有效期至") ? true : null));
        // the subscriptions tab's ranking (a course header, then each ranking's label and rows) holds the user's account
        RecyclerView.Adapter<RecyclerView.ViewHolder> ranking = ((LRecyclerViewAdapter) ((RecyclerView) rank
                .findViewById(R.id.subListFragment).findViewById(R.id.mRecyclerView)).getAdapter()).getInnerAdapter();
        assertNotNull("the ranking lists no paper account", waitFor(() -> ranking.getItemCount() > 2 ? true : null));
        List<String> names = new ArrayList<>();
        for (int i = 1; i < ranking.getItemCount(); i++) {
            RecyclerView.ViewHolder row = ranking.createViewHolder(new FrameLayout(rank), ranking.getItemViewType(i));
            ranking.bindViewHolder(row, i);
            if (row.itemView.findViewById(R.id.text1) != null) {
                names.add(text(row.itemView, R.id.text1));
            }
        }
        assertTrue(names.toString(), names.contains("用户0043"));
        assertEquals(false, rank.isFinishing());
    }
}
