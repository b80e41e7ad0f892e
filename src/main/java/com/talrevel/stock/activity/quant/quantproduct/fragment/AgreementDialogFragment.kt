/*
 * Shows a modal agreement dialog built from an AgreementQuantBean passed in its arguments: a
 * title, agreement text with two tappable links, a check box and a commit button. onCreateView
 * inflates the layout, initView binds the views and builds the spanned text, setEvent wires the
 * handlers, and onStart sizes the window. Committing while the box is ticked sends request 882; on
 * success closeOnDismiss is cleared before dismiss, so the close listener is not told. The dismiss
 * and cancel overrides call closeListener.closeDialog while closeOnDismiss is true, so setListener
 * must be called before the dialog can close.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.data.AgreementQuantBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.FundPageNavigator
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.TimedLinkMovementMethod

import io.reactivex.disposables.CompositeDisposable

class AgreementDialogFragment : DialogFragment() {

    companion object {

        /**
         * 使用此方法创建 Fragment
         */
        fun create(agreementData: AgreementQuantBean): AgreementDialogFragment =
            AgreementDialogFragment().apply {
                // The bean is stored as a Serializable under "agreementData", and initView reads
                // it back under the same key and casts it.
                arguments = Bundle().apply { putSerializable("agreementData", agreementData) }
            }
    }

    /**
     * Holds the commit request subscription and is cleared in onDestroyView, so a late result
     * cannot call dismiss on a destroyed view.
     */
    protected var disposables: CompositeDisposable? = CompositeDisposable()
    private var titleView: TextView? = null
    private var agreementText: TextView? = null
    private var commitButton: TextView? = null
    private var closeButton: ImageView? = null
    private var allCheckBox: CheckBox? = null
    /**
     * Assigned only in initView when arguments exist; sendAgreementRequest and the link click
     * handlers read it later.
     */
    lateinit var agreementData: AgreementQuantBean
    /**
     * True means any close notifies closeListener. It is set false only after a successful commit.
     */
    var closeOnDismiss = true
    /**
     * Must be set through setListener before the dialog is dismissed or cancelled while
     * closeOnDismiss is true, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var closeListener: CloseListener


    interface CloseListener {
        fun closeDialog()
    }

    fun setListener(closeListener: CloseListener) {
        this.closeListener = closeListener
    }

    /**
     * Forwards a span tap to the wrapped listener. It also overrides the drawing so link text uses
     * a fixed color with no underline.
     */
    class ListenerSpan(private val listener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {

        override fun onClick(widget: View) {
            widget.setBackgroundColor(Color.TRANSPARENT)
            listener.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The literal is too large for Int, so it is a Long, and toInt() reinterprets its bits
            // as the signed ARGB Int.
            ds.color = 0xFF498FF2.toInt()
            ds.isUnderlineText = false;
        }
    }

    /**
     * Only changes how the button looks; the commit click handler checks the box again before it
     * sends anything.
     */
    private fun updateCommitButton() {
        if (allCheckBox!!.isChecked) {
            commitButton?.setBackgroundResource(R.drawable.shape_button_red)
        } else {
            commitButton?.setBackgroundResource(R.drawable.shape_button_gray_n)
        }
    }

    private fun sendAgreementRequest() {
        val paramList = ArrayList<KeyValueData>()
        val token = UserSessionManager.getUserTokenOrDevice()
        paramList.add(KeyValueData("usertoken", token))
        // The course id comes from the bean that initView loaded, so this needs arguments to have
        // been present.
        paramList.add(KeyValueData("courseId", agreementData.response.courseid))
        disposables!!.add(
            RxHttpRequest.requestTyped(882, paramList, Any::class.java,
                object : RxHttpRequest.ResultCallback<Any> {
                    override fun onResult(bean: Any) {
                        // Cleared before dismiss() so the dismiss override skips closeDialog after
                        // a successful agreement.
                        closeOnDismiss = false
                        dismiss()
                    }
                })
        )
    }

    // 初始化界面
    private fun initView(mView: View) {
        // A tap outside the dialog does not close it, but the back key still cancels it and
        // reaches onCancel.
        dialog.setCanceledOnTouchOutside(false)
        titleView = mView.findViewById(R.id.tv_dialog_title)
        allCheckBox = mView.findViewById(R.id.allCheck)
        agreementText = mView.findViewById(R.id.agreementText)
        commitButton = mView.findViewById(R.id.commitBtn)
        closeButton = mView.findViewById(R.id.closeDialog)

        // With no arguments, none of the text is filled in and agreementData stays uninitialized.
        arguments?.let {
            val mAgreement = it.getSerializable("agreementData") as AgreementQuantBean
            agreementData = mAgreement
            titleView?.text = agreementData.response.content
            agreementText?.text = agreementData.response.agreetext
            val text = agreementData.response.agreetext
            // setSpan is called on the result, so it must be a mutable spannable; the two link
            // spans are added to it below.
            val spannableString = StockDisplayUtils.colorizeRegex(
                text,
                agreementData.response.agreedata[0].name,
                Color.parseColor("#33458CF5")
            )
            // The span covers [start, start + length) of entry 0, e.g. start 5 and length 4 cover
            // chars 5 to 8. This needs at least two agreedata entries with ranges inside
            // agreetext, or setSpan throws IndexOutOfBoundsException.
            spannableString.setSpan(
                ListenerSpan(View.OnClickListener {
                    // The lambda reads agreementData at tap time and opens that entry's url with
                    // its name.
                    FundPageNavigator.openWebPage(
                        agreementData.response.agreedata[0].name,
                        agreementData.response.agreedata[0].url
                    )
                }), agreementData.response.agreedata[0].start.toInt(),
                (agreementData.response.agreedata[0].start + agreementData.response.agreedata[0].length).toInt(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ListenerSpan(View.OnClickListener {
                    FundPageNavigator.openWebPage(
                        agreementData.response.agreedata[1].name,
                        agreementData.response.agreedata[1].url
                    )
                }), agreementData.response.agreedata[1].start.toInt(),
                (agreementData.response.agreedata[1].start + agreementData.response.agreedata[1].length).toInt(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            agreementText?.apply {
                // A TextView passes taps to ClickableSpans only through a movement method. The
                // spanned text replaces the plain text set above.
                movementMethod = TimedLinkMovementMethod.getInstance()
                setText(spannableString)
            }
        }
    }

    // 设置监听事件
    private fun setEvent() {
        allCheckBox?.apply {
            // 设置勾选事件
            setOnCheckedChangeListener { buttonView, isChecked ->
                updateCommitButton()
            }
        }
        closeButton?.apply {
            setOnClickListener {
                dismiss()
            }
        }
        commitButton?.apply {
            setOnClickListener {
                // Only a ticked box sends the request; otherwise a toast asks the user to read and
                // tick the agreement.
                if (allCheckBox!!.isChecked) {
                    sendAgreementRequest()
                } else {
                    ToastTool.showToast("请阅读并勾选协议")
                }
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The framework closes the dialog first; the listener is then told only if no commit
        // succeeded.
        if(closeOnDismiss)  {
            closeListener.closeDialog()
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if(closeOnDismiss)  {
            closeListener.closeDialog()
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // Covers the back key, since a touch outside the dialog is turned off in initView.
        if(closeOnDismiss)  {
            closeListener.closeDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before the framework builds the
        // dialog.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mView = inflater.inflate(
            R.layout.dialog_quant_agreement, container,
            false
        )
        // initView must run before setEvent, which attaches handlers to the views it assigns.
        initView(mView)
        setEvent()
        return mView
    }

    /**
     * 调整 dialog 的大小
     *
     */
    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        // If there is no activity, dm stays unfilled and the width below becomes 0.
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // The width is 80% of the screen, e.g. 1080 px gives 864, and the current height attribute
        // is kept.
        dialog?.window?.setLayout(
            (dm.widthPixels.times(0.80)).toInt(), dialog!!.window!!
                .attributes.height
        )
    }

    /**
     * 展示 Fragment
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        val ft = manager?.beginTransaction()
        ft?.add(this, tag)
        // commitAllowingStateLoss lets the dialog be shown after the host saved its state without
        // throwing. A null manager shows nothing.
        ft?.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        disposables?.clear()
        super.onDestroyView()
    }
}
