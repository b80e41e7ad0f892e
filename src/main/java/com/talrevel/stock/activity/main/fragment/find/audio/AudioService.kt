package com.talrevel.stock.activity.main.fragment.find.audio

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import java.util.Locale

/**
 * 听股音频播放服务：播放 Intent 中 "url" 的音频，并在当前页面上显示可拖动的播放浮窗（标题取 "title"）。
 * 点击浮窗暂停/继续。
 */
class AudioService : Service() {

    private var player: MediaPlayer? = null
    private var title: String = ""
    private var prepared = false
    private val handler = Handler(Looper.getMainLooper())

    private var window: FindAudioWindow? = null
    private var windowActivity: Activity? = null

    /** 每秒刷新浮窗上的播放时间 */
    private val ticker = object : Runnable {
        override fun run() {
            val p = player
            if (p != null && prepared) {
                window?.setTime(formatTime(p.currentPosition) + "/" + formatTime(p.duration))
            }
            handler.postDelayed(this, 1000)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        handler.post(ticker)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            play(url, intent.getStringExtra("title") ?: "")
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(ticker)
        releasePlayer()
        removeWindow()
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    private fun play(url: String, title: String) {
        releasePlayer()
        this.title = title
        val p = MediaPlayer()
        player = p
        try {
            p.setAudioStreamType(AudioManager.STREAM_MUSIC)
            p.setDataSource(url)
            p.setOnPreparedListener {
                prepared = true
                it.start()
                window?.showPauseIcon()
            }
            p.setOnCompletionListener {
                window?.showStartIcon()
            }
            p.setOnErrorListener { _, _, _ ->
                window?.showStartIcon()
                true
            }
            p.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            releasePlayer()
            return
        }
        window?.title = title
        windowActivity?.let { showWindow(it) }
    }

    private fun togglePlay() {
        val p = player ?: return
        if (!prepared) return
        if (p.isPlaying) {
            p.pause()
            window?.showStartIcon()
        } else {
            p.start()
            window?.showPauseIcon()
        }
    }

    private fun pause() {
        val p = player ?: return
        if (prepared && p.isPlaying) {
            p.pause()
            window?.showStartIcon()
        }
    }

    private fun releasePlayer() {
        prepared = false
        player?.release()
        player = null
    }

    /** 浮窗跟随当前页面：从旧页面移除，加到新页面上 */
    private fun showWindow(activity: Activity) {
        removeWindow()
        windowActivity = activity
        if (player == null || activity.isFinishing) return
        val w = FindAudioWindow(activity)
        val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT)
        params.gravity = Gravity.START or Gravity.TOP
        params.y = activity.resources.displayMetrics.heightPixels / 2
        w.params = params
        w.title = title
        w.setOnClickListener { togglePlay() }
        try {
            activity.windowManager.addView(w, params)
            window = w
            if (player?.isPlaying == true) w.showPauseIcon() else w.showStartIcon()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeWindow() {
        val w = window ?: return
        try {
            windowActivity?.windowManager?.removeViewImmediate(w)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        window = null
    }

    private fun formatTime(ms: Int): String {
        val s = ms.coerceAtLeast(0) / 1000
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60)
    }

    companion object {
        private var instance: AudioService? = null

        fun startService(context: Context, intent: Intent) {
            context.startService(intent)
        }

        /**
         * 暂停播放；stopService 为 true 时同时结束服务
         */
        fun stopPlayback(context: Context, stopService: Boolean) {
            instance?.pause()
            if (stopService) {
                context.stopService(Intent(context, AudioService::class.java))
            }
        }

        /**
         * 关闭（false）时结束播放和服务
         */
        fun setServiceState(context: Context, running: Boolean) {
            if (!running) {
                context.stopService(Intent(context, AudioService::class.java))
            }
        }

        /**
         * 页面回到前台：有音频时把浮窗放到这个页面上（showWindow 为 false 时只移除）
         */
        fun onActivityResume(activity: Activity, showWindow: Boolean) {
            val service = instance ?: return
            if (showWindow) {
                service.showWindow(activity)
            } else {
                service.removeWindow()
            }
        }
    }
}
