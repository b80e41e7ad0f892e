/*
 * Binds the left label column of the finance table. Section rows show a title, and data rows show
 * an optional prefix and an item name indented by the item's level. One indent step equals the
 * measured width of the prefix label, so nested rows line up under it.
 */
package com.talrevel.stock.quotes

import android.graphics.Paint
import android.text.TextUtils
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDetailTitleBean

class QuoteFinanceDetailLeftAdapter(private val activity: QuoteFinanceDetailActivity, datas: MutableList<QuoteFinanceDetailTitleBean>) : BaseMultiItemQuickAdapter<QuoteFinanceDetailTitleBean, BaseViewHolder>(datas) {

    /**
     * Width of the "其中：" prefix at 14sp plus 10 px, measured once. It serves both as the prefix
     * box width and as one indent step.
     */
    private val leftOffset: Int by lazy {
        val paint = Paint()
        paint.textSize = TypedValue.applyDimension(2, 14f, activity.resources.displayMetrics)
        return@lazy paint.measureText("其中：").toInt()+10
    }

    init {
        addItemType(0, R.layout.item_quote_detail_left_data)
        addItemType(1, R.layout.item_quote_detail_left_title)
    }

    override fun convert(helper: BaseViewHolder, item: QuoteFinanceDetailTitleBean) {
        if(item.isTitle==1){
            helper.setText(com.talrevel.stock.strade.R.id.tvTitle,item.name)
        }else{
            val tvData1 = helper.getView<TextView>(R.id.tvData1)
            val tvData2 = helper.getView<TextView>(R.id.tvData2)
            val layoutParams: RelativeLayout.LayoutParams = tvData1.layoutParams as RelativeLayout.LayoutParams
            // A row whose first name is hidden keeps its full level; every other row moves one
            // step left. For example, level 2 with a shown prefix gets a margin of 1 × leftOffset
            // and a prefix box leftOffset wide.
            val moveLeft = !TextUtils.isEmpty(item.firstName)&&!item.ifShowFirstName
            val level = if(moveLeft) item.level else item.level - 1

            var firstName = ""
            if(item.ifShowFirstName&&!TextUtils.isEmpty(item.firstName)){
                layoutParams.width = leftOffset
                firstName = item.firstName ?: ""
            }else{
                // Zero width collapses the prefix box, so the name starts right at the indent.
                layoutParams.width = 0
                firstName = ""
            }

            layoutParams.setMargins(level*leftOffset,0,0,0)
            tvData1.text = firstName
            tvData2.text = item.name
        }
    }
}
