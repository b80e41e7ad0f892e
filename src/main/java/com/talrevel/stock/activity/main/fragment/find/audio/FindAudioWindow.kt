/*
 * Floating audio mini-player view that the caller adds to the WindowManager with its own params.
 * Dragging moves the window by rewriting params.x/y and calling updateViewLayout. On release, a
 * short tap fires the click listener, and the window then slides to the nearer side edge. The icon
 * setters also post an AudioPlayEvent on EventBus. params must be set before the view is touched,
 * since the move and up handlers use params!!.
 */
package com.talrevel.stock.activity.main.fragment.find.audio

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.event.AudioPlayEvent
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.MarqueeTextView

import org.greenrobot.eventbus.EventBus

@SuppressLint("ViewConstructor")
class FindAudioWindow(context: Context) :LinearLayout(context) {

    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    var params: WindowManager.LayoutParams? = null

    /**
     * Finger position relative to the window's top-left, taken on ACTION_DOWN and subtracted from
     * raw coordinates so the window does not jump under the finger.
     */
    private var touchOffsetX:Float = 0f
    private var touchOffsetY:Float = 0f

    /**
     * Press position, compared with the last position on release to tell a tap from a drag.
     */
    private var downRawX:Float = 0f
    private var downRawY:Float = 0f
    private var rawX:Float = 0f
    private var rawY:Float = 0f
    private val screenWidth:Int = windowManager.defaultDisplay.width

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = OnTouchListener {v, event ->


        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchOffsetX = event.x + v.left
                touchOffsetY = event.y + v.top
                downRawX = event.rawX
                // Raw coordinates are screen-based, so the status bar height is removed to match
                // the window's y space.
                downRawY = event.rawY - CommonUtils.getStatusBarHeight(context)
                rawX = event.rawX
                rawY = event.rawY - CommonUtils.getStatusBarHeight(context)
            }
            MotionEvent.ACTION_MOVE -> {
                Log.d("window", "onTouchEvent: MotionEvent.ACTION_MOVE")
                rawX = event.rawX
                rawY = event.rawY - CommonUtils.getStatusBarHeight(context)
                updateViewPosition()
            }
            MotionEvent.ACTION_UP -> {
                Log.d("window", "onTouchEvent: MotionEvent.ACTION_UP")
                // The gesture counts as a click only if both axes moved less than the touch slop;
                // the edge snap runs either way.
                if (Math.abs(downRawX - rawX) < ViewConfiguration.getTouchSlop()
                    && Math.abs(downRawY - rawY) < ViewConfiguration.getTouchSlop()) {
                    v.callOnClick()
                }
                // Linear interpolation used as a per-frame hook: each frame writes the
                // interpolated x into params and relayouts the window.
                val evaluator = TypeEvaluator<Int> { fraction, startValue, endValue ->
                    params!!.x = (startValue - (startValue - endValue) * fraction).toInt()
                    windowManager.updateViewLayout(this,params)
                    return@TypeEvaluator params!!.x
                }

                // Picks the edge with the smaller gap: with screenWidth 1080, width 200 and x 500,
                // the right gap is 380, so 500 > 380 snaps to 880.
                val animator = ObjectAnimator.ofInt(params!!.x, if (params!!.x > screenWidth - params!!.x - measuredWidth) (screenWidth - measuredWidth) else 0)
                animator.setEvaluator(evaluator)
                animator.start()
            }
        }
        // Returning true consumes the gesture so ACTION_MOVE and ACTION_UP keep arriving.
        true
    }
    var title: String
        get() = findViewById<MarqueeTextView>(R.id.tvTitle).text.toString().trim()
        set(title) {
            findViewById<MarqueeTextView>(R.id.tvTitle).text = title
        }

    fun setTime(time:String){
        findViewById<TextView>(R.id.tvTime).text = time
    }

    fun showStartIcon(){
        findViewById<ImageView>(R.id.ivPlayState).setImageResource(R.drawable.find_audio_start)
        EventBus.getDefault().post(AudioPlayEvent(2))
    }
    fun showPauseIcon(){
        findViewById<ImageView>(R.id.ivPlayState).setImageResource(R.drawable.find_audio_pause)
        EventBus.getDefault().post(AudioPlayEvent(1))
    }

    /**
     * 更新浮窗的位置
     */
    @SuppressLint("SetTextI18n")
    private fun updateViewPosition() {
        // Each axis is applied only while the whole window stays on screen; otherwise that
        // coordinate keeps its last value rather than being clamped.
        var x = (rawX - touchOffsetX).toInt()
        var y = (rawY - touchOffsetY).toInt()
        if (x >= 0 && x <= screenWidth - measuredWidth) {
            params !!.x = x
        }

        if (y >= 0 && y <= windowManager.defaultDisplay.height - measuredHeight) {
            params !!.y = y
        }
        Log.e("updateViewPosition"," mParams!!.x:${params!!.x}" + "   mParams!!.y:${params!!.y}")
        // 更新 位置
        windowManager.updateViewLayout(this, params)
    }

    init {

        // Inflating into this view is what lets the findViewById calls in the accessors find their
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_find_audio, this)
        this.setOnTouchListener(touchListener)
    }
}
