/*
 * Binds rows of a video list and marks the one currently playing. The adapter is also a lifecycle
 * Observer: each onChanged stores the emitted video and redraws every row, and convert compares
 * each row's videoId with the stored one to switch the playing icon and title color. Guest names
 * are joined into one clickable text where each name opens BigShotActivity for that guest, and all
 * guest avatars go to an AvatarView.
 */
package com.talrevel.stock.activity.main.adapter

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hz.hkus.util.SpanUtils
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.CNVideoInfo
import com.talrevel.stock.find.BigShotActivity
import com.talrevel.stock.ui.component.avatar.AvatarView
import com.talrevel.trade.util.UnderlineClickableSpan

/**
 * 采能视频详情列表
 */
class CaiNengVideoDetailAdapter :
    BaseQuickAdapter<CNVideoInfo, BaseViewHolder>(R.layout.item_video_detail_child),
    Observer<CNVideoInfo> {

    /**
     * Null until the first onChanged, so no video is treated as playing before then.
     */
    private var playingVideo: CNVideoInfo? = null

    override fun convert(helper: BaseViewHolder, item: CNVideoInfo) {
        val playingIcon = helper.getView<View>(R.id.playingIcon) as ImageView
        val titleTxt = helper.getView<View>(R.id.titleTxt) as TextView
        titleTxt.text = item.title
        if (playingVideo?.videoId == item.videoId) {
            playingIcon.visibility = View.VISIBLE
            Glide.with(playingIcon.context)
                .load(R.drawable.room_video_playing_icon)
                .into(playingIcon)
            titleTxt.setTextColor(Color.parseColor("#F23030"))
        } else {
            playingIcon.visibility = View.GONE
            titleTxt.setTextColor(Color.parseColor("#333333"))
        }
        val videoImage = helper.getView<View>(R.id.videoImageView) as ImageView
        Glide.with(videoImage.context)
            .load(item.thumbUrl)
            .into(videoImage)
        helper.setText(R.id.playCountTxt, item.playText)
        helper.setText(R.id.timeTxt, item.date)
        // setGone shows the view when the condition holds and sets GONE otherwise, so the new tag
        // appears only when isNew is 1.
        helper.setGone(R.id.newTag, item.isNew == 1)


        (helper.getView<View>(R.id.teacherNameText) as TextView).also { tv ->
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.text = if (item.guests.isNullOrEmpty()) {
                ""
            } else {
                item.guests?.let { guests ->
                    val name = guests.get(0).name ?: ""
                    SpanUtils.from(name)
                        .setClickSpan(
                            UnderlineClickableSpan(false) {
                                // The first guest gets its own span; later guests are appended
                                // after " | ", e.g. three guests give "A | B | C" with three
                                // separate click targets.
                                BigShotActivity.intentStart(mContext, guests[0].personId)
                            }
                        ).run {
                            if (guests.size > 1) {
                                for (i in 1 until guests.size) {
                                    appendText(" | ")
                                        .appendText(guests[i].name ?: "")
                                        .setClickSpan(
                                            UnderlineClickableSpan(false) {
                                                // Each lambda captures its own i, so each name opens
                                                // the profile of that guest.
                                                BigShotActivity.intentStart(mContext, guests[i].personId)
                                            }
                                        )
                                }
                            }
                            create()
                        }
                }

            }
        }

        // With no guests the view receives null; otherwise one avatar URL per guest, in guest
        // order.
        helper.getView<AvatarView>(R.id.avatarView).also { av ->
            av.setAvatarUrls(if (item.guests.isNullOrEmpty()) null else item.guests?.map { it.avatar })
        }
    }

    override fun onChanged(t: CNVideoInfo?) {
        playingVideo = t
        // A full refresh redraws both the previously and newly playing rows, whose positions are
        // not tracked.
        notifyDataSetChanged()
    }
}
