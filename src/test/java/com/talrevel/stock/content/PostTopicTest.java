package com.talrevel.stock.content;

import android.widget.EditText;

import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.talrevel.stock.content.ContentScreens.click;
import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.shows;
import static com.talrevel.stock.content.ContentScreens.started;
import static com.talrevel.stock.content.ContentScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post written from the Home tab is refused without a title, filed under a forum when sent, and listed in the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostTopicTest {

    @Before
    public void phone() throws Exception {
        ContentScreens.phone();
    }

    @After
    public void logout() {
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        System.clearProperty("stock.server");
    }

    @Test
    public void aPostWithoutTitleIsRefusedAndASentOneIsListed() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000005");
        main.findViewById(R.id.news_btn_post).performClick();
        StockTalkActivity talk = started(main, StockTalkActivity.class);
        talk.findViewById(R.id.talkBtn).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) talk.findViewById(R.id.talkTitle)).setText("银行股的股息率");
        ((EditText) talk.findViewById(R.id.talkContent)).setText("四大行股息率都在五个点以上。");
        talk.findViewById(R.id.talkBtn).performClick();
        assertTrue("no forum to file the post under", shows(talk, "沪深股吧"));
        click(talk, "沪深股吧");
        talk.findViewById(R.id.talkBtn).performClick();
        assertEquals(Boolean.TRUE, waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast())));

        assertTrue("the post is not listed", shows(main(), "银行股的股息率"));
    }
}
