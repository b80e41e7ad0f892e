package com.syvonix.lib.applet.config;

import com.syvonix.lib.applet.client.FinAppInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The applet's page settings from the config its service sends on start. */
public class AppConfigTest {

    private static AppConfig config(String json) {
        AppConfig config = new AppConfig(new FinAppInfo(), "u1", false);
        config.initConfig(json);
        return config;
    }

    @Test
    public void pageSettingOverridesTheAppSetting() {
        AppConfig config = config("{\"global\":{\"window\":{\"enablePullDownRefresh\":true}},"
                + "\"page\":{\"pages/list/list\":{\"window\":{\"enablePullDownRefresh\":false}},"
                + "\"pages/feed/feed.html\":{\"window\":{\"enablePullDownRefresh\":true}},"
                + "\"pages/about/about\":{\"window\":{\"navigationBarTitleText\":\"About\"}}}}");
        assertFalse(config.isEnablePullDownRefresh("/pages/list/list.html?tab=1"));
        assertFalse(config.isEnablePullDownRefresh("pages/list/list"));
        assertTrue(config.isEnablePullDownRefresh("pages/feed/feed"));
        // a page window without the setting falls back to the app's
        assertTrue(config.isEnablePullDownRefresh("pages/about/about"));
        assertTrue(config.isEnablePullDownRefresh("pages/other/other"));
    }

    @Test
    public void topLevelWindowAppliesAndDefaultIsOff() {
        assertTrue(config("{\"window\":{\"enablePullDownRefresh\":true}}").isEnablePullDownRefresh("pages/a/a"));
        assertFalse(config("{\"pages\":[\"pages/a/a\"]}").isEnablePullDownRefresh("pages/a/a"));
        assertFalse(config(null).isEnablePullDownRefresh(null));
    }

    @Test
    public void entryPageComesFromEntryPathElseFirstPage() {
        assertEquals("pages/home/home", config("{\"entryPagePath\":\"pages/home/home\",\"pages\":[\"pages/a/a\"]}").getRootPath());
        AppConfig config = config("{\"pages\":[\"pages/a/a\",\"pages/b/b\"]}");
        assertEquals("pages/a/a", config.getRootPath());
        config.initConfig("not json");
        assertEquals("pages/a/a", config.getRootPath());
    }
}
