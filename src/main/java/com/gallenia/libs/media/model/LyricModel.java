/*
 * Lyric item that reuses the shared media fields without adding any of its own.
 */
package com.gallenia.libs.media.model;

public class LyricModel extends MediaModelImpl {
}
