/*
 * Shows a verification-code image and fetches a fresh code each time it is tapped. A styleable
 * attribute chooses between the normal and the Df broker API for the refresh request. Both a
 * successful refresh and setData store the returned code key and load its image URL. brokerId has
 * no default and must be assigned before the first tap.
 */
package com.talrevel.trade.widget

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View
import com.talrevel.base.network.ioMain
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.TradeNormalCodeInfo
import com.talrevel.trade.util.TradeUtil
import kotlin.jvm.JvmOverloads
import kotlin.properties.Delegates

class VerifyCodeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * 0, the default, selects the normal API; any other value selects the Df API.
     */
    private var verifyLoginType = 0

    init {
        getAtt(context, attrs)
        setOnClickListener(this)
    }

    private fun getAtt(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeImageView)
            verifyLoginType =
                array.getInt(R.styleable.VerifyCodeImageView_verifyLoginType, verifyLoginType)
            array.recycle()
        }
    }

    /**
     * Reading this before it is assigned throws IllegalStateException, so an early tap fails.
     */
    var brokerId: Int by Delegates.notNull()
    var codeKey: String? = null

    override fun onClick(v: View?) {
        // The if/else is a single expression, so the request from either branch receives the same
        // threading and result handling.
        if (verifyLoginType == 0) {
            TradeBrokerManager.getInstance().getNormalApi(brokerId).refreshValidateCode()
        } else {
            TradeBrokerManager.getInstance().getDfApi(brokerId).refreshValidateCode()
        }.compose(ioMain(context)).subscribeResult({
            // A response without data leaves the previous key and image in place.
            if (it.data != null) {
                codeKey = it.data!!.codeKey
                showImage(it.data!!.codeImgUrl)
            }
        }, showDialog = false)
    }

    fun setData(codeInfo: TradeNormalCodeInfo) {
        codeKey = codeInfo.codeKey
        showImage(codeInfo.codeImgUrl)
    }

    fun showImage(codeImgUrl: String) {
        TradeUtil.loadImage(context, this, codeImgUrl)
    }

}
