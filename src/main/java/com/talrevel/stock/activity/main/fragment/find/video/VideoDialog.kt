/*
 * Shows a non-cancelable, full-screen dialog around a Player handed in from outside, with a title,
 * a close control and a playback-speed picker. The caller must call setPlayer2 before the dialog
 * is shown, because both onCreateView and show read the lateinit player. setTitle and setPlaying
 * must also come first, since the title is copied into the view only at creation and the playing
 * flag is applied 300 ms after show. Both close controls force portrait orientation, then detach
 * the player from the view and dismiss after a 300 ms delay.
 */
package com.talrevel.stock.activity.main.fragment.find.video

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.talrevel.stock.R

class VideoDialog: DialogFragment() {

    private lateinit var videoView: FrameLayout
    private lateinit var playerView: PlayerView
    private lateinit var player: Player
    /**
     * Whether the player should be running; show applies it as playWhenReady after its delay.
     */
    private var playing: Boolean = false
    private var title: String = ""


    fun setPlayer2(player: Player){
        this.player = player
    }

    fun setPlaying(playing: Boolean){
        this.playing = playing
    }

    fun isPlaying(): Boolean{
        return playing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so the dimiss and
        // fullScreenImg handlers are the only way out.
        isCancelable = false
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FindVideo)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        videoView = inflater.inflate(R.layout.layout_find_video_dialog, container, false) as FrameLayout
        playerView = videoView.findViewById(R.id.pvContent) as PlayerView
        val dimissView = playerView.findViewById<View>(R.id.dimiss)
        dimissView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // Portrait is requested first, and detaching and dismissing wait 300 ms. Setting
                // playerView.player to null unbinds the player passed in through setPlayer2 from
                // this dialog's view before the dialog goes away.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        playerView.player = null
                        dismiss()
                    }
                }, 300)

            }
        })
        dimissView.visibility = View.VISIBLE
        playerView.findViewById<View>(R.id.fullScreenImg)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        playerView.player = null
                        dismiss()
                    }
                }, 300)
            }
        })

        val speedTextView = playerView.findViewById<TextView>(R.id.exo_speed)
        val speedChooseGroup: RadioGroup = playerView.findViewById(R.id.speedChooseGroup)
        // Tapping the speed label shows or hides the speed choices.
        speedTextView.setOnClickListener(ToggleVisibilityListener(speedChooseGroup))

        val speed = player.playbackParameters.speed
        // The floats are compared exactly, so only 0.5, 1.25, 1.5 and 2.0 select their own
        // buttons. Any other speed, such as 1.0 or 0.75, checks spped2Btn. This happens before the
        // change listener is attached, so it does not change the speed.
        speedChooseGroup.check(when(speed) {
            0.5f -> R.id.spped1Btn
            1.25f -> R.id.spped3Btn
            1.5f -> R.id.spped4Btn
            2.0f -> R.id.spped5Btn
            else -> R.id.spped2Btn
        })
        speedChooseGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged( group: RadioGroup?, checkedId: Int) {
                // An id outside the five buttons falls back to normal speed 1.0.
                var speed = 1.0f
                when (checkedId) {
                    R.id.spped1Btn -> {
                        speed = 0.5f
                    }
                    R.id.spped2Btn -> {
                        speed = 1.0f
                    }
                    R.id.spped3Btn -> {
                        speed = 1.25f
                    }
                    R.id.spped4Btn -> {
                        speed = 1.5f
                    }
                    R.id.spped5Btn -> {
                        speed = 2.0f
                    }
                }
                // Applies the chosen speed, then hides the picker and the player controls, so a
                // selection closes the menu.
                player.playbackParameters = PlaybackParameters(speed)
                speedChooseGroup.visibility = View.GONE
                playerView.hideController()
            }
        })

        val nameTv: TextView = playerView.findViewById(R.id.nameTv)
        nameTv.text = title
        // The player is attached only after the controls are wired.
        playerView.player = player
        return videoView
    }

    override fun onStart() {
        super.onStart()
        // Run in onStart, when the dialog's window exists, to stretch it to the full screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        super.show(manager, tag)
        // Playback is started or kept paused 300 ms after showing, according to the flag set by
        // setPlaying.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                player.playWhenReady = isPlaying()
            }
        }, 300)
    }

    override fun onDestroyView() {
         super.onDestroyView()
    }
}
