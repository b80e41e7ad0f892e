package com.talrevel.stock.activity.quant;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talrevel.stock.MessageCenterActivity;
import com.talrevel.stock.QuantScreens;
import com.talrevel.stock.QuantTacticsHomeActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.network.NetworkClient2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.talrevel.stock.QuantScreens.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre lists the signed-in user's quant message; tapping it opens the feature themes page with the
 * A-share strategies and the stocks each picks today.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuantTacticsFromMessagesTest {

    @Before
    public void phone() throws Exception {
        QuantScreens.phone();
    }

    @After
    public void logout() {
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void quantMessageOpensTheFeatureThemes() throws Exception {
        MainActivity main = main();
        // a password login as the login page makes it (request 24)
        KeyValueRequest login = new KeyValueRequest(24, Arrays.asList(new KeyValueData("user", "13800000005"),
                new KeyValueData("pwd", "pass1234")), true);
        NetworkClient2.sendPacket(login);
        UserSessionManager.onLogin(UserResolver.parseUserLogin((String) login.getData()), main);

        RequestManager2.openMessageCenter();
        Intent toMessages = waitFor(() -> shadowOf(main).getNextStartedActivity());
        MessageCenterActivity messages = start(MessageCenterActivity.class, toMessages).get();
        View list = messages.getWindow().getDecorView();
        View row = waitFor(() -> byText(list, "量化选股"));
        assertNotNull("the quant message is not listed", row);
        View listView = row;
        while (!(listView instanceof ListView)) {
            listView = (View) listView.getParent();
        }
        int position = ((ListView) listView).getPositionForView(row);
        ((ListView) listView).performItemClick(row, position, position);

        Intent toThemes = null;
        for (Intent next = shadowOf(messages).getNextStartedActivity(); next != null && toThemes == null;
                next = shadowOf(messages).getNextStartedActivity()) {
            toThemes = QuantTacticsHomeActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertNotNull("the quant message opens no feature themes", toThemes);
        View themes = start(QuantTacticsHomeActivity.class, toThemes).get().getWindow().getDecorView();
        assertNotNull("no strategies", waitFor(() -> byText(themes, "趋势突破")));
        assertNotNull(byText(themes, "特色主题"));
        assertNotNull(byText(themes, "收盘价创十日新高"));
    }
}
