package com.talrevel.stock.content;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.find.genius.FindGeniusTabAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.content.ContentScreens.click;
import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.shows;
import static com.talrevel.stock.content.ContentScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Home tab against the content stand-ins: the top menu, the recommended feed (whose load-more ends when the
 * server gives back the boundary it was sent), and the video, audio and flash-news pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest {

    @Before
    public void phone() throws Exception {
        ContentScreens.phone();
    }

    @AfterClass
    public static void offline() {
        System.clearProperty("stock.server");
    }

    @Test
    public void topMenuAndPagesLoadAndTheFeedEndsItsPaging() throws Exception {
        MainActivity main = main();
        assertTrue("no top menu", shows(main, "问股"));
        assertTrue("no recommended post", shows(main, "白酒龙头的估值还贵吗"));
        RecyclerView list = feedList(main.getWindow().getDecorView());
        assertNotNull(list);
        BaseQuickAdapter<?, ?> feed = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Scrolled to its end the list asks for the next page; the answer gives back the boundary it was sent,
        // so paging ends.
        list.scrollToPosition(feed.getItemCount() - 1);
        assertEquals(Boolean.TRUE, waitFor(() -> loadMoreStatus(feed) == LoadMoreView.STATUS_END));

        click(main, "视频");
        assertTrue("no video", shows(main, "均线的三种用法"));
        click(main, "听股");
        assertTrue("no audio", shows(main, "午间听股：成交量的信号"));
        click(main, "快讯");
        assertTrue("no flash news", shows(main, "沪指开盘上涨"));
    }

    private static RecyclerView feedList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FindGeniusTabAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = feedList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int loadMoreStatus(BaseQuickAdapter<?, ?> adapter) {
        try {
            java.lang.reflect.Field f = BaseQuickAdapter.class.getDeclaredField("mLoadMoreView");
            f.setAccessible(true);
            return ((LoadMoreView) f.get(adapter)).getLoadMoreStatus();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
