/*
 * Lets the user change how many shares of one stock are authorized for a strategy, then sends the
 * change after a password check. newInstance packs the broker id, strategy id, stock and list
 * position into arguments. onCreateView runs initView to read them into fields and fill the views,
 * then setEvent to wire the listeners, so the fields are set before any listener can fire. The
 * plus and minus buttons and typing all go through the one EditText, whose watcher shows range
 * warnings. Confirm validates the text, opens a PasswordDialogFragment, and on success calls the
 * broker robot API and reports the new number to the host activity.
 */
package com.talrevel.trade.t0.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.t0.entity.TradePlanData
import kotlin.properties.Delegates

/**
 * des: 修改单只股票股数的dialog
 */
class UpdateStockNumDialogFragment : DialogFragment() {
    
    private var closeButton: ImageView? = null
    private var stockNameView:TextView? = null
    private var stockCodeView:TextView? = null
    private var warnTipsView:TextView? = null
    private var plusButton:ImageView? = null
    private var minusButton:ImageView? = null
    private var maxNumView:TextView? = null
    private var stockNumInput:EditText? = null
    private var confirmButton:TextView? = null
    private var minNumView:TextView? = null
    
    /**
     * Read from arguments in initView and sent unchanged as StrategyId in the update request.
     */
    private var strategyId:String? = ""
    /**
     * Assigned in initView from the Serializable argument. The text watcher writes the typed
     * number into its stockNum field.
     */
    private lateinit var stock:TradePlanData
    /**
     * Index in the host's list, passed back unchanged through updateCompelete.
     */
    private var position:Int = 0
    /**
     * Set to the host activity in initView. A host that does not implement the interface fails
     * there with a ClassCastException.
     */
    private lateinit var updateCallback:UpdateCompelteCallBack
    // 券商id
    private var brokerId:Int by Delegates.notNull()

    companion object {
        // The bundle keys here must match the ones initView reads back.
        fun newInstance(brokerId:Int, strategyId: String, stock: TradePlanData,position:Int): UpdateStockNumDialogFragment {
            val dialog = UpdateStockNumDialogFragment()
            val bundle = Bundle()
            bundle.putString("strategyId", strategyId)
            bundle.putInt("position",position)
            bundle.putSerializable("stock", stock)
            bundle.putInt("broker_id", brokerId)

            dialog.arguments = bundle

            return dialog
        }
    }

    private fun initView(view: View) {
        updateCallback = activity as UpdateCompelteCallBack
        dialog.setCanceledOnTouchOutside(false)
        closeButton = view.findViewById(R.id.iv_dialog_close)
        stockNameView = view.findViewById(R.id.stockName)
        stockCodeView = view.findViewById(R.id.stockCode)
        warnTipsView = view.findViewById(R.id.warnTips)
        plusButton = view.findViewById(R.id.plus)
        minusButton = view.findViewById(R.id.minus)
        maxNumView = view.findViewById(R.id.maxNum)
        minNumView = view.findViewById(R.id.minNum)
        stockNumInput = view.findViewById(R.id.stockNum)
        confirmButton = view.findViewById(R.id.tv_dialog_btn)
        
        strategyId = arguments?.getString("strategyId")
        stock = arguments?.getSerializable("stock") as TradePlanData
        // getInt never returns null, so the throw happens only when arguments is null. A missing
        // key gives 0.
        position = arguments?.getInt("position") ?: throw  NullPointerException()
        // The 10 is likewise used only when arguments is null. A missing broker_id key gives 0.
        brokerId = arguments?.getInt("broker_id") ?: 10


        stockNameView?.text = stock.stockName
        stockCodeView?.text = stock.stockCode
        // This runs before setEvent attaches the watcher, so the starting value shows no warning
        // and does not change stockNum.
        stockNumInput?.setText(stock.authorizationCopies.toString())
        maxNumView?.text = String.format("可用持仓%s",stock.maxAvailable)
        minNumView?.text = String.format("最少%s",stock.minAvailable)
    }


