/*
 * Binds one audio row of the find list: it reads the first audio from the row's data and fills in
 * its tag, title, status icon, user, time, play count and avatar, and reports row clicks to an
 * external listener. A status of 1 gets both the highlighted title color and an animated GIF icon,
 * which loadGif decodes through Glide into MyTarget. MyTarget rewrites the GIF's frame delays by
 * reflection, then shows the GIF and starts it looping. The class also offers a dialog that asks
 * for the overlay permission and a helper that starts AudioService with a url and title.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider

import android.content.Intent
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.view.View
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
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.main.fragment.find.audio.AudioService
import com.talrevel.stock.chatroom.overlay.OverlayPermissionUtil
import com.talrevel.stock.data.entity.FindDataNewResponse
import com.talrevel.stock.data.entity.kotlinData.FindAudioInnerListBean
import com.talrevel.stock.data.entity.kotlinData.FindAudioOutListBean
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.RoundImageView

class AudioItemProvider : BaseItemProvider<FindDataNewResponse.FindDataType, BaseViewHolder>() {

    /**
     * Returns the key the multi-type adapter uses to route items to this provider.
     */
    override fun viewType(): Int {
        return 15
    }

    override fun layout(): Int {
        return R.layout.item_find_audio_find_list
    }

    override fun convert(helper: BaseViewHolder, item: FindDataNewResponse.FindDataType, position: Int) {
        helper.run {

            // Runs before the early returns, so the gray filter is set even when the row's data
            // cannot be bound.
            MyApplication.setGrayFilter(getView<View>(R.id.audioContentLayout))

            // Any data that is not a FindAudioOutListBean, or an empty audios list, returns before
            // any text, icon or click listener is set.
            val audioOutListBean = item.data as? FindAudioOutListBean ?: return
            if (audioOutListBean.audios.isEmpty()) {
                return
            }

            // Only the first audio of the list is shown, even when the list holds several.
            val data = audioOutListBean.audios[0]
            setVisible(R.id.tvTag, data.isfeatured == true)
            val title = getView<TextView>(com.talrevel.stock.strade.R.id.tvTitle)
            title.text = data.title
            // The title color and the icon below both key off status: 0 gets the play icon, 1 the
            // GIF, and any other value the pause icon.
            val titleColor = if (data.status == 1) Color.parseColor("#F23030") else Color.parseColor("#333333")
            title.setTextColor(titleColor)

            val status = getView<ImageView>(R.id.ivStatus)

            when (data.status) {
                0 -> {
                    status.setImageResource(R.drawable.find_audio_play)
                }
                1 -> {
                    loadGif(R.drawable.find_audio_playing_gif, status)
                }
                else -> {
                    status.setImageResource(R.drawable.find_audio_puase)
                }
            }


            setText(R.id.tvUser,  data.username)
            setText(R.id.tvTime,  data.addtime)
            // The play count is turned into a string and given a fixed text suffix, so 12 shows as
            // 12 followed by that suffix.
            setText(R.id.tvCounts, data.playtimes.toString() + "次播放")


            CommonUtils.loadImage(data.userimage, getView<RoundImageView>(R.id.ivHead), R.drawable.default_img)
            itemView.setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time. A null
                // clickListener makes the click do nothing.
                clickListener?.onItemClick(adapterPosition, data)
            }
        }
    }

    private fun loadGif(id: Int, imageView: ImageView) {
        // asGif decodes the drawable resource as a GifDrawable and passes it to MyTarget instead
        // of setting it on the view directly.
        Glide.with(mContext).load(id).asGif().into(MyTarget(imageView))
    }

    /**
     * A Glide target that receives the decoded GIF, changes the timing of its frames, and then
     * shows it in the given ImageView.
     */
    class MyTarget(private val imageView: ImageView) : SimpleTarget<GifDrawable>() {

        override fun onResourceReady(resource: GifDrawable, glideAnimation: GlideAnimation<in GifDrawable>?) {
            // set every frame's delay to 20 to change the gif's play speed
            try {
                // Reads the decoder's private header field, then the header's private frames list,
                // so each frame's delay can be written in place.
                val gifDecoderField = GifDecoder::class.java.getDeclaredField("header")
                gifDecoderField.isAccessible = true
                val gifDecoder = gifDecoderField.get(resource.decoder) as GifHeader

                val headerFiled = GifHeader::class.java.getDeclaredField("frames")
                headerFiled.isAccessible = true
                (headerFiled.get(gifDecoder) as List<*>).let {

                    // The isNotEmpty check guards it[0]. The delay field is looked up once on the
                    // first frame's class and reused for every frame.
                    if (it.isNotEmpty()) {
                        val gifFrameField = it[0]!!.javaClass.getDeclaredField("delay")
                        gifFrameField.isAccessible = true

                        it.forEach { gifFrame ->
                            gifFrameField.set(gifFrame, 20)
                        }
                    }
                }
            } catch (e: NoSuchFieldException) {
                // A missing field or a denied access is only logged, and the GIF is still shown
                // below with its own frame timing.
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            imageView.setImageDrawable(resource)
            // Int.MAX_VALUE repeats makes the icon keep looping for as long as the row shows it.
            resource.setLoopCount(Int.MAX_VALUE)//设置loop次数
            resource.start()
        }
    }

    /**
     * The private setter leaves setOnItemClickListener as the only way for outside code to change
     * the listener.
     */
    var clickListener: OnItemClickListener2? = null
        private set

    fun setOnItemClickListener(listener: OnItemClickListener2?) {
        this.clickListener = listener
    }

    interface OnItemClickListener2 {
        fun onItemClick(position: Int, data: FindAudioInnerListBean)
    }


    /**
     * The dialog cannot be cancelled, so its single button is the only way to dismiss it. That
     * button also starts the overlay permission request.
     */
    fun showFloatWindowTip() {
        AlertDialog.Builder(mContext!!)
                .setTitle("提示")
                .setMessage("音频小窗功能上线，小窗播放一键返回，打开悬浮窗权限即可享受！")
                .setNegativeButton("开启") { dialog, which ->
                    dialog.dismiss()
                    // 申请悬窗权限
                    OverlayPermissionUtil.requestPermission(mContext)
                }.setCancelable(false).create().show()
    }

    /**
     * AudioService receives the url and title as intent extras under the keys url and title.
     */
    fun openAudioWindow(url: String, title: String) {
        val audioServiceIntent = Intent(mContext, AudioService::class.java)
        audioServiceIntent.putExtra("url", url)
        audioServiceIntent.putExtra("title", title)
        AudioService.startService(mContext!!, audioServiceIntent)
    }

}
