/*
 * Two-level bitmap cache keyed by a flattened form of each URI: a memory map of soft references in
 * front of PNG files in one disk directory. loadBitmap tries memory, then decodes from disk and
 * copies any hit into memory. put stores in memory and queues a disk write on one background
 * thread, but only for URIs that DownloadUtils.isExternalUrl accepts. The directory path is static
 * and resolved once by initCacheDir. It is shared by every instance and by the static clearCache
 * and getCacheSize, which need only a Context. Each constructor stores itself as the static
 * instance so clearCache can empty the memory map of the latest one.
 */
package com.talrevel.stock.image.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.util.DownloadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebImageCache{

    // Private static fields of the object
    private static final String CACHE_DIR           = "/Player/webimage_cache/";
    /**
     * Used only when external storage is mounted, appended to the storage root; it ends in a slash
     * because getFilePath joins by plain string concatenation.
     */
    private static final String EXTERNAL_CACHE_DIR  = AppEnvironment.packagePath + "/";

    private static WebImageCache instance = null; // singleton of the object

    /**
     * Per instance; false when the directory could not be created, which makes disk reads and
     * writes no-ops for this instance.
     */
    private boolean available = false;
    /**
     * Set once by the first initCacheDir call and never reset, so later calls keep that first
     * choice even if storage state changes.
     */
    private static String cacheDir = null;

    /**
     * A single thread, so queued PNG writes run one at a time in submission order.
     */
    private ExecutorService writeExecutor;

    // The web image cache variables
    private ConcurrentHashMap<String, SoftReference<Bitmap>> memoryCache
            = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    // Constructor
    public WebImageCache(final Context context)
    {
        initCacheDir(context);

        // See if we can make the directory
        try {
            File cacheDirFile = new File(cacheDir);
            cacheDirFile.mkdirs();
            // mkdirs may fail or find the directory already there; checking exists afterwards
            // covers both cases.
            available = cacheDirFile.exists();
        } catch (Exception e) {
            available = false;
        }

        // Instantiate the executor
        writeExecutor = Executors.newSingleThreadExecutor();

        // Set the singleton instance
        instance = this;
    }

    // PRIVATE HELPERS

    // Write a web image cache file to disk
    private void writeToDisk(final String uri, final Bitmap image)
    {
        // The write runs later, so the caller must not recycle the bitmap before it is compressed.
        writeExecutor.execute(new Runnable() {
            public void run() {
                if (available) {
                    BufferedOutputStream ostream = null;
                    try {
                        ostream = new BufferedOutputStream(new FileOutputStream(new File(cacheDir, urlToFileName(uri))), 2048);
                        // PNG is lossless, so Bitmap.compress ignores the quality value 90 here.
                        image.compress(Bitmap.CompressFormat.PNG, 90, ostream);
                    }
                    catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    finally {
                        if (ostream != null) {
                            try {
                                ostream.flush();
                                ostream.close();
                            } catch (IOException e) {}
                        }
                    }
                }
            }
        });
    }

    // Place a image into the Hashmap for memory caching
    private void putInMemory(final String uri, final Bitmap bitmap)
    {
        // The value is a SoftReference, so the garbage collector may clear it under memory
        // pressure; getFromMemory then returns null and loadBitmap falls back to disk.
        memoryCache.put(urlToFileName(uri), new SoftReference<Bitmap>(bitmap));
    }

    /**
     * 清除所有当前的缓存数据
     * @param context
     */
    public static boolean clearCache(final Context context) {
        try {
            // Only the most recently constructed instance is reachable here; memory maps of
            // earlier instances are left as they are.
            if (instance != null) {
                instance.memoryCache.clear();
            }

            initCacheDir(context);
            File cacheDirFile = new File(cacheDir);
            if (cacheDirFile.exists() && cacheDirFile.isDirectory()) {
                // Clear the disk cache
                File[] files = cacheDirFile.listFiles();
                // Deletes only regular files directly in the directory; subdirectories and their
                // contents stay.
                for (File f : files) {
                    if (f.exists() && f.isFile()) {
                        f.delete();
                    }
                }
            }

            // Clear data
            SharedPreferencesManager.putStringPreference(context, "splash_url", "");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from the preference write, makes the whole call report
            // false even if files were already deleted.
            return false;
        }
        return true;
    }

    /**
     * 从磁盘获取缓存数据
     * @param imagePath
     * @return
     */
    private Bitmap loadFromDisk(String imagePath) {
        // Returns null when disk is unavailable, when no file exists for the URI, or when decoding
        // fails.
        Bitmap bitmap = null;
        if (!available) {
            return bitmap;
        }

        try {
            String filePath = getFilePath(imagePath);
            File imageFile = new File(filePath);
            if (!imageFile.exists()) {
                return bitmap;
            }

            // Load image
            InputStream imageStream = null;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and has no alpha channel, so transparent areas
                // of a cached PNG decode as opaque.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                imageStream = new FileInputStream(filePath);
                bitmap = BitmapFactory.decodeStream(imageStream, null, opts);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap getFromMemory(String uri)
    {
        // A key with no entry and a key whose soft reference was cleared both give null.
        SoftReference<Bitmap> ref = memoryCache.get(urlToFileName(uri));
        return ref != null ? ref.get() : null;
    }

    /**
     * 获取缓存大小
     * @param context
     * @return
     */
    public static String getCacheSize(Context context) {
        initCacheDir(context);
        File cacheDirFile = new File(cacheDir);

        // Sums file lengths in bytes, then rounds to two decimal megabytes: 1,572,864 bytes gives
        // 1.5 MB, then round(150) / 100f gives "1.5M".
        if (cacheDirFile.exists() && cacheDirFile.isDirectory()) {
            File[] files = cacheDirFile.listFiles();
            float size = 0;
            for (int i = 0; i < files.length; i++) {
                size += files[i].length();
            }
            return (Math.round(size / 1024 / 1024 * 100) / 100f) + "M";
        }
        return "0M";
    }

    // Turns a url into a flat file name
    private String urlToFileName(String uri)
    {
        if (uri == null) {
            throw new RuntimeException("Null url passed in");
        }
        else {
            return uri.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
        }
    }

    /**
     * 获取路径
     * @param imagePath
     * @return
     */
    private String getFilePath(String imagePath) {
        // Plain concatenation; correct because both possible cacheDir values end in a slash.
        return cacheDir + urlToFileName(imagePath);
    }

    /**
     * 初始化缓存文件地址
     * @param appContext
     */
    private static void initCacheDir(Context appContext) {
        // Static and idempotent: the constructor and both static helpers call it, and only the
        // first call chooses the path.
        if (cacheDir != null) {
            return;
        }

        // Set the cache directory
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) { // 有SD卡

            cacheDir = Environment.getExternalStorageDirectory().getPath() + EXTERNAL_CACHE_DIR;
        } else {
            // Falls back to the app's private cache directory when external storage is not
            // mounted.
            cacheDir = appContext.getApplicationContext().getCacheDir().getAbsolutePath() + CACHE_DIR ;
        }
    }

    // PUBLIC API

    public Bitmap loadBitmap(final String uri)
    {
        // First look in the memory cache
        Bitmap bitmap = getFromMemory(uri);

        // If not there, check the disk cache
        if (bitmap == null) {
            bitmap = loadFromDisk(uri);

            // If there, put it in the memory cache
            if (bitmap != null) {
                // Promotes disk hits so the next lookup for the same URI skips decoding.
                putInMemory(uri, bitmap);
            }
        }

        return bitmap;
    }

    public void put(String uri, Bitmap bitmap)
    {
        // Bitmaps for URIs that isExternalUrl rejects are not cached at all, not even in memory.
        if (DownloadUtils.isExternalUrl(uri)) {
            putInMemory(uri, bitmap);
            writeToDisk(uri, bitmap);
        }
    }

    public void remove(String uri)
    {
        // Unlike the other entry points, a null URI is ignored here instead of throwing; the file
        // is deleted even when the disk cache is unavailable.
        if (uri == null) return;
        memoryCache.remove(urlToFileName(uri));
        File file = new File(cacheDir, urlToFileName(uri));
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }
}
