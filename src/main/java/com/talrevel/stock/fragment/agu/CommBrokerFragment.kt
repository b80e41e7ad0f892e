/*
 * Shows one broker's trade-account screen under a header that reflects login state. When the
 * fragment first becomes visible, it reads brokerId from its arguments and asks TradeManager for
 * an account fragment. A listener on that fragment redraws the header, and the account fragment is
 * placed in flContainer. The back and switch buttons either post EventBus broker events or open
 * TradeBrokerSelectActivity. On each resume, the header is recomputed, and a non-empty trade user
 * id counts as logged in.
 */
package com.talrevel.stock.fragment.agu

import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tordevik.trade.event.BrokerEvent
import com.tordevik.trade.event.BrokerLogoutEvent
import com.talrevel.stock.R
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.util.launchActivity
import com.talrevel.trade.TradeManager
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.inter.OnLoginStateListener
import com.talrevel.trade.util.parseIntOrZero
import org.greenrobot.eventbus.EventBus

class CommBrokerFragment : BaseLazyLoadFragment() {

    /**
     * Holds "10" until onFirstVisible replaces it from the arguments, so any earlier call to
     * getBrokerIdInt sees broker 10.
     */
    private var brokerId:String = "10"

    /**
     * The default of 10 is used only if parseIntOrZero throws; otherwise its result is returned as
     * is.
     */
    private fun getBrokerIdInt():Int{
        var id = 10
        try {
            id = brokerId.parseIntOrZero()
        } catch (e: Exception) {
        }
        return id
    }



    private fun updateHeader(isLoginSuccess:Boolean){
        // Returns early when the view is not created or lacks ivBack, so login callbacks that
        // arrive without a view do nothing.
        if (view?.findViewById<ImageView>(R.id.ivBack) == null ) return
        if(isLoginSuccess){
            view?.findViewById<ImageView>(R.id.ivBack)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tvSwitch)?.visibility = View.VISIBLE
            val title = view?.findViewById<TextView>(R.id.tvTitle)?.text
        }else{
            view?.findViewById<ImageView>(R.id.ivBack)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tvSwitch)?.visibility = View.GONE
        }
        val tradeUserId = TradeManager.getNormalTradeUserId(getBrokerIdInt())
        val brokerName = TradeBrokerManager.getInstance().getBrokerSession(getBrokerIdInt()).broker.brokerName
        // Masks the user id from index 2 up to its last three characters. For example, "12345678"
        // becomes "12*****678", and a five-character id such as "12345" becomes "12*****345". Ids
        // shorter than five characters make replaceRange throw, so the title falls back to the
        // login prompt.
        view?.findViewById<TextView>(R.id.tvTitle)?.text =
            if(!TextUtils.isEmpty(tradeUserId)){
                try {
                    "$brokerName(${tradeUserId.replaceRange(2,tradeUserId.length -3,"*****")})"
                }catch (e:Exception){
                    "登录$brokerName"
                }
            } else "登录$brokerName"
    }

    private fun setStatusBarPaddingAndHeight(toolBar:View){

        // Top padding is 45dp plus 10dp, plus the status bar height on API 23 and above. For
        // example, at density 2 with a 48px bar, the padding is 90 + 48 + 20 = 158px.
        var paddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,45.0f,resources.displayMetrics).toInt()
        val value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10.0f,resources.displayMetrics).toInt()
        if (Build.VERSION.SDK_INT >= 23){ // Android 6.0
            val statusBarHeight = DensityUtils.getStatusBarHeight(context)
            paddingTop = paddingTop +  statusBarHeight
        }
        paddingTop = paddingTop + value
        toolBar.setPadding(toolBar.paddingLeft,paddingTop,toolBar.paddingRight,toolBar.paddingBottom)
        // Only a fixed positive height grows. MATCH_PARENT and WRAP_CONTENT are negative and are
        // left alone.
        if(toolBar.layoutParams.height > 0){
            toolBar.layoutParams.height = toolBar.layoutParams.height + paddingTop

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_common_broker
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // This must come before the account fragment is created, because getBrokerIdInt reads
        // brokerId.
        brokerId = arguments?.getString("brokerId")?:"10"
        val fragment = TradeManager.newInstanceNormalAccountFragment(getBrokerIdInt(),false, object : OnLoginStateListener {
            override fun onLoginStateChange(currentIsLoginState: Boolean) {
                updateHeader(currentIsLoginState)
            }
        })
        // Extra status-bar padding is added only when the screen is hosted by MainActivity.
        if (activity is MainActivity){
            setStatusBarPaddingAndHeight(view!!.findViewById<ConstraintLayout>(R.id.header))
        }
        childFragmentManager.beginTransaction()
                .add(R.id.flContainer,fragment)
                .commitAllowingStateLoss()
        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            EventBus.getDefault().post(BrokerEvent(brokerId))
        }
        view?.findViewById<TextView>(R.id.tvSwitch)?.setOnClickListener {
            // Inside MainActivity, the switch button opens the broker selection screen; elsewhere
            // it posts a logout event for this broker.
            if(activity is MainActivity){
                if(activity!=null) activity!!.launchActivity(TradeBrokerSelectActivity::class.java)
            }else{
                EventBus.getDefault().post(BrokerLogoutEvent(brokerId))
            }
        }
    }


    override fun onFragmentResume() {
        super.onFragmentResume()
        val tradeUserId = TradeManager.getNormalTradeUserId(getBrokerIdInt())
        updateHeader(!TextUtils.isEmpty(tradeUserId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(brokerId:String) : CommBrokerFragment{
            val fragment = CommBrokerFragment()
            val bundle = Bundle()
            bundle.putString("brokerId",brokerId)
            fragment.arguments = bundle
            return fragment
        }
    }



}
