/*
 * Shows a lucky-bag result dialog that is configured entirely by a Builder handed to newInstance.
 * onCreateView binds the views in initView. initData then restyles them by the companion
 * resultType and fills in the title, HTML content, record list and valid time from the Builder.
 * resultType lives in the companion, so each instance reads the last value that any Builder set
 * through withResultType. dismiss, dismissAllowingStateLoss and onCancel each notify the Builder's
 * DismissListener, and onStart sizes the window to 80% of the screen width.
 */
package com.talrevel.stock.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.LuckyBagData.User
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.util.dpToPx
import com.zhxh.xlibkit.rxbus.RxBus
import io.reactivex.disposables.CompositeDisposable

class LuckyBagDialogFragment : android.support.v4.app.DialogFragment(), View.OnClickListener {



    /**
     * Set only by newInstance and not kept in the arguments. Reading it before then throws, which
     * is why onCreate and onCreateView check isInitialized.
     */
    private lateinit var mBuilder: Builder

    private lateinit var dialogTitle: TextView
    private lateinit var closeBtn: ImageView
    private lateinit var dialogBg : ConstraintLayout
    private lateinit var titleImg: ImageView
    private lateinit var validTime: TextView
    private lateinit var prizeContentBg: ConstraintLayout
    private lateinit var prizeContent: TextView
    private lateinit var recordTitleImg: ImageView
    private lateinit var shadow: ImageView
    private lateinit var prizeListBg: ConstraintLayout
    private lateinit var prizeRecordListView: RecyclerView


    private var defaultType: String = "17"

    protected var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    @SuppressLint("CheckResult")
    private fun initData() {
        val builder = mBuilder
        updateStyleForResult()
        setDialogTitle(builder.dialogTitleText)
        setPrizeContent(builder.content)
        setupRecordList(builder.recordList)
        setValidTime(builder.secondTitle)
        // Registers GoldStockCloseListener for the close tag with this fragment as the subscriber;
        // onDestroyView removes the registration.
        RxBus.getDefault().subscribe(this, "GET_GOLDSTOCK_SUCCESS_CLOSE", GoldStockCloseListener)
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, so the subscription from initData does not
        // outlive the view it was made with.
        RxBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    /**
     * The IDs must exist in dialog_luckybag. Only the close button gets a click listener; it
     * routes through onClick.
     */
    private fun initView(rootView: View) {
        dialogTitle = rootView.findViewById(R.id.prizeTitle)
        closeBtn = rootView.findViewById(R.id.close_btn)
        dialogBg = rootView.findViewById(R.id.dialogBg)
        titleImg = rootView.findViewById(R.id.titleImg)
        validTime = rootView.findViewById(R.id.validTime)
        prizeContentBg = rootView.findViewById(R.id.prizeContentBg)
        prizeContent = rootView.findViewById(R.id.prizeContent)
        recordTitleImg = rootView.findViewById(R.id.recordTitleImg)
        shadow = rootView.findViewById(R.id.shadow)
        prizeListBg = rootView.findViewById(R.id.prizeListBg)
        prizeRecordListView = rootView.findViewById(R.id.prizeRecordListView)

        closeBtn!!.setOnClickListener(this)
    }



    /**
     * Gives the record list equal spacing between items and below the last one.
     */
    private fun createItemDecoration(space: Int): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(context).listType(4).middleSpace(space)
                .bottomSpace(space).build()
    }

    private fun setPrizeContent(content: String?) {
        // The content is parsed as HTML, so markup from the caller is rendered rather than shown
        // as text.
        prizeContent.text = Html.fromHtml(content)
    }

