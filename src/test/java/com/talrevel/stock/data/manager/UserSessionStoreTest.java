package com.talrevel.stock.data.manager;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The signed-in user as the app keeps it across a restart, and the per-user preferences keyed by its token. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionStoreTest {

    static void signIn(String id, String token, String name) {
        UserData d = new UserData();
        d.setUserId(id);
        d.setUserToken(token);
        d.setUserName(name);
        UserSessionManager.updateUser(d, null);
    }

    @Test
    public void savedLoginIsLoadedBackAfterRestart() {
        MyApplication app = MyApplication.getInstance();
        signIn("42", "tok-A", "Lin");
        UserSessionManager.saveUser(app);
        signIn(null, null, null);            // memory lost, as on a new process
        assertFalse(UserSessionManager.isLogin());

        UserSessionManager.loadUser(app);
        assertTrue("saved login lost on restart", UserSessionManager.isLogin());
        assertEquals("tok-A", UserSessionManager.getToken());
        assertEquals("42", UserSessionManager.getUserId());
        assertEquals("Lin", UserSessionManager.getUserName());
    }

    @Test
    public void perUserFlagsFollowTheToken() {
        signIn("1", "tok-A", "a");
        TjzAccountPrefs.setTjzLogin(true);
        TjzAccountPrefs.setRequestBrokerType(7);
        signIn("2", "tok-B", "b");
        assertFalse(TjzAccountPrefs.isTjzLogin());
        assertEquals(0, TjzAccountPrefs.getRequestBrokerType());
        signIn("1", "tok-A", "a");
        assertTrue(TjzAccountPrefs.isTjzLogin());
        assertEquals(7, TjzAccountPrefs.getRequestBrokerType());
    }

    @Test
    public void saveValueStoresUnderTheGivenKey() {
        TjzAccountPrefs.saveValue(TjzAccountPrefs.PRIVACY_URL, "https://example.invalid/p");
        assertEquals("https://example.invalid/p", TjzAccountPrefs.getValue(TjzAccountPrefs.PRIVACY_URL));
        assertEquals("https://example.invalid/p", TjzAccountPrefs.getPrivacyUrl());
    }

    @Test
    public void loggedInAccountIdsAreJoinedOnceAndMatchedWhole() {
        TjzAccountPrefs.addLoginSuccessAccountId("100");
        TjzAccountPrefs.addLoginSuccessAccountId("200");
        TjzAccountPrefs.addLoginSuccessAccountId("100");
        assertEquals("100;200", TjzAccountPrefs.getLoginSuccessAccountIds());
        assertFalse(TjzAccountPrefs.isAccountNotLoggedIn("200"));
        assertTrue(TjzAccountPrefs.isAccountNotLoggedIn("20"));
        assertTrue(TjzAccountPrefs.isAccountNotLoggedIn(null));
    }
}
