/*
 * Shows the user's positions as a checkable list and submits the checked rows as one batch
 * clearance request. requestData loads the positions, checks every row with a positive available
 * amount, presets its checkNumber to that amount and sets the header controls to match. Row taps,
 * the select-all box and the submit button all read and write the isChecked flags held by the
 * adapter's rows. Those flags also drive the select-all box's activated state and the submit
 * button's enabled state. The views must be bound in initView before mAdapter is first used,
 * because the adapter's lazy setup reads recyclerView.
 */
package com.talrevel.trade.normal.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.adapter.NormalOneKeyCleanAdapter
import com.talrevel.trade.normal.entity.NormalBatchPositionInfo
import com.talrevel.trade.normal.entity.NormalBatchResultInfo
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.normal.logic.TradeItemListener
import com.talrevel.trade.normal.util.getBrokerId
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Serves as its own pull-to-refresh listener and as the item listener handed to the adapter, so
 * row selection comes back through onItemSelected.
 */
class NormalOneKeyCleanFragment : BaseFragment(), OnRefreshListener, TradeItemListener {

    private val layoutId = R.layout.fragment_normal_one_key_clean

    private lateinit var smartRefreshLayout: SmartRefreshLayout

    private lateinit var ok_btn: View

    private lateinit var recyclerView: RecyclerView

    private lateinit var total_check_box: View

    /**
     * Built on first access and attaches itself to recyclerView there, so touching it before
     * initView assigns recyclerView makes the lateinit access throw.
     */
    private val mAdapter: NormalOneKeyCleanAdapter by lazy {
        NormalOneKeyCleanAdapter(this).apply {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = this
            setOnItemChildClickListener { _, view, position ->
                getItem(position)?.let { entity ->
                    if (view.id == R.id.stock_check_box) {
                        // A row whose checkNumber parses to zero or less shows a toast and keeps
                        // its current state, so a tap can neither check nor uncheck it.
                        if (parseNumber(entity.checkNumber) <= 0) {
                            ToastUtils2.showInfoToast("请增加清仓数量")
                            return@setOnItemChildClickListener
                        }
                        onItemSelected(entity)
                        // Only this row is redrawn, because onItemSelected has already updated the
                        // header box and the button.
                        notifyItemChanged(position)
                    }
                }
            }
        }
    }

    // Blank or non-numeric input counts as zero
    private fun parseNumber(str: String?): Int {
        if (str == null || str.isBlank()) {
            return 0
        }
        return try {
            str.toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Flips the row, then recomputes both header controls from every row. The box is active only
     * when no row is unchecked, and the button is enabled when any row is checked. For rows
     * [checked, unchecked] the box goes off and the button stays on.
     */
    override fun onItemSelected(item: TradeNormalTradeEntity) {
        item.isChecked = !item.isChecked

        val firstUnchecked = mAdapter.data.firstOrNull { !it.isChecked }
        total_check_box.isActivated = firstUnchecked == null

        val firstChecked = mAdapter.data.firstOrNull { it.isChecked }

        ok_btn.isEnabled = firstChecked != null

    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(view: View?) {
        view?.apply {
            smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
            ok_btn = findViewById(R.id.ok_btn)
            recyclerView = findViewById(R.id.recyclerView)
            total_check_box = findViewById(R.id.total_check_box)

            total_check_box.setOnClickListener {
                // The new state is the inverse of the current one, so successive clicks alternate
                // between selecting and clearing.
                val activated = !total_check_box.isActivated
                total_check_box.isActivated = activated

                val data = mAdapter.data
                var checkTotal = 0
                data.forEach {
                    if (activated) {
                        // This counts only the rows that will be checked.
                        if (parseNumber(it.available) > 0) checkTotal += 1

                        // Rows with no available amount stay unchecked even when selecting all, so
                        // the box can read active while some rows remain unchecked.
                        it.isChecked = parseNumber((it.available)) > 0

                    } else {
                        it.isChecked = false
                    }
                }



                // Deselecting always disables the button. Selecting enables it only when at least
                // one row got checked.
                if (!activated) {
                    ok_btn.isEnabled = false
                } else {
                    ok_btn.isEnabled = checkTotal > 0
                }

                // Many rows may have changed, so the whole list is redrawn rather than single
                // items.
                mAdapter.notifyDataSetChanged()

            }

            smartRefreshLayout.setOnRefreshListener(this@NormalOneKeyCleanFragment)
            ok_btn.setOnClickListener {
                // Built from checked rows only, each carrying its checkNumber as parsed here, so a
                // non-numeric entry is sent as 0.
                val orders = ArrayList<NormalBatchPositionInfo>()

                mAdapter.data.forEach {
                    if (it.isChecked) {
                        orders.add(
                                NormalBatchPositionInfo(
                                        it.exchangeId.toLong(),
                                        parseNumber(it.checkNumber),
                                        0,
                                        it.securityId
                                )
                        )
                    }
                }

                BrokerManager.getInstance().getNormalApi(getBrokerId()).clearancePosition(
                        mapOf(
                                "orders" to orders
                        )
                ).compose(
                        ioMain(this@NormalOneKeyCleanFragment)
                ).subscribeResult<NormalBatchResultInfo>({

                    ToastUtils2.showSuccessToast(it.message)
                    // The list is reloaded after both success and failure so the rows and
                    // checkmarks reflect the latest positions.
                    requestData()

                }, {
                    requestData()
                }, showDialog = true, context = this@NormalOneKeyCleanFragment.context, fragment = this@NormalOneKeyCleanFragment, showToast = true)

            }

            initStatusLayoutManager(recyclerView)

            // The loading view stays until requestData's callback replaces it with the content,
            // empty or error view.
            showLoadingView()

            requestData()

        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }


    override fun requestData() {
        BrokerManager.getInstance().getNormalApi(getBrokerId()).getPositonData(mapOf("count" to -1)).compose(ioMain(this))
                .subscribeResult<Array<TradeNormalTradeEntity>>({
                    smartRefreshLayout.finishRefresh()
                    val data = it.data

                    if (data == null || data.isEmpty()) {
                        showEmptyView("暂无持仓")
                    } else {
                        showContentView()

                        // hasFirst becomes true once any row has a positive available amount.
                        // hasSecond starts true and turns false at the first row without one. For
                        // example, available values "100" and "0" give an enabled button and an
                        // inactive select-all box.
                        var hasFirst = false
                        var hasSecond = true

                        data.toList().forEach {
                            var number = parseNumber(it.available)
                            if (number > 0) {
                                it.isChecked = true
                                // The clearance amount defaults to the full available amount, and
                                // rows without any get "0".
                                it.checkNumber = it.available
                                hasFirst = true
                            } else {
                                it.isChecked = false
                                it.checkNumber = "0"
                                hasSecond = false
                            }
                        }

                        ok_btn.isEnabled = hasFirst
                        total_check_box.isActivated = hasSecond


                        // The adapter receives rows whose isChecked and checkNumber are already
                        // set, so the first draw shows the preselection.
                        mAdapter.setNewData(data.toList())

                    }

                }, {
                    // Both branches stop the refresh spinner, so a failed pull does not leave it
                    // running.
                    smartRefreshLayout.finishRefresh()
                    showErrorView(it?.message)
                }, fragment = this, showDialog = false, showToast = false)

    }

}
