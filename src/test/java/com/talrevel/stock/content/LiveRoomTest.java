package com.talrevel.stock.content;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.talrevel.stock.AppLaunch;
import com.talrevel.stock.CourseDetailActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.my_courses.MyCourseActivity;
import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.chatroom.ui.video.TapedActivity;
import com.talrevel.stock.chatroom.window.LiveWindowManager;
import com.talrevel.stock.chatroom.window.LiveWindowService;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.shows;
import static com.talrevel.stock.content.ContentScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room list lists the rooms, a text live room shows its master's posts (on the screen, from the Home page's
 * 文字直播 entry), a replay opens its video page; a course
 * bought stays unbought while unpaid; a video room left while it plays goes on in the floating window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomTest {

    @Before
    public void phone() throws Exception {
        ContentScreens.phone();
    }

    @After
    public void logout() {
        LiveWindowManager.closeAllWindows(RuntimeEnvironment.getApplication()); // a floating window is this test's alone
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        System.clearProperty("stock.server");
    }

    @Test
    public void theRoomListARoomAndAReplayOpen() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000004");
        LiveManager.moveToRmdLive(main);
        MyCourseActivity rooms = started(main, MyCourseActivity.class);
        ListView list = ((PullToRefreshListView) rooms.findViewById(R.id.pullRefreshListView)).getRefreshableView();
        // scrolled to its end (again as rows arrive), the list shows the rooms
        assertEquals("no room listed", Boolean.TRUE, ContentScreens.waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return ContentScreens.texts(rooms.getWindow().getDecorView()).contains("老张的价值直播间");
        }));

        LiveManager.moveToTextLive(main, "901");
        RoomActivity room = started(main, RoomActivity.class);
        assertTrue("no room post", shows(room, "早盘消费股偏强，关注白酒龙头。"));

        LiveManager.moveToVideoPlay(main, "903", "903", "10103");
        TapedActivity replay = started(main, TapedActivity.class);
        assertTrue("no replay", shows(replay, "港美股夜谈"));
    }

    /** The Home page's 文字直播 entry opens its room, which shows its master's posts on the screen, not a gone room. */
    @Test
    public void theTextLiveEntryShowsTheRoomsPosts() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000005");
        ContentScreens.click(main, "文字直播");
        RoomActivity room = started(main, RoomActivity.class);
        assertTrue("no room post", shows(room, "早盘消费股偏强，关注白酒龙头。"));
        assertNull("the post is not on the screen", AppLaunch.unreachable(ContentScreens.find(room.getWindow().getDecorView(), "早盘消费股偏强，关注白酒龙头。")));
        assertFalse(ContentScreens.texts(room.getWindow().getDecorView()).contains("已无此直播间"));
    }

    @Test
    public void aPlayingVideoRoomLeftGoesOnInTheFloatingWindow() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000008");
        LiveManager.moveToTextLive(main, "904");
        RoomActivity room = started(main, RoomActivity.class);
        assertTrue("no room", shows(room, "盘中视频讲解量化选股"));
        ShadowSettings.setCanDrawOverlays(true); // the user allows floating windows
        Intent service = ContentScreens.waitFor(() -> {
            room.onBackPressed();
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        });
        assertEquals(LiveWindowService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LiveWindowService.class, service).create().startCommand(0, 1);
        assertTrue("no floating window", LiveWindowManager.isVideoWindowShowing());
    }

    /** A room whose master has replays opens; its 回放 tab lists them. */
    @Test
    public void aRoomsReplayTabListsItsMastersReplays() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000010");
        LiveManager.moveToTextLive(main, "903");
        RoomActivity room = started(main, RoomActivity.class);
        assertTrue("no room", shows(room, "周末视频回放"));
        ContentScreens.click(room, "回放");
        assertTrue("no replay listed", shows(room, "2026-02-28 20:00"));
        assertTrue(ContentScreens.texts(room.getWindow().getDecorView()).contains("港美股夜谈"));
    }

    /** A master's private ask chat opens; its date icon, tapped while the chat has no calendar, leaves it open. */
    @Test
    public void thePrivateAskChatsDateIconWithoutACalendarLeavesItOpen() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000012");
        com.talrevel.stock.chatroom.ui.AskStockActivity.intentStart(main, "", "7001", "901");
        com.talrevel.stock.chatroom.ui.AskStockActivity chat = started(main, com.talrevel.stock.chatroom.ui.AskStockActivity.class);
        ContentScreens.settle();
        chat.findViewById(R.id.ivDate).performClick();
        assertFalse(chat.isFinishing());
    }

    /** A room with a password refuses a wrong one and opens with its own. */
    @Test
    public void aRoomsPasswordIsChecked() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000009");
        LiveManager.moveToTextLive(main, "905");
        org.robolectric.android.controller.ActivityController<RoomActivity> controller = Robolectric.buildActivity(
                RoomActivity.class, ContentScreens.waitFor(() -> shadowOf(main).getNextStartedActivity())).setup();
        RoomActivity room = controller.get();
        android.view.View lock = ContentScreens.waitFor(() -> { // the live player's, not the replay box's
            android.view.View live = room.findViewById(R.id.videoContent);
            android.view.View v = live == null ? null : live.findViewById(R.id.encryption_layout);
            return v != null && v.isShown() ? v : null;
        });
        assertTrue("no password asked", lock != null);
        android.view.View live = room.findViewById(R.id.videoContent);
        android.widget.EditText password = live.findViewById(R.id.pwdEdit);
        password.setText("1234");
        live.findViewById(R.id.pwdBtn).performClick();
        assertEquals("密码错误", ContentScreens.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()) ? "密码错误" : null));
        assertTrue("a wrong password entered", lock.isShown());
        password.setText("8888");
        live.findViewById(R.id.pwdBtn).performClick();
        assertEquals("the room's password is refused", Boolean.TRUE, ContentScreens.waitFor(() -> lock.isShown() ? null : true));
        controller.pause().stop().destroy(); // left, its player stops
    }

    /** Buying a course: its pay cycles, then its pay ways, then the order goes to the payment, which leaves it unpaid. */
    @Test
    public void aCourseBoughtReachesThePaymentAndStaysUnbought() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000006");
        ActivityRequestContext course = new ActivityRequestContext();
        course.setId("5001");
        Bundle extras = new Bundle();
        extras.putSerializable("initRequest", course);
        CourseDetailActivity detail = ContentScreens.open(CourseDetailActivity.class,
                new Intent(main, CourseDetailActivity.class).putExtras(extras));
        assertTrue("no course", shows(detail, "龙头战法训练营"));
        assertTrue("the course is not offered for purchase", shows(detail, "立即购买"));

        boolean cycles = false;
        for (int i = 0; i < 3 && !cycles; i++) { // tapped again while the page is not ready yet, as a person does
            detail.findViewById(R.id.op_layout).performClick();
            cycles = dialogShows("3个月");
        }
        assertTrue("no pay cycles", cycles);
        ShadowDialog.getLatestDialog().findViewById(R.id.op_layout).performClick();
        assertTrue("no pay ways", dialogShows("支付宝支付"));
        ShadowDialog.getLatestDialog().findViewById(R.id.op_layout).performClick();
        assertEquals(Boolean.TRUE, ContentScreens.waitFor(() -> "Alipay is not available".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the course counts as bought", shows(ContentScreens.open(CourseDetailActivity.class,
                new Intent(main, CourseDetailActivity.class).putExtras(extras)), "立即购买"));
    }

    private static boolean dialogShows(String text) throws InterruptedException {
        return Boolean.TRUE.equals(ContentScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ContentScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text)));
    }
}
