/*
 * Shows a reward popup whose title image, texts and button action depend on an integer type code
 * passed through fragment arguments. The factory methods pack the type, a message and a
 * serializable response into a Bundle. onCreateView inflates the layout and hands it to initView,
 * which reads those arguments back and configures the views for the matching type. Button and
 * close clicks call dismiss, which records a preference flag, and may also post an RxBus event or
 * open a page through QuantNavigator. onStart stretches the window to the display width, and show
 * commits its own transaction with state loss allowed.
 */
package com.talrevel.stock.ui.component

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.data.entity.BullBaoResponse
import com.talrevel.stock.data.manager.QuantNavigator
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.zhxh.xbuttonlib.XButton
import com.zhxh.xlibkit.rxbus.RxBus

class BullBaoMainDialog : DialogFragment() {

    /**
     * Starts at the check-in code, but initView overwrites it from the arguments; the close
     * listener reads it later.
     */
    var dialogType = 1

    var dialogMsg = ""

    /**
     * Assigned only in initView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var response: BullBaoResponse


    companion object {

        /**
         * 签到
         */
        private var TYPE_CHECK_IN = 1

        /**
         * 猜涨跌
         */
        private var TYPE_GUESS = 2

        /**
         * 去签到
         */
        private var TYPE_SIGN = 3

        /**
         *更新
         */
        private var TYPE_UPDATE = 4

        /**
         *注册
         */
        private var TYPE_REGISTER = 5


        /**
         * Delegates with an empty message and no response.
         */
        fun newInstance(dialogType: Int): BullBaoMainDialog {
            return newInstanceWithResponse(dialogType, "", null)
        }

        /**
         * The bundle keys must match the ones initView reads. Unlike the fields, arguments are
         * kept when the fragment is recreated.
         */
        fun newInstanceWithResponse(dialogType: Int, dialogMsg: String, response: BullBaoResponse?): BullBaoMainDialog {
            val bundle = Bundle()
            bundle.putInt("dialogType", dialogType)
            bundle.putString("dialogMsg", dialogMsg)
            bundle.putSerializable("response", response)
            val dialog = BullBaoMainDialog()
            dialog.arguments = bundle
            return dialog
        }


        fun getSignType(): Int {
            return TYPE_SIGN
        }

        fun getCheckInType(): Int {
            return TYPE_CHECK_IN
        }

        fun getRegisterType(): Int {
            return TYPE_REGISTER
        }

        fun getUpdateType(): Int {
            return TYPE_UPDATE
        }

