package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.BrokerManager
import com.talrevel.trade.common.net.subscribeResultWithDefaults
import com.talrevel.trade.common.net.subscribeSimpleWithDefaults
import com.talrevel.trade.normal.entity.StockStrategyEntity
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEnum
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.normal.entity.TradeNormalStockLimitInfo
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.norrira.base.chart.ImageDataParseUtil
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.norrira.base.util.StockColorUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import java.math.BigDecimal

@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener,
    StockChangeListener, StockSelectListener {
    private val saleTypeEnums : Array<TradeNormalSaleTypeEnum>

    private var marketId: String?  = null //市场id
    private var stockCode: String? = null //证券代码
    /**
     * The detail and limit-info requests are keyed by stockCode2, while the position and strategy
     * queries use stockCode with marketId.
     */
    private var stockCode2 : String? = null

    private var stockName: String? = null //证券名称
    private lateinit var mTvStockIntro: TextView
    private var detailFiveData : TradeNormalDetailFiveData? = null

    private var priceHintText: TextView? = null
    private var enableRegistration = false
    private var courseId : String? = null
    private var dataLoaded: Boolean = false
    private var isPriceMode: Boolean = false
    private var stateFlag: Boolean = false
    private lateinit var bankTransferBtn: View

    /**
     * 加载股票详情
     */
    private fun loadStockDetail() {

        // zip emits only after all three requests return, and an error from any one of them ends
        // the whole load, so the panel is left unchanged when, say, the position query fails.
        Observable.zip(
            if (TradeUtil.isMarketGroupB(marketId)) {
                BrokerManager.getInstance().commonApi.getFundDetail(
                    mapOf(
                        "code" to stockCode2,
                        "type" to "0",
                        "version" to "6.7.8",
                        "packtype" to "1"
                    )
                )
            } else {
                BrokerManager.getInstance().commonApi.getStockDetail(
                    mapOf(
                        "code" to stockCode2,
                        "type" to "0",
                        "version" to "6.7.8"
                    )
                )
            },
            BrokerManager.getInstance().commonApi.getStockLimitInfo(stockCode2, 1),
            BrokerManager.getInstance().getNormalApi(this@TradeNormalSaleFragment.getBrokerId()).getPositonData(
                mapOf(
                    "count" to 1,
                    "exchangeId" to 0,
                    "marketId" to marketId,
                    "securityId" to stockCode
                )
            ),
            Function3<String, TradeNormalStockLimitInfo, ResWrapper<Array<TradeNormalTradeEntity>>, TradeNormalStockDetail> { t1, entity, positionWrapper ->
                val iEntityData = ImageDataParseUtil.parse(t1, 0, "")
                // The same raw response string feeds both the chart parser and the gson model.
                // When the limit info has no data, all four limit fields stay null.
                val detail = TradeUtil.gson.fromJson(t1, TradeNormalStockDetail::class.java)
                detail.highStockLimitInfo = entity.data?.highlimit
                detail.lowStockLimitInfo = entity.data?.lowlimit
                detail.buyStockLimitInfo = entity.data?.buylimit
                detail.sellStockLimitInfo = entity.data?.selllimit
                // 取第一条持仓记录
                detail.stockPositionInfo =
                    if (positionWrapper.data != null && positionWrapper.data?.isEmpty() != true) positionWrapper.data?.get(0) else null
                detail.saleType = side
                detail.iEntityData = iEntityData
                detail
            }
        )
            .run {
                // The strategy label price is only fetched after dataLoaded is set. Because it is
                // zipped in, its failure also fails the whole detail load.
                if (dataLoaded) {
                    val normalApi =
                        BrokerManager.getInstance().getNormalApi(this@TradeNormalSaleFragment.getBrokerId())
                    zipWith<ResWrapper<StockStrategyEntity>, TradeNormalStockDetail>(
                        normalApi.getStockStrategyLimitInfo(
                            7, 0, marketId, stockCode
                        ),

                        object : BiFunction<TradeNormalStockDetail, ResWrapper<StockStrategyEntity>, TradeNormalStockDetail> {
                            override fun apply(
                                stockDetail: TradeNormalStockDetail,
                                stockStrategyEntity: ResWrapper<StockStrategyEntity>
                            ): TradeNormalStockDetail {
                                stockDetail.labelPrice = stockStrategyEntity.labelPrice
                                return stockDetail
                            }
                        })
                } else this
            }.run {
                // The strategy quantity is fetched only when both price mode and dataLoaded hold.
                // A quantity that is not a valid decimal string makes BigDecimal throw, which
                // errors the stream.
                if(isPriceMode && dataLoaded) {
                    this.zipWith(
                        BrokerManager.getInstance().getNormalApi(this@TradeNormalSaleFragment.getBrokerId())
                            .getStockStrategyQuantity(
                                mapOf(
                                    "exchangeId" to "0",
                                    "marketId" to marketId,
                                    "securityId" to stockCode,
                                    "courseId" to this@TradeNormalSaleFragment.courseId
                                )
                            ),
                        BiFunction<TradeNormalStockDetail, ResWrapper<String>, TradeNormalStockDetail> { t1, t2 ->
                            t2.quantity?.let {
                                setLatestPrice(BigDecimal(it))
                            }
                            t1
                        }
                    )
                }
                else this
            }.compose(ioMain(this))
            .subscribeSimpleWithDefaults({
                // A null context means the fragment is detached, so the result is dropped before
                // any view is touched.
                if(context == null)return@subscribeSimpleWithDefaults
                this@TradeNormalSaleFragment.stockDetail = it
                // The field was just assigned, so this exits when the combined detail came back
                // null.
                stockDetail?:return@subscribeSimpleWithDefaults
                refreshMaxState()
                refreshOnStockChange()
                scrollDetailsUpBy()
                // The old chart data is cleared first so that a previous stock's image cannot
                // remain if the new data does not match marketType.
                chartController.clearData()
                chartController.updateImageIfMatch(it?.iEntityData,marketType,0)
                refreshSaleState()
                // The !! calls require getStockLimitInfoNotSet and getStockLimitInfoNotSetColor to
                // return non-null; otherwise this line throws.
                mTvStockIntro.text =  SpanBuilder.create("最新：")
                    .append(
                        TradeUtil.formatValue(stockDetail?.nowv,"0")+"  "+
                                TradeUtil.formatValue(stockDetail?.updown,"0")+"("+ TradeUtil.getTrendColor(stockDetail?.updownrate)+')'
                    )
                    .setColor(StockColorUtils.getChangeColor(stockDetail?.updown))
                    .append("  涨停：").append(stockDetail?.getStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)!!)
                    .setColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
                    .append("  跌停：").append(stockDetail?.getStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)!!)
                    .setColor(stockDetail?.getStockLimitInfoNotSetColor(context,stockDetail?.lowStockLimitInfo)!!).build()

                // The limit row is shown only when at least one of the high or low limits is set.
                // Even then it stays visible only for limit sale types.
                val showUpDownInfo = (stockDetail?.isStockLimitInfoNotSet(stockDetail?.highStockLimitInfo) == false
                ) || (stockDetail?.isStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo) == false
                )
                    if (!showUpDownInfo) {
                        upDownLayout.visibility = View.GONE
                    }else  {
                        tvUpPriceTitle.text =
                            "涨停价 ${stockDetail?.getStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)}"

                        tvDownPriceTitle.text =
                            "跌停价 ${stockDetail?.getStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)}"

                        if (saleTypeEntity.isLimitSaleType) {
                            upDownLayout.visibility = View.VISIBLE
                        } else {
                            upDownLayout.visibility = View.GONE
                        }
                    }
                refreshPriceDisplay()

                // Registration needs both a limit sale type and the flag from the loaded detail.
                if (saleTypeEntity.isLimitSaleType && (stockDetail?.isEnableRegistration == true)
                ) {
                    registrationView.visibility = View.VISIBLE
                } else {
                    registrationView.visibility = View.GONE
                }
                refreshAmountDisplay()
            }, onComplete = {}, context = context, withLoading = false, cancelable = false)

    }

    private var detailsPageState: Int = 0

    /**
     * 加载交易子类型
     */
    private fun loadSaleTypes() {

        // marketId?.toInt() throws for a non-numeric id and passes null through. If the request
        // fails, the list falls back to the current saleType alone, so a selection still exists.
        BrokerManager.getInstance().getNormalApi(getBrokerId())
            .getStockTradeType(0,marketId?.toInt(), stockCode).compose(ioMain(this))
            .subscribeResultWithDefaults({
                saleTypeList =
                    if (isSameStockOf && initialSaleType == side) {
                        it.data
                    } else {
                        it.data
                    }

                // After any load, the first type in the list is always the one applied.
                applyPosition(0)
                DialogManager.dismissLoading()
            },onError = {
                ToastUtils2.showClearToast(it?.message)
                saleTypeList = arrayListOf(saleType)
                applyPosition(0)
                DialogManager.dismissLoading()
            }, fragment = this, withLoading = false, cancelable = false)
    }
}
