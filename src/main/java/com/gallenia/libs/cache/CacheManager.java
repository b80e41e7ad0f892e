/*
 * Persists cache entries as file pairs in the app cache directory and tracks them in memory. For
 * each formatted key, a .0 file holds the version:timestamp text and a .1 file holds the payload,
 * while a newline-separated list file names the keys. At construction the list is read and a
 * version-only Cache per key goes into mMapTempCaches, so expiry checks work before any payload is
 * loaded; loadCache then reads payloads into mMapCaches. saveCache and clearCache change files and
 * maps at once, but the list file is rewritten only by submitSave or submitClear.
 */
package com.gallenia.libs.cache;

import android.content.Context;

import com.gallenia.libs.log.Tracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 缓存库 加载缓存后,需要通过isTimeExpired来检查缓存是否有效并作出对应处理,保存或清除缓存后,
 * 调用submitSave或submitClear来更新持久化的缓存列表.
 */
public class CacheManager {

	private static CacheManager mInstance = null;

	public static CacheManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CacheManager(context);
		}
		return mInstance;
	}

	private CacheManager(Context context) {
		this.mContext = context;
		initCacheManager();
	}

	private Context mContext = null;
	/**
	 * 缓存目录
	 */
	private String mFileCacheDir = null;

	private final String SUFFIX_KEY = ".0";
	private final String SUFFIX_CACHE = ".1";
	/**
	 * 缓存列表文件名称
	 */
	private String mCacheListFile = "cachelist.list";
	/**
	 * 缓存列表文件路径
	 */
	private String mCacheListPath = null;
	/**
	 * 缓存列表
	 */
	private List<String> mListCacheNames = new ArrayList<String>();
	/**
	 * 缓存对象
	 */
	private Map<String, Cache> mMapCaches = new HashMap<String, Cache>();
	/**
	 * 用来达成对比功能的临时缓存对象
	 */
	private Map<String, Cache> mMapTempCaches = new HashMap<String, Cache>();

	/**
	 * 格式化key为可保存文件名的字符串
	 * 
	 * @param src
	 * @return
	 */
	private String formatKey(String src) {
		if (src == null) {
			return null;
		}
		// Strips : / ? & = and - so a URL-like key becomes a flat file name, e.g. a/b?c=1 becomes
		// abc1; keys that differ only in these characters map to the same files.
		return src.replaceAll("[:/?&=-]", "");
	}

	private void initCacheManager() {
		File cacheDir = mContext.getCacheDir();
		// Without a cache directory mFileCacheDir stays null, so clearCache, loadCache and
		// saveCache return early and the list file is never written.
		if (cacheDir == null) {
			return;
		}
		mFileCacheDir = cacheDir.getAbsolutePath();
		mCacheListPath = mFileCacheDir + File.separator + mCacheListFile;
		byte[] data = readFileData(mCacheListPath);
		if (data == null) {
			return;
		}
		if (data.length <= 0) {
			return;
		}
		String[] caches = new String(data).split("\n");
		mListCacheNames.clear();
		for (int i = 0; i < caches.length; i++) {
			String cache = caches[i];
			if (cache.length() <= 0) {
				continue;
			}
			mListCacheNames.add(cache);
			// 读取对应的缓存
			String filePath = mFileCacheDir + File.separator + caches[i];
			Cache c = new Cache();
			readVersionData(c, filePath + SUFFIX_KEY);
			mMapTempCaches.put(cache, c);
		}
	}

	/**
	 * Returns null for a missing or empty file as well as on I/O errors; a missing file is also
	 * created empty.
	 */
	private byte[] readFileData(String filePath) {
		FileInputStream fin = null;
		byte[] data = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
				return null;
			}
			fin = new FileInputStream(file);
			int length = fin.available();
			if (length <= 0) {
				return null;
			}
			data = new byte[length];
			fin.read(data);
		} catch (FileNotFoundException e) {
			Tracer.printStackTrace(e);
			data = null;
		} catch (IOException e) {
			Tracer.printStackTrace(e);
			data = null;
		} finally {
			if (fin != null) {
				try {
					fin.close();
					fin = null;
				} catch (IOException e) {
					Tracer.printStackTrace(e);
				}
			}
		}
		return data;
	}

	/**
	 * Parses the version:timestamp text written by saveCache; when the file is missing or empty
	 * the cache keeps its current values.
	 */
	private void readVersionData(Cache cache, String pathName) {
		if (cache == null) {
			return;
		}
		byte[] vbuff = readFileData(pathName);
		if (vbuff != null) {
			String[] version = new String(vbuff).split(":");
			String versionText = version[0];
			String timeStampText = version[1];
			cache.setVersion(Integer.parseInt(versionText));
			cache.setTimeStamp(Long.parseLong(timeStampText));
		}
	}

	/**
	 * 更新缓存列表文件
	 */
	private void updateCacheListFile() {
		if (mCacheListPath == null) {
			return;
		}
		// Rewrites the whole list from mListCacheNames, each key followed by a newline, replacing
		// the previous file contents.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mListCacheNames.size(); i++) {
			sb.append(mListCacheNames.get(i) + "\n");
		}
		writeFileData(mCacheListPath, sb.toString().getBytes());
	}

	/**
	 * 写入数据到文件
	 * 
	 * @param file
	 * @param data
	 */
	private void writeFileData(File file, byte[] data) {
		// A null payload writes nothing, so an earlier file with this name is left as it was.
		if (data == null) {
			return;
		}

		FileOutputStream fos = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
		} catch (FileNotFoundException e) {
			Tracer.printStackTrace(e);
			return;
		} catch (IOException e) {
			Tracer.printStackTrace(e);
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
					fos = null;
				} catch (IOException e) {
					Tracer.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * 清除缓存
	 * 
	 * @param key
	 */
	public void clearCache(String key) {
		if (mFileCacheDir == null) {
			return;
		}
		key = formatKey(key);
		if (mMapCaches.containsKey(key)) {
			Cache cache = mMapCaches.get(key);
			if (cache != null) {
				// The object is cleared as well as removed, so a caller still holding it from
				// loadCache sees empty data.
				cache.clear();
			}
		}
		String keyPathPre = mFileCacheDir + File.separator + key;
		File fk = new File(keyPathPre + SUFFIX_KEY);
		if (fk.exists()) {
			fk.delete();
		}
		File fc = new File(keyPathPre + SUFFIX_CACHE);
		if (fc.exists()) {
			fc.delete();
		}
		mMapTempCaches.remove(key);
		mMapCaches.remove(key);
		mListCacheNames.remove(key);
	}

	/**
	 * 清除所有缓存
	 */
	public void clearCaches() {
		// clearCache会从列表中移除,所以遍历副本
		List<String> names = new ArrayList<String>(mListCacheNames);
		// The list file is not rewritten here; call submitClear to persist the empty list.
		for (int i = 0; i < names.size(); i++) {
			this.clearCache(names.get(i));
		}
		mListCacheNames.clear();
		mMapCaches.clear();
		mMapTempCaches.clear();
	}

	/**
	 * 清除过期缓存,清除规则,比规定的版本号小,或者超过缓存的时间即被清除
	 */
	public void clearExpiredCaches(int version, long tick) {
		// Iterates a copy because clearCache removes from mMapCaches during the loop; entries
		// known only from mMapTempCaches, never loaded or saved, are not checked.
		Iterator<Map.Entry<String, Cache>> iter = new HashMap<String, Cache>(mMapCaches).entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Cache> entry = iter.next();
			Cache c = entry.getValue();
			String key = entry.getKey();
			// Expired when the requested version is newer or the time window has passed, e.g.
			// stored version 2 and requested 3 clears it regardless of time.
			if (c.isExpired(version, tick)) {
				this.clearCache(key);
			}
		}
	}

	/**
	 * 清除无效的缓存
	 * 
	 * @param tick
	 */
	public void clearTimeExpiredCaches(long tick) {
		Iterator<Map.Entry<String, Cache>> iter = new HashMap<String, Cache>(mMapCaches).entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Cache> entry = iter.next();
			Cache c = entry.getValue();
			String key = entry.getKey();
			if (c.isTimeExpired(tick)) {
				this.clearCache(key);
			}
		}
	}

	/**
	 * 清除过期版本得缓存
	 * 
	 * @param version
	 */
	public void clearVersionExpiredCaches(int version) {
		Iterator<Map.Entry<String, Cache>> iter = new HashMap<String, Cache>(mMapCaches).entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Cache> entry = iter.next();
			Cache c = entry.getValue();
			String key = entry.getKey();
			if (c.isVersionExpired(version)) {
				this.clearCache(key);
			}
		}
	}

	/**
	 * Returns the live internal list, so changes by the caller alter what submitSave writes.
	 */
	public List<String> getCacheKeys() {
		return mListCacheNames;
	}

	/**
	 * 返回时间戳
	 * 
	 * @return
	 */
	public long getTimeStamp() {
		// Encodes local time as a 14-digit yyyyMMddHHmmss number, so availableTime is compared
		// against a difference of these numbers rather than seconds, e.g. one minute later within
		// the same hour adds 100.
		long tick = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss")
				.format(Calendar.getInstance().getTime()));
		return tick;
	}

	/**
	 * 某个缓存是否已过期
	 * 
	 * @param key
	 * @return
	 */
	public boolean isTimeExpired(String key, long tick) {
		// The key is passed through formatKey, as on save and load. Unknown keys count as expired.
		// Entries hold version and timestamp only, read at startup or on load or save.
		key = formatKey(key);
		if (mMapTempCaches.containsKey(key)) {
			Cache c = mMapTempCaches.get(key);
			if (c != null) {
				return c.isTimeExpired(tick);
			}
		}
		return true;
	}

	/**
	 * 某个缓存是比指定的版本是否过期
	 * 
	 * @param key
	 * @param version
	 * @return
	 */
	public boolean isVersionExpired(String key, int version) {
		key = formatKey(key);
		if (mMapTempCaches.containsKey(key)) {
			Cache c = mMapTempCaches.get(key);
			if (c != null) {
				return c.isVersionExpired(version);
			}
		}
		return true;
	}

	/**
	 * 加载缓存对象
	 * 
	 * @param key
	 * @return
	 */
	public Cache loadCache(String key) {
		return loadCache(key, Cache.class);
	}

	/**
	 * 加载缓存
	 * 
	 * @param key
	 * @param cls
	 * @return
	 */
	public Cache loadCache(String key, Class<?> cls) {
		// An already-loaded object wins even if cls differs from its class; otherwise only keys in
		// the list are read from disk.
		key = formatKey(key);
		if (mMapCaches.containsKey(key)) {
			return mMapCaches.get(key);
		}
		if (mFileCacheDir == null) {
			return null;
		}
		if (mListCacheNames.contains(key)) {
			String keyPathPre = mFileCacheDir + File.separator + key;
			Cache cache = null;
			try {
				// If instantiating cls fails, the key is dropped from the list, the list file is
				// rewritten at once and null is returned.
				Object obj = cls.newInstance();
				if (obj != null) {
					cache = (Cache) obj;
				}
			} catch (InstantiationException e) {
				cache = null;
				Tracer.printStackTrace(e);
			} catch (IllegalAccessException e) {
				cache = null;
				Tracer.printStackTrace(e);
			}
			if (cache == null) {
				mMapTempCaches.remove(key);
				mListCacheNames.remove(key);
				this.submitClear();
				return cache;
			}
			// Reuses the version record from startup or an earlier save when present; otherwise
			// reads the key file and stores a version-only copy for later expiry checks.
			if (mMapTempCaches.containsKey(key)) {
				Cache cc = mMapTempCaches.get(key);
				if (cc == null) {
					readVersionData(cache, keyPathPre + SUFFIX_KEY);
					mMapTempCaches.put(key, cache.copy());
				} else {
					cache.copyVersionDataFrom(cc);
				}
			} else {
				readVersionData(cache, keyPathPre + SUFFIX_KEY);
				mMapTempCaches.put(key, cache.copy());
			}
			// A missing or empty payload file leaves data null, so isAvailable on the result is
			// false, yet the object is still kept in mMapCaches.
			byte[] data = readFileData(keyPathPre + SUFFIX_CACHE);
			cache.setData(data);
			mMapCaches.put(key, cache);
			return cache;
		}
		return null;
	}

	private void writeFileData(String file, byte[] data) {
		writeFileData(new File(file), data);
	}

	/**
	 * 保存缓存
	 * 
	 * @param key
	 * @param cache
	 */
	public void saveCache(String key, Cache cache) {
		if (mFileCacheDir == null) {
			return;
		}

		key = formatKey(key);

		if (mListCacheNames.contains(key) == false) {
			mListCacheNames.add(key);
		}
		String keyPathPre = mFileCacheDir + File.separator + key;
		writeFileData(keyPathPre + SUFFIX_KEY, cache.getVersionFlag().getBytes());
		byte[] data = cache.getData();
		writeFileData(mFileCacheDir + File.separator + key + SUFFIX_CACHE, data);
		// The stored copy holds version and timestamp only, for the isTimeExpired and
		// isVersionExpired checks.
		mMapTempCaches.put(key, cache.copy());
		// The object itself, not a copy, becomes the loaded entry, so later changes to it by the
		// caller show through loadCache.
		mMapCaches.put(key, cache);
	}

	/**
	 * 更新缓存列表文件,需手动调用
	 */
	public void submitClear() {
		updateCacheListFile();
	}

	/**
	 * 更新缓存列表文件,需手动调用
	 */
	public void submitSave() {
		updateCacheListFile();
	}

}
