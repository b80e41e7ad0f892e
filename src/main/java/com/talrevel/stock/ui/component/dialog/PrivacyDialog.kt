/*
 * Shows a privacy consent dialog whose text, and any tappable links in it, come from privacyBean,
 * in either an agree or a disagree version. A caller sets privacyBean and then calls one of the
 * show methods, which store the callbacks. onViewCreated wires the buttons, and onStart sizes the
 * window and renders the version picked by state. When a title is present, the first cancel tap
 * switches to the disagree text instead of closing. A second cancel, or an untitled version, runs
 * the disagree callback and closes the dialog. Confirm saves a preference, starts the
 * application's SDK setup, runs the agree callback and closes the dialog.
 */
package com.talrevel.stock.ui.component.dialog

import com.talrevel.base.ui.requireView
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.chatroom.ChatRoomManager
import com.talrevel.stock.data.entity.kotlinData.PrivacyBean
import com.talrevel.stock.data.entity.kotlinData.PrivacyContentBean
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.splash.SdkInitDelegate
import com.talrevel.stock.ui.component.WrapContentScrollView
import com.talrevel.stock.tool.DensityUtils
import com.teldavan.library.network.cache.CacheLog

class PrivacyDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun create(): PrivacyDialog {
            val result = PrivacyDialog()
            result.arguments = Bundle()
            return result
        }
    }


    /**
     * Must be set before the dialog starts, because onStart renders from it and a null bean leaves
     * the layout's default text.
     */
    var privacyBean: PrivacyBean? = null

    var state = 0 // 0:同意弹窗 1：不同意弹窗
    
    /**
     * Both callbacks default to no-ops, so showAgreeDialog can leave the disagree callback unset.
     */
    private var agreeAction: () -> Unit = EmptyAgreeAction
    private var disagreeAction: () -> Unit = EmptyDisagreeAction

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // The button label, set by renderContent, decides what cancel does. A titled version
            // shows the disagree label, which moves to state 1 and redraws with the disagree text.
            // Otherwise the caller's disagree callback runs and the dialog closes.
            if (requireView().findViewById<TextView>(R.id.tvCancel).text.toString() == "不同意") {
                state = 1
                CacheLog.log("data",
                    "${privacyBean} --- ${privacyBean?.agree} --- ${privacyBean?.disagree}")
                renderContent(privacyBean?.disagree)
            } else {
                disagreeAction()
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            SharedPreferencesManager.putStringPreference(
                context!!,
                "PRIVATE_AGREEMENT_ID",
                "335"
            )
            // The hosting context is used if it is a SystemBasicActivity, with
            // RequestManager2.activity as the fallback. If neither qualifies, only the main-thread
            // initialization is skipped.
            val systemBasicActivity = context as? SystemBasicActivity ?: RequestManager2.activity as? SystemBasicActivity
            systemBasicActivity?.let {
                MyApplication.getInstance().initOnMainByPrivacyPermission(systemBasicActivity)
            }
            AppEnvironment.initAnalytics();
            ChatRoomManager.initSdk(MyApplication.getInstance())
            MyApplication.getInstance().initByPrivacyPermission(MyApplication.getInstance(), SdkInitDelegate(RequestManager2.activity))
            agreeAction()
            dismiss()
        }
        // Caps the scrolling text area at 240dp so long content scrolls instead of pushing the
        // buttons off screen.
        requireView().findViewById<WrapContentScrollView>(R.id.nsvContent)
            .setMaxHeight(DensityUtils.dpToPx(240))

    }


    /**
     * Returns null when the content is null. Otherwise each occurrence of every link text gets its
     * own clickable span. For example, in "see A and A" with link text "A", spans cover 4..5 and
     * 10..11, and each opens that link's URL.
     */
    private fun buildLinkedContent(data: PrivacyContentBean): SpannableString? {
        val text = data.content ?: return null
        val result = SpannableString(text)

        data.links.forEach { linked ->
            var searchIndex = 0
            while (searchIndex < text.length) {
                val index = text.indexOf(linked.text, searchIndex)
                if (index == -1) {
                    break
                }
                result.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            RequestManager2.openWebUrl(linked.url)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // Links are drawn in C13, without underline or shadow, instead of in
                            // the default link style.
                            ds.color = resources.getColor(R.color.C13)
                            ds.isUnderlineText = false
                            ds.clearShadowLayer()
                        }
                    },
                    index,
                    index + linked.text.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                // The search resumes after the match, so overlapping occurrences are not linked
                // twice.
                searchIndex = index + linked.text.length
            }
        }
        return result
    }

    private fun renderContent(data: PrivacyContentBean?) {
        // Null content leaves every view as it was.
        data ?: return
        // Without a title, the title row is hidden and cancel gets the browse-only label. Tapping
        // cancel then runs the disagree callback instead of switching text.
        if (TextUtils.isEmpty(data.title)) {
            requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCancel).text = "仅浏览"

        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTitle).text = data.title
            requireView().findViewById<TextView>(R.id.tvCancel).text = "不同意"

        }
        // ClickableSpan only receives taps when the TextView uses a movement method such as this
        // one.
        requireView().findViewById<TextView>(R.id.tvContent).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvContent).text = buildLinkedContent(data)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_privacy_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog.window!!
        window.apply {
            val layoutParams = attributes
            dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
            // The width is 78% of the screen, so a 1080px-wide display gives an 842px dialog.
            layoutParams.width =
                (resources.displayMetrics.widthPixels * 0.78f).toInt()
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            attributes = layoutParams
        }
        dialog.window!!.setBackgroundDrawable(ColorDrawable())
        // Rendering happens here, not once at creation, so a restart redraws the version chosen by
        // state. After a cancel set state to 1, the disagree text stays on screen.
        if (state == 0) {
            renderContent(privacyBean?.agree)
        } else {
            renderContent(privacyBean?.disagree)
        }
        // Outside taps cannot close the dialog, so it ends only through one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The disagree callback keeps its no-op default here, so closing from the untitled version
     * does nothing beyond dismissing.
     */
    fun showAgreeDialog(
        manager: FragmentManager,
        doAgree: () -> Unit
    ) {
        agreeAction = doAgree
        show(manager, "privacy")
    }

    /**
     * Both callbacks are stored before show, because the buttons only read them later when tapped.
     */
    fun showAgreeAndDisagreeDialog(
        manager: FragmentManager,
        doAgree: () -> Unit,
        disagree: () -> Unit
    ) {
        agreeAction = doAgree
        disagreeAction = disagree
        show(manager, "privacy")
    }

    
    /**
     * Named no-op objects give the callback fields non-null defaults without allocating a lambda
     * per instance.
     */
    private object EmptyAgreeAction : (() -> Unit) {
        override fun invoke() {
        }
    }
    
    private object EmptyDisagreeAction : (() -> Unit) {
        override fun invoke() {
        }
    }

}
