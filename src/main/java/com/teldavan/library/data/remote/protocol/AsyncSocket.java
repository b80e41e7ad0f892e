package com.teldavan.library.data.remote.protocol;

import com.talrevel.stock.network.ServerHost;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * Quote push connection over TCP. Frames both ways are "HQSR", the body length as 8 decimal digits,
 * then the body (see QuotePacket). connection() connects on a background thread, sends the login
 * request given to login(), tells the listener onConnected() and then hands each received body to
 * onReceiveData() until the connection ends, when onDisconnected() is called. While paused,
 * received bodies are dropped. When ServerHost has a base set, its host and port are used in place of the
 * given address.
 */
public class AsyncSocket implements SocketConnection {

    private static final String HEADER = "HQSR";
    private static final int LENGTH_DIGITS = 8;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final Charset CHARSET = Charset.forName("UTF-8");

    private SocketListener listener;
    private String host;
    private int port;
    private String loginRequest;
    private volatile Socket socket;
    private volatile boolean connected;
    private volatile boolean paused;
    private volatile boolean closed;

    @Override
    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void login(String ip, int port, String request) {
        this.host = ip;
        this.port = port;
        this.loginRequest = request;
        if (connected && request != null) {
            send(request);
        }
    }

    @Override
    public void connection() {
        closed = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection();
            }
        }, "AsyncSocket");
        thread.setDaemon(true);
        thread.start();
    }

    private String targetHost() {
        return ServerHost.host(host);
    }

    private void runConnection() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(targetHost(), ServerHost.port(port)), CONNECT_TIMEOUT_MS);
            socket = s;
            if (closed) {
                return;
            }
            connected = true;
            if (loginRequest != null) {
                write(s, loginRequest);
            }
            SocketListener l = listener;
            if (l != null) {
                l.onConnected();
            }
            InputStream in = s.getInputStream();
            while (!closed) {
                String body = readFrame(in);
                if (body == null) {
                    break;
                }
                l = listener;
                if (!paused && l != null) {
                    l.onReceiveData(body);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            boolean wasOpen = !closed;
            connected = false;
            closeQuietly(s);
            SocketListener l = listener;
            if (wasOpen && l != null) {
                l.onDisconnected();
            }
        }
    }

    /** One frame's body, or null at the end of the stream. */
    private static String readFrame(InputStream in) throws IOException {
        byte[] head = readFully(in, HEADER.length() + LENGTH_DIGITS);
        if (head == null) {
            return null;
        }
        String headText = new String(head, CHARSET);
        if (!headText.startsWith(HEADER)) {
            throw new IOException("bad frame header: " + headText);
        }
        int length;
        try {
            length = Integer.parseInt(headText.substring(HEADER.length()).trim());
        } catch (NumberFormatException e) {
            throw new IOException("bad frame length: " + headText);
        }
        byte[] body = readFully(in, length);
        return body == null ? null : new String(body, CHARSET);
    }

    private static byte[] readFully(InputStream in, int count) throws IOException {
        byte[] buffer = new byte[count];
        int read = 0;
        while (read < count) {
            int n = in.read(buffer, read, count - read);
            if (n < 0) {
                return null;
            }
            read += n;
        }
        return buffer;
    }

    private static synchronized void write(Socket s, String request) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write(request.getBytes(CHARSET));
        out.flush();
    }

    @Override
    public void send(final String request) {
        final Socket s = socket;
        if (s == null || !connected || request == null) {
            return;
        }
        // Writes stay off the caller's thread (callers are often on the main thread).
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    write(s, request);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "AsyncSocket-send").start();
    }

    @Override
    public void disconnect() {
        closed = true;
        connected = false;
        Socket s = socket;
        socket = null;
        closeQuietly(s);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
