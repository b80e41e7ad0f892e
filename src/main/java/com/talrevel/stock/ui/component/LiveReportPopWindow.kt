/*
 * Builds a full-screen popup for reporting a user in a live room, with a two-column grid of
 * reasons, a description field and a submit button. The constructor runs initPopup, so showPopup
 * can be called right after construction. The grid adapter and the submit check share the chosen
 * reason through reportType. sendReport posts that reason with the text and closes the popup on a
 * 200 reply.
 */
package com.talrevel.stock.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioButton

import com.allen.library.shape.ShapeButton
import com.allen.library.shape.ShapeConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.ReportModel
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.util.WindowUtils

/**
 * 直播间举报弹窗
 */
class LiveReportPopWindow(var liveId: String, var reportUserId: String, var reportTypeList: ArrayList<ReportModel>, var context: Context) {

    // 动画弹窗
    var popupWindow: PopupWindow? = null

    /**
     * Id of the selected ReportModel; empty means nothing is chosen yet, which blocks submission.
     */
    private var reportType = ""

    init {
        initPopup()
    }


    fun initPopup() {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView: ConstraintLayout = inflater.inflate(R.layout.popwindow_report, null) as ConstraintLayout
        // 设置触摸事件监听器
        contentView.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // 如果用户触摸了弹窗，则关闭弹窗
                dismissPopup()
                // A touch that reaches the root, not taken by a child view, closes the popup;
                // returning false leaves the event unconsumed.
                return false
            }
        })

        val reportTypeListRecyclerView = contentView.findViewById<RecyclerView>(R.id.reportReasonRecyclerView)
        val submitBtn = contentView.findViewById<ShapeButton>(R.id.submitBtn)
        val reportEditCL = contentView.findViewById<ShapeConstraintLayout>(R.id.reportEditCL)
        val reportEdit = contentView.findViewById<EditText>(R.id.reportEdit)

        reportEditCL.setOnClickListener {
            // 点击reportEdit区域
            CommonUtils.toggleKeyboard(context, reportEdit)
        }

        reportTypeListRecyclerView.layoutManager = GridLayoutManager(context, 2)
        reportTypeListRecyclerView.adapter = object : BaseQuickAdapter<ReportModel, BaseViewHolder>(R.layout.item_report_radio, reportTypeList) {
            override fun convert(helper: BaseViewHolder, item: ReportModel) {
                val radioButton = helper.getView<RadioButton>(R.id.reason)
                radioButton.text = item.name
                // Rows are recycled, so every bind unchecks a row whose reason is not the selected
                // one; together with the rebind below this keeps a single selection across the
                // grid.
                if (item.id != reportType) {
                    radioButton.isChecked = false
                }
                // Only a check acts: it stores the id and rebinds all rows, so picking id "2"
                // after "1" makes the row for "1" bind as unchecked.
                radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        reportType = item.id
                        notifyDataSetChanged()
                    }
                }
            }
        }

        submitBtn.setOnClickListener {
            // 举报触发
            when {
                // Checks run in order, a reason first and then a non-empty description; the
                // request is sent only when both pass.
                reportType.isEmpty() -> {
                    ToastTool.showToast("请选择举报类型")
                }
                reportEdit.text.toString().isEmpty() -> {
                    ToastTool.showToast("请填写举报描述")
                }
                else -> {
                    // 提交举报
                    sendReport(reportEdit)
                }
            }

        }

        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 设置键盘弹出模式
        popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        popupWindow?.isTouchable = true
        // 设置弹窗外部可以点击
        popupWindow?.isOutsideTouchable = true
        // Focusable so the EditText can take keyboard input; a background drawable is set because
        // PopupWindow needs one to handle outside touches on older platform versions.
        popupWindow?.isFocusable = true
        popupWindow?.setBackgroundDrawable(BitmapDrawable())
    }

    private fun sendReport(reportEdit: EditText) {
        val parameter: ArrayList<KeyValueData> = java.util.ArrayList<KeyValueData>()
        parameter.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        parameter.add(KeyValueData("liveId", liveId))
        parameter.add(KeyValueData("reportUserId", reportUserId))
        parameter.add(KeyValueData("reportType", reportType))
        // The description is sent as typed, without trimming.
        parameter.add(KeyValueData("reportDesc", reportEdit.text.toString()))
        // This cast throws unless the context is a SystemBasicActivity; the request is added to
        // that activity's disposable container.
        val mDisposables = (context as SystemBasicActivity).mDisposables

        // The TypeToken subclass gives the generic reply type. The server message is always shown,
        // and the popup closes only on code 200.
        val reportDisposable = RxHttpRequest.requestWithTypeToken(true, false, 1031, parameter, ReportResponseType(), object : RxHttpRequest.ResultCallback<BaseDataResponse<Boolean>> {
            override fun onResult(result: BaseDataResponse<Boolean>) {
                ToastTool.showToast(result.message)
                if (result.code == 200) {
                    // 提交举报后关闭窗口
                    dismissPopup()
                }
            }
        })

        // 保存请求的队列到Disposable
        mDisposables.add(reportDisposable)
    }

    // 关闭popwindow
    private val dismissClickListener = View.OnClickListener {
        dismissPopup()
    }

    fun dismissPopup() {
        // Checks isShowing first, so a call while closed or never shown does nothing.
        if (popupWindow != null && popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    fun showPopup() {
        // A SystemBasicShareActivity anchors the popup on its window's decor view; any other
        // context passes a new View as the anchor. Both branches dim the background and use the
        // same slide animation.
        if (context is SystemBasicShareActivity) {
            WindowUtils.setBackgroundAlpha(true, popupWindow)
            popupWindow!!.animationStyle = R.style.Bottom_In_Out_Pop
            popupWindow!!.showAtLocation((context as SystemBasicShareActivity).window.decorView, Gravity.BOTTOM, 0, 0)
        } else {
            WindowUtils.setBackgroundAlpha(true, popupWindow)
            popupWindow!!.animationStyle = R.style.Bottom_In_Out_Pop
            popupWindow!!.showAtLocation(View(context), Gravity.BOTTOM, 0, 0)
        }
    }


    /**
     * Subclassing TypeToken keeps the generic type argument at runtime, which a plain class
     * literal loses to erasure.
     */
    class ReportResponseType : TypeToken<BaseDataResponse<Boolean>>()

}
