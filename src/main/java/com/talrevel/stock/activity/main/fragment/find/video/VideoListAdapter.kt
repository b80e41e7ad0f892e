/*
 * Binds each video card to its bean: text, like state, share and profile actions, and a player
 * that is created only when playback starts. Players sit in a SparseArray keyed by adapter
 * position. startPlayback creates or reuses the player for a card, onViewDetachedFromWindow pauses
 * it, and onViewRecycled stores its progress in the bean, then stops, releases and removes it. A
 * listener keeps one player playing at a time and requests or abandons audio focus as playback
 * starts, pauses or ends. The full-screen button moves a card's player into a dialog, and
 * attachPlayerToView later puts it back on the card's view.
 */
package com.talrevel.stock.activity.main.fragment.find.video

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.fragment.find.AudioFocusUtil
import com.talrevel.stock.activity.main.fragment.find.ShareActions
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.entity.kotlinData.FindVideoLikeBean
import com.talrevel.stock.data.entity.kotlinData.FindVideoListBean
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.RoundRectImageView
import com.talrevel.stock.tool.DensityUtils
import com.teldavan.library.network.cache.CacheLog

class VideoListAdapter(dataList: MutableList<FindVideoListBean>)
    : BaseQuickAdapter<FindVideoListBean, BaseViewHolder>(R.layout.item_find_video_list, dataList) {


    /**
     * 横竖屏切换后需要更新的view
     */
    private var playerView: PlayerView? = null
    /**
     * The player handed to the full-screen dialog; it stays null until fullScreenImg is clicked,
     * and attachPlayerToView uses player!!, which throws before that.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Beans stored by cacheBean, keyed by position; onViewRecycled reads them only when data is
     * empty, so progress can still be stored on a bean after the list has been emptied.
     */
    private val beans = SparseArray<FindVideoListBean>()
    /**
     * Bounds are set to the minimum size because setCompoundDrawables, unlike its
     * WithIntrinsicBounds variant, draws nothing without bounds; the drawable is lazy because it
     * needs mContext.
     */
    private val supportedDrawable: Drawable? by lazy {
        val drawable = ContextCompat.getDrawable(mContext, R.drawable.find_video_list_supported)
        drawable?.let {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        drawable
    }
    /**
     * Unliked icon, prepared the same way as supportedDrawable.
     */
    private val supportDrawable: Drawable? by lazy {
        val drawable = ContextCompat.getDrawable(mContext, R.drawable.find_video_list_support)
        drawable?.let {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        drawable
    }

    /**
     * Only logs focus changes; the same instance is passed to every requestFocus and abandonFocus
     * call.
     */
    private val audioFocusListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            CacheLog.log("OnAudioFocusChange", "VideoListAdapter-OnAudioFocusChangeListener:${focusChange}")
        }
    }

    /**
     * Created on the first full-screen click and reused afterwards.
     */
    private val dialog by lazy { VideoDialog() }


    /**
     * Reports the video id, then reuses or creates the player for this position. It reads item.url
     * through a cache-backed source from ExoPlayerCache, with a default data source behind it, so
     * bytes already cached are not fetched again.
     */
    private fun startPlayback(position: Int, item: FindVideoListBean, pvContent: PlayerView) {
        ShareActions.sendVideoRequest(item.id)
        val exoPlayer: SimpleExoPlayer = getOrCreatePlayer(position)
        val dataSourceFactory = DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, mContext?.packageName))
        val cacheDataSourceFactory = CacheDataSourceFactory(ExoPlayerCache.getCache(mContext), dataSourceFactory)
        val mediaSource = ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(item.url))

        // Whenever this player turns playWhenReady on, the others are paused, so at most one card
        // plays.
        exoPlayer.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playWhenReady) {
                    pauseOthers(exoPlayer)
                }

                CacheLog.log("OnAudioFocusChange", "VideoListAdapter-onPlayerStateChanged:{playWhenReady：${playWhenReady},playbackState:${playbackState}}")
                // Focus is requested only once the player is both ready and playing, not while it
                // is still buffering.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    // 开始播放
                    AudioFocusUtil.requestFocus(audioFocusListener)
                }

                // Focus is given up when playback ends, or when the player is ready but paused; a
                // pause during buffering does not match this test.
                if (playbackState == Player.STATE_ENDED || !playWhenReady && playbackState == Player.STATE_READY) {
                    // 播放结束或暂停时
                    AudioFocusUtil.abandonFocus(audioFocusListener)
                }


            }
        })
        exoPlayer.prepare(mediaSource)
        exoPlayer.playWhenReady = true
        // item.position holds the progress in milliseconds stored by onViewRecycled, so a card
        // that was recycled resumes where it stopped.
        exoPlayer.seekTo(item.position)
        pvContent.player = exoPlayer
    }

    /**
     * Sends the bean id, its current islike as the cancel flag, and the user token. On a result it
     * adjusts the count and flips islike. For example, likenum "12" with islike false becomes
     * "13", shows the like toast and sets islike to true.
     */
    private fun toggleLike(holder: BaseViewHolder, bean: FindVideoListBean) {
        val tasks = arrayListOf<KeyValueData>()
        tasks.add(KeyValueData("id", bean.id.toString()))
        tasks.add(KeyValueData("cancel", bean.islike.toString()))
        tasks.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        RxHttpRequest.requestTyped(860, tasks, FindVideoLikeBean::class.java, object : RxHttpRequest.ResultCallback<FindVideoLikeBean> {
            override fun onResult(time: FindVideoLikeBean) {
                try {
                    // A likenum that is not numeric throws here and is caught; the count stays as
                    // it was, but islike is still flipped below.
                    var tempLikeNum = bean.likenum.toInt()
                    if (!bean.islike) {
                        bean.likenum = (++tempLikeNum).toString()
                        ToastTool.showLikeToast(mContext)
                    } else {
                        bean.likenum = (--tempLikeNum).toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                bean.islike = !bean.islike
                val tvLikeNum = holder.getView<TextView>(R.id.tvLikeNum)
                // The holder may have been rebound to another bean before the response arrives;
                // the bean is still updated, only this view is skipped, and the next convert shows
                // the change.
                if (tvLikeNum.tag !== bean) return
                tvLikeNum.text = bean.likenum
                if (bean.islike) {
                    tvLikeNum.setCompoundDrawables(supportedDrawable, null, null, null)
                    tvLikeNum.setTextColor(Color.parseColor("#F23030"))
                } else {
                    tvLikeNum.setCompoundDrawables(supportDrawable, null, null, null)
                    tvLikeNum.setTextColor(Color.parseColor("#AAAAAA"))
                }
            }
        })
    }

    /**
     * Gives at most one player per adapter position, created with mContext on first use.
     */
    private fun getOrCreatePlayer(position: Int): SimpleExoPlayer {
        val exoPlayer: SimpleExoPlayer
        if (players.get(position) == null) {
            exoPlayer = ExoPlayerFactory.newSimpleInstance(mContext)
            players.put(position, exoPlayer)
        } else {
            exoPlayer = players.get(position)
        }
        return exoPlayer
    }

    /**
     * Keyed by adapter position; entries are added by getOrCreatePlayer and removed by
     * onViewRecycled and releaseAll.
     */
    private val players = SparseArray<SimpleExoPlayer>()

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // -1 means the holder is no longer bound to an item, so there is no key to look up.
        if (holder.adapterPosition == -1) {
            return
        }
        // Only pauses; the player stays in players, so convert can reattach it if the card scrolls
        // back.
        players.get(holder.adapterPosition)?.playWhenReady = false
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        players.get(holder.adapterPosition)?.let { exoPlayer ->
            val playerView = holder.getView<PlayerView>(R.id.pvContent)
            playerView.player = null

            // 记录当前下标的播放进程
            val bean = if (data.size == 0) beans[holder.adapterPosition] else data[holder.adapterPosition]
            bean?.position = exoPlayer.currentPosition

            // Focus is abandoned only if no other player is still set to play, so another card
            // that is playing keeps it.
            if ((0 until players.size()).none { players.valueAt(it) !== exoPlayer && players.valueAt(it).playWhenReady }) {
                AudioFocusUtil.abandonFocus(audioFocusListener)
            }
            exoPlayer.stop()
            exoPlayer.release()
            // Without this entry, convert shows the cover and play button again for this position.
            players.remove(holder.adapterPosition)
        }
    }

    /**
     * Each paused player that is ready triggers the listener's abandon path.
     */
    fun pauseAll() {
        for (i in 0 until players.size()) {
            players.get(players.keyAt(i)).playWhenReady = false
        }
    }

    /**
     * 暂停除指定player外的所有exoPlayer
     */
    fun pauseOthers(player: SimpleExoPlayer) {
        // The given player is skipped, and only players set to play are changed.
        for (i in 0 until players.size()) {
            val other = players[players.keyAt(i)]
            if (other == player) {
                continue
            }
            if (other.playWhenReady) {
                other.playWhenReady = false
            }
        }
    }

    /**
     * 重新关联PlayView与player
     */
    fun attachPlayerToView() {
        // Must follow a full-screen click, which sets both playerView and player.
        playerView?.player = player!!
    }

    /**
     * convert casts this context to SystemBasicShareActivity and FragmentActivity, so it must be
     * such an activity.
     */
    fun setContext(context: Context) {
        this.mContext = context
    }

    /**
     * Keeps the bean available to onViewRecycled after data has been emptied.
     */
    fun cacheBean(position: Int, data: FindVideoListBean) {
        beans.put(position, data)
    }

    /**
     * 释放资源
     */
    fun releaseAll() {
        // Frees every player and clears the map, so later binds start again from the cover state.
        AudioFocusUtil.abandonFocus(audioFocusListener)
        for (i in 0 until players.size()) {
            players.get(players.keyAt(i)).stop()
            players.get(players.keyAt(i)).release()
        }
        players.clear()
    }

    public override fun convert(holder: BaseViewHolder, bean: FindVideoListBean) {
        CacheLog.log("convert", "convert   ${holder.adapterPosition}")
        holder.setText(R.id.tvUser, bean.username)
        holder.setText(R.id.tvTitle, bean.title)
        holder.setText(R.id.tvLastTime, bean.time)
        holder.setText(R.id.tvTime, bean.publishtime)
        holder.setText(R.id.tvPlayTimes, bean.playtimes.toString() + "次观看")
        holder.setVisible(R.id.tvTag, bean.isfeatured)

        holder.getView<View>(R.id.tvTitle).setOnClickListener {
            RequestManager2.openPersonPageOrLive(50, bean.userid.toString(), bean.username, true)
        }

        val tvLikeNum = holder.getView<TextView>(R.id.tvLikeNum)
        // Marks which bean this view currently shows; toggleLike checks it before updating the
        // view.
        tvLikeNum.tag = bean

        tvLikeNum.text = bean.likenum
        if (bean.islike) {
            tvLikeNum.setCompoundDrawables(supportedDrawable, null, null, null)
            tvLikeNum.setTextColor(Color.parseColor("#F23030"))
        } else {
            tvLikeNum.setCompoundDrawables(supportDrawable, null, null, null)
            tvLikeNum.setTextColor(Color.parseColor("#AAAAAA"))
        }
        tvLikeNum.setOnClickListener {
            // toggleLike runs only when toLoginWithType returns false.
            if (!UserSessionManager.toLoginWithType(mContext, 1)) {
                toggleLike(holder, bean)
            }
        }

        // The host must be a SystemBasicShareActivity; the share link carries bean.id.
        holder.getView<ImageView>(R.id.tvShare).setOnClickListener {
            (mContext as SystemBasicShareActivity).openShare(bean.sharetitle, "", "https://h5.videoshare.example/luodi/2020Y_dev/video-share/index.html?id=${bean.id}&share=true&version=6.6.9", bean.shareimage, ShareTypeEnum.H5_70.value)
        }
        holder.getView<ImageView>(R.id.tvHeader).setOnClickListener {
            RequestManager2.openPersonPageOrLive(50, bean.userid.toString(), bean.username, true)
        }
        holder.getView<TextView>(R.id.tvUser).setOnClickListener {
            RequestManager2.openPersonPageOrLive(50, bean.userid.toString(), bean.username, true)
        }


        CommonUtils.loadImage(bean.userimage, holder.getView<ImageView>(R.id.tvHeader), R.drawable.profile_head)
        CommonUtils.loadImage(bean.background, holder.getView<ImageView>(R.id.ivBackground), R.drawable.banner_default)
        holder.getView<RoundRectImageView>(R.id.ivBackground).setCorner(DensityUtils.dpToPx(mContext, 4))

        val pvContent = holder.getView<PlayerView>(R.id.pvContent)
        // The playback controls hide after 2000 ms without interaction.
        pvContent.controllerShowTimeoutMs = 2000
        val btnPlay = holder.getView<ImageView>(R.id.ivStart)
        // 恢复播放状态
        if (players.get(holder.adapterPosition) == null) {
            // 未加载过player，等待用户唤起，显示默认的封面背景
            pvContent.visibility = View.INVISIBLE
            btnPlay.visibility = View.VISIBLE
            holder.setVisible(R.id.ivBackground, true)
            holder.setVisible(R.id.tvLastTime, true)
            holder.setVisible(R.id.tvPlayTimes, true)
        } else {
            // The view is cleared first and then bound to this position's player, replacing any
            // player it showed for an earlier item.
            if (pvContent.player != players.get(holder.adapterPosition)) {
                pvContent.player = null
                pvContent.player = players.get(holder.adapterPosition)
            }
            pvContent.visibility = View.VISIBLE
            btnPlay.visibility = View.INVISIBLE
            holder.setVisible(R.id.tvLastTime, false)
            holder.setVisible(R.id.tvPlayTimes, false)
            holder.setVisible(R.id.ivBackground, false)
        }

        // autoPlay takes effect once and is reset, so later rebinds of the same bean do not
        // restart playback.
        if (bean.autoPlay) {
            if (players.get(holder.adapterPosition) != null) {
                players.get(holder.adapterPosition).playWhenReady = true // 只需要唤起
            } else {
                pvContent.visibility = View.VISIBLE
                holder.setVisible(R.id.tvLastTime, false)
                holder.setVisible(R.id.tvPlayTimes, false)
                holder.setVisible(R.id.ivBackground, false)
                btnPlay.visibility = View.GONE
                startPlayback(holder.adapterPosition, bean, pvContent)
            }
            bean.autoPlay = false
        }

        // Same steps as the autoPlay branch: hide the cover and the extra labels, then start
        // playback.
        btnPlay.setOnClickListener {
            pvContent.visibility = View.VISIBLE
            holder.setVisible(R.id.tvLastTime, false)
            holder.setVisible(R.id.tvPlayTimes, false)
            holder.setVisible(R.id.ivBackground, false)
            it.visibility = View.GONE
            startPlayback(holder.adapterPosition, bean, pvContent)
        }

        holder.getView<View>(R.id.fullScreenImg).setOnClickListener {
            val activity = mContext as FragmentActivity
            // Forces landscape, then gives the dialog this card's player, its playing state and
            // the title.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            player = getOrCreatePlayer(holder.adapterPosition)
            pauseOthers(player!!)
            dialog.setPlayer2(player!!)
            dialog.setPlaying(player!!.playWhenReady)
            dialog.setTitle(bean.title)
            dialog.show(activity.supportFragmentManager, "")
            playerView = pvContent
            // The card's view is detached so the player is shown only in the dialog until
            // attachPlayerToView reattaches it.
            playerView?.player = null
        }
    }
}
