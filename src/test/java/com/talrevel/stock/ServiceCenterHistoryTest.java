package com.talrevel.stock;

import android.view.View;
import android.widget.ListView;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.RequestManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * A service's online customer service (ServiceCenterActivity, opened from My services) lists the
 * user's conversation with the service's teacher (request 273), oldest first, mine on the right, and
 * sends the user's texts (request 60) one after another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceCenterHistoryTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void customerServiceListsTheConversation() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000000");
        MyServiceActivity services = start(MyServiceActivity.class, null).get();
        RequestManager2.moveToCustomerService("10002", "在线客服", "S202612150003");
        ServiceCenterActivity chat = next(services, ServiceCenterActivity.class);
        ListView list = chat.findViewById(R.id.msgListView);
        assertNotNull("no history", waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 ? true : null));

        View first = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.othersLayout).getVisibility());
        assertEquals("您好，我是策略排行会员的服务老师，有问题可以在这里留言。", text(first, R.id.othersText));
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.meLayout).getVisibility());
        assertEquals("请问会员每天几点更新排行？", text(mine, R.id.meText));
        // a preview with no file list leaves the page as it is
        chat.sendBroadcast(new android.content.Intent("preview"));
        idle();
        assertFalse(chat.isFinishing());

        // two texts in a row: the second is sent once the first has its answer, and both are listed on the next visit
        for (String message : new String[]{"第一条留言", "第二条留言"}) {
            ((android.widget.EditText) chat.findViewById(R.id.inputText)).setText(message);
            chat.findViewById(R.id.sendMsgBtn).performClick();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                idle();
            }
        }
        RequestManager2.moveToCustomerService("10002", "在线客服", "S202612150003");
        ServiceCenterActivity again = next(chat, ServiceCenterActivity.class);
        ListView listed = again.findViewById(R.id.msgListView);
        assertNotNull("the second text is not listed", waitFor(() -> listed.getAdapter().getCount() == 5 ? true : null));
        assertEquals("第二条留言", text(listed.getAdapter().getView(4, null, listed), R.id.meText));
    }

}
