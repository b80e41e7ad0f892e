package com.talrevel.stock.content;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.find.GeniusFragment;
import com.talrevel.stock.activity.main.fragment.find.attention.FindAttentionFragment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.find.PersonPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.content.ContentScreens.click;
import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.started;
import static com.talrevel.stock.content.ContentScreens.texts;
import static com.talrevel.stock.content.ContentScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Following a person from their page puts their posts on the Home tab's 关注 page; unfollowing takes them off, and
 * the page's button follows the server's relation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowTest {

    @Before
    public void phone() throws Exception {
        ContentScreens.phone();
    }

    @After
    public void logout() {
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        System.clearProperty("stock.server");
    }

    /** The expert ranking's rows name their figures, as the 牛人榜 list does. */
    @Test
    public void theRankingRowsLabelTheirFigures() throws Exception {
        MainActivity main = main();
        com.talrevel.stock.data.manager.RequestManager.requestGeniusRanking(49, 1, "0", "总收益榜", true);
        com.talrevel.stock.GeniusRankingActivity ranking = started(main, com.talrevel.stock.GeniusRankingActivity.class);
        assertTrue("no ranking row", ContentScreens.shows(ranking, "价值老张"));
        java.util.List<String> row = texts(ranking.getWindow().getDecorView());
        for (String label : new String[] {"胜率", "持仓股票", "平均持股周期(天)", "月均交易次数"}) {
            assertTrue("no label " + label, row.contains(label));
        }
    }

    @Test
    public void followingFillsTheFollowedPageAndUnfollowingEmptiesIt() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000002");
        RequestManager2.openPersonPageOrLive(50, "10101", "价值老张", true);
        PersonPageActivity person = started(main, PersonPageActivity.class);
        TextView follow = person.findViewById(R.id.followBtn);
        assertEquals("+ 关注", waitFor(() -> "+ 关注".contentEquals(follow.getText()) ? "+ 关注" : null));
        follow.performClick();
        assertEquals("已关注", waitFor(() -> "已关注".contentEquals(follow.getText()) ? "已关注" : null));

        click(main, "关注");
        FindAttentionFragment followed = waitFor(() -> attentionPage(main));
        assertNotNull(followed);
        assertEquals(Boolean.TRUE, waitFor(() -> texts(followed.getView()).contains("按今年的利润算，市盈率回到了近五年的中位数附近，分红率也在提高。")));

        follow.performClick();
        assertEquals("+ 关注", waitFor(() -> "+ 关注".contentEquals(follow.getText()) ? "+ 关注" : null));
        followed.refreshData();
        assertEquals(Boolean.TRUE, waitFor(() -> texts(followed.getView()).contains("暂无关注")));
    }

    @Test
    public void theMineTabListsWhomTheUserFollows() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000003");
        RequestManager2.openPersonPageOrLive(50, "10102", "趋势小王", true);
        PersonPageActivity person = started(main, PersonPageActivity.class);
        TextView follow = person.findViewById(R.id.followBtn);
        assertEquals("+ 关注", waitFor(() -> "+ 关注".contentEquals(follow.getText()) ? "+ 关注" : null));
        follow.performClick();
        assertEquals("已关注", waitFor(() -> "已关注".contentEquals(follow.getText()) ? "已关注" : null));

        main.findViewById(R.id.menu5Layout).performClick();
        ContentScreens.idle();
        main.findViewById(R.id.attentionLayout).performClick();
        com.talrevel.stock.FriendActivity followed = started(main, com.talrevel.stock.FriendActivity.class);
        assertTrue("the followed user is not listed", ContentScreens.shows(followed, "趋势小王"));
    }

    private static FindAttentionFragment attentionPage(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof GeniusFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof FindAttentionFragment && page.getView() != null) {
                        return (FindAttentionFragment) page;
                    }
                }
            }
        }
        return null;
    }
}