    private fun setEvent() {
        closeButton?.setOnClickListener { dismiss() }

        stockNumInput?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                if(TextUtils.isEmpty(s.toString())){
                    return 
                }
                // Text that does not parse as a Long returns here. Empty text returns early above,
                // so stockNum keeps its previous value.
                var num = s.toString().toLongOrNull() ?: return
                // The minimum is checked only when the value is not above the maximum. With max
                // 500, typing 600 shows the over-holding warning.
                if(num>stock.maxAvailable.toLong()){
                    warnTipsView?.visibility = View.VISIBLE
                    warnTipsView?.text = "超过当前持仓数"
                }else if(num<stock.minAvailable.toLong()){
                    warnTipsView?.visibility = View.VISIBLE
                    warnTipsView?.text = "低于最低授权数量"
                }else{
                    warnTipsView?.visibility = View.GONE
                }
                // This runs whatever warning is shown, so an out-of-range value such as 600 is
                // still stored. A number that fits a Long but not an Int returns without being
                // stored.
                stock.stockNum = s.toString().toIntOrNull() ?: return
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        // The step is applied only if it stays within maxAvailable. With text 450 and max 500, the
        // result 550 is dropped and the field keeps 450.
        plusButton?.setOnClickListener { 
            val result = getAuthorizationNum()+100
            if(result<=stock.maxAvailable.toLong()){
                stockNumInput?.setText(result.toString())
            }
        }
        
        // With text 150 and min 100, the result 50 is below the minimum, so nothing changes.
        minusButton?.setOnClickListener { 
            val result = getAuthorizationNum() - 100
            if(result>=stock.minAvailable.toLong()){
                stockNumInput?.setText(result.toString())
            }
        }
        
        confirmButton?.setOnClickListener { 
            val number = stockNumInput?.text.toString()
            // Order matters: the empty check must come before any toLong call, and the
            // multiple-of-100 check runs last. For example, 250 with a min of 100 and a max of 500
            // passes the range checks and is then rejected.
            when{
                TextUtils.isEmpty(number) -> {
                    ToastUtils2.showClearToast("请输入股票授权股数")
                }
                // This fixed floor is checked before minAvailable, so 50 with a minimum of 0 still
                // gets the insufficient-shares message.
                number.toLong() < 100 -> ToastUtils2.showClearToast("授权股数不足")
                number.toLong() > stock.maxAvailable.toLong() -> ToastUtils2.showClearToast("超过最高授权数量")
                number.toLong() < stock.minAvailable.toLong() -> ToastUtils2.showClearToast("低于最低授权数量")
                number.toLong() % 100 !=0L -> ToastUtils2.showClearToast("授权股数需为100整数倍")
                else ->{
                    // A new password dialog is created on every valid confirm. The network call
                    // happens only in its passwordRight callback.
                    var dialog = PasswordDialogFragment.create(brokerId)
                    dialog.callback = object :PasswordDialogFragment.PassWordCompeleteCallBack{
                        override fun passwordRight() {
                            // The request carries the robot login state, the entered number as
                            // text, the stock id and the strategy id.
                            BrokerManager.getInstance().getBrokerRobotApi(brokerId).robotUpdateSingleStocknum(
                                    mapOf("StrategyToken" to BrokerManager.getInstance().getBrokerSessionFor(context!!).getRobotLoginState(),
                                            "AuthorizationNumber" to stockNumInput?.text.toString(),
                                            "Id" to stock .id,
                                            "StrategyId" to strategyId
                                            )
                            ).compose(ioMain(context)).subscribeWithLoginCheck(onSuccess = {
                                var data = it.data
                                if(it.error_no == 0 && data!= null && data.result == 0){
                                    // The input is read again when the response arrives, so the
                                    // number reported to the host is whatever the field holds at
                                    // that moment.
                                    updateCallback.updateCompelete(position,stockNumInput?.text.toString().toInt())
                                    dismiss()
                                }else{
                                    ToastUtils2.showClearToast(it.error_info)
                                }
                            },fragment = this@UpdateStockNumDialogFragment, showDialog = true)
                        }

                    }
                    // It is shown through childFragmentManager, so the password dialog is nested
                    // under this fragment.
                    dialog.show(childFragmentManager,"password")
                }
            }
        }
    }
    
    private fun getAuthorizationNum():Long{
        // Empty text counts as 0, so pressing plus on an empty field gives 100 if the maximum
        // allows it.
        return if(stockNumInput?.text.toString().isEmpty())0 else stockNumInput?.text.toString().toLong()
    }

    override fun dismiss() {
        super.dismiss()
        // The keyboard is hidden after super.dismiss, both for the close button and for a
        // successful update.
        CollectionUtils.hideKeyboard(context, stockNumInput)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title bar is removed and the dialog theme comes from R.style.dialog.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.trade_dialog_robot_updatestocknum, container, false)!!
        initView(view)
        setEvent()
        return view
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        //获取屏幕信息
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)

        // 获取对话框当前的参数值
        val windowParams = dialog?.window?.attributes
        // The width is set to 80 percent of the screen width, for example 1080 px becomes 864, and
        // the current height is kept.
        if (windowParams != null) {
            // 宽度设置为屏幕的0.8，高度保持当前值
            dialog?.window?.setLayout((dm.widthPixels * 0.8).toInt(), windowParams.height)
        }
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        val transaction = manager?.beginTransaction()
        transaction?.add(this, tag)
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where commit would throw, at the cost of this add possibly not being restored.
        transaction?.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    
    
    /**
     * The host activity implements this interface. It receives the list position and the new
     * authorized number after the server accepts the change.
     */
    interface UpdateCompelteCallBack{
        fun updateCompelete(position:Int,authorizationNumber:Int)
    }


}
