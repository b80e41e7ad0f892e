package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ch.xpopup.XPopup
import com.talrevel.base.ui.TradeControlCheckBox
import com.talrevel.base.ui.listview.CommonListView
import com.talrevel.trade.R
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.adapter.BaseAutoMakeNewSettingAdapter
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.normal.entity.AutoMakeNewReverseSettingWrapperEntity
import com.talrevel.trade.normal.entity.AutoMakeNewSettingEntity
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.util.TradeUtil

/**
 * Footer layouts are inflated with a null parent, which this lint check would otherwise flag.
 */
@SuppressLint("InflateParams")
abstract class BaseAutoMakeNewSettingFragment : BaseTradeNormalFragment() {

    private inner class AuthCheckAction(private val authCb: TradeControlCheckBox, private val target: Boolean, private val item: AutoMakeNewRecordEntity) : () -> Unit {
        override fun invoke() {
            authCb.isChecked = target
            // Keeps userAuthorityFlag as 1 or 0 in step with the checkbox state just set.
            item.userAuthorityFlag = if (target) 1 else 0
        }
    }

    private inner class ToggleSubmitAction(private val item: AutoMakeNewSettingEntity, private val position: Int) : () -> Boolean {
        override fun invoke(): Boolean {
            // The callback clears the item's flag and redraws only its own row.
            requestSubmit(false, item.submitType) {
                item.checked = false
                getAdapter().notifyItemChanged(position)
            }
            // This returns true at once, whatever the outcome of the request.
            return true
        }
    }

    private inner class SubmitMessageAction(private val view: View) : () -> Unit {
        override fun invoke() {
            XPopup.Builder(view.context!!).U(true).o(
                TradeConditionConfirmDialog(
                    view.context!!,
                    getString(R.string.trade_make_new_submit_message)
                )
            ).R()
        }
    }

    private fun triggerStatusUpdate() {
        // The status refresh after a toggle goes through the adapter's deleteDelegate.
        getAdapter().deleteDelegate.invoke()
    }

    private inner class AdapterBuilder {
        fun AdapterBuilder.buildAdapter(): BaseAutoMakeNewSettingAdapter {
            return BaseAutoMakeNewSettingAdapter().apply {
                bindToRecyclerView(getRvRecord())
                setOnItemChildClickListener(ItemChildClickListener(this@apply))

                // Each footer is registered under its own type constant, so the adapter can tell
                // the three apart.
                binder.registerFooterView(View.inflate(context, R.layout.trade_setting_auto_make_new_item_footer, null).apply {
                    setOnClickListener(SwitchClickListener(this))
                }, BaseAutoMakeNewSettingAdapter.TYPE_FOOTER)

                binder.registerFooterView(View.inflate(context, R.layout.trade_setting_auto_make_new_item_middle_car, null).apply {
                    findViewById<TextView>(R.id.tv_submit_message).setClickListener(500, SubmitMessageAction(this))
                }, BaseAutoMakeNewSettingAdapter.TYPE_MIDDLE_CAR)

                binder.registerFooterView(View.inflate(context, R.layout.trade_setting_auto_make_new_item_middle_limit, null), BaseAutoMakeNewSettingAdapter.TYPE_MIDDLE_LIMIT)
            }
        }

        private inner class RecordItemClickListener : CommonListView.ItemClickListener<AutoMakeNewRecordEntity> {
            override fun onItemClick(t: AutoMakeNewRecordEntity, view: View) {
                TradeNormalFragmentActivity.start(
                    context!!,
                    brokerId,
                    TradeNormalFragmentEnum.NEW_STOCK_CALENDAR_DETAIL,
                    Bundle().apply {
                        // These bundle keys hand the security name and id to the calendar detail
                        // screen.
                        putString("BUNDLE_STOCK_NAME", t.securityName)
                        putString("BUNDLE_STOCK_INNER_CODE", t.securityId)
                    }
                )
            }
        }

        private inner class ItemChildClickListener(private val autoMakeAdapter: BaseAutoMakeNewSettingAdapter) : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                (autoMakeAdapter.getItem(position) as AutoMakeNewSettingEntity?)?.apply {
                    onSubTitleClick(view, this)
                }
            }
        }

        private inner class SwitchClickListener(private val view: View) : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no settingInfo, a tap on the footer does nothing.
                val setting = settingInfo ?: return
                if (authCb.isChecked) {
                    view.context.apply {
                        XPopup.Builder(this).U(true).o(
                            TradeConditionConfirmDialog(
                                view.context!!,
                                this@BaseAutoMakeNewSettingFragment.getString(R.string.trade_make_new_stock_cancle_all_message)
                            ) {
                                // Turning off from the checked state goes through a confirmation
                                // dialog first; the checkbox, the entity flag and the status
                                // refresh all wait for the requestSubmit callback.
                                requestSubmit(false, settingInfo!!.submitType) {
                                    authCb.isChecked = false
                                    settingInfo?.checked = false
                                    triggerStatusUpdate()
                                }
                                true
                            }
                        ).R()
                    }
                } else {
                    // 可转债交易权限判断
                    if (settingType == 1
                        && setting is AutoMakeNewReverseSettingWrapperEntity
                        && setting.borderOpenStatus == 0) {
                        view.context.apply {
                            XPopup.Builder(this).U(true).o(
                                TradeConditionConfirmDialog(view.context!!).apply {
                                    setAction {
                                        TradeUtil.openWebPage(
                                            context,
                                            setting.titleUrl,
                                            "开通可转债交易"
                                        )
                                        true
                                    }
                                    setTitle("开通可转债交易")
                                    setContent("您还没开通可转债交易权限，是否马上开通")
                                    setCancleText("稍后再说")
                                    setOkText("马上开通")
                                }).R()
                        }
                        // Returning here keeps the enable request below from running while bond
                        // trading is not open.
                        return
                    }

                    // The checkbox and the entity flag are set only inside the requestSubmit
                    // callback, not before the request, so the switch does not show enabled until
                    // that callback runs.
                    requestSubmit(true, settingInfo!!.submitType) {
                        authCb.isChecked = true
                        settingInfo?.checked = true
                        triggerStatusUpdate()
                    }
                }
            }
        }
    }

}

fun BaseAutoMakeNewSettingFragment.onSubTitleClick(v: View, t: AutoMakeNewSettingEntity) {
    XPopup.Builder(v.context).o(
        ImageConfirmDialog(v.context, t.content).apply {
            setImageUrl(t.image)
            setTitle(t.title)
        }
    ).R()
}
