// Stand-in for OkGo (com.lzy.okgo): a small wrapper that does the real request with okhttp3 and reports on the main thread.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    /** Bytes per second since the previous report. */
    public long speed;
    public float fraction;
    public String filePath;
}
