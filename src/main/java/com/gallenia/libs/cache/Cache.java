/*
 * Holds one cache entry: a byte payload plus a version and timestamp that decide staleness against
 * a caller's version and tick, with a lazily created config holding the time window. copy and
 * copyVersionDataFrom move only the version and timestamp, never the payload.
 */
package com.gallenia.libs.cache;

/**
 * 缓存基类，负责提供基本的缓存数据处理，其他具体类扩展这个类以提供更加强大的缓存处理类
 * 
 */

public class Cache {
	public static class CacheConfig {
		public long availableTime = 0;
	}
	protected byte[] mData = null;
	protected long mTimeStamp = 0;
	protected CacheConfig mCacheConfig = null;
	protected int mVersion=0;

	public void clear() {
		mData = null;
		mTimeStamp = 0;
		mCacheConfig = null;
		mVersion = 0;
	}

	/**
	 * The result is always a plain Cache without data or config, whatever the runtime class of
	 * this object.
	 */
	public Cache copy() {
		Cache copy = new Cache();
		copy.setTimeStamp(this.getTimeStamp());
		copy.setVersion(this.getVersion());
		return copy;
	}

	/**
	 * 从另外一个缓存中复制版本信息
	 * 
	 * @param cache
	 */
	public void copyVersionDataFrom(Cache cache) {
		if (cache == null) {
			return;
		}
		this.setTimeStamp(cache.getTimeStamp());
		this.setVersion(cache.getVersion());
	}

	public CacheConfig getConfig() {
		if (mCacheConfig == null) {
			mCacheConfig = new CacheConfig();
		}
		return mCacheConfig;
	}

	public byte[] getData() {
		return mData;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public int getVersion() {
		return mVersion;
	}
	
	/**
	 * Written to the key file as version:timestamp, e.g. 3:500, and split on the colon when read
	 * back.
	 */
	public String getVersionFlag(){
		return getVersion()+":"+getTimeStamp();
	}

	/**
	 * 判断这份缓存是否有效
	 * 
	 * @return
	 */
	public boolean isAvailable() {
		if (mData == null) {
			return false;
		}
		if (mData.length <= 0) {
			return false;
		}
		return true;
	}

	public boolean isExpired(int version, long tick) {
		return isVersionExpired(version) || isTimeExpired(tick);
	}

	public boolean isTimeExpired(long tick) {
		long availableTime = getConfig().availableTime;
		// With timestamp 100 and availableTime 50, tick 149 is still valid and tick 150 is
		// expired; the default window of 0 expires as soon as the tick reaches the timestamp.
		if ((tick - mTimeStamp) >= availableTime) {
			return true;
		}
		return false;
	}

	public boolean isVersionExpired(int version) {
		if (version > mVersion) {
			return true;
		}
		return false;
	}

	public void setData(byte[] data) {
		mData = data;
	}

	public void setTimeStamp(long timeStamp) {
		mTimeStamp = timeStamp;
	}

	public void setVersion(int version) {
		mVersion = version;
	}

	public void update(byte[] data, int version, long timeStamp) {
		mData = data;
		mVersion = version;
		mTimeStamp = timeStamp;
	}
}
