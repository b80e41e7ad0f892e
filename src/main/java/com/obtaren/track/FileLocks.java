/*
 * Uses marker files in the files directory to space out and serialize work across processes. A
 * file's last-modified time records the last run. tryLock refuses while that time lies within
 * expiryMills of startTime; otherwise it takes an exclusive FileChannel lock and remembers it in a
 * map, so later calls in the same process succeed. touchFile stamps a new time after a run, and
 * createFile backdates a file so the next check passes.
 */
package com.obtaren.track;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

/**
 * 提供文件锁实现，以及基于文件修改时间的间隔判断
 *
 */
public class FileLocks {
    /**
     * Keyed by file name. Each holder keeps the RandomAccessFile and channel reachable together
     * with the lock, because closing either one releases the lock.
     */
    private Map<String, FileLockHolder> locks = new HashMap<String, FileLockHolder>();

    private class FileLockHolder {
        private FileLock lock = null;
        private RandomAccessFile file = null;
        private FileChannel channel = null;

        public FileLockHolder(FileLock lock, RandomAccessFile file, FileChannel channel) {
            this.lock = lock;
            this.file = file;
            this.channel = channel;
        }
    }

    private static class InstanceHolder {
        private static FileLocks INSTANCE = new FileLocks();
    }

    public static FileLocks getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FileLocks() {
    }

    /**
     * Backdates the file's time by expiryMills plus one second so the next tryLock sees the
     * interval as already expired. For example, with expiry 60000 the time becomes now minus
     * 61000, which gives a gap of 61000, greater than 60000.
     */
    public boolean createFile(Context context, String filename, long expiryMills) {
        try {
            if (TextUtils.isEmpty(filename)) {
                return false;
            }
            context = ContextResolver.getContext(context);
            if (context == null) {
                return false;
            }
            File path = context.getFilesDir();
            if (!path.exists()) {
                path.mkdirs();
            }

            File checkFile = new File(path, filename);
            if (!checkFile.exists()) {
                if (checkFile.createNewFile()) {
                    checkFile.setExecutable(true);
                    checkFile.setWritable(true);
                    checkFile.setReadable(true);
                    checkFile.setLastModified(System.currentTimeMillis() - (expiryMills + 1000));
                }
            }
            // The backdating also applies to a file that already existed, which resets any run
            // time recorded in it.
            if (checkFile.exists()) {
                checkFile.setExecutable(true);
                checkFile.setWritable(true);
                checkFile.setReadable(true);
                checkFile.setLastModified(System.currentTimeMillis() - (expiryMills + 1000));
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * synchronized guards the HashMap and the check-then-lock sequence against other threads in
     * the same process.
     */
    public synchronized boolean tryLock(Context context, String filename, long expiryMills, long startTime) {
        try {
            context = ContextResolver.getContext(context);
            if (context == null) {
                return false;
            }
            long lastModify = getLastModified(context, filename);
            // abs blocks in both directions, so a stored time after startTime also counts as too
            // recent. A -1 from getLastModified gives a large gap and lets the lock proceed.
            long gap = Math.abs(lastModify - startTime);
            if (gap <= expiryMills) {
                // 距上次修改未超过间隔，不获取锁
                return false;
            }

            // 如果没有文件，创建文件
            File checkFile = new File(context.getFilesDir(), filename);
            if (!checkFile.exists()) {
                checkFile.createNewFile();
            }

            // 已持有该文件的锁
            if (locks.containsKey(filename)) {
                return true;
            }

            RandomAccessFile raf = new RandomAccessFile(checkFile, StringDecoder.decode(""));
            FileChannel channel = raf.getChannel();
            // tryLock returns null without waiting when another process holds the lock.
            FileLock lock = channel.tryLock();
            if (lock != null) {
                locks.put(filename, new FileLockHolder(lock, raf, channel));
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    private long getLastModified(Context context, String filename) {
        try {
            context = ContextResolver.getContext();
            if (context != null) {
                File checkFile = new File(context.getFilesDir(), filename);
                if (!checkFile.exists()) {
                    // A missing file is created with expiry 0, which backdates its time to one
                    // second before now.
                    this.createFile(context, filename, 0);
                }
                return checkFile.lastModified();
            }
        } catch (Throwable e) {

        }

        return -1;
    }

    /**
     * Sets startTime as the file's modification time, which the next tryLock compares against.
     */
    public synchronized boolean touchFile(Context context, String filename, long startTime) {
        try {
            context = ContextResolver.getContext(context);
            if (context != null) {
                File checkFile = new File(context.getFilesDir(), filename);
                if (!checkFile.exists()) {
                    checkFile.createNewFile();
                    checkFile.setExecutable(true);
                    checkFile.setWritable(true);
                    checkFile.setReadable(true);
                }
                checkFile.setLastModified(startTime);
            }
        } catch (Throwable e) {

        }
        return false;
    }
}
