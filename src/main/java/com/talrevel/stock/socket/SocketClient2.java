package com.talrevel.stock.socket;

import android.os.Handler;
import android.os.Looper;

import com.talrevel.stock.network.ServerHost;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Quote socket: a TCP connection to the quote server. After connecting it sends the login packet
 * given to connect(), then reads frames of the form "HQSR" + 8-digit payload length + payload and
 * hands each payload to the listener on the main thread, unless disconnect() came first. Outgoing strings are sent as they are
 * (QuotePacketCodec already frames them). When ServerHost has a base set, its host and port are used in place
 * of the given one.
 */
public class SocketClient2 implements SocketConnection {

    private static final String FRAME_HEAD = "HQSR";
    private static final int LENGTH_DIGITS = 8;
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder buffer = new StringBuilder();

    private String host;
    private int port;
    private String loginPacket;
    private SocketListener listener;

    private volatile Socket socket;
    private volatile boolean connected;
    private volatile boolean paused;
    private Thread readThread;
    private final Object writeLock = new Object();

    /**
     * Sets the server and the login packet; connection() opens the connection.
     */
    @Override
    public void connect(String ipAddress, int port, String frag) {
        this.host = ipAddress;
        this.port = port;
        this.loginPacket = frag;
    }

    @Override
    public synchronized void connection() {
        if (host == null || (readThread != null && readThread.isAlive())) {
            return;
        }
        paused = false;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection();
            }
        }, "quote-socket");
        readThread.start();
    }

    @Override
    public void reconnect() {
        disconnect();
        connection();
    }

    @Override
    public synchronized void disconnect() {
        paused = true;
        closeSocket();
        readThread = null;
    }

    /**
     * Stops receiving; reconnect() or connection() starts again.
     */
    @Override
    public void pause() {
        disconnect();
    }

    @Override
    public void send(final String data) {
        final Socket s = socket;
        if (s == null || data == null || !connected) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                write(s, data);
            }
        }).start();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    private void runConnection() {
        Socket s = new Socket();
        socket = s;
        try {
            s.connect(new InetSocketAddress(ServerHost.host(host), ServerHost.port(port)), CONNECT_TIMEOUT_MS);
            connected = true;
            if (loginPacket != null) {
                write(s, loginPacket);
            }
            postConnected();
            Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
            char[] chunk = new char[4096];
            int n;
            while (!paused && (n = in.read(chunk)) != -1) {
                buffer.append(chunk, 0, n);
                dispatchFrames();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            boolean wasConnected = connected;
            connected = false;
            try {
                s.close();
            } catch (IOException ignored) {
            }
            if (socket == s) {
                socket = null;
            }
            buffer.setLength(0);
            if (wasConnected) {
                postDisconnected();
            }
        }
    }

    private void dispatchFrames() {
        while (true) {
            int head = buffer.indexOf(FRAME_HEAD);
            if (head < 0) {
                buffer.delete(0, Math.max(0, buffer.length() - (FRAME_HEAD.length() - 1)));
                return;
            }
            if (head > 0) {
                buffer.delete(0, head);
            }
            int bodyStart = FRAME_HEAD.length() + LENGTH_DIGITS;
            if (buffer.length() < bodyStart) {
                return;
            }
            int length;
            try {
                length = Integer.parseInt(buffer.substring(FRAME_HEAD.length(), bodyStart));
            } catch (NumberFormatException e) {
                buffer.delete(0, FRAME_HEAD.length());
                continue;
            }
            if (buffer.length() < bodyStart + length) {
                return;
            }
            final String payload = buffer.substring(bodyStart, bodyStart + length);
            buffer.delete(0, bodyStart + length);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SocketListener l = listener;
                    if (l != null && !paused) {
                        l.onReceiveData(payload);
                    }
                }
            });
        }
    }

    private void write(Socket s, String data) {
        try {
            OutputStream out = s.getOutputStream();
            synchronized (writeLock) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void postConnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocketListener l = listener;
                if (l != null) {
                    l.onConnected();
                }
            }
        });
    }

    private void postDisconnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocketListener l = listener;
                if (l != null) {
                    l.onDisconnected();
                }
            }
        });
    }
}
