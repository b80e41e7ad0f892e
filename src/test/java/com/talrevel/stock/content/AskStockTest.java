package com.talrevel.stock.content;

import android.widget.EditText;

import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.MessageCenterActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.AskStockNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A question on a stock is answered in the ask-stock chat (the stock's price) and listed in the message centre; an
 * empty question is refused by the chat itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AskStockTest {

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
    public void aQuestionIsAnsweredAndListedAndAnEmptyOneRefused() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000003");
        AskStockNavigator.openChat(main);
        AskStockChatActivity chat = started(main, AskStockChatActivity.class);
        chat.findViewById(R.id.sendBtn).performClick();
        ContentScreens.settle();
        assertEquals("请输入内容后再发送", ShadowToast.getTextOfLatestToast());

        EditText input = chat.findViewById(R.id.inputET);
        input.setText("贵州茅台怎么样");
        chat.findViewById(R.id.sendBtn).performClick();
        assertTrue("no answer", showsStarting(chat, "贵州茅台(600519) 最新价"));

        RequestManager2.openMessageCenter();
        MessageCenterActivity messages = started(chat, MessageCenterActivity.class);
        assertTrue("the answer is not listed", showsStarting(messages, "牛小量：贵州茅台(600519) 最新价"));
    }

    private static boolean showsStarting(android.app.Activity activity, String start) throws InterruptedException {
        return Boolean.TRUE.equals(ContentScreens.waitFor(() -> ContentScreens.texts(activity.getWindow().getDecorView())
                .stream().anyMatch(t -> t.startsWith(start))));
    }
}
