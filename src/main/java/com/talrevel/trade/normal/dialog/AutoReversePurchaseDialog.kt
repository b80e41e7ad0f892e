/*
 * Shows a centered popup for editing the automatic reverse repurchase setting: an enable checkbox,
 * a validity-term radio group and an available-funds radio group, prefilled from the fetched
 * ResWrapper. show() fetches the current setting and opens the dialog only when that request
 * succeeds. onCreate fills the views from the stored values before it attaches the radio
 * listeners, so the prefill does not go through those listeners. Once the listeners are attached,
 * each radio change rewrites a summary text, and updateSureButton enables confirm only while both
 * summaries hold text. Confirm sends the enable flag and both selections, then runs action and
 * dismisses.
 */
package com.talrevel.trade.normal.dialog

import android.graphics.Typeface
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.CenterPopupView
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.TradeControlCheckBox
import com.talrevel.base.ui.setClick
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.util.getBrokerId

class AutoReversePurchaseDialog(

    val fragment: BaseFragment,
    val info: ResWrapper<String>,
    private val action: (() -> Unit)? = null
) : CenterPopupView(fragment.context!!) {

    /**
     * Holds the formatted validity term, which is written by the prefill or by the date-group
     * listener.
     */
    private lateinit var authFundsText: TextView
    /**
     * Holds the percentage text for available funds, which is empty when no funds option is
     * checked.
     */
    private lateinit var usefulFundsText: TextView
    private lateinit var sureButton: SuperButton
    override fun getImplLayoutId(): Int {
        return R.layout.trade_dialog_auto_reverse_purchase
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.cancel_sb).setClick {
            dismiss()
        }
        authFundsText = findViewById(R.id.auth_funds_acet)
        usefulFundsText = findViewById(R.id.useful_funds_acet)
        val radioDate = findViewById<RadioGroup>(R.id.radio_date)
        val authCheckBoxView = findViewById<TradeControlCheckBox>(R.id.auth_cb)
        val dialogContentText = findViewById<TextView>(R.id.dialog_content)
        val radioMoney = findViewById<RadioGroup>(R.id.radio_money)
        setTextBold(authFundsText)
        setTextBold(usefulFundsText)
        sureButton = findViewById(R.id.sure_sb)
        authCheckBoxView.controlType = 1
        // The listener flips isChecked itself and then enables or disables both radio groups to
        // match. If no term is stored, checking picks raido1 and unchecking clears the group. If a
        // term is stored, unchecking puts the stored radio back and checking keeps the current
        // choice.
        authCheckBoxView.setOnClickListener {
            authCheckBoxView.isChecked = !authCheckBoxView.isChecked
            setRadioGroupEnabled(radioDate, authCheckBoxView.isChecked)
            setRadioGroupEnabled(radioMoney, authCheckBoxView.isChecked)
            if (info.validityTerm.isNullOrEmpty() || "0" == info.validityTerm) {
                if (authCheckBoxView.isChecked) {
                    radioDate.check(R.id.raido1)
                } else {
                    radioDate.clearCheck()
                }
            } else {
                if (!authCheckBoxView.isChecked) {
                    // A non-numeric term becomes 0, which matches no case, so no radio is checked.
                    val valClick = info.validityTerm!!.toIntOrNull() ?: 0
                    val checkId = when (valClick) {
                        30 -> R.id.raido1
                        60 -> R.id.raido2
                        90 -> R.id.raido3
                        -1 -> R.id.raido4
                        else -> null
                    }
                    checkId?.let { id ->
                        radioDate.check(id)
                    }
                }

            }

            info.useMoneyText.run {
                if (isNullOrEmpty() || "0" == this) {
                    if (authCheckBoxView.isChecked) {
                        radioMoney.check(R.id.raidom1)
                    } else {
                        radioMoney.clearCheck()
                    }
                } else {
                    if (!authCheckBoxView.isChecked) {
                        // The value is stripped of "%" before parsing, so a stored "50%" restores
                        // raidom2.
                        val valClick = this!!.replace("%", "").toIntOrNull() ?: 0
                        val checkId = when (valClick) {
                            100 -> R.id.raidom1
                            50 -> R.id.raidom2
                            30 -> R.id.raidom3
                            25 -> R.id.raidom4
                            else -> null
                        }
                        checkId?.let { id ->
                            radioMoney.check(id)
                        }
                    }

                }

            }

        }
        // Any isUse other than 0 counts as enabled.
        authCheckBoxView.isChecked = info.isUse != 0
        setRadioGroupEnabled(radioDate, authCheckBoxView.isChecked)
        setRadioGroupEnabled(radioMoney, authCheckBoxView.isChecked)

        // When no term is stored, only the hint is set, and the text stays empty. A hint does not
        // count as text in updateSureButton, so confirm starts disabled.
        if (info.validityTerm.isNullOrEmpty() || "0" == info.validityTerm) {
            authFundsText.hint = "30天"

        } else {
            val valClick = info.validityTerm!!.toIntOrNull() ?: 0
            val checkId = when (valClick) {
                30 -> R.id.raido1
                60 -> R.id.raido2
                90 -> R.id.raido3
                -1 -> R.id.raido4
                else -> null
            }
            // Text is set even for an unmatched term: a stored "45" shows a 45-day label while no
            // date radio is checked.
            authFundsText.text = formatValidityTerm(info.validityTerm!!)

            checkId?.let {
                radioDate.check(checkId)
            }
        }

        if (info.useMoneyText.isNullOrEmpty() || "0" == info.useMoneyText) {
            usefulFundsText.hint = "100%"
        } else {
            val money = info.useMoneyText!!.replace("%", "")
            val valClick = money.toIntOrNull() ?: 0
            val checkId = when (valClick) {
                100 -> R.id.raidom1
                50 -> R.id.raidom2
                30 -> R.id.raidom3
                25 -> R.id.raidom4
                else -> null
            }
            // The text is rebuilt from the stripped value, so "50" and "50%" both display as
            // "50%".
            usefulFundsText.text = "$money%"

            checkId?.let {
                radioMoney.check(checkId)
            }
        }
        // An empty node keeps the layout's default content text.
        info.node?.let {
            if (it.isNotEmpty()) {
                dialogContentText.text = it
            }
        }
        // These listeners are attached after the prefill, so the checks above do not trigger them.
        // clearCheck() does trigger them, and it maps to "0", which formats to an empty text and
        // disables confirm.
        radioDate.setOnCheckedChangeListener { _, _ ->
            authFundsText.text = formatValidityTerm(getSelectedTerm(radioDate,true))
            updateSureButton()
        }
        radioMoney.setOnCheckedChangeListener { _, _ ->
            getSelectedTerm(radioMoney,false).apply {
                usefulFundsText.text = if ("0" == this)  "" else  "$this%"
            }
            updateSureButton()
        }

        sureButton.setOnClickListener {
            // Confirm checks both groups again because the button can be enabled with text alone,
            // for example with an unmatched stored term and no radio checked.
            if (radioDate.checkedRadioButtonId != -1 && radioMoney.checkedRadioButtonId != -1) {

                // The request sends strings: raido2 with raidom3 sends validityTerm "60" and
                // useMoney "30", and isUse is 1 or 0 from the checkbox.
                val editOnlineBankTransfer = BrokerManager.getInstance().getNormalApi(fragment.getBrokerId()).updateReverseRepoUserSetting(mapOf(
                    "isUse" to if (authCheckBoxView.isChecked) 1 else 0,
                    "validityTerm" to getSelectedTerm(radioDate,true),
                    "useMoney" to getSelectedTerm(radioMoney,false)
                )).compose(ioMain(fragment))
                // action runs only on success. On failure, subscribeResult handles the progress
                // dialog and the toast, and the dialog stays open.
                editOnlineBankTransfer.subscribeResult(onSuccess = {
                    ToastUtils2.showSuccessToast("更新自动逆回购成功")

                    action?.invoke()
                    dismiss()
                }, fragment = fragment, showDialog = true, showToast = true)

            } else {
                ToastUtils2.showInfoToast("请选择有效期和可用资金")
            }
        }
        updateSureButton()
    }

    private fun updateSureButton() {
        // The button is enabled only when both summaries hold text.
        sureButton.isEnabled = !usefulFundsText.text.isNullOrEmpty()&&!authFundsText.text.isNullOrEmpty()
    }

    /**
     * "0" means no selection and gives an empty string, "-1" gives the open-ended label, and any
     * other value gets a day suffix.
     */
    private fun formatValidityTerm(validityTerm: String): String {
        return when (validityTerm) {
            "0" -> ""
            "-1" -> "长期有效"
            else -> "${validityTerm}天"
        }
    }

    /**
     * This reads the checked id of either group, picking the id set by isDateType. It returns "0"
     * when nothing in that set is checked, including after clearCheck().
     */
    private fun getSelectedTerm(radioGroup: RadioGroup,isDateType:Boolean): String {
        return if (isDateType){
            when (radioGroup.checkedRadioButtonId) {
                R.id.raido1 -> "30"
                R.id.raido2 -> "60"
                R.id.raido3 -> "90"
                R.id.raido4 -> "-1"
                else -> "0"
            }
        }else{
            when (radioGroup.checkedRadioButtonId) {
                R.id.raidom1 -> "100"
                R.id.raidom2 -> "50"
                R.id.raidom3 -> "30"
                R.id.raidom4 -> "25"
                else -> "0"
            }
        }

    }

    /**
     * Disabling a RadioGroup does not disable its child buttons, so each child is set as well.
     */
    private fun setRadioGroupEnabled(radioGroup: RadioGroup, enabled: Boolean) {
        radioGroup.isEnabled = enabled
        for (i in 0 until radioGroup.childCount) {
            radioGroup.getChildAt(i).isEnabled = enabled
        }
    }

    // Shows the text in bold while the view has content
    private fun setTextBold(textView: TextView) {
        // The weight changes only on text changes, so a hint shown on an empty view keeps the
        // normal weight.
        textView.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                textView.typeface = if (s.isNotEmpty())
                    Typeface.defaultFromStyle(Typeface.BOLD)
                else Typeface.defaultFromStyle(
                    Typeface.NORMAL
                )
            }
        })

    }

    companion object {
        fun show(fragment: BaseFragment, action: (() -> Unit)? = null) {
            // The dialog receives the fetched ResWrapper.
            val queryAutoReversePurchaseStatus =
                BrokerManager.getInstance().getNormalApi(fragment.getBrokerId()).getReverseRepoUserSetting()
                    .compose(ioMain(fragment))
            // The popup is built only after the fetch succeeds, and isDestroyOnDismiss stops a
            // dismissed instance from being reused.
            queryAutoReversePurchaseStatus.subscribeResult(onSuccess = {
                XPopup.Builder(fragment.context)
                    .moveUpToKeyboard(true)
                    .autoOpenSoftInput(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(
                        AutoReversePurchaseDialog(fragment, it, action)
                    )
                    .show()
            }, context = fragment.context, showDialog = true, showToast = true)

        }
    }
}
