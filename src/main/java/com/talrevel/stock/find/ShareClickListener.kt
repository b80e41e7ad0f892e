/*
 * Opens sharing for a BigShot on click by passing its share titile, description, url, thumbUrl and
 * a fixed 0 to activity.openShare.
 */
package com.talrevel.stock.find

import android.view.View
import com.talrevel.stock.data.entity.kotlinData.BigShotBean

/**
 * 分享点击监听器
 */
internal class ShareClickListener(
    private val shot: BigShotBean.BigShot,
    private val activity: BigShotActivity
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        // The url goes through a string template, so a null url arrives as the text "null".
        activity.openShare(
            shot.share.titile,
            shot.share.description,
            "${shot.share.url}",
            shot.share.thumbUrl,
            0
        )
    }
}
