/*
 * Binds each main-force stock row with its name, change rate and added money. The text and
 * background are colored by the sign of the change rate, and a tap on the block opens the fund or
 * stock screen.
 */
package com.talrevel.stock.stockwatching.adapter

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.MainBuyData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2

/**
 * 主力买股
 */
class MainBuyerAdapter(var activity: SystemBasicActivity) : BaseQuickAdapter<MainBuyData.MainStock, BaseViewHolder>(R.layout.item_mainbuyer_stocck){
    override fun convert(helper: BaseViewHolder, item: MainBuyData.MainStock) {
        helper.setText(R.id.tv_stock_name,item.stockname)
        helper.setText(R.id.tv_stock_updownrate,item.updownrate)
        helper.setText(R.id.tv_buy_num,item.addingmoney)
        // The first character picks the palette: "+1.20" takes the rise colors, "-0.85" the down
        // colors, and anything else, such as "0.00", the neutral C4 color. The background and all
        // three texts change together, so a recycled row keeps nothing from its earlier palette.
        if (item.updownrate.startsWith("+")){
            helper.setBackgroundColor(R.id.blockLayout,Color.parseColor("#0Cff424a"))
            helper.setTextColor(R.id.tv_stock_name,activity.getResColor(R.color.C_stock_rise))
            helper.setTextColor(R.id.tv_stock_updownrate,activity.getResColor(R.color.C_stock_rise))
            helper.setTextColor(R.id.tv_buy_num,activity.getResColor(R.color.C_stock_rise))
        }else if(item.updownrate.startsWith("-")){
            helper.setBackgroundColor(R.id.blockLayout,Color.parseColor("#1200a93b"))
            helper.setTextColor(R.id.tv_stock_name,activity.getResColor(R.color.C_stock_down))
            helper.setTextColor(R.id.tv_stock_updownrate,activity.getResColor(R.color.C_stock_down))
            helper.setTextColor(R.id.tv_buy_num,activity.getResColor(R.color.C_stock_down))
        }else{
            helper.setBackgroundColor(R.id.blockLayout,Color.parseColor("#0C8997a5"))
            helper.setTextColor(R.id.tv_stock_name,activity.getResColor(R.color.C4))
            helper.setTextColor(R.id.tv_stock_updownrate,activity.getResColor(R.color.C4))
            helper.setTextColor(R.id.tv_buy_num,activity.getResColor(R.color.C4))
        }

        // The listener sits on blockLayout rather than itemView, so only taps inside that block
        // navigate. It is replaced on each bind with this item's values.
        helper.getView<ConstraintLayout>(R.id.blockLayout).setOnClickListener {
            // Passes both the id from MarketTypeUtil.getMarketId and the raw market value along with
            // the codes and name.
            RequestManager2.openFundOrStock(
                MarketTypeUtil.getMarketId(item.market),
                item.innercode, item.stockcode,
                item.stockname, item.market)
        }
    }

}
