package com.talrevel.stock.content;

import android.widget.EditText;

import com.talrevel.stock.R;
import com.talrevel.stock.TopicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.topic.NewTopicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.shows;
import static com.talrevel.stock.content.ContentScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic shows its replies; an empty reply is refused by the page itself; a reply sent is kept and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicReplyTest {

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
    public void aReplySentIsListedAndAnEmptyOneRefused() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000001");
        RequestManager.requestTopic("611", true, 0);
        TopicActivity topic = started(main, TopicActivity.class);
        assertTrue("no reply of the topic", shows(topic, "分红率提高是关键，同意。"));

        topic.findViewById(R.id.btn_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        EditText reply = topic.findViewById(R.id.et_reply);
        reply.requestFocus();
        shadowOf(topic).setCurrentFocus(reply);
        reply.setText("估值合理，继续持有");
        topic.findViewById(R.id.btn_send).performClick();
        assertEquals(Boolean.TRUE, ContentScreens.waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", reply.getText().toString());
        assertTrue("the reply is not listed", shows(topic, "估值合理，继续持有"));
    }

    @Test
    public void aPostPageListsTheRepliesUnderItsBody() throws Exception {
        MainActivity main = main();
        RequestManager2.openNewTopicPage(120, "611", 1, 0);
        NewTopicActivity post = started(main, NewTopicActivity.class);
        android.webkit.WebView body = ContentScreens.waitFor(() -> com.talrevel.stock.QuantScreens.webView(post.getWindow().getDecorView()));
        shadowOf(body).getWebViewClient().onPageFinished(body, shadowOf(body).getLastLoadedUrl());
        android.support.v7.widget.RecyclerView replies = post.findViewById(R.id.commentRv);
        assertTrue("the post's replies are not listed", Boolean.TRUE.equals(ContentScreens.waitFor(() ->
                replies.isShown() && replies.getAdapter() != null && replies.getAdapter().getItemCount() > 0)));
        // the rows as the list binds them (the plain layout leaves the list below the screen)
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> rows = replies.getAdapter();
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder row = rows.createViewHolder(replies, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            shown.add(((android.widget.TextView) row.itemView.findViewById(R.id.tvComments)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("分红率提高是关键，同意。"));
    }

    @Test
    public void aReplyRowBoundAgainKeepsItsStockLinkOnTheStockName() throws Exception {
        MainActivity main = main();
        com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment reply = new com.google.gson.Gson().fromJson(
                "{\"userName\":\"Ann\",\"contentFormat\":[{\"type\":\"Complex\",\"text\":\"贵州茅台 分红率提高\","
                        + "\"stockList\":[{\"type\":1,\"index\":0,\"length\":4}]}]}",
                com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment.class);
        for (int bind = 0; bind < 2; bind++) { // a like tap or a scroll binds the same row again
            android.text.SpannableString text = com.talrevel.stock.topic.TopicCommentFormatter.Companion.formatComment(main, reply, true, false, 14f);
            android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
            assertEquals(1, links.length);
            assertEquals("贵州茅台", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        }
    }

    @Test
    public void aLikeOnATopicIsCountedAndTakenBack() throws Exception {
        MainActivity main = main();
        ContentScreens.login(main, "13800000004");
        RequestManager.requestTopic("611", true, 0);
        TopicActivity topic = started(main, TopicActivity.class);
        assertTrue("no topic", shows(topic, "白酒龙头的估值还贵吗"));
        android.widget.TextView likes = topic.findViewById(R.id.tv_good_num);
        String before = likes.getText().toString();
        topic.findViewById(R.id.ll_good).performClick();
        assertTrue("the like is not counted", Boolean.TRUE.equals(ContentScreens.waitFor(() -> !before.equals(
                ((android.widget.TextView) topic.findViewById(R.id.tv_good_num)).getText().toString()))));
        ContentScreens.settle();
        RequestManager.requestTopic("611", true, 0); // reopened, the topic answer keeps the like
        TopicActivity again = started(main, TopicActivity.class);
        String liked = String.valueOf(Integer.parseInt(before) + 1);
        assertTrue("the like is not kept", Boolean.TRUE.equals(ContentScreens.waitFor(() -> again.findViewById(R.id.tv_good_num) != null
                && liked.equals(((android.widget.TextView) again.findViewById(R.id.tv_good_num)).getText().toString()))));
        again.findViewById(R.id.ll_good).performClick();
        assertTrue("the like is not taken back", Boolean.TRUE.equals(ContentScreens.waitFor(() -> before.equals(
                ((android.widget.TextView) again.findViewById(R.id.tv_good_num)).getText().toString()))));
    }
}
