package com.talrevel.stock.content;

import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.CourseDetailActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.chatroom.ui.video.TapedActivity;
import com.talrevel.stock.data.manager.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.shows;
import static com.talrevel.stock.content.ContentScreens.started;
import static org.junit.Assert.assertTrue;

/** A text live room shows its master's posts, a replay opens its video page, and a course shows it is not bought. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomTest {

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
    public void aRoomAReplayAndACourseOpen() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000004");
        LiveManager.moveToTextLive(main, "901");
        RoomActivity room = started(main, RoomActivity.class);
        assertTrue("no room post", shows(room, "早盘消费股偏强，关注白酒龙头。"));

        LiveManager.moveToVideoPlay(main, "903", "903", "10103");
        TapedActivity replay = started(main, TapedActivity.class);
        assertTrue("no replay", shows(replay, "港美股夜谈"));

        ActivityRequestContext course = new ActivityRequestContext();
        course.setId("5001");
        Bundle extras = new Bundle();
        extras.putSerializable("initRequest", course);
        CourseDetailActivity detail = ContentScreens.open(CourseDetailActivity.class,
                new Intent(main, CourseDetailActivity.class).putExtras(extras));
        assertTrue("no course", shows(detail, "龙头战法训练营"));
        assertTrue("the course is not offered for purchase", shows(detail, "立即购买"));
    }
}
