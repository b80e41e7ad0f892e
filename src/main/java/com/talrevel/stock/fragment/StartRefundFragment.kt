/*
 * Builds a refund request form: once the fragment first becomes visible, it fetches the user's
 * courses and refund reasons and fills two name lists. Tapping either label opens one shared
 * option picker, and isCourseSelection tells the picker's callback which id and label to set.
 * Every edit, pick, reset or failed submit re-runs validateInput, which also stores the trimmed
 * phone and reason fields that the submit request sends. A successful submit clears the form and,
 * after 300 ms, switches the hosting RefundActivity to index 1.
 */
package com.talrevel.stock.fragment

import android.os.Handler
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RefundData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import kotlinx.android.synthetic.main.fragment_start_refund.*

class StartRefundFragment : BaseLazyLoadFragment() {
    // Last fetched response; picker indexes are mapped back into its courseData and reasonData
    // lists.
    private var refundData: RefundData? = null
    //选中的课程Id
    private var selectedCourseId: String? = null
    //选中的理由Id
    private var selectedReasonId: String? = null
    //手机号
    private var phone: String? = null
    //课程退款理由描述
    private var reasonDesc: String? = null
    //当前正在选择课程或退款理由
    private var isCourseSelection: Boolean = true
    //课程名称列表
    private val courseNames: ArrayList<String> = ArrayList()
    //退款理由列表
    private val reasonNames: ArrayList<String> = ArrayList()
    //输入文本监听者
    private var textWatcher: InputTextWatcher = InputTextWatcher()


