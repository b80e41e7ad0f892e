/*
 * Shows today's list of new issues, either new stocks or convertible bonds depending on a boolean
 * argument, under a header with the date and an entry count. initView reads the mode, finds the
 * views, and builds the adapter with its empty view and header. It also wires pull-to-refresh and
 * the login-checked navigation buttons, shows loading, then calls requestData. requestData's
 * callback ends the refresh, hides loading, and rewrites the header text fields that initView
 * captured, so initView must run first. It then hands the list to IpoIntroAdapter, which binds one
 * row per entry.
 */
package com.talrevel.stock.trade.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.base.display.DensityUtils
import com.talrevel.trade.widget.decoration.ItemDecorationBuilder
import com.talrevel.stock.data.entity.kotlinData.IpoStockIntroData
import com.talrevel.stock.data.entity.kotlinData.IpoStockIntroWrapperData
import com.talrevel.stock.fragment.basic.BaseFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.trade.ReverseListIntroActivity
import com.talrevel.trade.TradeManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 可转债/新股申购
 */

class NewStockIntroTradeFragment : BaseFragment() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var purchaseNumTipsText: TextView? = null
    private var purchaseRecycler: RecyclerView? = null
    private var emptyView: View? = null
    private var purchaseButton: SuperButton? = null
    private var dateText: TextView? = null
    private var stockNumberText: TextView? = null


    private var introAdapter: IpoIntroAdapter? = null

    companion object FragmentFactory {

        /**
         * The mode flag travels in the arguments bundle under "isStockType", and initView reads it
         * back from there.
         */
        fun newInstance(isStockType: Boolean): NewStockIntroTradeFragment {
            val f = NewStockIntroTradeFragment()
            val b = Bundle()
            b.putBoolean("isStockType", isStockType)
            f.arguments = b
            return f
        }
    }

    /**
     * true means new-stock mode and false means convertible-bond mode; this one flag picks the
     * request, the header label and the empty title.
     */
    private var stockType: Boolean = true

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // DensityUtils.dp converts the 15 dp middle spacing to pixels before it is handed to the
        // builder.
        return ItemDecorationBuilder(activity)
                .setListType(4)
                .setMiddleSpace(DensityUtils.dp(15))
                .build()
    }

    override fun initView(view: View?) {
        // The ?: true fallback only covers null arguments; a bundle without the key makes
        // getBoolean return false, giving bond mode.
        stockType = arguments?.getBoolean("isStockType") ?: true
        refreshLayout = view?.findViewById<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)
        purchaseRecycler = view?.findViewById(R.id.purchaseRecyclerView)
        emptyView = view?.findViewById(com.hz.hkus.R.id.purchaseEmptyTipsText)
        purchaseButton = view?.findViewById(R.id.purchaseBtn)
        val layoutManager = LinearLayoutManager(activity)
        introAdapter = IpoIntroAdapter()

        purchaseRecycler?.layoutManager = layoutManager
        purchaseRecycler?.adapter = introAdapter

        introAdapter?.apply {
            // Inflating against purchaseRecycler with attachToRoot false gives the view recycler
            // layout params while leaving the attaching to the adapter.
            val emptyLayout = layoutInflater.inflate(R.layout.empty_new_stock_intro_view, purchaseRecycler,
                    false)
            // Only bond mode overrides the empty title; stock mode keeps the layout's own text.
            if (!stockType) {
                val emptyTitle = emptyLayout.findViewById<TextView>(R.id.view_empty_title)
                emptyTitle.text = "今日暂无新债"
            }
            setEmptyView(emptyLayout)
        }

        introAdapter?.apply {
            val header = layoutInflater.inflate(R.layout.intro_trade_normal_newstock_purchase_header,
                    purchaseRecycler, false)

            // These header views are stored as fields because requestData's callback rewrites
            // their text after every response.
            stockNumberText = header.findViewById(R.id.zhaiNumberText)
            dateText = header.findViewById(R.id.tv_date)
            purchaseNumTipsText = header.findViewById(R.id.purchaseNumTips)
            // Shows a count of 0 until the first response replaces it.
            stockNumberText?.text = String.format("%s(0只)", if (stockType) {
                "新股"
            } else {
                "可转债"
            })

            header.findViewById<View>(R.id.make_new_status_icon).setOnClickListener {
                // Opening the page and finishing the host activity are passed as a block to
                // ReverseListIntroActivity.checkLogin.
                ReverseListIntroActivity.checkLogin(baseActivity) {
                    TradeManager.startHuaxinAutoMakeNewStockPage(baseActivity, 0)
                    baseActivity.finish()
                }

            }

            addHeaderView(header)
        }

        // With true, the adapter shows the empty view together with the header when the list is
        // empty, instead of the empty view alone.
        introAdapter?.setHeaderAndEmpty(true)

        purchaseRecycler?.addItemDecoration(createItemDecoration())

        // Pull-to-refresh reissues the same request, and the callback calls finishRefresh to end
        // the animation.
        refreshLayout?.setOnRefreshListener {
            requestData()
        }

        setTipView(purchaseRecycler)
        // The loading state stays up until the first requestData callback hides it.
        tipsHelper?.showLoading(true)
        view?.findViewById<View>(R.id.login_btn)?.setOnClickListener {
            ReverseListIntroActivity.checkLogin(baseActivity) {
                TradeManager.startHuaxinBrokerNewStockPurchasePage(baseActivity)
                activity?.finish()
            }
        }

        // This handler does the same as the login button's handler.
        view?.findViewById<View>(R.id.purchaseBtn)?.setOnClickListener {
            ReverseListIntroActivity.checkLogin(baseActivity) {
                TradeManager.startHuaxinBrokerNewStockPurchasePage(baseActivity)
                activity?.finish()
            }
        }
        requestData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_intro_new_stock_trade
    }


    override fun requestData() {
        // 946：新股，964：可转债
        mDisposables.add(RxHttpRequest.requestTyped(if (stockType) 946 else 964, emptyList(), IpoStockIntroWrapperData::class.java) {
            // Refresh and loading state are cleared before any data is applied.
            refreshLayout?.finishRefresh()
            tipsHelper?.hideLoading()
            dateText?.text = it.todayDisplay

            val datalist = it.ipoInfos
            // A null or empty list counts as 0; for example, three entries in stock mode give the
            // label "新股(3只)".
            stockNumberText?.text = String.format("%s(%d只)", if (stockType) {
                "新股"
            } else {
                "可转债"
            }, if (datalist != null && datalist.isNotEmpty()) datalist.size else 0)

            // The list may be null, in which case the adapter shows the empty view under the
            // header.
            introAdapter?.setNewData(it.ipoInfos)
        })
    }


    inner class IpoIntroAdapter : BaseQuickAdapter<IpoStockIntroData, BaseViewHolder>(R.layout.item_trade_newstock_purchase_intro) {
        override fun convert(helper: BaseViewHolder, item: IpoStockIntroData) {
            // Shows the symbol followed by the security id in full-width parentheses.
            helper.setText(R.id.newPurchaseStockName, item.underlyingSymbol + "（" + item.underlyingSecurityId + "）")
            helper.setText(R.id.purchasePrice, "申购价格：" + item.price)
            helper.setText(R.id.marketTag, item.marketTypeMark)
            val marketTag = helper.getView<SuperButton>(R.id.marketTag)
            // Types 1, 2 and 4 take stroke and text colors from resources and type 3 uses a fixed
            // hex color. Any other value sets no color, so the tag keeps whatever colors the view
            // already had.
            when (item.marketType) {
                1 -> {
                    marketTag.setShapeStrokeColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
                    marketTag.setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
                }
                2 -> {
                    marketTag.setShapeStrokeColor(ContextCompat.getColor(context!!, R.color.Base_NC13))
                    marketTag.setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC13))
                }
                3 -> {
                    marketTag.setShapeStrokeColor(Color.parseColor("#7645F5"))
                    marketTag.setTextColor(Color.parseColor("#7645F5"))
                }
                4 -> {
                    marketTag.setShapeStrokeColor(ContextCompat.getColor(context!!, R.color.Base_NC15))
                    marketTag.setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC15))
                }
            }
            // Called after the colors are set so the shape is drawn with the new stroke color.
            marketTag.setUseShape()

            // Both branches set all four views, so a recycled row never keeps the previous item's
            // visibility. A quantity of 0 shows the quantity input and the checkbox; any other
            // quantity shows the purchased number instead.
            if (item.purchasedQuantity == 0) {
                helper.setText(R.id.operateTypeTag, "申购股数")
                helper.setGone(R.id.newPurchaseStockNumText, false)
                helper.setVisible(R.id.purchaseNumLayout, true)
                helper.setVisible(R.id.selectBox, true)
            } else {
                // Clears the item's selection flag so an already purchased entry does not stay
                // checked.
                item.isCheck = 0
                helper.setText(R.id.operateTypeTag, "已申购")
                helper.setVisible(R.id.newPurchaseStockNumText, true)
                helper.setGone(R.id.purchaseNumLayout, false)
                helper.setGone(R.id.selectBox, false)
            }

            val purchasePrice = helper.getView<TextView>(R.id.purchasePrice)
            purchasePrice.setOnClickListener {

            }

        }
    }

}
