/*
 * Displays a stock's T-system rating as a horizontal bar of up to three lit stars, together with
 * an external anchor view that is shown and hidden in step with it. loadTSystemInfo posts request
 * 955 with the market and code as a JSON body. A response with data stores it as infoListener,
 * lights the stars and shows the bar when screenType is 1, while null data or an error hides the
 * bar. infoListener is shared state: it gates both updateVisibility and the intro dialog, and it
 * is cleared at the start of each load. Clicks lead to the T+0 page after a login check, to the
 * pool web page, or to the intro dialog.
 */
package com.talrevel.stock.detail

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.talrevel.stock.FindPwdNewActivity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.TSystemRequestData
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.trade.TradeManager
import com.talrevel.trade.normal.entity.TradeNormalTSytemInfoListener

import io.reactivex.disposables.CompositeDisposable

import skin.support.widget.SkinCompatBackgroundHelper
import skin.support.widget.SkinCompatSupportable

/**
 * 股票详情页的 T 系统信息条。
 *
 * - 请求 T 系统接口并按星级展示；
 * - 点击时打开交易侧 T+0 页、股票池页面或说明弹窗。
 */
class StockTSystemDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, SkinCompatSupportable {

    /**
     * Replaced by every successful response and may be null, in which case the pool button does
     * nothing.
     */
    private var poolUrl: String? = null
    private lateinit var starOne: ImageView
    private lateinit var starTwo: ImageView
    private lateinit var starThree: ImageView
    /**
     * Non-null only after a response that carried data.
     */
    private var infoListener: TradeNormalTSytemInfoListener? = null
    /**
     * External view whose visibility always follows this bar's.
     */
    private var anchorView: View? = null
    //T系统状态 1展示，其余隐藏
    private var screenType = 0

    private var skinHelper: SkinCompatBackgroundHelper? = SkinCompatBackgroundHelper(this)

    init {
        skinHelper?.loadFromAttributes(attrs, defStyleAttr)
        initLayout(context)
        // Set after the layout is inflated, so the bar starts out allowed to show once data
        // arrives.
        screenType = 1
    }

    /**
     * Returns true only when toLoginAfterPrivacy is false and loginSource is non-empty. With an
     * empty loginSource it opens FindPwdNewActivity with type 2 and returns false, and when
     * toLoginAfterPrivacy is true it returns false without navigating.
     */
    private fun ensureLoggedIn(): Boolean {
        if (!UserSessionManager.toLoginAfterPrivacy(RequestManager2.activity)) {
            if (!TextUtils.isEmpty(UserSessionManager.loginSource)) {
                return true
            }
            val context = ActivityRequestContext()
            context.isBoo = true
            context.type = 2
            RequestManager2.activity.moveNextActivity(FindPwdNewActivity::class.java, context)
        }
        return false
    }

    private fun initLayout(context: Context) {
        inflate(context, R.layout.view_stock_detail_t_system, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        // Clicks on the bar outside the two buttons reach the intro dialog branch of onClick.
        setOnClickListener(this)
        findViewById<View>(R.id.use_t_btn).setOnClickListener(this)
        findViewById<View>(R.id.pool_btn).setOnClickListener(this)
        starOne = findViewById(R.id.start1)
        starTwo = findViewById(R.id.start2)
        starThree = findViewById(R.id.start3)
    }

    override fun applySkin() {
        skinHelper?.applySkin()
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.use_t_btn) {
            if (ensureLoggedIn()) {
                TradeManager.startT0Page(context)
            }
        } else if (v != null && v.id == R.id.pool_btn) {
            if (!poolUrl.isNullOrEmpty()) {
                TradeManager.startX5WebActivity(context, poolUrl!!)
            }
        } else {
            if (infoListener != null) {
                // The dialog receives ensureLoggedIn as a callback, so its login check runs from
                // inside the dialog.
                TradeManager.showNormalTSystemIntroDialog(null, context, infoListener!!) { ensureLoggedIn() }
            }
        }
    }

    fun updateVisibility(screen: Int) {
        screenType = screen
        // For example, updateVisibility(1) before any response arrives still hides both views
        // because infoListener is null.
        if (screenType == 1 && infoListener != null) {
            anchorView?.visibility = View.VISIBLE
            visibility = View.VISIBLE
        } else {
            anchorView?.visibility = View.GONE
            visibility = View.GONE
        }
    }

    fun loadTSystemInfo(mDisposables: CompositeDisposable, stockMarket: String, stockCode: String?, anchor: View) {
        // Cleared first, so until the new response arrives updateVisibility hides the bar.
        infoListener = null
        anchorView = anchor
        val stockMarketInt: Int
        val stockCodeParam: String?
        try {
            // A non-numeric market throws, and the method returns without a request, leaving the
            // current visibility unchanged. An empty code is sent as "".
            stockMarketInt = stockMarket.toInt()
            stockCodeParam = if (TextUtils.isEmpty(stockCode)) {
                ""
            } else {
                stockCode
            }
        } catch (e: Exception) {
            return
        }

        // With market "1" and code "600000", Gson serializes this as
        // {"exchangeId":0,"marketId":1,"securityId":"600000"}.
        val map = mapOf(
            "exchangeId" to 0,
            "marketId" to stockMarketInt,
            "securityId" to stockCodeParam
        )

        // The subscription joins the caller's composite, so the caller can cancel it.
        mDisposables.addAll(
            RxHttpRequest.requestTypedPostWithError(
                true, false,
                955,
                arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))),
                TSystemRequestData::class.java,
                object : RxHttpRequest.ResultCallback<TSystemRequestData> {
                    override fun onResult(requestDataEntity: TSystemRequestData) {
                        poolUrl = requestDataEntity.strategySecurityPoolH5Url
                        if (requestDataEntity.data != null) {
                            infoListener = requestDataEntity.data
                            // All stars are reset first so that a lower rating after a higher one
                            // turns the extra stars off. A star of 2 lights the first two, and a
                            // value outside 1..3 leaves all three off.
                            starOne.isActivated = false
                            starTwo.isActivated = false
                            starThree.isActivated = false

                            when (requestDataEntity.data.star) {
                                1 -> {
                                    starOne.isActivated = true
                                }
                                2 -> {
                                    starOne.isActivated = true
                                    starTwo.isActivated = true
                                }
                                3 -> {
                                    starOne.isActivated = true
                                    starTwo.isActivated = true
                                    starThree.isActivated = true
                                }
                            }
                            // When screenType is not 1, the views keep whatever visibility they
                            // already had.
                            if (screenType == 1) {
                                anchor.visibility = View.VISIBLE
                                visibility = View.VISIBLE
                            }
                        } else {
                            anchor.visibility = View.GONE
                            visibility = View.GONE
                        }
                    }
                }, object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable?) {
                        // Failed requests hide both the bar and the anchor, but they leave
                        // infoListener null and poolUrl unchanged.
                        visibility = View.GONE
                        anchor.visibility = View.GONE
                    }
                })
        )
    }
}
