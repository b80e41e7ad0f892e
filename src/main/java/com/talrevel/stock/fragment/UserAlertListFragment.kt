/*
 * Shows one type of a user's price alerts in a list. The user can open an alert, delete one
 * through the swipe menu or the long-press popup, or pick several in edit mode and delete them
 * together. Loading goes through addRequestToRequestCache as request 722 and deleting as request
 * 723, both tagged with listType, and updateViewData takes only the 722 reply with a matching tag.
 * checkList holds one flag per adapter row and selectedList holds the chosen items. toggleCheck,
 * the allCheck listener and clearChecks keep the two in step, and the adapter reads checkList when
 * it binds each row. The adapter and the handlers are set up in onFirstVisible.
 */
package com.talrevel.stock.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.AlertStockActivity
import com.talrevel.stock.R
import com.talrevel.stock.UserAlertListActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.UserListAlertData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.swipdraglayout.SwipeDragLayout
import com.talrevel.stock.ui.component.StockListPopup
import com.talrevel.stock.util.LogUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import viewbinding.bindView

/**
 * Built through newInstance, which puts the list type into the fragment arguments.
 */
class UserAlertListFragment : BaseLazyLoadFragment() {

    private val recyclerView by bindView<RecyclerView>(R.id.alertList)
    private val editLayout by bindView<ConstraintLayout>(R.id.editLayout)
    private val refreshLayout by bindView<SmartRefreshLayout>(R.id.refreshLayout)
    private val allCheck by bindView<CheckBox>(R.id.allCheck)
    private val deleteBtn by bindView<Button>(R.id.deleteBtn)

