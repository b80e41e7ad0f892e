package com.talrevel.trade.co.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.t0.entity.RobotEntity
import io.reactivex.Observable

/**
 * Shows the content text centred; the sure button runs sureUnit and then calls dismiss().
 */
class TradeCommonMessageDialog(context: Context) : CenterPopupView(context) {

    companion object DialogLauncher {


        /**
         * type 为 1 或 3 且 remark 不为空时弹出提示弹窗，确认后执行 click，否则直接执行 click
         *
         * @param entity      [RobotEntity]
         * @param click 确认后执行的操作
         */
        fun showWithConfirm(context: Context, entity: RobotEntity?, click: () -> Unit) {
            // Only a null entity reaches the trailing elvis. The if/else result is Unit, not null,
            // and the early return leaves the function.
            entity?.let {
                if (it.remark.isNullOrEmpty()) {
                    click.invoke()
                    return
                }

                // For types 1 and 3, click is passed to the dialog and runs from the sure button,
                // not at once.
                if (it.type == 1 || it.type == 3) {
                    XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(TradeCommonMessageDialog(context).apply {
                            this.content = it.remark ?: ""
                            this.sureUnit = click
                        }).show()
                } else {
                    click.invoke()
                }

            } ?: click.invoke()

        }


        /**
         * 根据 [RobotEntity].type 显示单独弹窗
         * [RobotEntity]为null,或者remark为空时直接执行 click
         * type为3 时只显示弹窗，不执行 click
         */
        fun showNoticeIfType3(context: Context, entity: RobotEntity?, click: () -> Unit) {
            entity?.let {
                if (it.remark.isNullOrEmpty()) {
                    click.invoke()
                    return
                }

                // No sureUnit is set here, so the sure button runs the empty default and click is
                // never called for type 3.
                if (it.type == 3) {
                    XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(TradeCommonMessageDialog(context).apply {
                            this.content = it.remark ?: ""
                        }).show()
                } else {
                    click.invoke()
                }
            } ?: click.invoke()
        }


        /**
         * 弹出提示弹窗
         *
         * @param context       [Context]
         * @param entity        [RobotEntity]
         */
        fun showPrompt(context: Context, entity: RobotEntity?) {
            entity?.let {
                if (it.remark.isNullOrEmpty()) {
                    return
                }
                // Only types 1 and 3 with a remark show anything. A null entity, an empty remark
                // or any other type does nothing.
                if (it.type == 1 || it.type == 3) {
                    XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(TradeCommonMessageDialog(context).apply {
                            this.content = it.remark ?: ""
                        }).show()
                }
            }
        }


        /**
         * 查询券商状态
         */
        fun fetchBrokerStatus(brokerId: Int = 10): Observable<ResWrapper<RobotEntity?>> {
            return TradeBrokerManager.getInstance().getRobotApi().getBrokerStatus(brokerId)
        }


    }

    /**
     * onCreate() copies this into the title once, so set it before onCreate() runs.
     */
    var content = ""
    var sureUnit: () -> Unit = {}


    override fun getImplLayoutId() = R.layout.trade_message_dialog_common

    override fun onCreate() {
        super.onCreate()
        val titleAc = findViewById<TextView>(R.id.title_actv)
        val sureSb = findViewById<View>(R.id.sure_sb)
        titleAc.text = content

        // sureUnit runs before dismiss(), so the action runs first.
        sureSb.setOnClickListener {
            sureUnit.invoke()
            dismiss()
        }
    }


    /**
     * The width is 80% of XPopupUtils.getWindowWidth(context) and the fraction is dropped; for example 1080 gives 864.
     */
    override fun getPopupWidth() = (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()


}
