package com.talrevel.trade.co.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.ui.TradeShadowLayout
import com.talrevel.base.util.CollectionUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.TradeBrokerData
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.util.TradeUtil

/*
切换券商
 */
class ChooseBrokerAdapter : BaseQuickAdapter<TradeBrokerData, BaseViewHolder>(R.layout.item_trade_abroker_list) {
    /**
     * Acts only when the broker's ID string equals "10"; a null broker or any other ID does
     * nothing, and the account page is always opened with 10 and the adapter's context.
     */
    private fun handleBrokerClick(brokerData: TradeBrokerData?) {
        brokerData?.let { broker ->
            val brokerID = broker.brokerID
            if (10.toString() == brokerID) {
                TradeBrokerManager.getInstance().openAccountPage(10, mContext)
            }
        }
    }

    /**
     * Rows are recycled, so each bind resets the margin, button label, tags and tag click
     * listeners; anything left unset would keep the previous broker's values.
     */
    override fun convert(helper: BaseViewHolder, item: TradeBrokerData?) {
        // Only the first position gets a 16 dp top margin; every other row is set to 0 explicitly,
        // so a recycled first row does not keep its margin.
        if (helper.adapterPosition == 0) {
            helper.getView<TradeShadowLayout>(R.id.root_layout).layoutParams.run {
                (this as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp(16)
            }
        } else {
            helper.getView<TradeShadowLayout>(R.id.root_layout).layoutParams.run {
                (this as ViewGroup.MarginLayoutParams).topMargin = 0
            }
        }
        // A null item leaves the row showing whatever was bound to it before.
        item?.let { broker ->
            TradeUtil.loadImageWithPlaceholder(mContext, R.drawable.trade_huaxin_logo, helper.getView<View>(R.id.brokerAvatar) as ImageView, broker.brokerImg)
            helper.setText(R.id.brokerName, broker.brokerName)
            helper.setText(R.id.brokerSlogan, broker.tradeTag)
            // This is the default label, replaced further down only when the broker ID is "4".
            helper.setText(R.id.openBtn, "登录")

            val flexboxLayout = helper.getView<FlexboxLayout>(R.id.flexFunctionLayout)
            // A null or empty tag list hides the tag area completely instead of leaving an empty
            // gap.
            if (CollectionUtils.isEmpty(broker.textList)) {
                flexboxLayout.visibility = View.GONE
            } else {
                flexboxLayout.visibility = View.VISIBLE
                // Clears the tags from the previous bind before inflating one view per entry, so
                // they do not pile up.
                flexboxLayout.removeAllViews()
                (0 until broker.textList.size).forEach { index ->
                    val tagInfo = broker.textList.get(index)
                    val view: View = LayoutInflater.from(mContext).inflate(R.layout.trade_view_broker_tag_text, null)
                    val tagText = view.findViewById<TextView>(R.id.tagText)
                    // The first tag always shows fixed text regardless of its linkText, and a
                    // click on it goes to handleBrokerClick rather than to the tag's own link.
                    if (index == 0) {
                        tagText.text = "快速开户"
                    } else {
                        tagText.text = tagInfo.linkText
                    }
                    flexboxLayout.addView(view)
                    tagText.setOnClickListener {
                        // Clicks that TradeUtil.isRepeatedClick rejects are dropped.
                        if (TradeUtil.isRepeatedClick(it)) {
                            return@setOnClickListener
                        }
                        if (index == 0) {
                            handleBrokerClick(broker)
                        } else {
                            // Link types 1 and 3 open the login page, but only for broker "10";
                            // type 2 opens the tag's URL; any other type does nothing. For
                            // example, a tag at index 2 with linkType 2 opens its linkUrl titled
                            // with the broker name.
                            if (tagInfo.linkType == 1 || tagInfo.linkType == 3) {
                                if (10.toString() == broker.brokerID) {
                                    openLoginPage()
                                }
                            } else if (tagInfo.linkType == 2) {
                                openBrokerUrl(broker.brokerID, broker.brokerName, tagInfo.linkUrl)
                            }
                        }
                    }

                }
            }
            if ("4" == broker.brokerID) {
                helper.setText(R.id.openBtn, "立即开户")
            }
            // Registers the button so its click reaches the adapter's child-click listener instead
            // of being handled in this class.
            helper.addOnClickListener(R.id.openBtn)
        }
    }

    /**
     * Opens the URL in a web page that uses the broker name as its title.
     */
    fun openBrokerUrl(brokerId: String, brokerName: String, brokerUrl: String) {
        TradeUtil.openWebPage(mContext, brokerUrl, brokerName)
    }

    /**
     * Starts the fragment activity with 10 and the SALE_LOGIN fragment.
     */
    fun openLoginPage() {
        TradeNormalFragmentActivity.start(
                mContext,
                10,
                TradeNormalFragmentEnum.SALE_LOGIN
        )
    }
}
