/*
 * Loads a course's coin prices from the server, shows them as selectable rows, and lets the user
 * pay with a phone number, a risk level, a payment method and agreement consent. refreshCourseData
 * runs loadCourseInfo on a background pool and passes the parsed response to bindCourseInfo on the
 * main thread, which fills the list, phone field, risk options and texts. selectedCycle and
 * riskType are shared state: the adapter, row clicks and the risk radio listener write them, and
 * submitPayment posts them. onActivityCreated calls initView before the first refreshCourseData,
 * so the adapter and listeners are attached before data arrives. Every request subscription goes
 * into one CompositeDisposable that onDetach disposes.
 */
package com.talrevel.stock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.chatroom.model.entity.CommResponse
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog
import com.talrevel.stock.chatroom.util.JsonHelper
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.CourseagreementDataItem
import com.talrevel.stock.data.entity.kotlinData.CoursecoinpricedataItem
import com.talrevel.stock.data.entity.kotlinData.NiuBaoPayResponse
import com.talrevel.stock.data.entity.kotlinData.RiskDataItem
import com.talrevel.stock.data.manager.QuantNavigator
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.exception.ApplicationException
import com.talrevel.stock.request.KeyValueRequest
import com.talrevel.stock.network.NetworkClient2
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.tool.NetworkUtil
import com.talrevel.stock.tool.ToastTool
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * 说明：牛宝缴费
 */
class NiuBaoPayFragment : Fragment() {

    /**
     * Read from the "courseId" argument in onCreate and posted as courseid by both requests; stays
     * null when the fragment has no arguments.
     */
    private var courseId: String? = null //课程ID
    /**
     * Starts as the "productId" argument. When it is "0", the adapter and refreshPriceLabel pick
     * the row whose isFirst is "1", and the adapter then replaces "0" with that row's cycle. Row
     * clicks overwrite it, and submitPayment posts it as selcycle.
     */
    private var selectedCycle: String = "-999"//选择的产品
    /**
     * Empty means no risk level chosen, which keeps isFormComplete false and stops validateForm.
     * The radio listener sets it from the chosen RiskDataItem, and setupRiskOptions sets a
     * non-empty value when the risk section is hidden.
     */
    private var riskType: String = ""//选择的风险详细
    /**
     * Holds the subscriptions from submitExchange and refreshCourseData. Once onDetach disposes
     * it, RxJava disposes any disposable added later straight away.
     */
    private val disposables = CompositeDisposable()
    /**
     * Draws one row per price option: the recommend icon when isFirst is "1", the cycle text and
     * price, and the highlighted background and colour for the row that matches selectedCycle.
     */
    private val productAdapter = object : BaseQuickAdapter<CoursecoinpricedataItem, BaseViewHolder>(R.layout.niu_bao_product_item) {
        override fun convert(helper: BaseViewHolder, item: CoursecoinpricedataItem) {
            // Every item is bound. An item whose isFirst is null is treated as not recommended.
            run {
                when (item.isFirst) {
                    "1" -> helper.getView<TextView>(R.id.courseDate).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.payment_recommend, 0)
                    else -> helper.getView<TextView>(R.id.courseDate).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                helper.getView<TextView>(R.id.courseDate).text = item.showCycle
                helper.getView<TextView>(R.id.priceTv).text = item.costAmount
                // Example: with selectedCycle "0" and rows for cycles "3" and "6", where "6" has
                // isFirst "1", row "3" is drawn unselected, while row "6" is highlighted and sets
                // selectedCycle to "6". Later binds then match on "6" through the next branch.
                if ("0" == selectedCycle && "1" == item.isFirst) {
                    helper.itemView.setBackgroundResource(R.drawable.pay_date_bg_s)
                    helper.getView<TextView>(R.id.priceTv).setTextColor(helper.itemView.resources.getColor(R.color.C12))
                    selectedCycle = item.cycle
                } else if (selectedCycle == item.cycle) {
                    helper.itemView.setBackgroundResource(R.drawable.pay_date_bg_s)
                    helper.getView<TextView>(R.id.priceTv).setTextColor(helper.itemView.resources.getColor(R.color.C12))
                } else {
                    helper.itemView.setBackgroundResource(R.drawable.pay_date_bg_n)
                    helper.getView<TextView>(R.id.priceTv).setTextColor(helper.itemView.resources.getColor(R.color.C1))
                }
            }
        }
    }

