package com.talrevel.stock;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.ui.component.SlipButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings shows the account's risk level, and the risk preference chosen on its page is kept; a push switch turned off on the push settings page is still off
 * when the page opens again; the night-mode box switches the skin and back; About and Contact us show the site's texts.
 * Feedback sent is listed when its page opens again; the personalised-ad page shows its items; a topic collected is
 * in the Mine tab's my collection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineSettingsTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void pushSwitchKeptNightModeAboutAndContact() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000021");
        mine(main).getView().findViewById(R.id.settingLayout).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        assertNotNull(waitFor(() -> "低".equals(text(settings.getWindow().getDecorView(), R.id.riskText)) ? true : null));

        settings.findViewById(R.id.alertSet).performClick();
        PushSettingsUniteActivity push = next(settings, PushSettingsUniteActivity.class);
        SlipButton first = waitFor(() -> push.findViewById(R.id.tradePushSignBtn));
        assertTrue("策略提醒 starts on", first.isChecked());
        tap(first);
        assertEquals("设置成功", waitToast("设置成功"));
        push.finish();
        settings.findViewById(R.id.alertSet).performClick();
        PushSettingsUniteActivity again = next(settings, PushSettingsUniteActivity.class);
        SlipButton kept = waitFor(() -> again.findViewById(R.id.tradePushSignBtn));
        assertEquals("策略提醒", text(again.getWindow().getDecorView(), R.id.pushText));
        assertFalse("the switch turned off is not kept", kept.isChecked());

        CheckBox night = settings.findViewById(R.id.cbNightMode);
        night.performClick();
        assertEquals(1, SharedPreferencesManager.getSkinState(settings));
        night.performClick();
        assertEquals(0, SharedPreferencesManager.getSkinState(settings));

        settings.findViewById(R.id.about).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        assertNotNull(waitFor(() -> text(about.getWindow().getDecorView(), R.id.tv_phone).equals("400-000-0000") ? true : null));
        settings.findViewById(R.id.contact).performClick();
        ContactUsActivity contact = next(settings, ContactUsActivity.class);
        assertNotNull(waitFor(() -> contact.findViewById(R.id.tv_contact_name)));
        assertEquals("客服热线", text(contact.getWindow().getDecorView(), R.id.tv_contact_name));
    }

    @Test
    public void feedbackSentIsListedWhenThePageOpensAgain() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000022");
        mine(main).getView().findViewById(R.id.settingLayout).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.feedbackBtn).performClick();
        TalkRecordActivity feedback = next(settings, TalkRecordActivity.class);
        type(feedback, R.id.editText_input, "行情页能否加上夜间模式？");
        feedback.findViewById(R.id.sendBtn).performClick();
        Thread.sleep(1000);
        idle();
        feedback.finish();
        settings.findViewById(R.id.feedbackBtn).performClick();
        TalkRecordActivity again = next(settings, TalkRecordActivity.class);
        assertNotNull("the feedback sent is not listed", waitFor(() -> byText(again.getWindow().getDecorView(), "行情页能否加上夜间模式？")));
        // a preview with no file list leaves the page as it is
        again.sendBroadcast(new android.content.Intent("preview"));
        idle();
        assertFalse(again.isFinishing());
    }

    @Test
    public void personalisedAdPageShowsItsItems() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000023");
        mine(main).getView().findViewById(R.id.settingLayout).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.gexing).performClick();
        GexingActivity gexing = next(settings, GexingActivity.class);
        assertNotNull("no items", waitFor(() -> "什么是个性化广告".equals(text(gexing.getWindow().getDecorView(), R.id.titleText1)) ? true : null));
        assertEquals("如何设置", text(gexing.getWindow().getDecorView(), R.id.titleText3));
    }

    @Test
    public void aTopicCollectedIsInMyCollection() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000024");
        com.talrevel.stock.data.manager.RequestManager.requestTopic("611", true, 0);
        TopicActivity topic = next(main, TopicActivity.class);
        View collect = waitFor(() -> topic.findViewById(R.id.ll_collect));
        collect.performClick();
        assertEquals("收藏成功", waitToast("收藏成功"));
        topic.finish(); // back on the Mine tab
        mine(main).getView().findViewById(R.id.myCollectLayout).performClick();
        CollectActivity mine = next(main, CollectActivity.class);
        assertNotNull("the topic is not in my collection", waitFor(() -> byText(mine.getWindow().getDecorView(), "白酒龙头的估值还贵吗")));
    }

    @Test
    public void riskPreferenceIsKept() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000022");
        // the simulated account opened as the paper-trading page opens it (type 1), low risk
        ActivityRequestContext open = new ActivityRequestContext(-1);
        open.setType(1);
        open.setContent("模拟账户开立");
        AccountOpenActivity account = start(AccountOpenActivity.class, open).get();
        account.findViewById(R.id.finishBtn).performClick();
        assertEquals("账户开立成功", waitToast("账户开立成功"));
        mine(main).getView().findViewById(R.id.settingLayout).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        assertNotNull(waitFor(() -> settings.findViewById(R.id.riskSet).isShown() ? true : null));
        assertEquals("低", waitFor(() -> "低".equals(text(settings.getWindow().getDecorView(), R.id.riskText)) ? "低" : null));

        settings.findViewById(R.id.riskSet).performClick();
        AccountOpenActivity risk = next(settings, AccountOpenActivity.class);
        risk.findViewById(R.id.highrisk).performClick();
        risk.findViewById(R.id.finishBtn).performClick();
        assertEquals("设置成功", waitToast("设置成功"));
        settings.onResume();
        assertNotNull("the high risk chosen is not kept",
                waitFor(() -> "高".equals(text(settings.getWindow().getDecorView(), R.id.riskText)) ? true : null));
    }

    /** A finger's tap: down and up on the switch. */
    private static void tap(SlipButton button) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
