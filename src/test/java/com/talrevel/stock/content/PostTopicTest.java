package com.talrevel.stock.content;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talrevel.stock.NoteCreateActivity;
import com.talrevel.stock.NoteDetailActivity;
import com.talrevel.stock.NoteListActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.face.FaceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.talrevel.stock.content.ContentScreens.click;
import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.shows;
import static com.talrevel.stock.content.ContentScreens.started;
import static com.talrevel.stock.content.ContentScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A post written from the Home tab is refused without a title, filed under a forum when sent, and listed in the feed;
 * an investment note written on a paper buy is refused without its cycle and listed among the user's notes.
 */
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

    @Test
    public void theEmojiDeleteKeyRemovesTheWholeEmojiBeforeACursorInMidText() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000005");
        main.findViewById(R.id.news_btn_post).performClick();
        StockTalkActivity talk = started(main, StockTalkActivity.class);
        EditText content = talk.findViewById(R.id.talkContent);
        content.requestFocus();
        content.setText("看好[微笑]吧");
        content.setSelection(6);
        talk.findViewById(R.id.emojiBtn).performClick();
        ContentScreens.idle();

        GridView faces = null;
        int deleteKey = -1;
        for (GridView grid : grids(talk.getWindow().getDecorView())) {
            for (int i = 0; faces == null && i < grid.getAdapter().getCount(); i++) {
                if (((FaceItem) grid.getAdapter().getItem(i)).getResId() == R.drawable.face_delete_select) {
                    faces = grid;
                    deleteKey = i;
                }
            }
        }
        assertTrue("the emoji panel shows no delete key", faces != null);
        faces.performItemClick(faces, deleteKey, deleteKey);
        assertEquals("看好吧", content.getText().toString());
    }

    private static List<GridView> grids(View view) {
        List<GridView> found = new ArrayList<>();
        if (view instanceof GridView) {
            found.add((GridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(grids(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void aNoteOnAPaperBuyIsRefusedEmptyAndListed() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000007");
        NoteListActivity notes = ContentScreens.open(NoteListActivity.class, new Intent(main, NoteListActivity.class));
        // the first tap (once the list has its page) shows the notes' page, a later one the paper buy page
        Intent intro = waitFor(() -> {
            notes.findViewById(R.id.create_btn).performClick();
            return shadowOf(notes).getNextStartedActivity();
        });
        assertEquals(WebActivity.class.getName(), intro.getComponent().getClassName());
        notes.findViewById(R.id.create_btn).performClick();
        TradeActivity trade = started(notes, TradeActivity.class);
        ((EditText) trade.findViewById(R.id.stockCodeEdit)).setText("600519");
        assertTrue("no stock", shows(trade, "贵州茅台"));
        ((EditText) trade.findViewById(R.id.stockNumEdit)).setText("100");
        ((CheckBox) trade.findViewById(R.id.note_checkBox)).setChecked(true);
        trade.findViewById(R.id.buySellText).performClick();
        trade.findViewById(R.id.submitBtn).performClick();

        NoteCreateActivity note = started(trade, NoteCreateActivity.class);
        assertTrue("no note form", shows(note, "贵州茅台（600519）"));
        note.findViewById(R.id.publish_btn).performClick();
        assertEquals("请填写笔记周期", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.cycle)).setText("20");
        ((EditText) note.findViewById(R.id.target_num)).setText("30");
        ((EditText) note.findViewById(R.id.loss_num)).setText("10");
        ((EditText) note.findViewById(R.id.trade_desc)).setText("年报前建仓");
        note.findViewById(R.id.publish_btn).performClick();
        assertEquals(Boolean.TRUE, waitFor(() -> "笔记创建成功".equals(ShadowToast.getTextOfLatestToast())));

        NoteListActivity listed = ContentScreens.open(NoteListActivity.class, new Intent(main, NoteListActivity.class));
        assertTrue("the note is not listed", shows(listed, "贵州茅台（600519）"));
        click(listed, "贵州茅台（600519）");
        NoteDetailActivity detail = started(listed, NoteDetailActivity.class);
        assertTrue("no detail", shows(detail, "年报前建仓"));
        assertEquals("20天", ((TextView) detail.findViewById(R.id.second_value1)).getText().toString());
    }
}
