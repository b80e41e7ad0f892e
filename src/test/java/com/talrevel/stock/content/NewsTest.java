package com.talrevel.stock.content;

import android.content.Intent;
import android.webkit.WebView;

import com.talrevel.stock.NewsActivity;
import com.talrevel.stock.NewsContentActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.RequestManager2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.content.ContentScreens.click;
import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.shows;
import static com.talrevel.stock.content.ContentScreens.started;
import static com.talrevel.stock.content.ContentScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stock's news list opens an article: its web body (the article's text) is loaded and the page gets the "stock" bridge; a stock with
 * no news shows an empty list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTest {

    @Before
    public void phone() throws Exception {
        ContentScreens.phone();
    }

    @AfterClass
    public static void offline() {
        System.clearProperty("stock.server");
    }

    @Test
    public void aStocksNewsOpensTheArticleWithItsBridge() throws Exception {
        MainActivity main = main();
        RequestManager2.openNewsListAlt(33, "600519", 1, "个股新闻", true);
        NewsActivity news = started(main, NewsActivity.class);
        assertTrue("no news of the stock", shows(news, "白酒板块早盘走强，龙头股涨逾二个百分点"));
        assertFalse("news of another stock", texts(news.getWindow().getDecorView()).contains("港股科技股午后回升"));

        click(news, "白酒板块早盘走强，龙头股涨逾二个百分点");
        NewsContentActivity article = started(news, NewsContentActivity.class);
        WebView web = findWeb(article.getWindow().getDecorView());
        assertNotNull(web);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("id=402"));
        assertNotNull("no stock bridge", shadowOf(web).getJavascriptInterface("stock"));
        String body = ContentScreens.page(shadowOf(web).getLastLoadedUrl());
        assertNotNull("the article's body is served by nothing", body);
        assertTrue(body, body.contains("白酒板块早盘震荡走高，多只个股跟涨。"));
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserNotInTheArticle() throws Exception {
        MainActivity main = main();
        RequestManager2.openNewsListAlt(33, "600519", 1, "个股新闻", true);
        NewsActivity news = started(main, NewsActivity.class);
        assertTrue(shows(news, "白酒板块早盘走强，龙头股涨逾二个百分点"));
        click(news, "白酒板块早盘走强，龙头股涨逾二个百分点");
        NewsContentActivity article = started(news, NewsContentActivity.class);
        WebView web = findWeb(article.getWindow().getDecorView());
        String page = shadowOf(web).getLastLoadedUrl();
        assertFalse("a link on the article's own site", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replace("id=402", "id=403")));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/"));
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/", browser.getDataString());
    }

    @Test
    public void aStockWithoutNewsShowsAnEmptyList() throws Exception {
        MainActivity main = main();
        RequestManager2.openNewsListAlt(33, "600000", 1, "个股新闻", true);
        NewsActivity news = started(main, NewsActivity.class);
        ContentScreens.settle();
        assertFalse(texts(news.getWindow().getDecorView()).contains("白酒板块早盘走强，龙头股涨逾二个百分点"));
    }

    private static WebView findWeb(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWeb(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
