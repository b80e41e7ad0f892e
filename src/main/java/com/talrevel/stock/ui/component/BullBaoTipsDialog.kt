/*
 * Shows a reward-claim tips dialog for one BullBaoItemData and turns a button press into a claim
 * request followed by a result dialog. newInstanceWithMsg stores the dialog type and item in the
 * fragment arguments. onCreateView inflates the layout, and initView reads those arguments back
 * and binds the views by card type. The red button calls requestGift. Its callback posts a bus
 * event, dismisses this fragment, reports statistics on code 200 and opens a
 * CustomDialogWithBuilderMode built from the response. onStart stretches the window to the screen
 * width, and show adds the fragment through its own transaction.
 */
package com.talrevel.stock.ui.component

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.BullBaoItemData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ScorePurchaseData
import com.talrevel.stock.data.manager.QuantNavigator
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.zhxh.xbuttonlib.XButton
import com.zhxh.xlibkit.rxbus.RxBus

class BullBaoTipsDialog : DialogFragment() {
    lateinit var dialogMsg: BullBaoItemData
    /**
     * Starts as the companion default (1) and is overwritten from the arguments in initView, so
     * only its value after initView matters.
     */
    var dialogType = getDefaultType()
    @SuppressLint("SetTextI18n")
    private fun initView(convertView: View) {
        // arguments!! throws if the fragment was created without a Bundle. getInt yields 0 when
        // the key is missing, and 0 matches no branch below.
        dialogType = arguments!!.getInt("dialogType")
        // The arguments must hold a non-null item, since the trailing !! throws a
        // NullPointerException otherwise.
        dialogMsg = (arguments?.getSerializable("dialogMsg") as BullBaoItemData?)!!
        val ivCloseSign: ImageView = convertView.findViewById(R.id.ivCloseSign)
        val tvTitle: TextView = convertView.findViewById(R.id.tv_title)
        val tvContent: TextView = convertView.findViewById(R.id.tv_content)
        val tvCard: TextView = convertView.findViewById(R.id.tv_card)
        val tvQuestion: TextView = convertView.findViewById(R.id.tv_question)
        val tvIvBanner: ImageView = convertView.findViewById(R.id.iv_banner)
        val btnRed: XButton = convertView.findViewById(R.id.btnRed)
        // The close icon is the only control wired for every dialog type.
        ivCloseSign.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        // Views are filled and the question and red-button listeners are set only when the type
        // equals the default. Any other type shows the layout as inflated, with only the close
        // icon working.
        if (dialogType == getDefaultType()){
            // Types "2" and "4" share colour C9 and the coupon background. "1" also shows the
            // question link. "0" and "3" use the gold colour. "5" hides the card text and shows
            // the gift image, and "7" uses the book background. An unknown type leaves the card
            // views as inflated. Most branches draw "worth\ncardname" with a size span of 20 on
            // the worth part, for example worth "7天" enlarged above the card name.
            if ("4" == dialogMsg.cardtype){
                tvQuestion.visibility = View.GONE
                tvCard.setTextColor(StockDisplayUtils.resColor(R.color.C9))
                tvCard.setText(StockDisplayUtils.applySizeSpanToSubstring("${dialogMsg.worth}\n${dialogMsg.cardname}",dialogMsg.worth,20))
                tvIvBanner.setImageResource(R.drawable.niubao_youhuiquan_bg)
            }else if ("2" == dialogMsg.cardtype){
                tvQuestion.visibility = View.GONE
                tvCard.setTextColor(StockDisplayUtils.resColor(R.color.C9))
                tvCard.setText(StockDisplayUtils.applySizeSpanToSubstring("${dialogMsg.worth}\n${dialogMsg.cardname}",dialogMsg.worth,20))
                tvIvBanner.setImageResource(R.drawable.niubao_youhuiquan_bg)
            }else if ("1" == dialogMsg.cardtype){
                tvQuestion.text = dialogMsg.carddesctext
                tvQuestion.visibility = View.VISIBLE
                tvCard.setTextColor(StockDisplayUtils.resColor(R.color.C9))
                tvCard.setText(StockDisplayUtils.applySizeSpanToSubstring("${dialogMsg.worth}\n${dialogMsg.cardname}",dialogMsg.worth,20))
                tvIvBanner.setImageResource(R.drawable.niubao_hangqingka_bg)
            }else if ("3" == dialogMsg.cardtype){
                tvQuestion.visibility = View.GONE
                tvCard.setTextColor(Color.parseColor("#f8e3a0"))
                tvCard.setText(StockDisplayUtils.applySizeSpanToSubstring("${dialogMsg.worth}\n${dialogMsg.cardname}",dialogMsg.worth,20))
                tvIvBanner.setImageResource(R.drawable.niubao_mianyongka_bg)
            }else if ("0" == dialogMsg.cardtype){
                tvQuestion.visibility = View.GONE
                tvCard.setTextColor(Color.parseColor("#f8e3a0"))
                tvCard.setText(StockDisplayUtils.applySizeSpanToSubstring("${dialogMsg.worth}\n${dialogMsg.cardname}",dialogMsg.worth,20))
                tvIvBanner.setImageResource(R.drawable.niubao_mianyongka_bg)
            }else if ("5" == dialogMsg.cardtype){
                tvQuestion.visibility = View.GONE;
                tvCard.visibility = View.GONE;
                tvIvBanner.setImageResource(R.drawable.niubao_gift_1);
            }else if ("7" == dialogMsg.cardtype){
                tvQuestion.visibility = View.GONE
                tvCard.setTextColor(StockDisplayUtils.resColor(R.color.C9))
                tvCard.setText(StockDisplayUtils.applySizeSpanToSubstring("${dialogMsg.worth}\n${dialogMsg.cardname}",dialogMsg.worth,20))
                tvIvBanner.setImageResource(R.drawable.niubao_book_bg)
            }

            // These texts and listeners are set for every card type, including unknown ones, as
            // long as dialogType is the default.
            btnRed.text = dialogMsg.button
            tvTitle.text = dialogMsg.dialogtitle
            tvContent.text = dialogMsg.ruledesc
            // The listener is set for every card type, but the link is visible only for type "1".
            tvQuestion.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    QuantNavigator.openWebPage(dialogMsg.carddescurl)
                }

            })

            btnRed.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    requestGift(dialogMsg)
                }

            })

        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No-title style with the app's dialog theme. Set in onCreate so it applies before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.dialog_bull_bao_tips, container, false)
        initView(view)
        return view
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Also cancels the dialog after the fragment's own dismiss handling. dialog!! throws if no
        // dialog is passed.
        dialog!!.cancel()
    }


    override fun onStart() {
        super.onStart()

        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // The width becomes the screen width from the activity's display metrics, and the height
        // keeps the window's current value. If there is no activity, the metrics keep their
        // default values.
        dialog?.window?.setLayout(dm.widthPixels, dialog!!.window!!.attributes.height)
        // Taps outside do not close the dialog, so it closes through the close icon or the claim
        // flow.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    //show方法重写
    override fun show(manager: FragmentManager?, tag: String?) {
        // commitAllowingStateLoss lets the dialog be added even after the host saved its state,
        // which a plain commit would reject. With a null manager nothing is shown.
        val ft: FragmentTransaction? = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }

    companion object {
        /**
         * Read through getDefaultType, both for the field default and for the check in initView.
         */
        private var defaultType = 1
        fun getDefaultType():Int{
            return  defaultType
        }

        /**
         * Passes no item, so the Bundle holds a null dialogMsg.
         */
        fun newInstance(dialogType: Int): BullBaoTipsDialog {
            return newInstanceWithMsg(dialogType,null)
        }

        fun newInstanceWithMsg(dialogType: Int,dialogMsg:BullBaoItemData?): BullBaoTipsDialog {
            val args = Bundle()
            args.putInt("dialogType", dialogType)
            args.putSerializable("dialogMsg",dialogMsg)
            val fragment = BullBaoTipsDialog()
            fragment.arguments = args
            return fragment
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Does nothing for a null item. Otherwise it sends request 789 with the user token (or device
     * id), the card type and the gift id as key-value pairs.
     */
    private fun requestGift(item: BullBaoItemData?) {
        if(null == item) return
        val list = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
            add(KeyValueData("cardType",item.cardtype))
            add(KeyValueData("giftId",item.id))
        }
        RxHttpRequest.requestTyped(789,list,ScorePurchaseData::class.java,object : RxHttpRequest.ResultCallback<ScorePurchaseData> {
            override fun onResult(data: ScorePurchaseData) {
                // The home-refresh event and the dismiss happen before the result code is checked,
                // so they run for non-200 results too.
                RxBus.getInstance().post("BULL_BAO_HOME_RECEIVE", "1")
                dismiss()
                // Reads data.data before the code check, so the response body is expected even on
                // failure.
                val subcontent = data.data.subcontent
                if (data.code == 200) {
                    // The statistic id is picked by the first title marker that matches, in this
                    // order. The DK branch reports only for worth "15天" (75) or "7天" (77) and
                    // reports nothing for other worths.
                    if (dialogMsg.dialogtitle.contains("涨停先知")) {
                        StatisticsManager.reportTypeWithData(73,"","")
                    } else if (dialogMsg.dialogtitle.contains("DK趋势")) {
                        if ("15天" == dialogMsg.worth) {
                            StatisticsManager.reportTypeWithData(75,"","")
                        } else if ("7天" == dialogMsg.worth) {
                            StatisticsManager.reportTypeWithData(77,"","")
                        }
                    } else if (dialogMsg.dialogtitle.contains("实战宝典")) {
                        StatisticsManager.reportTypeWithData(69,"","")
                    } else if (dialogMsg.dialogtitle.contains("电子版")) {
                        StatisticsManager.reportTypeWithData(71,"","")
                    }
                }
                // The follow-up dialog shows the server's title, content and button text, whatever
                // the result code.
                val dialog = CustomDialogWithBuilderMode.Builder(context)
                        .setDialogBg(true,R.drawable.shape_white_dialog_bg)
                        .setTitle(data.data.title,18,R.color.C1).setContentBold()
                        .setCloseBtnRes(R.drawable.market_close)
                        .setContent(data.data.content)
                        .setOkBtn(data.data.button).setContentTextStyle(R.color.C1,16)
                        .setTitleMargin(-1, 24, -1, -1)
                        .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                        .setListener(object : CustomDialogWithBuilderMode.OnBtnClickListener {
                            override fun onOkBtnClick(dialog: CustomDialogWithBuilderMode, contentView: View): Boolean {
                                // Dismisses this fragment again before acting on the response
                                // type.
                                dismiss()
                                // Type 1 runs the DK entrance check and -1 opens the returned url.
                                // Any other type only closes.
                                when(data.data.type){
                                    1 ->{
                                        RequestManager2.checkDkEntrance();
                                    }
                                    -1 ->{
                                        RequestManager2.openWebUrl(data.data.url);
                                    }
                                }
                                return false
                            }

                            // The left, right and banner callbacks take no action and return
                            // false.
                            override fun onLeftBtnClick(dialog: CustomDialogWithBuilderMode, contentView: View): Boolean {
                                return false
                            }

                            override fun onRightBtnClick(dialog: CustomDialogWithBuilderMode, contentView: View): Boolean {
                                return false
                            }

                            override fun onBottomBannerClick(dialog: CustomDialogWithBuilderMode, contentView: View): Boolean {
                                return false
                            }
                        })
                // isNotBlank already implies isNotEmpty. With a non-blank subcontent, the title is
                // cleared and the content becomes content + newline + subcontent, with a top
                // margin of 40.
                if(subcontent.isNotEmpty() && subcontent.isNotBlank()){
                    dialog.apply {
                        setTitle("",18,R.color.C1).setTitleBold()
                        .setContentMargin(-1, 40, -1, -1)
                        .setContent(data.data.content + "\n" + data.data.subcontent)
                    }
                }
                // Shown after any subcontent change, so the changed title and content are what
                // appear.
                dialog.show()
            }
        })
    }
}
