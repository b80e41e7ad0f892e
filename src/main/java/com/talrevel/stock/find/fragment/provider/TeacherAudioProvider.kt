/*
 * Shows one audio-type teacher post as a list row: convert fills it from a
 * TeacherTrendBean.DataBean, with the title colour and status icon driven by item.status. The like
 * area is styled from isLike and likeNum. A row tap goes to the listener stored through
 * setOnItemClickListener, while the like and forward buttons use the adapter's child-click
 * mechanism. For the playing state, loadGif hands Glide a GifSpeedTarget, which uses reflection to
 * rewrite each frame's delay before looping the GIF. playAudio and showFloatWindowDialog are
 * helpers for callers: one starts AudioService with the track, the other asks for the overlay
 * permission.
 */
package com.talrevel.stock.find.fragment.provider

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.GifHeader
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.main.fragment.find.audio.AudioService
import com.talrevel.stock.chatroom.overlay.OverlayPermissionUtil
import com.talrevel.stock.data.bean.TeacherTrendBean
import com.talrevel.stock.tool.CommonUtils

/**
 * 老师观点音频类型item的代理器
 *
 */
class TeacherAudioProvider : BaseItemProvider<TeacherTrendBean.DataBean, BaseViewHolder>() {

    override fun layout() = R.layout.item_teacher_audio_list_new

    /**
     * The multi-type adapter sends items to this provider when their view type equals this number.
     */
    override fun viewType(): Int = 12

