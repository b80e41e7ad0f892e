package com.talrevel.stock.strade;

import android.view.View;

import com.talrevel.stock.MatchRankingActivity1;
import com.talrevel.stock.MyStockMatchActivity1;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;

/**
 * The Mine tab's contests: joining a running contest from its row, then its row opens the ranking, where the user's
 * paper account is ranked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContestJoinTest {

    @AfterClass
    public static void done() {
        System.clearProperty("stock.server");
    }

    @Test
    public void joinAContestThenSeeTheRanking() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, PaperRun.startLoggedIn("paper-contest")).setup().get();
        home.findViewById(R.id.menu5Layout).performClick();
        PaperRun.<View>waitFor(() -> home.findViewById(R.id.myMatchLayout)).performClick();
        MyStockMatchActivity1 contests = PaperRun.next(home, MyStockMatchActivity1.class);
        View list = contests.getWindow().getDecorView();
        PaperRun.tap(list, "A股模拟炒股月赛");
        assertNotNull("no joined message", PaperRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                ? PaperRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "报名成功") : null));
        PaperRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "稍后再说");
        assertNotNull("the row shows no rank", PaperRun.waitFor(() -> PaperRun.byText(list, "当前排名")));
        PaperRun.tap(list, "A股模拟炒股月赛");
        MatchRankingActivity1 ranking = PaperRun.next(contests, MatchRankingActivity1.class);
        assertNotNull("the user is not ranked", PaperRun.waitFor(() -> PaperRun.byText(ranking.getWindow().getDecorView(), "paper-contest")));
    }
}
