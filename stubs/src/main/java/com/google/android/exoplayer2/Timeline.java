// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2): playback goes through android.media.MediaPlayer.
package com.google.android.exoplayer2;

/** The media the player holds; here only its presence is reported. */
public abstract class Timeline {
}