    override fun convert(holder: BaseViewHolder, item: TeacherTrendBean.DataBean, position: Int) {
        holder.apply {
            //设置布局
            getView<TextView>(com.talrevel.stock.strade.R.id.tvTitle).apply {
                text = item.title
                // Status 1 means the item is playing and its title turns red; every other status
                // keeps the grey title.
                val mColor = if (item.status == 1) Color.parseColor("#F23030") else Color.parseColor("#333333")
                setTextColor(mColor)
            }
            getView<ImageView>(R.id.ivStatus).apply {
                // 0 shows the static play icon and 1 the animated GIF; any other value, including
                // unknown ones, shows the paused icon.
                when (item.status) {
                    0 -> setImageResource(R.drawable.find_audio_play)
                    1 -> loadGif(R.drawable.find_audio_playing_gif, this)
                    else -> setImageResource(R.drawable.find_audio_puase)
                }
            }
            setText(R.id.tvCounts, "${item.playtimes}次播放")
            itemView.setOnClickListener {
                // adapterPosition is read when the tap happens, not when the row is bound, so the
                // index follows later inserts or removals; without a listener the tap does
                // nothing.
                onItemClickListener?.onItemClick(adapterPosition, item)
            }
            // A null or empty province becomes an empty string, so a recycled row never keeps the
            // previous item's text.
            setText(R.id.ipText, if (TextUtils.isEmpty(item.province)) "" else item.province)
            CommonUtils.loadImage(item.userImage, getView<ImageView>(R.id.userImg), R.drawable.bbs_img_default)

            if (!CommonUtils.isEmptyText(item.addTime)) {
                setText(R.id.time, item.addTime)
            } else {
                setText(R.id.time, "")
            }
            if (!CommonUtils.isEmptyText(item.userName)) {
                setText(R.id.userName, item.userName)
            } else {
                setText(R.id.userName, "")
            }
            // The like and forward taps go to the adapter's child-click listener, not
            // onItemClickListener.
            addOnClickListener(R.id.goodBtn, R.id.forwardBtn)
            setText(R.id.tv_like, "" + item.likeNum)
            // This cast requires the host to be a SystemBasicActivity, otherwise it throws
            // ClassCastException; the text and colour set here are replaced by the branch below.
            setTextColor(R.id.tv_like, (mContext as SystemBasicActivity).getResColor(R.color.C4))
            val likeTextView = getView<TextView>(R.id.tv_like)
            val goodImageView = getView<ImageView>(R.id.goodImg)
            // A liked item always shows its number in red with the filled icon, even 0. An unliked
            // item shows the number only when it is positive: likeNum 0 with isLike 0 shows "赞" in
            // grey.
            if (1 == item.isLike) {
                likeTextView.text = item.likeNum.toString()
                goodImageView.setImageResource(R.drawable.personal_page_main_topic_prised)
                likeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.NNC_RED))
            } else {
                if (item.likeNum > 0) {
                    likeTextView.text = item.likeNum.toString()
                } else {
                    likeTextView.text = "赞"
                }
                goodImageView.setImageResource(R.drawable.personal_page_main_topic_no_prise)
                likeTextView.setTextColor(Color.parseColor("#999999"))
            }
        }
    }

    fun showFloatWindowDialog() {
        // The dialog cannot be cancelled and has only one button, which dismisses it and then
        // requests the overlay permission. mContext!! throws if the provider has no context yet.
        val dia = AlertDialog.Builder(mContext!!)
        dia.setTitle("提示")
                .setMessage("音频小窗功能上线，小窗播放一键返回，打开悬浮窗权限即可享受！")
                .setNegativeButton("开启") { di, _ ->
                    di.dismiss()
                    OverlayPermissionUtil.requestPermission(mContext)
                }.setCancelable(false).create().show()
    }

    /**
     * 点击播放
     */
    fun playAudio(url: String, title: String) {
        // AudioService receives the track under the extra keys "url" and "title".
        val intent = Intent(mContext, AudioService::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        AudioService.startService(mContext!!, intent)
    }

    /**
     * It is null until setOnItemClickListener is called, and a null value disables row taps.
     */
    private var onItemClickListener: OnItemClickListener2? = null

    fun getOnItemClickListener(): OnItemClickListener2? = onItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener2?) {
        onItemClickListener = listener
    }

    /**
     * 设置2级item的点击事件接口，返回当前位置和数据
     */
    interface OnItemClickListener2 {
        /**
         * pos is the holder's adapter position at tap time, so it can be RecyclerView.NO_POSITION
         * (-1) if the row is being removed.
         */
        fun onItemClick(pos: Int, data: TeacherTrendBean.DataBean)
    }

    /**
     * 创建一个GifDrawable的SimpleTarget
     */
    private class GifSpeedTarget(val imageView: ImageView) : SimpleTarget<GifDrawable>() {

        /**
         * A Field for "delay" is taken from the first frame's class and then written on every
         * frame; an empty list leaves the timing unchanged. Only NoSuchFieldException and
         * IllegalAccessException are caught, and after either one the GIF still plays with its own
         * delays.
         */
        override fun onResourceReady(resource: GifDrawable, glideAnimation: GlideAnimation<in GifDrawable>?) {
            try {
                val gifClass: Class<*> = GifDecoder::class.java
                val frameFild = gifClass.getDeclaredField("header")
                frameFild.isAccessible = true
                val header = frameFild[resource.decoder] as GifHeader
                val headerClass = GifHeader::class.java
                val framesFild = headerClass.getDeclaredField("frames")
                framesFild.isAccessible = true
                val frames = framesFild[header] as List<*>
                if (frames.isNotEmpty()) {
                    val gifFrame: Any = frames[0]!!
                    val delayFild = gifFrame.javaClass.getDeclaredField("delay")
                    delayFild.isAccessible = true
                    frames.forEach {
                        delayFild[it] = 20
                    }
                }
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            imageView.setImageDrawable(resource)
            // Integer.MAX_VALUE loops makes the playing icon animate without stopping while shown.
            resource.setLoopCount(Integer.MAX_VALUE)
            resource.start()
        }
    }

    private fun loadGif(resourceId: Int, imageView: ImageView) {
        // Each bind creates a new target for the shared playing GIF resource.
        Glide.with(mContext).load(resourceId)
                .asGif()
                .into(GifSpeedTarget(imageView))
    }
}
