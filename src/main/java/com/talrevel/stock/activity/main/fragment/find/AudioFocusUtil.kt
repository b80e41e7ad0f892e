package com.talrevel.stock.activity.main.fragment.find

import android.content.Context
import android.media.AudioManager
import com.talrevel.stock.MyApplication

/**
 * Audio focus for the app's video players: a player asks for music-stream focus when it starts and
 * gives it back when it pauses or ends.
 */
object AudioFocusUtil {

    /** The same object, for Java callers that reach it as a field. */
    @JvmField
    val focusManager: AudioFocusUtil = this

    @JvmField
    val instance: AudioFocusUtil = this

    private val audioManager: AudioManager?
        get() = MyApplication.getInstance()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    /** Returns true when the system granted the focus. */
    fun requestFocus(listener: AudioManager.OnAudioFocusChangeListener?): Boolean {
        val manager = audioManager ?: return false
        return manager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) ==
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /** Gives back the focus taken with the same listener. */
    fun abandonFocus(listener: AudioManager.OnAudioFocusChangeListener?): Boolean {
        val manager = audioManager ?: return false
        return manager.abandonAudioFocus(listener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
}
