/*
 * Holds one media file's path, title, artist and free-form extra text through plain getters and
 * setters. Equality and hashing depend on the full path alone.
 */
package com.gallenia.libs.media.model;

import java.io.Serializable;

public abstract class MediaModelImpl implements Serializable{
	protected String mFullPath = null;//媒体文件全路径
	protected String mMediaName = null;//歌曲名称
	protected String mArtistName = null;//歌手名称
	protected String mExtraData = null;//附加内容

	@Override
	public boolean equals(Object o) {
		// Only the full path is compared, and the check accepts any MediaModelImpl subclass, so an
		// AudioModel and a VideoModel with the same path compare equal.
		if (o instanceof MediaModelImpl) {
			MediaModelImpl item = (MediaModelImpl) o;
			if (mFullPath != null && mFullPath.equals(item.getFullPath())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		// A null path hashes to 0. Equal objects always share a non-null path, so their hashes
		// match.
		return mFullPath == null ? 0 : mFullPath.hashCode();
	}

	public String getArtistName() {
		return mArtistName;
	}

	public String getExtraData() {
		return mExtraData;
	}

	public String getFullPath() {
		return mFullPath;
	}

	public String getMediaName() {
		return mMediaName;
	}

	public void setArtistName(String artistName) {
		this.mArtistName = artistName;
	}

	public void setExtraData(String extraData) {
		this.mExtraData = extraData;
	}

	public void setFullPath(String fullPath) {
		this.mFullPath = fullPath;
	}

	public void setMediaName(String mediaName) {
		this.mMediaName = mediaName;
	}

}
