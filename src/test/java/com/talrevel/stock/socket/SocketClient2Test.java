package com.talrevel.stock.socket;

import android.os.Looper;

import com.talrevel.stock.network.ServerHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote socket against a local server: it logs in, then hands each "HQSR" frame's payload to the screen, whatever the TCP chunking. */
@RunWith(RobolectricTestRunner.class)
public class SocketClient2Test {

    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void resetServer() {
        System.clearProperty(ServerHost.PROPERTY);
    }

    private static String frame(String payload) {
        return "HQSR" + String.format("%08d", payload.length()) + payload;
    }

    private void await(int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsInThenDeliversSplitAndMergedFramesInOrderAndReportsTheServerClosing() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(5000);
            System.setProperty(ServerHost.PROPERTY, "http://localhost:" + server.getLocalPort());
            SocketClient2 client = new SocketClient2();
            client.setListener(new SocketListener() {
                @Override public void onConnected() { events.add("connected"); }
                @Override public void onDisconnected() { events.add("disconnected"); }
                @Override public void onReceiveData(String json) { events.add(json); }
            });
            String login = frame("{\"msgType\":\"0\"}");
            client.connect("quote.invalid", server.getLocalPort(), login);
            client.connection();

            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                InputStream in = peer.getInputStream();
                byte[] got = new byte[login.length()];
                for (int off = 0; off < got.length; ) {
                    int n = in.read(got, off, got.length - off);
                    assertTrue("login packet cut short", n > 0);
                    off += n;
                }
                assertEquals(login, new String(got, StandardCharsets.US_ASCII));

                OutputStream out = peer.getOutputStream();
                String first = frame("101\0" + "600000\0SH");
                out.write(first.substring(0, 7).getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(100);
                out.write(first.substring(7).getBytes(StandardCharsets.UTF_8));
                out.write(("noise" + frame("102\0a") + frame("103\0b")).getBytes(StandardCharsets.UTF_8));
                out.flush();
                await(4);
                assertTrue(client.isConnected());
            }
            await(5);
            assertEquals(Arrays.asList("connected", "101\0" + "600000\0SH", "102\0a", "103\0b", "disconnected"), events);
            assertFalse(client.isConnected());
        }
    }
}
