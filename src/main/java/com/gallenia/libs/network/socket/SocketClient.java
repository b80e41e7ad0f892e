package com.gallenia.libs.network.socket;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;
import com.gallenia.libs.network.socket.listener.IHeartBeatFactory;
import com.gallenia.libs.network.socket.listener.OnSocketDataReceivedListener;
import com.gallenia.libs.network.socket.listener.OnSocketStatusChangedListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A long-lived TCP connection that sends binary packages and matches the answers to them in
 * order. An answer is complete when the waiting package's head can decode it
 * ({@link DataHeadImpl#tryDecode}); it is then head length + body length bytes long. Bytes that
 * answer no waiting package go to the data-received listeners. Handler callbacks run on the
 * socket's reader thread; callers post them where they need them.
 */
public class SocketClient {
    private static class PendingPackage {
        final DataPackageImpl pkg;
        final HttpDataResponseHandler handler;
        volatile boolean cancelled;

        PendingPackage(DataPackageImpl pkg, HttpDataResponseHandler handler) {
            this.pkg = pkg;
            this.handler = handler;
        }
    }

    private long mConnectTimeout = 15000;
    private long mReadTimeout = 30000;
    private long mWriteTimeout = 30000;

    private final List<OnSocketDataReceivedListener> mDataListeners = new CopyOnWriteArrayList<OnSocketDataReceivedListener>();
    private final List<OnSocketStatusChangedListener> mStatusListeners = new CopyOnWriteArrayList<OnSocketStatusChangedListener>();
    private IHeartBeatFactory mHeartBeatFactory;

    private final Object mLock = new Object();
    private Socket mSocket;
    private String mIp;
    private int mPort;
    private volatile boolean mIsConnecting = false;
    private volatile boolean mIsRunning = false;
    private volatile long mLastSendTime = 0;
    private int mConnectGeneration = 0;

    /** Packages queued while connecting, sent once connected. */
    private final LinkedList<PendingPackage> mToSend = new LinkedList<PendingPackage>();
    /** Packages sent and waiting for their answer, oldest first. */
    private final LinkedList<PendingPackage> mWaiting = new LinkedList<PendingPackage>();

    public SocketClient() {
    }

    public void setConnectTimeout(long timeout) {
        mConnectTimeout = timeout;
    }

    public void setReadTimeout(long timeout) {
        mReadTimeout = timeout;
    }

    public void setWriteTimeout(long timeout) {
        mWriteTimeout = timeout;
    }

    public void setHeartBeatFactory(IHeartBeatFactory factory) {
        mHeartBeatFactory = factory;
    }

    public void addSocketDataReceivedListener(OnSocketDataReceivedListener listener) {
        if (listener != null && !mDataListeners.contains(listener)) {
            mDataListeners.add(listener);
        }
    }

    public void addSocketStatusChangedListener(OnSocketStatusChangedListener listener) {
        if (listener != null && !mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public boolean isRunningAt(String ip, int port) {
        return mIsRunning && ip != null && ip.equals(mIp) && port == mPort;
    }

    public boolean isDuringConnecting() {
        return mIsConnecting;
    }

    /**
     * Connects in the background to ip:port (closing any other connection first); listener and
     * the status listeners hear the outcome.
     */
    public void connect(final String ip, final int port, final OnSocketStatusChangedListener listener) {
        final int generation;
        List<PendingPackage> dropped;
        synchronized (mLock) {
            if (mIsConnecting) {
                return;
            }
            closeSocket();
            dropped = new ArrayList<PendingPackage>(mWaiting);
            mWaiting.clear();
            generation = ++mConnectGeneration;
            mIsConnecting = true;
            mIp = ip;
            mPort = port;
        }
        for (PendingPackage p : dropped) {
            fail(p, 1002, "与服务器的连接已断开");
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                boolean connected = false;
                try {
                    socket.connect(new InetSocketAddress(ip, port), (int) mConnectTimeout);
                    socket.setSoTimeout((int) mReadTimeout);
                    socket.setKeepAlive(true);
                    connected = true;
                } catch (IOException e) {
                    Tracer.printStackTrace(e);
                    try {
                        socket.close();
                    } catch (IOException ignore) {
                    }
                }
                List<PendingPackage> toSend;
                synchronized (mLock) {
                    if (generation != mConnectGeneration) {
                        try {
                            socket.close();
                        } catch (IOException ignore) {
                        }
                        return;
                    }
                    mIsConnecting = false;
                    if (connected) {
                        mSocket = socket;
                        mIsRunning = true;
                    }
                    toSend = new ArrayList<PendingPackage>(mToSend);
                    mToSend.clear();
                }
                if (connected) {
                    startReader(socket);
                    startHeartBeat(socket);
                } else {
                    for (PendingPackage p : toSend) {
                        fail(p, 1000, "连接服务器失败，请稍后重试");
                    }
                    toSend.clear();
                }
                if (listener != null) {
                    listener.onConnectStatusChanged(SocketClient.this, connected);
                }
                for (OnSocketStatusChangedListener l : mStatusListeners) {
                    l.onConnectStatusChanged(SocketClient.this, connected);
                }
                for (PendingPackage p : toSend) {
                    send(p);
                }
            }
        }, "SocketClient-connect");
        thread.start();
    }

    /** Sends pkg now, or once the running connection attempt succeeds. */
    public void queuePackage(DataPackageImpl pkg, HttpDataResponseHandler handler) {
        PendingPackage p = new PendingPackage(pkg, handler);
        synchronized (mLock) {
            if (mIsConnecting) {
                mToSend.add(p);
                return;
            }
        }
        send(p);
    }

    private void send(final PendingPackage p) {
        final Socket socket;
        synchronized (mLock) {
            socket = mSocket;
        }
        if (socket == null || !mIsRunning) {
            if (p.handler != null) {
                p.handler.onRequestStart();
            }
            fail(p, 1000, "连接服务器失败，请稍后重试");
            return;
        }
        if (p.handler != null) {
            p.handler.onRequestStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = p.pkg.getByteArray();
                    OutputStream out = socket.getOutputStream();
                    synchronized (socket) {
                        synchronized (mLock) {
                            mWaiting.add(p);
                        }
                        out.write(bytes);
                        out.flush();
                    }
                    mLastSendTime = System.currentTimeMillis();
                    if (p.handler != null) {
                        p.handler.onTrafficOut(bytes.length);
                    }
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                    synchronized (mLock) {
                        mWaiting.remove(p);
                    }
                    fail(p, 1001, "发送数据失败，请稍后重试");
                }
            }
        }, "SocketClient-send").start();
    }

    private void fail(PendingPackage p, int code, String msg) {
        if (p.handler != null && !p.cancelled) {
            p.handler.onRequestFailure(code, msg);
            p.handler.onRequestFinish();
        }
    }

    private void startReader(final Socket socket) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                try {
                    InputStream in = socket.getInputStream();
                    while (!socket.isClosed()) {
                        int n;
                        try {
                            n = in.read(chunk);
                        } catch (java.net.SocketTimeoutException timeout) {
                            continue;
                        }
                        if (n < 0) {
                            break;
                        }
                        buffer.write(chunk, 0, n);
                        byte[] data = buffer.toByteArray();
                        int used = dispatch(data);
                        buffer.reset();
                        if (used < data.length) {
                            buffer.write(data, used, data.length - used);
                        }
                    }
                } catch (IOException e) {
                    Tracer.printStackTrace(e);
                }
                onDisconnected(socket);
            }
        }, "SocketClient-read").start();
    }

    /** Hands out the complete answers at the start of data; returns the bytes used. */
    private int dispatch(byte[] data) {
        int offset = 0;
        while (offset < data.length) {
            PendingPackage p;
            synchronized (mLock) {
                p = mWaiting.peek();
            }
            if (p == null) {
                byte[] rest = new byte[data.length - offset];
                System.arraycopy(data, offset, rest, 0, rest.length);
                for (OnSocketDataReceivedListener l : mDataListeners) {
                    l.onDataReceived(this, rest);
                }
                return data.length;
            }
            DataHeadImpl head = p.pkg.getDataHead();
            if (head == null || !head.tryDecode(data, offset, data.length)) {
                return offset;
            }
            int frameLength = head.getHeadLength() + head.getBodyLength();
            if (frameLength <= 0 || offset + frameLength > data.length) {
                return offset;
            }
            byte[] frame = new byte[frameLength];
            System.arraycopy(data, offset, frame, 0, frameLength);
            offset += frameLength;
            synchronized (mLock) {
                mWaiting.remove(p);
            }
            if (p.cancelled) {
                continue;
            }
            if (p.handler != null) {
                p.handler.onTrafficIn(frameLength);
            }
            boolean decoded = false;
            try {
                decoded = p.pkg.decodeData(frame);
            } catch (Exception e) {
                Tracer.printStackTrace(e);
            }
            if (p.handler != null) {
                if (decoded) {
                    p.handler.onRequestSuccess(p.pkg);
                } else {
                    p.handler.onDecodeFailure(new String(frame), head);
                }
                p.handler.onRequestFinish();
            }
        }
        return offset;
    }

    private void startHeartBeat(final Socket socket) {
        final IHeartBeatFactory factory = mHeartBeatFactory;
        if (factory == null || factory.getHeartBeatInterval() <= 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long interval = factory.getHeartBeatInterval();
                while (!socket.isClosed() && mIsRunning) {
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastSendTime < interval) {
                        continue;
                    }
                    DataPackageImpl heartBeat = factory.createHeartBeatPackage();
                    if (heartBeat != null && !socket.isClosed()) {
                        send(new PendingPackage(heartBeat, null));
                    }
                }
            }
        }, "SocketClient-heartbeat").start();
    }

    private void onDisconnected(Socket socket) {
        List<PendingPackage> waiting;
        boolean wasCurrent;
        synchronized (mLock) {
            wasCurrent = socket == mSocket;
            if (wasCurrent) {
                mSocket = null;
                mIsRunning = false;
            }
            waiting = new ArrayList<PendingPackage>(mWaiting);
            if (wasCurrent) {
                mWaiting.clear();
            }
        }
        try {
            socket.close();
        } catch (IOException ignore) {
        }
        if (!wasCurrent) {
            return;
        }
        for (PendingPackage p : waiting) {
            fail(p, 1002, "与服务器的连接已断开");
        }
        for (OnSocketStatusChangedListener l : mStatusListeners) {
            l.onConnectStatusChanged(this, false);
        }
    }

    /** Drops the queued packages and marks the waiting ones whose model tag equals tag; their answers are ignored. */
    public void cancel(Object tag) {
        synchronized (mLock) {
            removeByTag(mToSend, tag);
            markCancelledByTag(mWaiting, tag);
        }
    }

    private static void markCancelledByTag(List<PendingPackage> list, Object tag) {
        for (PendingPackage p : list) {
            if (tag == null ? p.handler == null : tag.equals(p.handler) || tag.equals(p.pkg)) {
                p.cancelled = true;
            }
        }
    }

    private static void removeByTag(List<PendingPackage> list, Object tag) {
        for (Iterator<PendingPackage> it = list.iterator(); it.hasNext(); ) {
            PendingPackage p = it.next();
            if (tag == null ? p.handler == null : tag.equals(p.handler) || tag.equals(p.pkg)) {
                it.remove();
            }
        }
    }

    public void cancelAll() {
        synchronized (mLock) {
            mToSend.clear();
            for (PendingPackage p : mWaiting) {
                p.cancelled = true;
            }
        }
    }

    private void closeSocket() {
        Socket socket = mSocket;
        mSocket = null;
        mIsRunning = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }

    public void destory() {
        synchronized (mLock) {
            mToSend.clear();
            mWaiting.clear();
            mConnectGeneration++;
            mIsConnecting = false;
            closeSocket();
        }
    }
}