    /**
     * Only the four companion states are styled. Any other resultType, including the default -1,
     * leaves the layout as inflated. Each branch sets only some views: successState never touches
     * dialogTitle's visibility, and failState leaves prizeContentBg's background unchanged.
     */
    private fun updateStyleForResult() {
        when (resultType){
            successState -> {
                titleImg.setImageResource(R.drawable.luckybag_success_title)
                prizeContentBg.visibility = View.VISIBLE
                recordTitleImg.visibility = View.GONE
                prizeListBg.visibility = View.GONE
                prizeContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                dialogTitle.setTextColor(context!!.resources.getColor(R.color.NC12))
                shadow.visibility = View.GONE
                dialogBg.setBackgroundResource(R.drawable.luckybag_success_bg)
                prizeContentBg.setBackgroundResource(R.drawable.luckybag_item_bg)

            }
            failState -> {
                titleImg.setImageResource(R.drawable.luckybag_fail_title)
                recordTitleImg.visibility = View.GONE
                prizeListBg.visibility = View.GONE
                dialogTitle.visibility = View.GONE
                prizeContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                prizeContent.gravity = Gravity.CENTER
                prizeContent.setTextColor(context!!.resources.getColor(R.color.white))
                shadow.visibility = View.GONE
                dialogBg.setBackgroundResource(R.drawable.luckybag_fail_bg)

            }
            recordSuccessState -> {
                titleImg.setImageResource(R.drawable.luckybag_record_second_title)
                prizeContentBg.visibility = View.VISIBLE
                recordTitleImg.visibility = View.VISIBLE
                prizeListBg.visibility = View.VISIBLE
                prizeContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                shadow.visibility = View.VISIBLE
                dialogBg.setBackgroundResource(R.drawable.luckybag_record_success_bg)
                prizeContentBg.setBackgroundResource(R.drawable.luckybag_item_bg)
            }
            recordFailState ->{
                titleImg.setImageResource(R.drawable.luckybag_record_second_title)
                prizeContentBg.visibility = View.VISIBLE
                recordTitleImg.visibility = View.VISIBLE
                prizeListBg.visibility = View.VISIBLE
                dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20F)
                prizeContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,14F)
                prizeContent.gravity = Gravity.CENTER
                shadow.visibility = View.VISIBLE
                dialogBg.setBackgroundResource(R.drawable.luckybag_record_fail_bg)
                prizeContentBg.setBackgroundResource(R.drawable.luckybag_item_bg)
            }
        }
    }

    /**
     * Binds one winner row, with item1 in userName and item2 in prize. A null item sets both texts
     * to null.
     */
    class RecordAdapter :
            BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_luckybag_record){
        override fun convert(helper: BaseViewHolder, item: User?) {
            helper.setText(R.id.userName,item?.item1)
            helper.setText(R.id.prize,item?.item2)
        }

    }

    /**
     * Builds a fresh adapter, layout manager and decoration for each new view, so repeated
     * onCreateView calls do not stack decorations on one RecyclerView.
     */
    private fun setupRecordList(recordList: ArrayList<User>) {

        val recordListAdapter = RecordAdapter()
        val layoutManager = LinearLayoutManager(context)

        prizeRecordListView.layoutManager = layoutManager
        prizeRecordListView.adapter = recordListAdapter
        prizeRecordListView.addItemDecoration(createItemDecoration(6.dpToPx()))

        recordListAdapter.setNewData(recordList)

        // Placeholder shown by the adapter when recordList is empty.
        val emptyView = TextView(context)
        emptyView.text = "暂无人中奖"
        recordListAdapter.emptyView =emptyView

    }

    private fun setValidTime(time: String?) {
        // The validity text appears only in the two record states; the success and fail states
        // hide it whatever secondTitle holds.
        if (resultType == recordSuccessState || resultType == recordFailState){
            validTime.visibility = View.VISIBLE
            validTime.text = time
        }else{
            validTime.visibility = View.GONE
        }
    }

    private fun setDialogTitle(title: String?) {
        // Emptiness is decided by CommonUtils.isEmpty; an empty title collapses the view instead
        // of leaving a blank line.
        if (CommonUtils.isEmpty(title)){
            dialogTitle.visibility = View.GONE
        }else{
            dialogTitle.visibility = View.VISIBLE
            dialogTitle!!.text = title
        }
    }



    override fun dismiss() {
        // The listener runs after super.dismiss, so the fragment is already being removed when it
        // is notified.
        super.dismiss()
        if (mBuilder.dismissListener != null) {
            mBuilder.dismissListener!!.onDismiss(this)
        }
    }

    override fun dismissAllowingStateLoss() {
        // This is the path the close button uses, so tapping it also notifies the listener.
        super.dismissAllowingStateLoss()
        if (mBuilder.dismissListener != null) {
            mBuilder.dismissListener!!.onDismiss(this)
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        // Reached when the dialog is cancelled, for example by the outside touch enabled in
        // onStart.
        super.onCancel(dialog)
        if (mBuilder.dismissListener != null) {
            mBuilder.dismissListener!!.onDismiss(this)
        }
    }

    override fun onClick(v: View?) {
        // Only the close button is wired to this listener, so other IDs fall through with no
        // effect.
        if (v!!.id == R.id.close_btn) {
            dismissAllowingStateLoss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
        // Recreated by the system (a rotation, a restored process) it has no Builder: it closes.
        if (!::mBuilder.isInitialized) super.dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning null skips initView and initData, so none of the lateinit views are read for a
        // fragment without a Builder.
        if (!::mBuilder.isInitialized) return null
        val view = inflater.inflate(R.layout.dialog_luckybag, container, false)!!
        initView(view)
        initData()
        return view
    }


    override fun onStart() {
        super.onStart()
        // If there is no activity or display, dm keeps its zero width and the window is laid out 0
        // pixels wide.
        val dm = DisplayMetrics()
        val activity = activity
        if (activity != null) {
            val manager = activity.getWindowManager()
            if (manager != null) {
                val display = manager.defaultDisplay
                display?.getMetrics(dm)
            }
        }
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                // dialog width is 80% of the screen width
                val x = (dm.widthPixels * 0.8).toInt()
                // Only the width changes; the height is copied back from the window's current
                // attributes.
                window.setLayout(x, dialog!!.window!!.attributes.height)
            }
        }
        // A tap outside the dialog cancels it, which goes through onCancel and the
        // DismissListener.
        dialog!!.setCanceledOnTouchOutside(true)
    }


    override fun show(manager: FragmentManager?, tag: String?) {
        // Commits with state loss allowed, so showing the dialog after the host has saved its
        // state does not throw. A null manager shows nothing.
        val ft = manager?.beginTransaction()
        if (ft != null) {
            ft.add(this, tag)
        }
        ft?.commitAllowingStateLoss()
    }

    /**
     * Holds the display data that initData reads later; the defaults are empty strings and an
     * empty list. Its fields stay mutable, so changes made before onCreateView still take effect.
     */
    class Builder(context: Context) {
        var context: Context? = context
        var dismissListener: DismissListener? = null
        var dialogTitleText: String? = ""
        var backgroundRes = -1
        var content: String? = ""
        var secondTitle: String? = ""
        var recordList: ArrayList<User> = ArrayList()

        fun withDismissListener(dismissListener: DismissListener): Builder {
            this.dismissListener = dismissListener
            return this
        }

        fun withBackgroundRes(bgRes: Int): Builder {
            this.backgroundRes = bgRes
            return this
        }

        fun withResultType(type: Int): Builder {
            // Writes the shared companion field, not a Builder field. The last call made before a
            // dialog's view is created decides that dialog's style, whichever Builder made the
            // call.
            resultType = type
            return this
        }

        fun withRecordList(recordList: ArrayList<User>): Builder {
            this.recordList = recordList
            return this
        }

        fun withSecondTitle(secondTitle: String?): Builder {
            this.secondTitle = secondTitle
            return this
        }

        fun withContent(showContent: String?): Builder {
            this.content = showContent
            return this
        }

        fun withDialogTitleText(showDialogTitle: String?): Builder {
            this.dialogTitleText = showDialogTitle
            return this
        }

    }

    interface DismissListener {
        fun onDismiss(dialog: LuckyBagDialogFragment)
    }

    companion object {
        /**
         * The four result states match the branches of updateStyleForResult. Their setters are
         * private, so outside code can read them but not change them.
         */
        var successState = 1
            private set
        var failState = 2
            private set
        var recordSuccessState = 3
            private set
        var recordFailState = 4
            private set

        /**
         * Starts at -1, which matches no state, so a dialog shown without withResultType keeps its
         * inflated layout.
         */
        var resultType = -1

        fun newInstance(builder: Builder): LuckyBagDialogFragment {
            val fragment = LuckyBagDialogFragment()
            fragment.mBuilder = builder
            // The arguments Bundle stays empty; since the Builder lives only in the field, a
            // system-recreated fragment finds no Builder and closes itself in onCreate.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
