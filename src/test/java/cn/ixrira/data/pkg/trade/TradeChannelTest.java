package cn.ixrira.data.pkg.trade;

import android.os.Looper;

import cn.ixrira.data.SecAccountInfo;

import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.SocketClientAdapter;
import com.gallenia.libs.network.pkg.DataPackageImpl;
import com.talrevel.stock.AppLaunch;
import com.talrevel.stock.activity.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broker trade SDK's login over its binary trade channel (requestLogin, as its host page signs in): the trade
 * server's answer comes framed in the SDK's packet layout (common head, triple-DES sub head with its CRC, JSON body)
 * and the SDK's own decoding reads it: an accepted login with the account's security accounts, or the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeChannelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("stock.server", "http://localhost:" + AppLaunch.standIn().getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("stock.server");
    }

    private static UserLoginPackage login(TradeManager manager, String tradePwd) throws InterruptedException {
        final DataPackageImpl[] answer = new DataPackageImpl[1];
        manager.requestLogin(TradeHead.BIZTYPE_COMM, "0", "100200300", "0", "", tradePwd, new IPackageHandler() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestSuccess(DataPackageImpl response) {
                answer[0] = response;
            }

            @Override
            public void onRequestFail(String message) {
            }

            @Override
            public void onRequestFinish() {
            }
        });
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNotNull("no framed answer read", answer[0]);
        return (UserLoginPackage) answer[0];
    }

    @Test
    public void framedLoginAnswersAreReadBackByTheSdk() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class, AppLaunch.mainIntentFromSplash()).setup();
        TradeManager manager = TradeManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());

        UserLoginPackage refused = login(manager, "");
        assertEquals(-1, refused.getResponseCode());
        assertEquals("请输入交易密码", refused.getResponseMsg());

        UserLoginPackage accepted = login(manager, "2222");
        assertEquals(0, accepted.getResponseCode());
        assertEquals(3001, ((TradeHead) accepted.getDataHead()).mSubHead.mFuncId);
        List<SecAccountInfo> accounts = manager.getSecAccounts(1);
        assertEquals(2, accounts.size());
        assertEquals("1", accounts.get(0).getMarketCode());
        assertEquals("2", accounts.get(1).getMarketCode());
    }

    /** The library's network client, set up for a socket connection, gets the socket adapter. */
    @Test
    public void aSocketClientGetsTheSocketAdapter() {
        NetworkClient client = new NetworkClient(new NetworkConfig.Builder().setClientType(NetworkClient.ClientType.SOCKET).build());
        client.reloadConfig();
        assertTrue(client.getClientAdapter() instanceof SocketClientAdapter);
    }
}
