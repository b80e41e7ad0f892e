/*
 * Shows one video: it plays it inline, fills in its title, like count, tags and guest names, and
 * hosts two child fragment pages below it. onCreate posts the video info from the launching Intent
 * into videoLive and observes it with the activity itself. onChanged then sets the player source,
 * binds the info passed in, and fetches fresh details that are bound again. Pull-to-refresh
 * reloads the details and forwards to both fragments. Full-screen hands the player to a dialog,
 * and a later change to portrait reattaches it to the inline view.
 */
package com.talrevel.stock.activity.main

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.MarginLayoutParamsCompat
import android.support.v4.view.ViewPager
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hz.hkus.util.SpanUtils
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.tagGravity
import com.talrevel.base.ui.layout.tagWidth
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.fragment.CNVideoChildFragment
import com.talrevel.stock.activity.main.fragment.find.video.VideoDialog
import com.talrevel.stock.chatroom.view.NGWExoPlayerVideoBox
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.CNShareInfo
import com.talrevel.stock.data.entity.CNVideoInfo
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.find.BigShotActivity
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.avatar.AvatarView
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import com.talrevel.trade.util.UnderlineClickableSpan
import com.talrevel.stock.util.GradientDrawableUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CaiNengVideoDetailActivity : SystemBasicShareActivity(), Observer<CNVideoInfo> {

    /**
     * Only onCreate writes this. Fetched details are bound directly and never stored here, so
     * refreshData and toggleLike always read the videoId that came from the Intent. Without an
     * "info" extra the value stays null, and like and refresh do nothing.
     */
    private val videoLive = MutableLiveData<CNVideoInfo>()
    /**
     * A value of 1 opens the second tab. The value is also passed to both child fragments.
     */
    private var type = 0
    private val refresh by lazy { findViewById<SmartRefreshLayout>(R.id.refresh) }
    private val vpContent by lazy { findViewById<ViewPager>(R.id.vpContent) }
    private val fragmentTab by lazy { findViewById<TabLayoutIndicatorWidthCustom>(R.id.fragmentTab) }
    private val praiseBtn by lazy { findViewById<TextView>(R.id.praiseBtn) }
    private val teacherNameText by lazy { findViewById<TextView>(R.id.teacherNameText) }
    private val avatarView by lazy { findViewById<AvatarView>(R.id.avatarView) }
    private val rvTags by lazy { findViewById<FlexboxLayout>(R.id.rvTags) }
    private val videoTitleTxt by lazy { findViewById<TextView>(R.id.videoTitleTxt) }
    private val exoVideoBox by lazy { findViewById<NGWExoPlayerVideoBox>(R.id.exo_video_box) }
    private val dialog by lazy { VideoDialog() }
    /**
     * Passed only to the child fragments. Loading the video's own details uses videoLive's videoId
     * instead.
     */
    private var id: String = ""
    val playVideoLive get() = videoLive
    /**
     * Captured in rotateScreen and never cleared, so every later switch to portrait reattaches
     * this same instance.
     */
    private var player: SimpleExoPlayer? = null
    override fun setLayout() {
        setContentView(R.layout.activity_cai_neng_video_detail)
    }

    private var shareInfo: CNShareInfo? = null

    /**
     * Order matters here. The dialog gets the player, its current playWhenReady state and the
     * title before it is shown. Only then is the inline view detached, so playback moves to the
     * dialog rather than stopping.
     */
    private fun rotateScreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        player = exoVideoBox.player
        dialog.setPlayer2(exoVideoBox.player)
        dialog.setPlaying(exoVideoBox.player.playWhenReady)
        dialog.setTitle(videoLive.value?.title.orEmpty())
        dialog.show(supportFragmentManager, "")
        exoVideoBox.videoView.player = null
    }

    /**
     * Used both for the first load from onChanged and for pull-to-refresh through refreshData.
     */
    private fun loadVideo(videoId: String?) {
        // Null or empty id skips the request, so refresh.finishRefresh() is not called from here either.
        if (videoId.isNullOrEmpty()) return
        val pp = arrayListOf(
            KeyValueData("UserToken", UserSessionManager.getUserTokenOrDevice()),
            KeyValueData("VideoId", videoId)
        )
        // The subscription is kept in mDisposables, which comes from the base activity.
        mDisposables.add(
            RxHttpRequest.requestTokenCached<BaseDataResponse<CNVideoInfo>>(
                false,
                false,
                1035,
                pp,
                false,
                object : TypeToken<BaseDataResponse<CNVideoInfo>>() {},
                {
                    // Null data leaves the current binding and shareInfo unchanged. The refresh
                    // spinner is still stopped below.
                    it.data?.let { cvi ->
                        bindVideo(cvi)
                        // Kept for onShareClick, which does nothing until a load has succeeded.
                        shareInfo = cvi.share
                    }
                    refresh.finishRefresh()
                },
                {
                    // The failure path also stops the spinner, so a failed pull does not hang.
                    refresh.finishRefresh()
                }
            )
        )
    }

    /**
     * Null or non-numeric text gives 0. For example, "12" becomes 12, while "" or "1.2k" becomes
     * 0.
     */
    private fun String?.parseCount(): Int {
        return try {
            Integer.parseInt(this)
        } catch (e: Exception) {
            0
        }
    }

    private fun bindVideo(info: CNVideoInfo) {
        videoTitleTxt.text = info.title
        praiseBtn.text = info.likeNum.toString()
        praiseBtn.isActivated = info.isLike == 1
        info.tags.let {
            if (it != null && it.isNotEmpty()) {
                rvTags.visibility = View.VISIBLE
                // bindVideo runs twice per video, first with the Intent data and then with the
                // fetched data. Clearing the tags first stops them from being duplicated.
                rvTags.removeAllViews()
                it.forEach { c ->
                    rvTags.addView(TextView(rvTags.context).apply {
                        // positive widths are dp values, other values are layout constants
                        val tagLayoutWidth = tagWidth()
                        // A new TextView has no layout params yet, so the height here is 0. For
                        // example, a tagWidth() of 30 gives 30.dp.
                        layoutParams = ViewGroup.MarginLayoutParams(
                            if (tagLayoutWidth > 0) tagLayoutWidth.dp else tagLayoutWidth,
                            layoutParams?.height ?: 0
                        )
                        // Replaces the params again, keeping the width just set and fixing the
                        // height at 16dp.
                        layoutParams = ViewGroup.MarginLayoutParams(layoutParams?.width ?: 0, 16.dp)
                        setPadding(4.dp, paddingTop, 4.dp, paddingBottom)
                        // The background color is a low-alpha form of the #F23030 text color.
                        background = GradientDrawableUtils.createDrawable(
                            0,
                            DensityUtils.dp(2f),
                            -1,
                            null,
                            "#1AF23030"
                        )
                        gravity = tagGravity()
                        (layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                            MarginLayoutParamsCompat.setMarginEnd(lp, 4.dp)
                        }
                        setTextColor(Color.parseColor("#F23030"))
                        text = c
                        textSize = 10f
                    })
                }
            } else {
                rvTags.visibility = View.GONE
            }
        }
        // The avatars come from every guest, while the names below link each guest separately.
        avatarView.setAvatarUrls(info.guests?.map { it.avatar })
        val guests = info.guests
        if (guests != null && guests.isNotEmpty()) {
            // Guests A, B and C produce "A | B | C", and each name opens BigShotActivity with that
            // guest's personId. These spans respond to taps only because onCreate sets
            // LinkMovementMethod on this TextView.
            val ssb = SpanUtils.from(guests[0].name.orEmpty()).setClickSpan(UnderlineClickableSpan(false) {
                BigShotActivity.intentStart(this@CaiNengVideoDetailActivity, guests[0].personId)
            })
            if (guests.size > 1) {
                for (i in 1 until guests.size) {
                    ssb.appendText(" | ").setForegroundColor(Color.parseColor("#D9D9D9"))
                        .appendText(guests[i].name.orEmpty()).setClickSpan(UnderlineClickableSpan(false) {
                            BigShotActivity.intentStart(this@CaiNengVideoDetailActivity, guests[i].personId)
                        })
                }
            }
            teacherNameText.text = ssb.create()
        } else {
            // Clears the names left from an earlier binding when the new info has no guests.
            teacherNameText.text = ""
        }
    }

    private fun toggleLike() {
        // Stops here when toLoginAfterPrivacy returns true.
        if (UserSessionManager.toLoginAfterPrivacy(this)) return
        // The target state is the inverse of what the button shows now, not of server data.
        val nLinkStatus = !praiseBtn.isActivated
        videoLive.value?.let {
            val pp = arrayListOf(
                KeyValueData(
                    "jsonStringBody", Gson().toJson(
                        mapOf(
                            "UserToken" to UserSessionManager.getUserTokenOrDevice(),
                            "VideoId" to it.videoId
                        )
                    )
                )
            )
            mDisposables.add(
                RxHttpRequest.requestTokenCached(
                    true, false, if (nLinkStatus) 1038
                    else 1042, pp, false,
                    object : TypeToken<BaseDataResponse<Any>>() {}, {
                        if (it.isSuccess) {
                            // The count is adjusted from the displayed text rather than refetched.
                            // For example, "12" becomes "13" on a like and "11" on an unlike.
                            val c = praiseBtn.text.toString().parseCount()
                            praiseBtn.text = (if (nLinkStatus) c + 1 else c - 1).toString()
                            praiseBtn.isActivated = nLinkStatus
                        }
                        // Also ends any refresh in progress, even though a tap started this
                        // request.
                        refresh.finishRefresh()
                    }, {
                        refresh.finishRefresh()
                    })
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the portrait case is handled. The landscape switch is requested in rotateScreen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            player?.let {
                exoVideoBox.videoView.player = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        id = intent.getStringExtra("id").orEmpty()
        type = intent.getIntExtra("type", 0)
        // postValue delivers the value later on the main thread, so onChanged sees it only after
        // the observer below is registered. A missing extra posts null, which onChanged ignores.
        videoLive.postValue(intent.getParcelableExtra<CNVideoInfo>("info"))
        // Both pages receive the same id and type and differ only in the first argument.
        val fs = listOf(
            CNVideoChildFragment.newInstance(0, id, type),
            CNVideoChildFragment.newInstance(1, id, type)
        )
        vpContent.adapter = SimpleFragmentPagerAdapter(
            supportFragmentManager,
            fs,
            arrayOf("精彩片段", "往期回看")
        )
        fragmentTab.setupWithViewPager(vpContent)
        teacherNameText.movementMethod = LinkMovementMethod.getInstance()
        praiseBtn.setOnClickListener {
            toggleLike()
        }

        // Reloads this screen's details and asks each fragment to refresh using the same layout.
        refresh.setOnRefreshListener {
            refreshData()
            fs.forEach {
                it.onRefresh(refresh)
            }
        }
        exoVideoBox.applyTitlePadding(this, false, 36f)
        exoVideoBox.setVideoTitle("")
        exoVideoBox.setShareVisible(true)
        exoVideoBox.setVideoBoxListener(object : NGWExoPlayerVideoBox.VideoBoxListener {
            override fun onBackClick() {
                finish()
            }

            override fun onControlsVisibilityChanged(isVisibility: Boolean) {
            }

            override fun onFullScreenClick() {
                rotateScreen()
            }

            override fun onServiceClick() {
            }

            override fun onAfterSaleClick() {
            }

            override fun onShareClick() {
                shareInfo?.let {
                    openShare(
                        it.titile,
                        it.description,
                        it.url,
                        ShareTypeEnum.CN_SHARE.value,
                        "1",
                        false,
                        false,
                        it.thumbUrl
                    )
                }
            }

            override fun onPlaybackEnded() {

            }

        })
        // Observing with the activity as lifecycle owner means onChanged only runs while the
        // activity is started.
        playVideoLive.observe(this, this)
        if (type == 1) {
            vpContent.currentItem = 1
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the inline player box when the activity is destroyed.
        exoVideoBox.release()
    }

    override fun onPause() {
        super.onPause()
        exoVideoBox.pause()
    }

    override fun onResume() {
        super.onResume()
        exoVideoBox.resume()
    }

    /**
     * Uses the Intent-derived videoId, so it does nothing when the Intent carried no info.
     */
    override fun refreshData() {
        loadVideo(videoLive.value?.videoId)
    }

    override fun onChanged(t: CNVideoInfo?) {
        t?.let {
            // The Intent info is bound first so the screen fills in at once. loadVideo then
            // replaces it with fetched data.
            exoVideoBox.setVideoPathWithEncryption(t.url, false)
            bindVideo(t)
            loadVideo(t.videoId)
        }
    }

    companion object {
        /**
         * pageId and type go to the child fragments. Without an item, no video is played or
         * loaded.
         */
        fun start(context: Context, pageId: String, type: Int, item: CNVideoInfo? = null) {
            context.startActivity(Intent(context, CaiNengVideoDetailActivity::class.java).apply {
                putExtra("id", pageId)
                putExtra("type", type)
                item?.let {
                    putExtra("info", it)
                }
            })
        }
    }
}