    /**
     * Finds the price text for the current selection by the same rule the adapter uses, so the
     * result does not depend on whether rows have been bound yet. The first match wins. If nothing
     * matches, s stays empty and the button shows only " 确认兑换".
     */
    private fun refreshPriceLabel(dataSet: List<CoursecoinpricedataItem>?) {
        if (dataSet == null) return
        var s = ""
        for (item in dataSet) {
            if ("0" == selectedCycle && "1" == item.isFirst) {
                // Example: costAmount "30" with unit "x" gives "30x", and the button reads "30x
                // 确认兑换".
                s = item.costAmount + item.unit
                break
            } else if (item.cycle == selectedCycle) {
                s = item.costAmount + item.unit
                break
            }
        }
        setExchangePrice(s)
    }

    /**
     * setText fires the phone TextWatcher, so the clear button shows or hides to match the filled
     * number.
     */
    private fun fillPhoneNumber(phoneStr: String) {
        view!!.findViewById<EditText>(R.id.phoneNum).setText(phoneStr)
        // Moves the cursor to the end of the text.
        view!!.findViewById<EditText>(R.id.phoneNum).setSelection(view!!.findViewById<EditText>(R.id.phoneNum).text.toString().length)//将光标移至文字末尾
    }

    private fun setProductData(dataSet: List<CoursecoinpricedataItem>?) {
        productAdapter.setNewData(dataSet)
    }

    /**
     * Turns the agreement text into links. Each CourseagreementDataItem gives start and length as
     * strings, and the span covers start until start+length. For example, start "5" and length "4"
     * link characters 5 to 8. A number that fails to parse or a span outside the text falls into
     * the catch, which shows the plain text.
     */
    private fun buildAgreement(agreeStr: String?, agreeList: List<CourseagreementDataItem>?) {
        try {
            if (TextUtils.isEmpty(agreeStr)) {
                view!!.findViewById<TextView>(R.id.agreeText).text = ""
                return
            }
            // With text present but no agreement items, agreeText shows the text without links.
            if (agreeList == null || agreeList.isEmpty()) {
                view!!.findViewById<TextView>(R.id.agreeText).text = agreeStr
                return
            }
            val ssb = SpannableString(agreeStr)
            for (agreementItem in agreeList) {
                val start = Integer.parseInt(agreementItem.start)
                val length = Integer.parseInt(agreementItem.length)
                val listener = object : ClickableSpan() {
                    // Opens the item's own url in WebActivity. The cast means the host has to be a
                    // SystemBasicActivity.
                    override fun onClick(widget: View) {
                        val requestContext = ActivityRequestContext()
                        requestContext.requestID = -1
                        val url = agreementItem.url
                        requestContext.url = url
                        (activity as SystemBasicActivity).moveNextActivity(WebActivity::class.java, requestContext)
                    }

                    // Links are drawn in C13 with no underline or shadow.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = resources.getColor(R.color.C13)
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                }
                // LinkMovementMethod is what sends taps on agreeText to the ClickableSpans;
                // without it the links do not respond.
                view!!.findViewById<TextView>(R.id.agreeText).movementMethod = LinkMovementMethod.getInstance()
                ssb.setSpan(listener, start, start + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            view!!.findViewById<TextView>(R.id.agreeText).text = ssb
        } catch (e: Exception) {
            view!!.findViewById<TextView>(R.id.agreeText).text = agreeStr
        }
    }

    /**
     * Hides protocolTv when the text is null or empty, and otherwise shows it.
     */
    private fun showProtocol(agreement: String?) {
        if (agreement == null || agreement.isEmpty()) {
            view!!.findViewById<TextView>(R.id.protocolTv).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.protocolTv).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.protocolTv).text = agreement
        }
    }

