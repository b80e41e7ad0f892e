/*
 * Shows one banner ad image by loading the ad's publicDisplayContent URL with Glide into the view
 * found in initView.
 */
package com.talrevel.stock.topic

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.ADLinkData

class NewTopicBannerViewHolder(itemView: View, outContext: Activity) : Holder<ADLinkData>(itemView) {

    private val activity: Activity = outContext
    var imageView: ImageView? = null

    override fun initView(itemView: View) {
        imageView = itemView.findViewById(R.id.imageView)
    }

    override fun updateUI(data: ADLinkData?) {
        if (data == null) return
        val imgUrl = data.publicDisplayContent
        // initView must run first to set imageView; null data leaves the previous image shown.
        Glide.with(activity).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView!!)
    }
}
