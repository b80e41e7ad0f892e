/*
 * Builds the recycler adapter for the auto new-issue setting screen each time it is invoked as a
 * no-argument function. It creates the adapter from the fragment's items. It then inflates a
 * header and writes its views back into the fragment's fields, fills the broker label and logo
 * from the broker session, adds a text footer whose note depends on settingType, and sets an empty
 * view. Click handling goes to listener objects that receive this builder. The fragment's header
 * and note fields are only assigned once invoke has run.
 */
package com.talrevel.trade.normal.fragment

import android.support.v4.content.ContextCompat
import android.support.v4.view.MarginLayoutParamsCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrevel.base.ui.setClick
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.layout.wrapContent
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.normal.adapter.BaseAutoMakeNewSettingAdapter
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.ComplexSpanUtils
import com.talrevel.trade.util.TradeUtil

class AdapterBuilder(private val fragment: BaseAutoMakeNewSettingFragment) : () -> BaseAutoMakeNewSettingAdapter {
    override fun invoke(): BaseAutoMakeNewSettingAdapter =
            fragment.createAdapter(fragment.items).apply {
                setHeaderFooterEmpty(true, true)
                // Inflating with the recycler view as parent but attachToRoot false gives the
                // header that parent's layout params without adding it twice.
                addHeaderView(fragment.layoutInflater.inflate(R.layout.trade_normal_auto_make_stock_header, fragment.recyclerView, false).apply {
                    fragment.brokerView = findViewById(R.id.broker_actv)
                    fragment.shenzhenAmountView = findViewById(R.id.shenzhenAmountValue)
                    fragment.shanghaiAmountView = findViewById(R.id.shanghaiAmountValue)
                    fragment.totalMarketStatusText = findViewById(R.id.total_market_status_text)

                    fragment.logoView = findViewById(R.id.logo_aciv)
                    fragment.authCb = findViewById(R.id.auth_cb)

                    fragment.authCb.controlType = 1
                    // The listener gets both the header view and this builder.
                    fragment.authCb.setOnClickListener(SwitchClickListener(this,this@AdapterBuilder))

                    // The broker label reads as broker name, a colon, then the masked trade
                    // account id of the session for the fragment's broker id.
                    val tradeBrokerManger = TradeBrokerManager.getInstance()
                    val tradeBrokerAO = tradeBrokerManger.getBrokerSession(fragment.getBrokerId())

                    ComplexSpanUtils.with(fragment.brokerView)
                            .append(tradeBrokerAO.broker.brokerName)
                            .append(":")
                            .append(TradeUtil.maskAccountId(tradeBrokerAO.tradeNormalUserId))
                            .create()

                    TradeUtil.loadImage(context!!, fragment.logoView, TradeBrokerManager.getInstance().getBrokerSession(fragment.getBrokerId()).broker.logoUrl)

                    fragment.brokerView.setClick {
                        SubmitMessageAction(this, this@AdapterBuilder)()
                    }
                })

                // When the fragment has no context, footerView is null; inside run, getString and
                // noteView below resolve to the fragment.
                val footerView = fragment.run {
                    context?.let { context ->
                        TextView(context).apply {
                            // Sizes above zero are converted from dp
                            layoutParams = ViewGroup.MarginLayoutParams(
                                    matchParent().let { if (it > 0) dp(it) else it },
                                    layoutParams?.height ?: 0)
                            // Each assignment builds a fresh params object, so this second one
                            // copies the width set just above and only then supplies the height;
                            // swapping the two would lose the width.
                            layoutParams = ViewGroup.MarginLayoutParams(
                                    layoutParams?.width ?: 0,
                                    wrapContent().let { if (it > 0) dp(it) else it })
                            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                                // Start and end margins are set through the compat helper so the
                                // 16 dp follows layout direction.
                                dp(16).let {
                                    MarginLayoutParamsCompat.setMarginStart(this, it)
                                    MarginLayoutParamsCompat.setMarginEnd(this, it)
                                }
                            }
                            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                                topMargin = dp(30)
                            }
                            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                                bottomMargin = dp(16)
                            }

                            setTextColor(ContextCompat.getColor(context, R.color.trade_c_aaaaaa))
                            textSize = 12f
                            // A settingType of 0 picks the normal bottom text; any other value,
                            // such as 1, picks the reverse text.
                            text = getString(
                                    if (fragment.settingType == 0) {
                                        R.string.trade_new_stock_bottom
                                    } else {
                                        R.string.trade_new_stock_reverse_bottom
                                    }
                            )
                            // Keeps a reference to the footer text view on the fragment.
                            noteView = this
                        }
                    }
                }

                addFooterView(footerView)

                // The empty view gets a transparent background, a fixed message, and its action
                // view hidden with INVISIBLE, so the layout keeps its space.
                fragment.layoutInflater.inflate(R.layout.view_trade_hx_position_empty, fragment.recyclerView, false).apply {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.base_transparent))
                    findViewById<TextView>(R.id.position_txt).text = "暂无自动打新债设置"
                    findViewById<View>(R.id.position_get_click).visibility = View.INVISIBLE
                }.let { setEmptyView(it) }


                // Row clicks and child-view clicks are routed to handler objects; the child
                // handler also gets this adapter.
                setChildOnItemClickListener(RecordItemClickListener(this@AdapterBuilder))
                setOnItemChildClickListener(ItemChildClickListener(this@AdapterBuilder, this))

            }
}