    private lateinit var adapter: AlertListAdapter
    /**
     * Indexed like the adapter rows, so its size has to match adapter.data whenever a row is
     * bound.
     */
    private val checkList = ArrayList<Boolean>()
    private val selectedList = ArrayList<UserListAlertData.AlertData>()
    /**
     * Sent as the type parameter and used as the request tag, so a reply tagged with another list
     * type is ignored.
     */
    private var listType = 1
    private var listActivity: UserAlertListActivity? = null
    private var isEditing = false
    /**
     * Set only while toggleCheck unchecks allCheck, so the listener returns early and leaves the
     * other rows' flags alone.
     */
    private var syncingAllCheck = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or with no value stored under the key, the list type falls back to 1.
        listType = arguments?.getInt(KEY_LIST_TYPE) ?: 1
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The cast needs the host to be UserAlertListActivity, whose setEditText is called on
        // entering and leaving edit mode.
        listActivity = baseActivity as UserAlertListActivity
        refreshLayout.setOnRefreshListener { requestList() }
        // The edit bar stays hidden until enterEditMode.
        editLayout.visibility = View.GONE
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ItemDecorationBuilder(context).build())
        adapter = AlertListAdapter()
        recyclerView.adapter = adapter
        setEvent()
    }

    private fun openAlertAt(adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
        val data = adapter.data[position] as UserListAlertData.AlertData
        // The request context gets 0 as its first argument plus the row's stock fields, and
        // AlertStockActivity opens with it.
        val context = ActivityRequestContextFactory.createWithStock(0, data.code, data.stockcode, data.name, data.market)
        baseActivity.moveNextActivity(AlertStockActivity::class.java, context)
    }

    private fun setEvent() {
        // deleteText, from the swipe menu, deletes the row at once; customContent opens the alert
        // in normal mode and toggles the row's check in edit mode; stockBox always toggles.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.deleteText) {
                val alertData = this.adapter.data[position] as UserListAlertData.AlertData
                removeAlert(alertData, position)
            } else if (view.id == R.id.customContent) {
                if (!this.adapter.editMode) {
                    openAlertAt(adapter, position)
                } else {
                    toggleCheck(position)
                }
            } else if (view.id == R.id.stockBox) {
                toggleCheck(position)
            }
        }
        adapter.setOnItemChildLongClickListener { adapter, view, position ->
            if (!(adapter as AlertListAdapter).editMode) {
                StockListPopup(baseActivity, view, position, view.width / 3, true, object : StockListPopup.MenuActionListener {

                    override fun onDelete() {
                        val alertData = adapter.data[position] as UserListAlertData.AlertData
                        removeAlert(alertData, position)
                    }

                    override fun onStick() {

                    }

                }).showAtAnchorCenter()
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }
        allCheck.setOnCheckedChangeListener { _, isChecked ->
            if (syncingAllCheck) return@setOnCheckedChangeListener
            // The label switches to the opposite action of the new state.
            allCheck.text = if (isChecked) "全不选" else "全选"
            // Every flag and selectedList are set to all rows or to none, which keeps both in step
            // with the box.
            for (i in checkList.indices) {
                checkList[i] = isChecked
            }
            selectedList.clear()
            if (isChecked) {
                for (i in 0 until adapter.data.size) {
                    selectedList.add(adapter.data[i])
                }
            }
            adapter.notifyDataSetChanged()
        }
        deleteBtn.setOnClickListener { deleteSelected() }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Leaving the page drops edit mode and every selection.
        exitEditMode()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // The list is reloaded on each resume, not only the first.
        requestList()
    }

    override fun updateViewData(requestID: Int, resultStr: String?, tag: String?) {
        if (requestID == 722 && tag == listType.toString()) {
            val result = CommonResolver.fromJson4(resultStr, UserListAlertData::class.java)
            // The pull-to-refresh is ended whether or not the reply holds any alerts.
            refreshLayout.finishRefresh(true)
            val list = result.list
            if (list.isNullOrEmpty()) {
                adapter.setNewData(null)
                adapter.setEmptyView(R.layout.ngw_list_empty, recyclerView)
            } else {
                // checkList gets one false flag per row before setNewData, because convert indexes
                // it while binding the new rows.
                checkList.clear()
                list.forEachIndexed { index, alertData ->
                    checkList.add(false)
                }
                LogUtil.d("checkList = $checkList")
                adapter.setNewData(list)
            }
        }
    }

    /**
     * The element goes into selectedList just long enough for sendDeleteRequest to reuse it, so
     * the request carries whatever selectedList holds at that moment. The row is then dropped
     * locally without waiting for the server reply.
     */
    private fun removeAlert(element: UserListAlertData.AlertData, position: Int) {
        selectedList.add(element)
        sendDeleteRequest(selectedList)
        selectedList.remove(element)
        adapter.remove(position)
        if (adapter.data.isEmpty()) {
            adapter.setEmptyView(R.layout.ngw_list_empty, recyclerView)
        }
    }

    /**
     * Posts request 723 with the comma-joined codes and the user token, tagged with listType like
     * the list request.
     */
    private fun sendDeleteRequest(list: MutableList<UserListAlertData.AlertData>) {
        val codeList = buildCodeList(list)
        ActivityRequestContext().apply {
            requestID = 723
            tag = listType.toString()
            keyValueDatas = listOf(
                    KeyValueData(KEY_CODE_LIST, codeList),
                    KeyValueData(KEY_USER_TOKEN, UserSessionManager.getUserTokenOrDevice())
            )
            addRequestToRequestCache(this)
        }
    }

    /**
     * For codes A, B and C the result is "A,B,C", and a single item gets no comma. A null list
     * gives an empty result.
     */
    private fun buildCodeList(dataList: MutableList<UserListAlertData.AlertData>?): String {
        if (dataList == null) return ""
        val result = StringBuffer()
        dataList.forEachIndexed { index, data ->
            result.append(data.code)
            if (index != dataList.size - 1) {
                result.append(",")
            }
        }
        return result.toString()
    }

    private fun deleteSelected() {
        LogUtil.d(selectedList.toString())
        // removeAll matches rows by equality with the selected items, then the whole list is
        // redrawn.
        adapter.data.removeAll(selectedList)
        adapter.notifyDataSetChanged()
        // This has to run before clearChecks, which empties selectedList and rebuilds checkList
        // for the rows that remain.
        sendDeleteRequest(selectedList)
        clearChecks()
        if (adapter.data.isEmpty()) {
            exitEditMode()
            adapter.setEmptyView(R.layout.ngw_list_empty, recyclerView)
        }
    }

    private fun requestList() {
        ActivityRequestContext().apply {
            requestID = 722
            tag = listType.toString()
            // The request carries the list type and the session token, or the device token when
            // there is no session.
            keyValueDatas = listOf(KeyValueData(KEY_TYPE, listType), KeyValueData(KEY_USER_TOKEN, UserSessionManager.getUserTokenOrDevice()))
            addRequestToRequestCache(this)
        }
    }

    private fun toggleCheck(position: Int) {
        // Example: with three rows, two already checked and a tap on the third, selectedList grows
        // to 3, which equals the row count, so allCheck is set to checked.
        val isCheck = checkList[position]
        if (isCheck) {
            selectedList.remove(adapter.data[position])
        } else {
            selectedList.add(adapter.data[position])
        }
        checkList[position] = !isCheck
        if (selectedList.size == adapter.data.size) {
            allCheck.text = "全不选"
            // Setting isChecked to true fires the allCheck listener when the state flips, and that
            // listener rewrites every checkList entry and rebuilds selectedList.
            allCheck.isChecked = true
        } else {
            allCheck.text = "全选"
            // With the guard set, clearing the box changes only its look and label, and the other
            // checked rows stay selected.
            syncingAllCheck = true
            allCheck.isChecked = false
            syncingAllCheck = false
        }
        adapter.notifyDataSetChanged()
    }

    private fun clearChecks() {
        // One false flag per remaining row keeps checkList aligned with adapter.data after
        // deletions.
        checkList.clear()
        val size = adapter.data.size
        for (i in 0 until size) {
            checkList.add(false)
        }
        selectedList.clear()
    }

    fun enterEditMode() {
        editLayout.visibility = View.VISIBLE
        // Pull-to-refresh is off in edit mode, so a reload can't replace the rows while they are
        // being selected.
        refreshLayout.setEnableRefresh(false)
        listActivity?.setEditText(true)
        adapter.editMode = true
        adapter.notifyDataSetChanged()
    }

    fun exitEditMode() {
        editLayout.visibility = View.GONE
        refreshLayout.setEnableRefresh(true)
        clearChecks()
        adapter.editMode = false
        adapter.notifyDataSetChanged()
        listActivity?.setEditText(false)
    }

    /**
     * An inner class, so convert can read the fragment's checkList.
     */
    private inner class AlertListAdapter : BaseQuickAdapter<UserListAlertData.AlertData, BaseViewHolder>(R.layout.layout_alert_list_item) {

        /**
         * Set only by enterEditMode and exitEditMode. Both redraw every row afterwards.
         */
        var editMode = false

        override fun convert(helper: BaseViewHolder, item: UserListAlertData.AlertData) {
            helper.setText(R.id.stockName, item.name)
            helper.setText(R.id.stockCode, item.stockcode)
            helper.setText(R.id.price, StockDisplayUtils.stripSignSafe(item.nowprice))
            helper.setTextColor(R.id.price, StockDisplayUtils.colorForChangeVariant(item.updown))

            // In edit mode the swipe menu is switched off, so selecting rows and swipe-deleting
            // don't mix.
            helper.getView<SwipeDragLayout>(R.id.swipeDragLayout).setSwipeEnable(!editMode)
            helper.setText(R.id.updown, item.updown)
            helper.setTextColor(R.id.updown, StockDisplayUtils.colorForChangeVariant(item.updown))
            helper.setText(R.id.updownRate, StockDisplayUtils.formatPercentString(item.updownrate, false))
            helper.setTextColor(R.id.updownRate, StockDisplayUtils.colorForChangeVariant(item.updownrate))

            // Registering these child views routes their taps and long presses to the fragment's
            // item-child listeners.
            helper.addOnClickListener(R.id.deleteText)
            helper.addOnClickListener(R.id.customContent)
            helper.addOnLongClickListener(R.id.customContent)
            helper.addOnClickListener(R.id.stockBox)

            // The checkbox image is shown only in edit mode.
            helper.setGone(R.id.stockBox, editMode)

            // The flag is looked up by the row's adapter position.
            val isChecked = checkList[helper.adapterPosition]
            helper.setImageResource(R.id.stockBox, if (isChecked) {
                R.drawable.market_edit_checked
            } else {
                R.drawable.market_edit_unchecked
            })
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_alert_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val KEY_TYPE = "type"
        private const val KEY_USER_TOKEN = "usertoken"
        private const val KEY_CODE_LIST = "codelist"
        private const val KEY_LIST_TYPE = "listType"

        /**
         * The list type goes into the arguments, which onCreate reads back.
         */
        fun newInstance(listType: Int): UserAlertListFragment {
            val fragment = UserAlertListFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_LIST_TYPE, listType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
