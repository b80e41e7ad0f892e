/*
 * Binds seat fund-flow rows: each XiweiItemData row shows a title with a trend icon at its end and
 * a value coloured by its sign. getValueColor picks one of three fixed colours from the value text
 * alone, and setTrendIcon maps the row type to a drawable; convert applies both on every bind,
 * except that the first row takes the title colour.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.XiweiItemData
import com.talrevel.stock.tool.CommonUtils
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder

/**
 *
 * des:游资（席位）流向
 */
class DragonXiWeiAdapter(mData:List<XiweiItemData>) : BaseQuickAdapter<XiweiItemData, BaseViewHolder>(R.layout.item_dragon_xiwei_funds, mData) {

    /**
     * 数额颜色
     * */
    fun getValueColor(value:String?):Int{
        // Colour comes from the text only: null, empty or "--" gets the first constant, text
        // starting with "-" such as "-1.5" the second, and anything else, including "0" or "+2",
        // the third.
        return if (CommonUtils.isEmptyOrNull(value)||"--"==value){
            0xff20202a.toInt()
        }else{
            if (value!!.startsWith("-")){
                0xff00A93B.toInt()
            }else{
                0xfff23030.toInt()
            }
        }
    }

    /**
     * 图标
     * */
    private fun setTrendIcon(view:TextView,type:Int){
        // Type 0, 1 or 2 selects an icon; any other type leaves resid at 0, which clears the end
        // drawable so a recycled row does not keep the icon it had.
        var resid = 0
        when(type) {
            0->resid=R.drawable.hs_home_page_dbxf_zha
            1->resid=R.drawable.hs_home_page_dbxf_zhang
            2->resid=R.drawable.hs_home_page_dbxf_die
        }
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,resid,0)
    }

    /**
     * Both holder and item may be null; if either is, nothing in the row is touched.
     */
    override fun convert(holder: BaseViewHolder?, item: XiweiItemData?) {
        item?.let {
            holder?.let {
                it.getView<TextView>(R.id.xiweiTitleText).apply {
                    text=item.title
                    setTrendIcon(this,item.type)
                }

                it.getView<TextView>(R.id.xiweiNumberText).apply {
                    text  = item.value
                    // When the row position is 0 (the stock count row), the value uses the title colour whatever its sign.
                    if (holder.adapterPosition==0){
                        this.setTextColor(ContextCompat.getColor(mContext,R.color.text_title))
                    }else{
                        this.setTextColor(getValueColor(item.value))
                    }

                }
            }
        }

    }




}