        fun getGuessType(): Int {
            return TYPE_GUESS
        }
    }

    /**
     * Stores 1 under "BULL_BAO_SIGN_DIALOG" after closing, on each path that calls this method,
     * which includes every button listener and the close icon.
     */
    override fun dismiss() {
        super.dismiss()
        SharedPreferencesManager.putIntPreference(activity, "BULL_BAO_SIGN_DIALOG", 1)
    }

    @SuppressLint("SetTextI18n")
    private fun initView(root: View) {
        dialogType = arguments!!.getInt("dialogType")
        dialogMsg = arguments!!.getString("dialogMsg")!!
        response = (arguments!!.getSerializable("response") as BullBaoResponse?)!!
        val ivClose: ImageView = root.findViewById(R.id.ivCloseSign)
        val ivTitle: ImageView = root.findViewById(R.id.iv_title)
        val tvTips: TextView = root.findViewById(R.id.tv_sign_tip)
        val tvContent: TextView = root.findViewById(R.id.tv_sign_content)
        val btnRed: XButton = root.findViewById(R.id.btnRed)
        // Only the sign type broadcasts the stock-pick guide event when the dialog is closed with
        // the icon.
        ivClose.setOnClickListener {
            if (dialogType == TYPE_SIGN) {
                RxBus.getInstance().sendEvent("stock_pick_guide_event", "stock_pick")
            }
            dismiss()
        }
        when (dialogType) {
            TYPE_SIGN -> {
                ivTitle.setImageResource(R.drawable.niubao_shangxian)
                btnRed.setText("去签到")
                tvContent.text = "+500牛宝"
                // Uses a fixed hint when the server text is null or empty.
                if (response.data.text != null && !TextUtils.equals("", response.data.text)) {
                    tvTips.text = response.data.text
                } else {
                    tvTips.text = "坚持签到可领取更多牛宝哦~"
                }
                btnRed.setOnClickListener {
                    // Posts the type code as a string, so subscribers to "BULL_BAO_SIGN" receive
                    // "3".
                    RxBus.getInstance().post("BULL_BAO_SIGN", dialogType.toString())
                    dismiss()
                }
            }
            //签到
            TYPE_CHECK_IN -> {
                ivTitle.setImageResource(R.drawable.niubao_qiandao)
                btnRed.setText(response.data.tip)
                tvContent.text = "${response.data.todayscore}牛宝"
                // When the server gives no text, the tomorrow-score sentence is shown instead,
                // with the tomscore value colored C12 inside it.
                if (!TextUtils.isEmpty(response.data.getText()) && !TextUtils.equals("", response.data.getText())) {
                    tvTips.text = response.data.text
                } else {
                    // 高亮显示明天可得的分数
                    tvTips.text = StockDisplayUtils.colorizeSubstring("明天签到即可获得${response.data.tomscore}牛宝", response.data.tomscore, R.color.C12)
                }

                btnRed.setOnClickListener {
                    dismiss()
                    // Only a data type of -1 opens the URL; any other type just closes the dialog.
                    if (response.data.getType() == -1) {
                        QuantNavigator.openWebPage(response.data.url)
                    }
                }

            }
            TYPE_UPDATE -> {
                ivTitle.setImageResource(R.drawable.niubao_gxhd_shangxian)
                btnRed.setText(response.data.button)
                tvContent.text = response.data.score
                tvTips.text = response.data.tip
                btnRed.setOnClickListener {
                    dismiss()
                }
            }
            TYPE_GUESS -> {
                ivTitle.setImageResource(R.drawable.niubao_qiandao)
                btnRed.setText("去玩猜涨跌")
                tvContent.text = "${response.data.todayscore}牛宝"
                if (!TextUtils.isEmpty(response.data.getText()) && !TextUtils.equals("", response.data.getText())) {
                    tvTips.text = response.data.text
                } else {
                    // 高亮显示明天可得的分数
                    tvTips.text = StockDisplayUtils.colorizeSubstring("明天签到即可获得${response.data.tomscore}牛宝", response.data.tomscore, R.color.C12)
                }

                btnRed.setOnClickListener {
                    dismiss()
                    // The tip doubles as the page title.
                    QuantNavigator.openWebPageWithTitle(response.data.tip, response.data.url)
                }
            }
            TYPE_REGISTER -> {
                ivTitle.setImageResource(R.drawable.niubao_zhuce)
                btnRed.setText("去签到")
                tvContent.text = "+500牛宝"
                tvTips.text = "恭喜你注册成功"
                btnRed.setOnClickListener {
                    // Opens the home page before the dialog is dismissed.
                    QuantNavigator.openBullBaoHome()
                    dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the title bar and applies the custom dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initView runs during view creation, so the arguments must already be set, which the
        // factory methods ensure.
        val view = inflater.inflate(R.layout.dialog_bull_bao_main, container, false)
        initView(view)
        return view
    }


    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Cancels the dialog as well as dismissing it.
        dialog!!.cancel()
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // The width becomes the full display width in pixels. The height keeps the window's
        // current attribute, or 300 if there is none.
        dialog?.window?.setLayout(dm.widthPixels, dialog.window?.attributes?.height ?: 300)
        // Touches outside the window no longer close it.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Adds the fragment in its own transaction. commitAllowingStateLoss does not throw after state
     * has been saved, but the add may be lost if that state is later restored.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        val fragmentManager = manager?.beginTransaction()
        fragmentManager?.add(this, tag)
        fragmentManager?.commitAllowingStateLoss()
    }

}
