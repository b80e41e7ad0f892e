/*
 * Audio media item that adds nothing to the shared path, name and artist fields.
 */
package com.gallenia.libs.media.model;

public class AudioModel extends MediaModelImpl {
}
