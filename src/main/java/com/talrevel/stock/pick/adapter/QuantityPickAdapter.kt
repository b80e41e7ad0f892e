/*
 * Binds quant strategy rows: a title with an optional trial tag icon, optional tag text, win rate,
 * selection time, a featured stock whose change is coloured by StockDisplayUtils.colorForAmount,
 * and an optional footer copy. Each field is read straight from the QuantitySelectionItem, with
 * null checks deciding what is shown or hidden.
 */
package com.talrevel.stock.pick.adapter

import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.QuantitySelectionItem
import com.talrevel.stock.data.manager.RequestManager
import com.talrevel.stock.image.basic.StockDisplayUtils

class QuantityPickAdapter: BaseQuickAdapter<QuantitySelectionItem, BaseViewHolder>(R.layout.stock_pick_quant_tactics_item)  {


    override fun convert(helper: BaseViewHolder, item: QuantitySelectionItem) {
        val tv = helper.getView<TextView>(R.id.courseTitle)
        tv.setText(item.name)
        val status = item.status
        // Only status 1 shows the trial tag drawable at the title's end; null or any other value
        // clears the compound drawables.
        if (status == null || status != 1){
            tv.setCompoundDrawables(null,null,null,null)
        }else{
            val drawable: Drawable
            // The drawable comes from RequestManager.activity's resources, and on API 21 and up it
            // is resolved against that activity's theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = RequestManager.activity.resources.getDrawable(R.drawable.tag_tryout_theme, RequestManager.activity.theme)
            } else {
                drawable = RequestManager.activity.resources.getDrawable(R.drawable.tag_tryout_theme)
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv.setCompoundDrawables(null, null, drawable, null);
        }
        item.tags.also { tag ->
            if (tag != null) {
                // setGone(id, true) shows the view and false hides it, so the tag appears only for
                // a non-null, non-empty tags value.
                helper.setGone(R.id.tagText, true)
                helper.setText(R.id.tagText, item.tags)
                if (tag.isEmpty()){
                    helper.setGone(R.id.tagText, false)
                }
            }else{
                helper.setGone(R.id.tagText, false)
            }
        }
        // Passes winrate with "%" and size 14 to applySizeSpanToSubstring.
        helper.setText(R.id.courseRateNum,StockDisplayUtils.applySizeSpanToSubstring(item.winrate,"%",14))
        helper.setText(R.id.selectedTime,item.selectedtime)
        val isLock = item.isLock
        // isLock is nullable; only true picks C13, while null and false use C1.
        if (isLock == true){
            helper.setTextColor(R.id.stockName, ContextCompat.getColor(mContext, R.color.C13))
        }else{
            helper.setTextColor(R.id.stockName, ContextCompat.getColor(mContext, R.color.C1))
        }
        // When stocks is null, the name, rate and rate colour are not set on this bind.
        item.stocks?.let {
            helper.setText(R.id.stockName, it.stockname)
            helper.setText(R.id.stockUpRate, it.updownrate)
            helper.setTextColor(R.id.stockUpRate,
                    StockDisplayUtils.colorForAmount(it.updownrate)
            )
        }
        // Null or empty copy hides the footer; otherwise it is made visible and filled with the
        // copy.
        if (item.strategecopy.isNullOrEmpty()){
            helper.setGone(R.id.tv_verify_footer,false)
        }else{
            helper.setVisible(R.id.tv_verify_footer,true)
            helper.setText(R.id.tv_verify_footer, item.strategecopy)
        }
    }

}
