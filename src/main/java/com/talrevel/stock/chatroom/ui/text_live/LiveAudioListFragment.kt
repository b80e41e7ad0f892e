/*
 * Shows a paged, pull-to-refresh list of audio items for one live room, fetched by the liveId in
 * the fragment arguments, and starts playback through AudioService when a row is tapped or a
 * pushed url matches an item. loadAudioList appends each page to audioList, which the adapter
 * wraps directly, and advances boundaryId for the next page. playingPosition marks the row whose
 * status drives its title color and icon, and row taps, push handling and AudioPlayEvent messages
 * all update it. Event bus registration spans onCreate to onDestroy, and the overlay permission is
 * checked before any playback starts.
 */
package com.talrevel.stock.chatroom.ui.text_live

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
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
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.fragment.find.ShareActions
import com.talrevel.stock.activity.main.fragment.find.audio.AudioService
import com.talrevel.stock.chatroom.overlay.OverlayPermissionUtil
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.entity.kotlinData.FindAudioBean
import com.talrevel.stock.data.entity.kotlinData.FindAudioInnerListBean
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.event.AudioPlayEvent
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.push.PushManager
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.RoundImageView
import com.talrevel.stock.util.dpToPx
import com.teldavan.library.network.cache.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_live_audio_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LiveAudioListFragment : RoomTabFragment() {

    /**
     * Paging cursor sent as boundaryId. It is 1 for the first page and is then replaced by each
     * response's minboundaryid, so load-more asks for the page after the last one received.
     */
    private var boundaryId: Long = 1
    /**
     * Handed to the adapter by reference, so adding to or clearing this list changes what the
     * adapter shows once it is notified.
     */
    private val audioList = ArrayList<FindAudioInnerListBean>()
    /**
     * Adapter index of the row marked as playing, or -1 for none. Every handler checks it against
     * -1 before writing a status.
     */
    private var playingPosition = -1
    private lateinit var adapter: BaseQuickAdapter<FindAudioInnerListBean, BaseViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime rather than its view's, matching the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // Runs on each resume, so a push url that arrived while the tab was hidden is matched
        // against items already loaded.
        scrollToPushAudio()
    }

    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posts the event.
     */
    @Subscribe
    fun onPlayStatus(event: AudioPlayEvent) {
        if (playingPosition == -1) return
        // Status 3 clears the playing row only when it comes from another class. The 3 this
        // fragment posts on a tap carries its own class, so it leaves the new row alone. Any other
        // value is copied onto the playing row; for example, 1 turns its title red and shows the
        // animated icon.
        if (event.statusValue == 3) {
            if (event.classObject != LiveAudioListFragment::class.java) {
                audioList[playingPosition].status = 0
                adapter.notifyItemChanged(playingPosition)
                playingPosition = -1
            }
        } else {
            audioList[playingPosition].status = event.statusValue
            adapter.notifyItemChanged(playingPosition)
        }
    }

    override fun loadTabContent() {
        // Order matters: the callback in loadAudioList reads the lateinit adapter, which
        // initRecyclerView must assign first or the callback throws
        // UninitializedPropertyAccessException.
        initRefreshLayout()
        initRecyclerView()
        loadAudioList()
    }

    private fun initRefreshLayout() {
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts paging at 1 and drops the playing mark, because
                // positions in the cleared list no longer refer to the same items.
                boundaryId = 1
                playingPosition = -1
                audioList.clear()
                loadAudioList()
            }

        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Sends the current boundaryId without clearing the list, so the next page is
                // appended.
                loadAudioList()
            }
        })
        refresh.setBackgroundColor(Color.parseColor("#F7F8FA"))
    }

    private fun initRecyclerView() {
        rvContent.setPadding(0, dpToPx(12), 0, 0)
        rvContent.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        // Rows are bound from audioList, and listeners are set again on every bind. Each click
        // handler therefore reads adapterPosition at click time.
        adapter = object : BaseQuickAdapter<FindAudioInnerListBean, BaseViewHolder>(R.layout.item_find_audio_inner_list, audioList) {
            override fun convert(holder: BaseViewHolder, item: FindAudioInnerListBean) {
                holder.apply {
                    // Status sets the look: 1 gives a red title and the looping gif, 0 the play
                    // icon, and any other value the pause icon with the default title color.
                    getView<TextView>(R.id.tvTitle).apply {
                        text = item.title
                        setTextColor(if (item.status == 1) Color.parseColor("#F23030") else Color.parseColor("#333333"))
                    }
                    getView<ImageView>(R.id.ivStatus).also {
                        when (item.status) {
                            0 -> it.setImageResource(R.drawable.find_audio_play)
                            1 -> loadGif(R.drawable.find_audio_playing_gif, it)
                            else -> it.setImageResource(R.drawable.find_audio_puase)
                        }
                    }
                    setVisible(R.id.tvTag, item.isfeatured)
                    setText(R.id.tvUser, item.username)
                    setText(R.id.tvTime, item.addtime)
                    setText(R.id.tvCounts, "${item.playtimes}次播放")
                    val ivUserHead = getView<RoundImageView>(R.id.ivUserHead)
                    CommonUtils.loadImage(item.userimage, ivUserHead, R.drawable.default_img)
                    // The host activity must be a SystemBasicShareActivity or this cast throws
                    // ClassCastException. The shared link carries the item id.
                    getView<ImageView>(R.id.ivShare).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            (activity as SystemBasicShareActivity).openShare(item.sharetitle, "", "https://h5.stockapp.example/luodi/2020Y_dev/audio-share/index.html?id=${item.id}&share=true&version=6.6.9", item.shareimage, ShareTypeEnum.H5_70.value)
                        }
                    })
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Tapping row 5 while row 2 plays sets row 2 to status 0, posts status
                            // 3 so other players stop, starts the service with row 5's url and
                            // rebinds both rows. Tapping the playing row again skips the reset and
                            // restarts the same audio.
                            if (OverlayPermissionUtil.checkPermission(activity)) {
                                val prePosition = playingPosition
                                playingPosition = adapterPosition
                                if (prePosition != -1 && prePosition != playingPosition) {
                                    audioList[prePosition].status = 0
                                }
                                EventBus.getDefault().post(
                                    AudioPlayEvent(
                                        3,
                                        LiveAudioListFragment::class.java
                                    )
                                )
                                playingPosition = adapterPosition
                                startAudioService(item.url, item.title)
                                ShareActions.sendVideoRequest(item.id, 1)
                                if (prePosition != -1) adapter.notifyItemChanged(prePosition)
                                adapter.notifyItemChanged(playingPosition)
                            } else {
                                showFloatPermissionDialog()
                            }
                        }
                    })
                }
            }
        }
        rvContent.adapter = adapter
    }

    private fun loadAudioList() {
        // liveId is null when the argument is missing, and it is still added as an entry.
        val liveId = arguments?.getString("liveId")
        val entries = ArrayList<KeyValueData>().apply {
            add(KeyValueData("boundaryId", boundaryId.toString()))
            add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
            add(KeyValueData("liveId", liveId))
        }
        // Kept in mDisposables alongside the fragment's other requests.
        mDisposables.add(
            RxHttpRequest.requestTypedWithError(
                859,
                entries,
                FindAudioBean::class.java,
                object : RxHttpRequest.ResultCallback<FindAudioBean> {
                    override fun onResult(bean: FindAudioBean) {
                        boundaryId = bean.minboundaryid
                        audioList.addAll(bean.data.audios)
                        // A page of 10 or more items keeps load-more enabled. A page of 7 disables
                        // it as the end of the list.
                        adapter.setEnableLoadMore(bean.data.audios.size >= 10)
                        adapter.notifyDataSetChanged()
                        refresh.finishLoadMore()
                        refresh.finishRefresh()
                        // Rechecks the push url now that new items are in audioList, so a pushed
                        // item on a later page is found once it loads.
                        scrollToPushAudio()
                        refreshEmptyView()
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        // On failure the list stays as it was, but both spinners stop and the
                        // empty view is updated.
                        e.printStackTrace()
                        refresh.finishLoadMore()
                        refresh.finishRefresh()
                        refreshEmptyView()
                    }
                }
            )
        )
    }

    private fun loadGif(resId: Int, imageView: ImageView) {
        Glide.with(context).load(resId).asGif().into(object : SimpleTarget<GifDrawable>() {
            override fun onResourceReady(
                resource: GifDrawable,
                glideAnimation: GlideAnimation<in GifDrawable>?
            ) {
                // Forces every frame delay of the decoded GIF to 20 ms via reflection
                try {
                    // These lookups reach private fields by name. If a name is absent, the
                    // exception is printed and the gif keeps its own timing.
                    val decoderField = GifDecoder::class.java.getDeclaredField("header")
                    decoderField.isAccessible = true
                    val header = decoderField.get(resource.decoder) as GifHeader
                    val headerField = GifHeader::class.java.getDeclaredField("frames")
                    headerField.isAccessible = true
                    val frames = headerField.get(header) as List<*>
                    if (frames.isNotEmpty()) {
                        // The field is looked up once from the first frame's class and reused for
                        // every frame.
                        val frameField = frames[0]!!.javaClass.getDeclaredField("delay")
                        frameField.isAccessible = true
                        for (gifFrame in frames) {
                            frameField.set(gifFrame, 20)
                        }
                    }
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

                imageView.setImageDrawable(resource)
                // Loops Int.MAX_VALUE times, so the playing icon keeps animating while it is
                // shown.
                resource.setLoopCount(Int.MAX_VALUE)
                resource.start()
            }
        })
    }

    // Scrolls to and plays the audio whose url was delivered by a push message
    private fun scrollToPushAudio() {
        if (!TextUtils.isEmpty(PushManager.url)) {
            Logger.log("PushManager", PushManager.url)
            audioList.forEachIndexed { index, bean ->
                Logger.log("PushManager", bean.url)
                // Only the first match is handled. The url is then set to null and the method
                // returns, so the same push is not played again on the next resume or load. With
                // no match the url stays set and is retried later.
                if (bean.url == PushManager.url) {
                    (rvContent.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        index,
                        0
                    )
                    if (OverlayPermissionUtil.checkPermission(activity)) {
                        if (playingPosition != -1 && playingPosition != index) {
                            audioList[playingPosition].status = 0
                        }
                        EventBus.getDefault().post(
                            AudioPlayEvent(
                                3,
                                LiveAudioListFragment::class.java
                            )
                        )
                        playingPosition = index
                        // Playback starts 200 ms later, while the play report and list refresh
                        // happen at once.
                        Handler().postDelayed({
                            startAudioService(bean.url, bean.title)
                        }, 200)
                        ShareActions.sendVideoRequest(bean.id, 1)
                        rvContent.adapter?.notifyDataSetChanged()
                    } else {
                        showFloatPermissionDialog()
                    }
                    PushManager.url = null
                    return
                }
            }
        }
    }

    private fun refreshEmptyView() {
        // Switches between the list and llEmpty. It is called after both success and error.
        if (audioList.isEmpty()) {
            rvContent.visibility = View.GONE
            llEmpty.visibility = View.VISIBLE
        } else {
            rvContent.visibility = View.VISIBLE
            llEmpty.visibility = View.GONE
        }
    }

    private fun showFloatPermissionDialog() {
        // The dialog cannot be cancelled and has one button, which dismisses it and asks for the
        // overlay permission. Playback is not retried from here.
        AlertDialog.Builder(activity!!)
            .setTitle("提示")
            .setMessage("音频小窗功能上线，小窗播放一键返回，打开悬浮窗权限即可享受！")
            .setNegativeButton(
                "开启",
                object : DialogInterface.OnClickListener {

                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        OverlayPermissionUtil.requestPermission(activity)
                    }
                }).setCancelable(false).create().show()
    }

    private fun startAudioService(url: String, title: String) {
        val intent = Intent(activity, AudioService::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        // activity!! throws NullPointerException if the fragment is detached when playback starts.
        AudioService.startService(activity!!, intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
