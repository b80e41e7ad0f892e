package com.talrevel.base.ui

import android.content.Context
import android.os.CountDownTimer
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

/**
 * The "get code" button: [startCountDown] disables it and shows the seconds left ("60s", "59s"
 * ...), then puts its text back and enables it after a minute. The countdown stops when the view
 * leaves its window.
 */
class CountDownButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatButton(context, attrs) {

    private var timer: CountDownTimer? = null

    fun startCountDown() {
        timer?.cancel()
        val originalText = text
        isEnabled = false
        timer = object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                text = originalText
                isEnabled = true
                timer = null
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer?.onFinish()
        timer = null
        super.onDetachedFromWindow()
    }
}
