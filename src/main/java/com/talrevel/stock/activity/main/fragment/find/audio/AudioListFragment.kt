/*
 * Shows a paged, pull-to-refresh list of audio items and starts playback through AudioService when
 * a row is tapped, provided overlay permission is granted. loadAudioList fetches one page keyed by
 * boundaryId and appends it to audioList, which the adapter renders directly. playingPosition is
 * shared by the click handler, scrollToPushedAudio and the EventBus handler onPlayStatus to decide
 * which row's status icon follows the player. A pushed audio URL held in PushManager.url is looked
 * up after each load and on resume, then played once. The adapter must be built before any load,
 * which onFirstVisible does in that order.
 */
package com.talrevel.stock.activity.main.fragment.find.audio

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.GifHeader
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.fragment.find.Refreshable
import com.talrevel.stock.activity.main.fragment.find.ShareActions
import com.talrevel.stock.chatroom.overlay.OverlayPermissionUtil
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.entity.kotlinData.FindAudioBean
import com.talrevel.stock.data.entity.kotlinData.FindAudioInnerListBean
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.event.AudioPlayEvent
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.push.PushManager
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.RoundImageView
import com.talrevel.stock.util.dpToPx
import com.teldavan.library.network.cache.CacheLog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_find_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AudioListFragment : BaseLazyLoadFragment(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener, Refreshable {

    /**
     * Created only in initRecyclerView; onLoadMore, onRefresh and load callbacks touch it, so they
     * must not run before onFirstVisible. onPlayStatus reaches it only once playingPosition is
     * set, which needs an existing adapter.
     */
    private lateinit var adapter: BaseQuickAdapter<FindAudioInnerListBean, BaseViewHolder>

    /**
     * This same list instance is handed to the adapter, so it is cleared and appended to rather
     * than replaced; every change must be followed by a notify call.
     */
    private val audioList: ArrayList<FindAudioInnerListBean> = arrayListOf()

    private var refreshLayout: RefreshLayout? = null
    /**
     * Paging cursor sent with each request; 1 means the first page, and after each successful load
     * it becomes the response's minboundaryid.
     */
    private var boundaryId: Long = 1L


    /**
     * Index into audioList of the row whose status follows the player, or -1 for none; it goes
     * stale when the list is cleared, which is why onRefresh resets it.
     */
    private var playingPosition = -1

    companion object {
        fun createInstance(): AudioListFragment {
            return AudioListFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_find_list
    }

    override fun getMyRecyclerView(): RecyclerView {
        return rvContent
    }

    override fun refresh() {
        MyApplication.setGrayFilter(findContentLayout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to the matching unregister in onDestroy, and is what
        // lets onPlayStatus receive AudioPlayEvent.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 首次显示
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        // The adapter must exist before loadAudioList, whose callbacks call it.
        initRecyclerView()
        loadAudioList()
        MyApplication.setGrayFilter(findContentLayout)
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // Covers a push that arrives while this list is already loaded; it does nothing when
        // PushManager.url is empty.
        scrollToPushedAudio()
    }

    private fun initRecyclerView() {
        rvContent.setPadding(0, 12.dpToPx(), 0, 0)
        rvContent.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        val data = audioList
        adapter = object : BaseQuickAdapter<FindAudioInnerListBean, BaseViewHolder>(R.layout.item_find_audio_inner_list, data) {
            override fun convert(innerHelper: BaseViewHolder, item: FindAudioInnerListBean) {
                innerHelper.apply {
                    getView<TextView>(R.id.tvTitle).apply {
                        text = item.title
                        // Status 1 is drawn red with the animated GIF icon, 0 with the play icon,
                        // and any other value with the pause icon; statuses are written by
                        // onPlayStatus and the reset paths.
                        setTextColor(if (item.status == 1) Color.parseColor("#F23030") else Color.parseColor("#333333"))
                    }
                    getView<ImageView>(R.id.ivStatus).apply {
                        when (item.status) {
                            1 -> {
                                loadGif(R.drawable.find_audio_playing_gif, this)
                            }
                            0 -> {
                                setImageResource(R.drawable.find_audio_play)
                            }
                            else -> {
                                setImageResource(R.drawable.find_audio_puase)
                            }
                        }
                    }
                    setVisible(R.id.tvTag, item.isfeatured)
                    setText(R.id.tvUser, item.username)
                    setText(R.id.tvTime, item.addtime)
                    // For example playtimes 25 shows as "25次播放".
                    setText(R.id.tvCounts, item.playtimes.toString() + "次播放")
                    getView<RoundImageView>(R.id.ivAvatar).let {
                        CommonUtils.loadImage(item.userimage, it, R.drawable.default_img)
                    }
                    // The share link carries item.id as a query parameter and the item's share
                    // title and image.
                    getView<ImageView>(R.id.ivShare).setOnClickListener {
                        (activity as SystemBasicShareActivity).openShare(
                                item.sharetitle,
                                "",
                                "https://h5.stockapp.example/luodi/2020Y_dev/audio-share/index.html?id=" + item.id + "&share=true&version=6.6.9",
                                item.shareimage,
                                ShareTypeEnum.H5_70.value
                        )
                    }
                    itemView.setOnClickListener {
                        if (OverlayPermissionUtil.checkPermission(activity)) {
                            val previousPosition = playingPosition
                            // adapterPosition is read at click time because recycled holders can
                            // be bound to different rows.
                            playingPosition = adapterPosition
                            // Switching from row 2 to row 5 resets row 2 to status 0; tapping the
                            // already playing row keeps its status and restarts the service with
                            // the same URL. The tapped row's own status changes only when a later
                            // non-3 event reaches onPlayStatus.
                            if (previousPosition != -1 && previousPosition != playingPosition) {
                                audioList[previousPosition].status = 0
                            }
                            // The event names this class, so this fragment's own onPlayStatus
                            // ignores it while other lists reset their playing row.
                            EventBus.getDefault().post(AudioPlayEvent(3, AudioListFragment::class.java))//通知其他列表重置播放状态
                            startAudioService(item.url, item.title)
                            ShareActions.sendVideoRequest(item.id, 1)

                            if (previousPosition != -1) adapter.notifyItemChanged(previousPosition)
                            adapter.notifyItemChanged(playingPosition)
                        } else {
                            showFloatWindowDialog()
                        }
                    }
                }
            }
        }
        // Registers onLoadMoreRequested to fire when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, rvContent)
        rvContent.adapter = adapter
    }

    private fun loadAudioList() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("boundaryId", boundaryId.toString()))
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        // Sends the current cursor and the user token; the typed result goes to onResult, any
        // failure to onError.
        mDisposables.add(RxHttpRequest.requestTypedWithError(859, params, FindAudioBean::class.java,
                object : RxHttpRequest.ResultCallback<FindAudioBean> {
                    override fun onResult(bean: FindAudioBean) {
                        boundaryId = bean.minboundaryid
                        audioList.addAll(bean.data.audios)
                        // A page under 10 items is treated as the last: 7 items ends paging via
                        // loadMoreEnd, while 10 keeps it open via loadMoreComplete.
                        adapter.setEnableLoadMore(bean.data.audios.size >= 10)
                        if (bean.data.audios.size < 10) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.loadMoreComplete()
                        }
                        adapter.notifyDataSetChanged()
                        // refreshLayout stays null until the first pull-to-refresh, so for the
                        // initial load these calls are skipped.
                        refreshLayout?.finishLoadMore()
                        refreshLayout?.finishRefresh()
                        // Run after appending because the pushed URL may only be in the page just
                        // received.
                        scrollToPushedAudio()
                        updateEmptyState()
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // boundaryId is left unchanged on failure, so a retry asks for the same
                        // page.
                        adapter.loadMoreFail()
                        refreshLayout?.finishLoadMore()
                        refreshLayout?.finishRefresh()
                        updateEmptyState()
                    }
                }
        ))
    }

    override fun onLoadMoreRequested() {
        loadAudioList()
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.refreshLayout = refreshLayout
        // Resetting cursor, playing index and list together keeps playingPosition from pointing
        // into rows that no longer exist; the empty list is drawn before the new page arrives.
        boundaryId = 1L
        playingPosition = -1
        audioList.clear()
        adapter.notifyDataSetChanged()
        loadAudioList()
    }

    /**
     * Captures the item and fragment so the service start can be posted with a delay.
     */
    private class PlayAudioRunnable(private val bean: FindAudioInnerListBean, private val fragment: AudioListFragment) : Runnable {
        override fun run() {
            fragment.startAudioService(bean.url, bean.title)
        }
    }

    /**
     * Scans audioList for the first row whose URL equals PushManager.url, scrolls it to the top,
     * marks it as playing and starts it 200 ms later. The URL is cleared whenever a match is
     * found, with or without permission, so it fires once; with no match it is kept for a later
     * page or resume.
     */
    private fun scrollToPushedAudio() {
        if (!TextUtils.isEmpty(PushManager.url)) {
            CacheLog.log("PushManager", PushManager.url)
            var i = 0
            for (bean in audioList) {
                CacheLog.log("PushManager", bean.url)
                if (bean.url == PushManager.url) {
                    val linearLayoutManager = rvContent.layoutManager as LinearLayoutManager
                    linearLayoutManager.scrollToPositionWithOffset(i, 0)
                    if (OverlayPermissionUtil.checkPermission(activity)) {
                        // Same reset rule as a tap: a different previously playing row goes back
                        // to status 0.
                        if (playingPosition != -1 && playingPosition != i) {
                            audioList[playingPosition].status = 0
                        }
                        playingPosition = i
                        EventBus.getDefault().post(AudioPlayEvent(3, AudioListFragment::class.java))
                        Handler().postDelayed(PlayAudioRunnable(bean, this), 200L)
                        ShareActions.sendVideoRequest(bean.id, 1)
                        rvContent.adapter?.notifyDataSetChanged()
                    } else {
                        showFloatWindowDialog()
                    }
                    PushManager.url = null
                    break
                }
                i++
            }
        }
    }

    /**
     * Swaps the list for the emptyData view when audioList has no rows.
     */
    private fun updateEmptyState() {
        if (audioList.isEmpty()) {
            rvContent.visibility = View.GONE
            emptyData.visibility = View.VISIBLE
        } else {
            rvContent.visibility = View.VISIBLE
            emptyData.visibility = View.GONE
        }
    }

    /**
     * A status-3 event from another class resets the playing row to 0 and clears playingPosition;
     * one from this class is ignored. Any other value is copied into the playing row, so value 1
     * turns it red with the GIF. With no playing row the event is dropped.
     */
    @Subscribe
    fun onPlayStatus(event: AudioPlayEvent) {
        if (playingPosition != -1) {
            if (event.statusValue == 3) { //被暂停
                if (event.classObject != AudioListFragment::class.java) {
                    audioList[playingPosition].status = 0
                    adapter.notifyItemChanged(playingPosition)
                    playingPosition = -1
                }
            } else {
                audioList[playingPosition].status = event.statusValue
                adapter.notifyItemChanged(playingPosition)
            }
        }
    }

    /**
     * Loads the resource as a GIF into GifFrameDelayTarget, which changes its timing before
     * showing it.
     */
    private fun loadGif(resId: Int, imageView: ImageView) {
        Glide.with(context)
                .load(resId)
                .asGif()
                .into(GifFrameDelayTarget(imageView))
    }


    /**
     * The dialog cannot be dismissed by back or outside taps; its only button closes it and
     * requests overlay permission.
     */
    private fun showFloatWindowDialog() {
        AlertDialog.Builder(activity!!)
                .setTitle("提示")
                .setMessage("音频小窗功能上线，小窗播放一键返回，打开悬浮窗权限即可享受！")
                .setNegativeButton("开启") { di, _ ->
                    di.dismiss()
                    OverlayPermissionUtil.requestPermission(activity)
                }.setCancelable(false)
                .create()
                .show()
    }


    /**
     * Passes the URL and title as the "url" and "title" extras of an intent for AudioService.
     */
    private fun startAudioService(url: String?, title: String?) {
        val audioIntent = Intent(activity, AudioService::class.java)
        audioIntent.putExtra("url", url)
        audioIntent.putExtra("title", title)

        AudioService.startService(activity!!, audioIntent)
    }

    /**
     * Uses reflection on Glide's decoder to set the delay field of every GIF frame to 20 before
     * display. The frame class is taken from the first frame and applied to all. If a field is
     * missing or inaccessible the error is printed and the GIF is still shown with its own timing.
     */
    private class GifFrameDelayTarget(private val imageView: ImageView) : SimpleTarget<GifDrawable>() {
        override fun onResourceReady(resource: GifDrawable, glideAnimation: GlideAnimation<in GifDrawable>?) {
            try {
                val gif = GifDecoder::class.java.getDeclaredField("header").also {
                    it.isAccessible = true
                }
                val gifHeader = gif.get(resource.decoder) as GifHeader
                val frames = GifHeader::class.java.getDeclaredField("frames").also {
                    it.isAccessible = true
                }
                frames.get(gifHeader).let {
                    val list = it as List<*>
                    if (list.isNotEmpty()) {
                        val cls = list[0]!!.javaClass
                        cls.getDeclaredField("delay").let { delayField ->
                            delayField.isAccessible = true
                            list.forEach { frame ->
                                delayField.set(frame, 20)
                            }
                        }
                    }
                }
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()

            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            imageView.setImageDrawable(resource)
            // The loop count of Integer.MAX_VALUE keeps the animation repeating while the row is
            // shown.
            resource.setLoopCount(Integer.MAX_VALUE)
            resource.start()
        }
    }

}
