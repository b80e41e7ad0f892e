/*
 * Shows a bottom dialog holding a year-month-day picker, which starts on the date given through
 * setDate or on today when none was given. onDialogViewCreated builds the picker inside the
 * dialog's own layout frame, and the picker's custom layout supplies the cancel and confirm
 * buttons. Confirm makes the picker report the selected date. That date is formatted to a string,
 * stored, and passed to onDateSelected before the dialog closes. setDate only affects the starting
 * position if it is called before the view is created.
 */
package com.talrevel.stock.strade.dialog

import com.talrevel.base.ui.requireView
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.base.fragment.BaseDialogFragment
import com.talrevel.stock.strade.base.util.DateUtils2
import com.talrevel.stock.strade.base.widget.proxy.ClickProxy
import java.util.Calendar

class FilterTimeDialog : BaseDialogFragment() {

    /**
     * An empty value means no date has been chosen, so the picker starts on the current date; each
     * confirmed selection overwrites it.
     */
    private var date = ""
    /**
     * Receives the formatted date after confirm; by default it does nothing.
     */
    var onDateSelected: (String) -> Unit = { }

    /**
     * Assigned in onDialogViewCreated; the confirm listener reads it only when clicked, which is
     * after build has run.
     */
    private lateinit var timePickerView: TimePickerView

    fun setDate(date: String) {
        this.date = date
    }

    override fun onDialogViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onDialogViewCreated(view, savedInstanceState)
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        // Calendar months are zero-based, so the selectable range runs from 1 January 2018 to 31
        // December 2025.
        startCalendar.set(2018, 0, 1)
        endCalendar.set(2025, 11, 31)
        val nowCalendar = Calendar.getInstance()
        // With an empty date the picker opens on now; otherwise it opens on the date parsed from
        // the stored string.
        val calendar = if (TextUtils.isEmpty(date)) {
            nowCalendar
        } else {
            DateUtils2.parseCalendar(date)
        }
        // The lambda's date parameter shadows the field, so this.date is needed to write the
        // field.
        timePickerView = TimePickerBuilder(mContext, OnTimeSelectListener { date, _ ->
            this.date = DateUtils2.formatDate(date)
            onDateSelected.invoke(this.date)
        })
            .setLayoutRes(R.layout.strade_view_filter_time, CustomListener { layoutView ->
                layoutView.findViewById<AppCompatTextView>(R.id.strade_cancel_actv)
                    .setOnClickListener(ClickProxy(View.OnClickListener {
                        // Cancel closes without calling onDateSelected, so the stored date is left
                        // as it was.
                        dismiss()
                    }))
                layoutView.findViewById<AppCompatTextView>(R.id.strade_sure_actv)
                    .setOnClickListener(ClickProxy(View.OnClickListener {
                        // returnData fires the OnTimeSelectListener above with the wheel's current
                        // value; it must run before dismiss so the callback gets the selection.
                        timePickerView.returnData()
                        dismiss()
                    }))
            })
            .setTextColorCenter(getColor(R.color.strade_c_FF424A))
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel(
                getString(R.string.strade_year),
                getString(R.string.strade_month),
                getString(R.string.strade_day),
                "",
                "",
                ""
            )
            .setDividerColor(getColor(R.color.strade_c_E8E8E8))
            .setContentTextSize(20)
            .setDate(calendar)
            .setRangDate(startCalendar, endCalendar)                                   //起始终止年月日设定
            .setOutSideColor(0)
            .setOutSideCancelable(false)
            .setDecorView(requireView().findViewById<FrameLayout>(R.id.strade_date_picker_layout))
            .build()
        // The picker itself ignores back-key cancel; cancelling is left to the dialog's own
        // settings in onStart.
        timePickerView.setKeyBackCancelable(false)
        timePickerView.show(false)
    }

    override fun getLayoutId(): Int = R.layout.strade_dialog_filter_time

    override fun onStart() {
        // Full width at the bottom, dimmed behind, and cancellable by an outside tap or the back
        // key.
        withWidthRate(1f)
        withHeightRate(0f)
        withDimAmount(0.5f)
        withGravity(Gravity.BOTTOM)
        withCancelOutside(true)
        setCancelable(true)
        withAnimStyle(R.style.StradeBottomDialogAnimationStyle)
        super.onStart()
    }

    companion object {
        /**
         * Returns an empty dialog; date and onDateSelected are set on it afterwards.
         */
        @JvmStatic
        fun newInstance(): FilterTimeDialog = FilterTimeDialog()
    }
}