    companion object Factory {
        fun createInstance(): StartRefundFragment {
            return StartRefundFragment()
        }
    }
    // The selection labels get click listeners only after a successful response, so nothing can be
    // picked until the fetch succeeds; failures are only logged.
    private fun loadRefundInfo() {
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("action", "getrefundinfo"))
        list.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(
                RxHttpRequest.requestTypedWithError(820, list, RefundData::class.java, object : RxHttpRequest.ResultCallback<RefundData> {
                    override fun onResult(data: RefundData) {
                        // Cleared first so that a repeated load does not append duplicate names.
                        courseNames.clear()
                        reasonNames.clear()
                        refundData = data
                        //获取课程列表名称
                        data.courseData?.forEach {
                            // Names are added in courseData order, so picker index n refers to
                            // courseData[n]; a null courseData leaves the list empty.
                            courseNames.add(it.coursename)
                        }
                        //获取退款列表名称
                        data.reasonData?.forEach {
                            reasonNames.add(it.rtext)
                        }
                        tvSelectCourse.setOnClickListener {
                            isCourseSelection = true
                            // Hides the keyboard so that it does not cover the picker.
                            CommonUtils.hideSoftInput(activity!!, etReason)
                            optionPicker.apply {
                                setTitleText("选择退款理由")
                                setTitleText("选择课程")
                                setPicker(courseNames)
                                show()
                            }
                        }
                        tvSelectReason.setOnClickListener {
                            isCourseSelection = false
                            CommonUtils.hideSoftInput(activity!!, etReason)
                            optionPicker.apply {
                                setTitleText("选择退款理由")
                                setPicker(reasonNames)
                                show()
                            }
                        }
                    }
                }, PrintErrorCallback)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_start_refund
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onFirstVisible() {
        super.onFirstVisible()
        loadRefundInfo()
        // Both fields share one watcher, so the submit state follows either edit.
        etPhone.addTextChangedListener(textWatcher)
        etReason.addTextChangedListener(textWatcher)
        etReason.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                //获取焦点，显示字数提示
                tvReasonCounts.visibility = View.VISIBLE
            } else {
                //没有获取焦点，不显示字数提示
                tvReasonCounts.visibility = View.INVISIBLE
            }
        }
        // Starts disabled because no course or reason has been chosen yet.
        tvSubmit.isEnabled = false
        tvSubmit.setOnClickListener {
            CommonUtils.hideSoftInput(activity!!, etReason)
            // Disabled while the request runs to block repeat taps; the failure paths enable it
            // again if the input is still valid.
            tvSubmit.isEnabled = false
            val list = ArrayList<KeyValueData>()
            list.add(KeyValueData("action", "addhnrefundinfo"))
            // The phone and desc values come from the last validateInput call; the button is
            // enabled only after that call passes, so they hold trimmed text.
            list.add(KeyValueData("courseId", selectedCourseId))
            list.add(KeyValueData("reasonId", selectedReasonId))
            list.add(KeyValueData("mobile", phone))
            list.add(KeyValueData("desc", reasonDesc))
            list.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
            mDisposables.add(
                    RxHttpRequest.requestTypedWithError(820, list, RefundData::class.java, object : RxHttpRequest.ResultCallback<RefundData> {
                        override fun onResult(data: RefundData) {
                            ToastTool.showCenterToast(data.message)
                            // Success needs both result 1 and code 0; otherwise the server message
                            // is still shown and the form is kept.
                            if (data.result == 1 && data.code == 0) {
                                //清除表单
                                clearForm()
                                // The cast uses as?, so a host activity that is not a
                                // RefundActivity simply skips the switch.
                                Handler().postDelayed({
                                    (activity as? RefundActivity)?.selectIndex(1)
                                },300)
                            } else {
                                tvSubmit.isEnabled = !validateInput()
                            }
                        }
                    }, object : RxHttpRequest.ErrorCallback {
                        override fun onError(e: Throwable) {
                            ToastErrorCallback.onError(e)
                            tvSubmit.isEnabled = !validateInput()
                        }
                    })
            )
        }
    }

    /**
     * 清除表单数据，重置页面
     */
    private fun clearForm() {
        selectedCourseId = null
        selectedReasonId = null
        // Setting the text fires the watcher, which re-validates; the last line disables submit
        // again because both ids are now null.
        etReason.setText("")
        etPhone.setText("")
        tvSelectReason.text = ""
        tvSelectCourse.text = ""
        tvSubmit.isEnabled = !validateInput()
    }

    inner class InputTextWatcher: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            tvSubmit.isEnabled = !validateInput()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (etReason.isFocused) {
                // Counts untrimmed characters, for example 12 typed characters show "12/500", and
                // only while the reason field has focus.
                tvReasonCounts.text = "${etReason.text.toString().length}/500"
            }
        }
    }

    /**
     *验证用户输入是否不完整或无效
     */
    private fun validateInput(): Boolean {
        // Side effect: the trimmed values are cached for the submit request.
        phone = etPhone.text.toString().trim()
        reasonDesc = etReason.text.toString().trim()
        // Returns true when the input is incomplete, so callers negate it; for example, a chosen
        // course, no reason and a valid phone returns true and keeps submit off.
        return selectedCourseId == null ||
                selectedReasonId == null ||
                TextUtils.isEmpty(phone) ||
                !CommonUtils.isValidPhone(phone!!) ||
                TextUtils.isEmpty(reasonDesc)
    }

    // Built on first use, which needs the fragment to be attached to an activity; one instance is
    // reused and setPicker swaps in the list to show.
    private val optionPicker by lazy {
        return@lazy OptionsPickerBuilder(activity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                if (isCourseSelection) {
                    // options1 is the index in the list currently shown; for example, picking the
                    // third course reads courseData[2].courseid and courseNames[2].
                    selectedCourseId = refundData?.courseData?.get(options1)?.courseid
                    tvSelectCourse.text = courseNames[options1]
                } else {
                    selectedReasonId = refundData?.reasonData?.get(options1)?.rid
                    tvSelectReason.text = reasonNames[options1]
                }
                // A pick can complete the form, so validation runs here too.
                tvSubmit.isEnabled = !validateInput()
            }
        }).setCancelText("取消")
                .setCancelColor(ContextCompat.getColor(activity!!, R.color.NC4)).setSubmitText("确定")
                .setSubmitColor(ContextCompat.getColor(activity!!, R.color.NC13)).setSubCalSize(14).setContentTextSize(16)
                .setTitleColor(ContextCompat.getColor(activity!!, R.color.NC1)).setTitleSize(16).setItemVisibleCount(5).setLineSpacingMultiplier(2.5f).build<String>()
    }

    // Used when submit fails: logs the error and tells the user the network failed.
    private object ToastErrorCallback : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.printStackTrace()
            ToastTool.showToast("网络异常！")
        }
    }

    // Used by the initial load, which fails silently apart from the stack trace.
    private object PrintErrorCallback : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }
}
