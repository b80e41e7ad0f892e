/*
 * Video media item that relies entirely on the inherited media fields.
 */
package com.gallenia.libs.media.model;

public class VideoModel extends MediaModelImpl {
}
