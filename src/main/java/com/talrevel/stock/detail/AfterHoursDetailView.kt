/*
 * Shows a stock's after-hours price, volume and value in one row and lets the user flip the
 * after-hours line switch. bind supplies the data and a divider owned by the caller,
 * updateVisibility and setScreenType decide whether row and divider show, and onClick asks the
 * server to flip the switch before toggling the view.
 */
package com.talrevel.stock.detail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.StockAfterMkt
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.trade.TradePlaceholderF
import com.talrevel.stock.network.RxHttpRequest
import kotlin.jvm.JvmOverloads
import org.greenrobot.eventbus.EventBus
import skin.support.widget.SkinCompatBackgroundHelper
import skin.support.widget.SkinCompatSupportable

/**
 * 盘后交易视图。
 */
class AfterHoursDetailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, SkinCompatSupportable{

    private lateinit var solidPriceText:TextView
    private lateinit var amountText:TextView
    private lateinit var valueText:TextView
    private lateinit var switchView:View
    private var dividerLine:View? = null
    private var afterMarket:StockAfterMkt? = null
    /**
     * Created with the field, before init runs, so loadFromAttributes can use it.
     */
    private var skinHelper: SkinCompatBackgroundHelper? = SkinCompatBackgroundHelper(this)
    private var screenType:Int = 0

    init {
        skinHelper?.loadFromAttributes(attrs, defStyleAttr)
        initViews(context)
        // Set after the layout is built, so visibility starts out following the data.
        screenType = 1
    }

    private fun updateVisibility(){
        // Only screen type 1 lets the data decide; setScreenType hides the row for other types.
        if (screenType != 1) return
        dividerLine?.visibility = if(isShowAfterMarket()) View.VISIBLE else View.GONE
        visibility = if(isShowAfterMarket()) View.VISIBLE else View.GONE
    }

    private fun initViews(context: Context){
        inflate(context, R.layout.view_after_hours_detail_view, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = LinearLayout.HORIZONTAL
        solidPriceText = findViewById(R.id.after_hours_solid_price_text)
        amountText = findViewById(R.id.after_hours_amount_text)
        valueText = findViewById(R.id.after_hours_e_text)
        switchView = findViewById(R.id.after_hours_switch)
        findViewById<View>(R.id.after_hours_switch_btn).setOnClickListener(this)
    }

    /**
     * False while nothing is bound, so the row stays hidden until bind gives a record with
     * isShowAfterMktTick true.
     */
    private fun isShowAfterMarket():Boolean{
        return afterMarket?.isShowAfterMktTick == true
    }

    override fun applySkin() {
        skinHelper?.applySkin()
    }

    fun setScreenType(screenType:Int){
        this.screenType = screenType
        if(screenType == 1){
            updateVisibility()
        }else{
            dividerLine?.visibility = View.GONE
            visibility = View.GONE
        }
    }

    fun bind(afterMkt:StockAfterMkt?,dividerLine:View ,
             nowColor:Int){
        this.dividerLine = dividerLine
        this.afterMarket = afterMkt
        updateVisibility()
        // Texts are written only when shown, so a hidden row keeps the values from its last shown
        // bind.
        if (isShowAfterMarket()){
            solidPriceText.text = afterMkt?.nowPx
            solidPriceText.setTextColor(nowColor)
            amountText.text = afterMkt?.totalVol
            valueText.text = afterMkt?.totalValue
            switchView.isActivated = afterMkt?.isShowAfterMktLine ?:false
        }
    }

    override fun onClick(v: View?) {
        val datas = arrayOf(KeyValueData("userToken",
                UserSessionManager.getUserTokenOrDevice()),
                KeyValueData("switch",if(!switchView.isActivated) 1 else 2))
        // The returned subscription goes to the host activity's mDisposables when the context is a
        // SystemBasicSubActivity; otherwise it is not kept.
        val dispose = RxHttpRequest.requestString(1003,listOf(*datas),object : RxHttpRequest.ResultCallback<String>{
            override fun onResult(result: String) {
                EventBus.getDefault().post(TradePlaceholderF())
                // Flipped only inside onResult, so the view changes state only after the server
                // answers.
                switchView.isActivated = !switchView.isActivated
            }
        })
        (context as? SystemBasicSubActivity)?.apply { mDisposables?.add(dispose) }
    }
}
