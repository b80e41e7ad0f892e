/*
 * Lists broker entries as rows showing a logo and a name, each with open-account and login buttons
 * whose clicks go to the adapter's item-child click listener.
 */
package com.talrevel.stock.trade.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.TradeBrokerIntroInfo

/**
 * 开户 + 登录容器
 */
class TradeBrokerIntroInfoAdapter: BaseQuickAdapter<TradeBrokerIntroInfo,BaseViewHolder>(R.layout.item_trade_broker_intro_list) {



    override fun convert(helper: BaseViewHolder, item: TradeBrokerIntroInfo?) {
        // The logo loads asynchronously from smallLogoUrl into broker_image through Glide.
        Glide.with(this.mContext)
                .load(item?.smallLogoUrl)
                .into(helper.getView<View>(R.id.broker_image) as ImageView)

        helper.setText(R.id.broker_name,item?.brokerName)

        helper.addOnClickListener(R.id.open_account_btn)
        helper.addOnClickListener(R.id.login_btn)

    }


}
