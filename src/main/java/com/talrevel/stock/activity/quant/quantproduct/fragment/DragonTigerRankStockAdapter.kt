/*
 * Binds one ranked-stock row per MarginStock: name, code, change rate and net buy, each coloured
 * by StockDisplayUtils from the value's sign, then a fourth value column and a row of tag chips.
 * Two fields set by the owner steer every bind: tabType picks what the fourth column shows and how
 * the row reacts to taps, and goldMember decides on non-zero tabs whether the row is masked.
 * setGoldMember rebinds every row at once, while setTabType only affects rows bound afterwards, so
 * rows already on screen keep the previous tab's layout until they are rebound.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.graphics.Color
import android.support.annotation.Dimension
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.allen.library.SuperButton
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.data.LhbGoldMember
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.util.dpToPx
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder

class DragonTigerRankStockAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_dragontiger_rank_stock) {
    /**
     * Membership state read in convert on every bind; null is treated the same as an authorised
     * member, so rows stay unmasked until the owner passes a member whose isAuth is not true.
     */
    private var goldMember : LhbGoldMember? = null
    /**
     * 0 selects the seat-property column and plain stock clicks with no mask; any other value
     * selects the strategy-model column and turns on the membership check.
     */
    private var tabType = 0

    /**
     * Rows are recycled, so every branch below sets the text, the mask visibility and a click
     * listener explicitly; dropping any of them would let a row keep values or behaviour from the
     * stock it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: MarginStock) {
        item.let {
            helper.setText(R.id.stockName, it.stockname)
            helper.setText(R.id.stockcode, it.stockcode)
            helper.setText(R.id.value2, it.updownrate)
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForChangeVariant(it.updownrate))
            helper.setText(R.id.value3, it.netbuy)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegativeOrPositive(it.netbuy))
            // On tab 0 the fourth column shows seatproperty; on other tabs it shows
            // strategyModelValue, with null written as an empty string so a recycled row does not
            // keep an old value.
            if (tabType == 0) {
                helper.setText(R.id.value4, it.seatproperty)
            } else {
                helper.setText(R.id.value4, it.strategyModelValue?:"")
            }
            bindTags(helper, item)

            val maskView = helper.getView<View>(R.id.maskView)
            if (tabType != 0) {
                // The row is left open when goldMember is null or its isAuth is true. A member
                // with isAuth false or null shows the mask and gets EmptyClickListener, so taps on
                // the row do nothing.
                if (goldMember == null || goldMember?.isAuth == true) {
                    maskView.visibility = View.GONE
                    helper.itemView.setOnClickListener(StockDetailClickListener(maskView, helper, it))
                } else {
                    maskView.visibility = View.VISIBLE
                    helper.itemView.setOnClickListener(EmptyClickListener)
                }
            } else {
                maskView.visibility = View.GONE
                // Tab 0 never shows the mask, and every row opens the stock page whatever
                // goldMember holds.
                helper.itemView.setOnClickListener(StockClickListener(it))
            }
        }

    }

    /**
     * Rebuilds the tag chips for one row from item.tags; with null or empty tags the whole
     * FlexboxLayout is hidden so it takes no space.
     */
    private fun bindTags(holder: BaseViewHolder, item: MarginStock) {
        val flTag = holder.getView<FlexboxLayout>(R.id.stockTagsLayout)
        // Removes chips added for the previous stock this recycled row showed; without it chips
        // would pile up on each bind.
        flTag.removeAllViews()

        val tags = item.tags
        if (tags == null || tags.isEmpty()) {
            flTag.visibility = View.GONE
        } else {
            flTag.visibility = View.VISIBLE
            tags.forEach {
                // Tag types are shifted down by one before styling: type 2 becomes style 1, type 3
                // becomes style 2, and type 1 or any other value falls through to the default
                // style.
                addTagButton(it.type - 1, it.label, flTag)
            }
        }

    }

    /**
     * Builds one chip 17dp high with wrap-content width and a 1dp top and left margin. The default
     * background and text colours are set first and styles 1 and 2 overwrite both, so the default
     * block must stay before the two style checks.
     */
    private fun addTagButton(type: Int, lable: String?, flTag: FlexboxLayout) {
        val tagButtom = SuperButton(mContext)
        tagButtom.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 17.dpToPx()).apply {
            setMargins(1.dpToPx(), 1.dpToPx(), 0, 0)
        }
        tagButtom.text = lable
        tagButtom.setMaxLines(1)
        tagButtom.setPadding(2.dpToPx(), 0.dpToPx(), 2.dpToPx(), 0.dpToPx())
        tagButtom.setShapeCornersRadius(1.dpToPx().toFloat())
        tagButtom.setShapeSolidColor(Color.parseColor("#21FF424A"))
        tagButtom.setTextColor(ContextCompat.getColor(mContext, R.color.NC12))
        tagButtom.setTextSize(Dimension.SP, 9f)
        tagButtom.gravity = Gravity.CENTER

        if (type == 1) {
            tagButtom.setShapeSolidColor(Color.parseColor("#2100A93B"))
            tagButtom.setTextColor(ContextCompat.getColor(mContext, R.color.NC14))
        }

        if (type == 2) {
            tagButtom.setShapeSolidColor(Color.parseColor("#219999A3"))
            tagButtom.setTextColor(ContextCompat.getColor(mContext, R.color.NC4))
        }

        // Applies the shape colour and corner radius configured above, so it stays after every
        // shape setter, including the overrides for styles 1 and 2.
        tagButtom.setUseShape()
        flTag.addView(tagButtom)
    }

    /**
     * Stores the membership and rebinds all rows so the mask and click listeners follow the new
     * state straight away.
     */
    fun setGoldMember(goldMember: LhbGoldMember) {
        this.goldMember = goldMember
        notifyDataSetChanged()
    }

    /**
     * Only stores the value and issues no notify, so visible rows change layout only when they are
     * next bound.
     */
    fun setTabType(tabType: Int) {
        this.tabType = tabType
    }

    /**
     * Opens the stock page for the bound stock through RequestManager2.openFundOrStock, first
     * converting its market code to a market id with MarketTypeUtil.
     */
    class StockDetailClickListener(private val view: View, private val helper: BaseViewHolder, private val stock: MarginStock) : View.OnClickListener {
        override fun onClick(v: View?) {
            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock.market), stock.innercode,
                    stock.stockcode, stock.stockname, stock.market)
        }
    }

    /**
     * Shared listener with an empty body, set on masked rows so a recycled row loses whatever
     * listener it had before.
     */
    object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * Same navigation as StockDetailClickListener; installed on every tab 0 row.
     */
    class StockClickListener(private val stock: MarginStock) : View.OnClickListener {
        override fun onClick(v: View?) {
            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock.market), stock.innercode,
                    stock.stockcode, stock.stockname, stock.market)
        }
    }
}