    /**
     * Shown when payment returns result "0" with code -2. Touching outside and the back key do not
     * dismiss it. The right button dismisses it and opens the bull-bao home.
     */
    private fun showRiskDialog(msg: String) {
        val dialog = ChatCustomDialog.Builder(context).setTitle3("温馨提醒").setMsg1(msg)
                .setRightButton(true, "去赚取更多牛宝").setCloseVisible(true).setRightListener(DialogInterface.OnClickListener { dialog, which ->
                    dialog!!.dismiss()
                    QuantNavigator.openBullBaoHome()
                }).create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Fades riskHint fully in over 400 ms. When the fade ends, hideRiskHint fades it out over 100
     * ms, so the hint flashes once each time validateForm finds no risk level.
     */
    private fun showRiskHint() {
        view!!.findViewById<View>(R.id.riskHint).animate().alpha(1f)
                .setDuration(400)
                .setInterpolator(AccelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        hideRiskHint()
                    }
                }).start()

    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.productRecyclerView).isNestedScrollingEnabled = false//解决嵌套滑动的问题
        view!!.findViewById<RecyclerView>(R.id.productRecyclerView).layoutManager = LinearLayoutManager(context)
        // Adds 6 dp of space below the first row only; every other row gets no bottom offset.
        view!!.findViewById<RecyclerView>(R.id.productRecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                if (position == 0) {
                    outRect.bottom = DensityUtils.dipToPx(context, 6f)
                } else
                    outRect.bottom = 0
            }
        })
        view!!.findViewById<RecyclerView>(R.id.productRecyclerView).adapter = productAdapter
        // A click stores the row's cycle, updates the button price straight from that row, and
        // redraws every row so the highlight moves.
        productAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as CoursecoinpricedataItem
            selectedCycle = item.cycle
            setExchangePrice(item.costAmount + item.unit)
            adapter.notifyDataSetChanged()
        }
        // Load-more is off; pulling down only reloads course data, and both the error and complete
        // paths in refreshCourseData stop the animation.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshCourseData()
        }
        view!!.findViewById<TextView>(R.id.exchangeBtn).setOnClickListener {
            submitExchange()
        }
        //勾选服务协议、选择结算方式时改变按钮颜色
        view!!.findViewById<CheckBox>(R.id.agreeCheckBox).setOnCheckedChangeListener { _, _ -> updateExchangeButton() }
        // payWay is a CheckBox, not a radio group; toggling it or the agreement box recolours the
        // exchange button.
        view!!.findViewById<CheckBox>(R.id.payWay).setOnCheckedChangeListener { _, _ -> updateExchangeButton() }
        //手机号码
        view!!.findViewById<TextView>(R.id.clearPhone).setOnClickListener {
            view!!.findViewById<EditText>(R.id.phoneNum).setText("")
        }
        view!!.findViewById<EditText>(R.id.phoneNum).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

            // Shows the clear button only while the field has text.
            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString().isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.clearPhone).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<TextView>(R.id.clearPhone).visibility = View.GONE
                }
            }
        })
    }

    private fun setExchangePrice(price: String) {
        view!!.findViewById<TextView>(R.id.exchangeBtn).text = "$price 确认兑换"
    }

    /**
     * Changes only the background colour, C12 when complete and C5 otherwise. The button stays
     * clickable, and submitExchange runs the full validation again.
     */
    private fun updateExchangeButton() {
        when {
            this.isFormComplete() -> view!!.findViewById<TextView>(R.id.exchangeBtn).setBackgroundColor(resources.getColor(R.color.C12))
            else -> view!!.findViewById<TextView>(R.id.exchangeBtn).setBackgroundColor(resources.getColor(R.color.C5))
        }
    }

    /**
     * Checks in a fixed order: phone present, phone format, risk level, payment method, agreement.
     * It stops at the first failure with a single toast. The risk failure also flashes the hint.
     */
    private fun validateForm(): Boolean {
        if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.phoneNum).editableText.toString())) {
            ToastTool.showToast("请填写手机号")
            return false
        } else if (!CommonUtils.isMobileNumber(view!!.findViewById<EditText>(R.id.phoneNum).editableText.toString())) {
            ToastTool.showToast("手机号格式不正确，请检查重填")
            return false
        } else if (CommonUtils.isEmpty(this.riskType)) {
            ToastTool.showToast("请选择符合自己情况的风险测评等级")
            this.showRiskHint()
            return false
        } else if (!view!!.findViewById<CheckBox>(R.id.payWay).isChecked) {
            ToastTool.showToast("请选择支付方式")
            return false
        } else if (!view!!.findViewById<CheckBox>(R.id.agreeCheckBox).isChecked) {
            ToastTool.showToast("请勾选服务协议")
            return false
        }
        return true
    }

    /**
     * The same conditions as validateForm but without toasts or the hint, so it can run on every
     * change to recolour the button.
     */
    private fun isFormComplete(): Boolean {
        return when {
            !view!!.findViewById<CheckBox>(R.id.agreeCheckBox).isChecked -> false
            !view!!.findViewById<CheckBox>(R.id.payWay).isChecked -> false
            !CommonUtils.isMobileNumber(view!!.findViewById<EditText>(R.id.phoneNum).editableText.toString()) -> false
            riskType.isEmpty() -> false
            else -> true
        }
    }

    /**
     * 提交换支付
     */
    private fun submitPayment(): CommResponse<String>? {
        // Runs on the background pool inside submitExchange. It reads request.data right after
        // sendPacket returns and parses it into CommResponse<String>.
        val postList = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        postList.add(KeyValueData("userToken", userToken))
        postList.add(KeyValueData("action", "paybycoin"))
        postList.add(KeyValueData("courseid", this@NiuBaoPayFragment.courseId))
        postList.add(KeyValueData("paytype", "1000"))
        // Posts whatever selectedCycle holds now: the clicked row's cycle, the cycle the adapter
        // resolved from "0", or the initial argument.
        postList.add(KeyValueData("selcycle", this@NiuBaoPayFragment.selectedCycle))
        postList.add(KeyValueData("verify", 0))
        postList.add(KeyValueData("clmobile", view!!.findViewById<EditText>(R.id.phoneNum).text.toString()))
        val request = KeyValueRequest(801, postList)
        NetworkClient2.sendPacket(request)
        return JsonHelper.getInstance().fromJson(request.data as String, object : TypeToken<CommResponse<String>>() {}.type) as CommResponse<String>?
    }

    private fun hideRiskHint() {
        // Fades riskHint out over 100 ms. The end listener pins alpha to 0 so the hint stays
        // hidden.
        view!!.findViewById<View>(R.id.riskHint).animate().alpha(0f)
                .setDuration(100)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view!!.findViewById<View>(R.id.riskHint).alpha = 0f
                    }
                }).start()
    }

    /**
     * 设置不同的风险分布样式
     */
    private fun setupRiskOptions(isShowRisk: Boolean, riskList: List<RiskDataItem>?, initRiskType: String) {
        // When shown, the three radio buttons take their labels and values from riskList items 0,
        // 1 and 2 in the order high, middle, low. If riskList is null or its first riskName is
        // null, the elvis return leaves the section visible without labels or a listener.
        if (isShowRisk) {
            view!!.findViewById<RelativeLayout>(R.id.riskLayout).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.riskLine).visibility = View.VISIBLE
            view!!.findViewById<RadioButton>(R.id.riskHigh).text = riskList?.get(0)?.riskName ?: return
            view!!.findViewById<RadioButton>(R.id.riskMiddle).text = riskList[1].riskName
            view!!.findViewById<RadioButton>(R.id.riskLow).text = riskList[2].riskName
            //radiobtn选择事件监听
            view!!.findViewById<RadioGroup>(R.id.riskGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    // A cleared group reports an id matching none of the three buttons, which maps
                    // to "" and makes the form incomplete again.
                    val risk_type = when (checkedId) {
                        R.id.riskHigh -> riskList[0].riskType
                        R.id.riskLow -> riskList[2].riskType
                        R.id.riskMiddle -> riskList[1].riskType
                        else -> ""
                    }//修改风险设置
                    riskType = risk_type
                    updateExchangeButton()
                }
            })
            //默认选择风险测评等级
            when {
                // Preselects from the server value: "0" clears the group, and "1", "2" and "3"
                // check high, middle and low. check fires the listener, so riskType and the button
                // colour follow. Any other value leaves the group as it is.
                TextUtils.equals("0", initRiskType) -> view!!.findViewById<RadioGroup>(R.id.riskGroup).clearCheck()
                TextUtils.equals("1", initRiskType) -> view!!.findViewById<RadioGroup>(R.id.riskGroup).check(R.id.riskHigh)
                TextUtils.equals("2", initRiskType) -> view!!.findViewById<RadioGroup>(R.id.riskGroup).check(R.id.riskMiddle)
                TextUtils.equals("3", initRiskType) -> view!!.findViewById<RadioGroup>(R.id.riskGroup).check(R.id.riskLow)
            }
        } else {
            // A non-empty value lets isFormComplete pass when no risk level is asked for.
            riskType = "-999"
            view!!.findViewById<RelativeLayout>(R.id.riskLayout).visibility = View.GONE
            view!!.findViewById<View>(R.id.riskLine).visibility = View.GONE
        }
    }

    /**
     * 获取课程数据
     */
    private fun loadCourseInfo(): NiuBaoPayResponse? {
        // Runs on the background pool inside refreshCourseData and parses the reply with
        // CommonResolver.fromJson4.
        val postList = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        postList.add(KeyValueData("userToken", userToken))
        postList.add(KeyValueData("action", "getcoursecoin"))
        postList.add(KeyValueData("courseid", this@NiuBaoPayFragment.courseId))
        val request = KeyValueRequest(801, postList)
        NetworkClient2.sendPacket(request)
        return CommonResolver.fromJson4((request.data as String), NiuBaoPayResponse::class.java)
    }

    /**
     * The title is set only when the host is a SystemBasicSubActivity. The product list is set
     * before refreshPriceLabel so both use the new options.
     */
    private fun bindCourseInfo(response: NiuBaoPayResponse) {
        if (activity is SystemBasicSubActivity) {//商品名称
            (activity as SystemBasicSubActivity).findViewById<TextView>(R.id.titleName).text = response.coursename
        }
        view!!.findViewById<TextView>(R.id.productLabel).text = response.chooseCycleText
        setProductData(response.coursecoinpricedata)
        fillPhoneNumber(response.clmobile)
        // The risk section shows only when showrisk is exactly "1".
        setupRiskOptions("1" == response.showrisk, response.riskData, response.selRisktype)
        showProtocol(response.agreementtext)
        buildAgreement(response.newagreementtext, response.courseagreementData)
        refreshPriceLabel(response.coursecoinpricedata)
    }

    /**
     * The view exists by now, so initView can find its children before the first load starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        refreshCourseData()
    }

    companion object {
        @JvmStatic
        fun newInstance(courseId: String, productId: String): NiuBaoPayFragment {
            val fragment = NiuBaoPayFragment()
            val args = Bundle()
            args.putString("courseId", courseId)
            args.putString("productId", productId)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this.arguments != null) {
            this.courseId = this.arguments!!.getString("courseId")
            // A missing productId turns into the string "null" through toString, and that value
            // matches no row's cycle.
            this.selectedCycle = this.arguments!!.getString("productId").toString()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.niu_bao_pay, container, false)
    }

    /**
     * Disposing here stops callbacks from pending requests from running after the fragment leaves
     * its activity.
     */
    override fun onDetach() {
        super.onDetach()
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * Returns early if validation fails. Otherwise it posts the payment off the main thread and
     * handles the reply on it. Errors are shown as a toast by ToastErrorConsumer, and completion
     * does nothing.
     */
    fun submitExchange() {
        if (!validateForm()) return

        val disposable = Observable.create(ObservableOnSubscribe<CommResponse<String>?> {
            if (NetworkUtil.isNetworkAvailable()) {
                try {
                    val comm = this.submitPayment()
                    // A null parse result emits nothing, so the stream just completes and no toast
                    // appears.
                    if (comm != null) {
                        it.onNext(comm)
                    }
                } catch (e: Exception) {
                    it.onError(e)
                } finally {
                    // onComplete is also reached after onError, and RxJava ignores it once the
                    // emitter has already terminated.
                    it.onComplete()
                }
            } else {
                it.onError(ApplicationException("网络断开"))
            }
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            // Result "1" shows the message and finishes the host activity. Result "0" with code -2
            // opens the risk dialog. Anything else only shows the message.
            when {
                "1" == it!!.result -> {
                    ToastTool.showToast("" + it.message)
                    activity?.finish()
                }

                "0" == it!!.result && it.code == -2 -> {
                    this.showRiskDialog(it.message)
                }
                else -> {
                    ToastTool.showToast("" + it!!.message)
                }
            }
        }, ToastErrorConsumer, EmptyAction)
        disposables.add(disposable)
    }

    /**
     * Reloads course data the same way submitExchange posts a payment. Success rebinds the whole
     * form, and both the error and complete paths call finishRefresh so the pull-down indicator
     * stops.
     */
    fun refreshCourseData() {
        val disposable = Observable.create(ObservableOnSubscribe<NiuBaoPayResponse?> {
            if (NetworkUtil.isNetworkAvailable()) {
                try {
                    val comm = this.loadCourseInfo()
                    if (comm != null) {
                        it.onNext(comm)
                    }
                } catch (e: Exception) {
                    it.onError(e)
                } finally {
                    it.onComplete()
                }
            } else {
                it.onError(ApplicationException("网络断开"))
            }
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            // bindCourseInfo runs on the main thread because of observeOn.
            this.bindCourseInfo(it!!)
        }, Consumer { e ->
            ToastLoadErrorConsumer.accept(e)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }, Action { view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh() })
        disposables.add(disposable)
    }

    /**
     * "" + e.message turns a missing message into the text "null" instead of failing.
     */
    private object ToastErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            ToastTool.showToast("" + e.message)
        }

    }

    /**
     * Used by refreshCourseData; it shows the error message the same way ToastErrorConsumer does.
     */
    private object ToastLoadErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            ToastTool.showToast("" + e.message)
        }

    }

    /**
     * Completion handler for submitExchange, where the next-item handler has already dealt with
     * the result.
     */
    private object EmptyAction : Action {
        override fun run() {

        }

    }
}
