/*
 * Groups the trade module's helpers around a small amount of process-wide state: a cached trade
 * service, an image engine built from it, mode flags, date formatters and a per-view click timer.
 * The trade service is looked up through the router first and then by reflection, and the first
 * image load creates the image engine from that service. If no service resolves, image and
 * mini-program calls quietly do nothing. devMode controls the server URLs that updateServerUrls
 * writes, which is why switchEnvironment sets the flag before rewriting them. Network requests get
 * their headers from RequestHeaderInterceptor, chosen by trade type, and the smart-order tip flows
 * from an API call into TradeTipCallback, which may open a confirm dialog.
 */
package com.talrevel.trade.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.allen.library.SuperButton
import com.ch.xpopup.XPopup
import com.ch.xpopup.enums.PopupAnimation
import com.google.gson.Gson
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.ioMain
import com.talrevel.base.provider.ContextProvider
import com.talrevel.base.router.ArouterHelper
import com.talrevel.base.ui.getOrCreateId
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DecimalUtils
import com.talrevel.base.util.PrefString
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.OrdersTipOutput
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.common.net.HttpClientManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.co.web.ui.BrowseActivity
import com.talrevel.trade.co.web.ui.x5.WebFileChooser
import com.talrevel.trade.normal.activity.ConditionSheetActivity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.service.TradeService
import com.norrira.base.util.StockColorUtils
import okhttp3.Request
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * As a singleton object, every field below is process-wide state shared by all callers for the
 * life of the process.
 */
@SuppressLint("StaticFieldLeak")
/**
 * 交易模块工具类
 *
 * 提供交易相关的通用工具方法和服务获取功能
 * 通过路由动态获取交易服务实现
 *
 * 核心功能：
 * 1. 交易服务管理：动态获取和管理交易核心服务
 * 2. 时间处理：提供各种时间格式化和比较方法
 * 3. 金额处理：金额格式化、颜色标识、计算工具
 * 4. 环境管理：开发和生产环境切换
 * 5. UI工具：颜色标识、字符串处理、交互限制
 * 6. 股票数据：价格颜色、小数精度、货币单位
 */
object TradeUtil {

    /** 点击延迟时间（毫秒） */
    const private val CLICK_DELAY_MS = 800

    /** 交易核心服务实例，通过路由动态获取 */
    private var tradeService: TradeService? = null

    /** 图片加载引擎，用于加载交易相关的图片资源 */
    private var imageEngine: ImageEngine? = null

    /** 客服电话（本地持久化） */
    internal var appCustomerPhoneMobile: String by PrefString("trade_customer_app_mobile", "400-000-0000")

    /** 客服工作时间说明（本地持久化） */
    internal var appCustomerworkTimeIntroduce: String by PrefString(
        "trade_customer_app_work",
        "（工作日09:00-22:00，节假日09:00-18:00）"
    )

    /**
     * 交易时间格式化器
     * 标准交易时间格式：HH:mm:ss
     */
    internal val hhmmssTimeFormat: SimpleDateFormat by lazy { SimpleDateFormat("HH:mm:ss", Locale.CHINA) }

    /**
     * 全局JSON解析器
     * 禁用HTML转义
     */
    internal val gson: Gson by lazy {
        com.google.gson.GsonBuilder()
            .disableHtmlEscaping()
            .create()
    }

    /**
     * 零值BigDecimal
     */
    @get:JvmName("zeroBigDecimalValue")
    internal val zeroBigDecimal: BigDecimal by lazy { BigDecimal(0) }

    /** Callers also read the zero value through a Java-style getter. */
    internal fun getZeroBigDecimal(): BigDecimal = zeroBigDecimal

    /** 开发模式标志位 */
    private var devMode = false

    /** 上涨颜色值（十六进制字符串转整型颜色） */
    private var COLOR_UP = Color.parseColor("#F23030")

    /** 平盘颜色值（白色） */
    private const val COLOR_NONE = -0x1

    /** 停牌颜色值（深色） */
    private const val COLOR_SUSPENDED = -0xedf1f4

    /**
     * ISO 8601 世界时间格式化器
     * 格式：yyyy-MM-dd'T'HH:mm:ss
     */
    @delegate:SuppressLint("SimpleDateFormat")
    internal val worldTimeFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA) }

    /**
     * Defaults to false and changes only through setPreviewMode.
     */
    private var previewMode = false

    /**
     * Keyed by view id. Only the Long, which is the time of the last accepted click in
     * milliseconds, is ever read; both Int slots are always written as 1.
     */
    private val clickMap: HashMap<Int, Triple<Int, Int, Long>> by lazy { HashMap<Int, Triple<Int, Int, Long>>() }

    /**
     * 判断令牌是否存在
     *
     * @param token 令牌字符串
     * @return true: 非空，false: 为null或空字符串
     */
    @JvmStatic
    fun isTokenValid(token: String?): Boolean {
        // Checks presence only, so a whitespace-only token such as " " still counts as present.
        return !token.isNullOrEmpty()
    }

    /** The value as given, or [default] when it is null or empty. */
    fun formatValue(value: String?, default: String): String {
        // Example: (null, "--") and ("", "--") both give "--", while (" ", "--") returns the
        // single space unchanged.
        return if (value.isNullOrEmpty()) default else value
    }

    /** Fund markets (codes 19 and 20, as in the quote side's market table) use the fund endpoints. */
    fun isFundType(stockMarket: String?): Boolean {
        // Uses an exact string match, so null or a padded code such as "019" returns false.
        return stockMarket == "19" || stockMarket == "20"
    }

    @JvmStatic
    fun isThirdParty(): Boolean {
        return "thirdParty" == "ngw"
    }

    /**
     * 初始化X5网页内核，已初始化时直接返回
     */
    @JvmStatic
    fun initWebCore() {
        // Any exception from the check or from init is printed and swallowed, so a failed start
        // gives callers no signal.
        try {
            if (WebFileChooser.isInit()) {
                return
            }
            // Passes the application context from ContextProvider, not a caller's context.
            WebFileChooser.init(ContextProvider.requireAppContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化图片加载引擎
     *
     * 通过交易服务创建图片加载引擎
     */
    private fun initImageEngine() {
        // Created only once. If no trade service resolves, the engine stays null, the following
        // load call does nothing, and creation is tried again on the next load.
        if (imageEngine == null) {
            // 通过交易服务创建图片引擎实例
            imageEngine = getTradeService()?.createImageEngine()
        }
    }

    /**
     * 日期格式化线程本地存储
     * 确保多线程环境下的线程安全
     */
    val dateFormater2: ThreadLocal<SimpleDateFormat> by lazy {
        // SimpleDateFormat keeps mutable state, so each thread gets its own yyyy-MM-dd instance on
        // its first get(); lazy only delays creating the ThreadLocal wrapper.
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("yyyy-MM-dd")
            }

        }
    }

    /**
     * 解析字符串日期为 Date 对象
     *
     * @param sdate 字符串日期，格式：yyyy-MM-dd
     * @return 解析后的 Date 对象，解析失败返回 null
     */
    private fun parseDate(sdate: String?): Date? {

        var date: Date? = null

        try {

            // parse stops once the yyyy-MM-dd pattern is consumed, so trailing text such as a time
            // part is ignored. Text that does not match throws ParseException, which leaves date
            // null.
            date = dateFormater2.get()?.parse(sdate)

        } catch (e: ParseException) {

        }

        return date

    }

    /**
     * 判断是否处于预览模式
     *
     * @return true: 预览模式，false: 正常模式
     */
    fun isPreviewMode(): Boolean {

        return previewMode

    }

    /**
     * 获取当前开发模式状态
     *
     * @return true: 开发模式，false: 生产模式
     */
    @JvmStatic
    fun isDevMode(): Boolean {
        return devMode
    }

    /**
     * 检查是否为开发模式
     * 这是 isDevMode() 的别名方法
     *
     * @return true: 开发模式，false: 生产模式
     */
    fun checkDevMode(): Boolean {
        // Reads the same flag as isDevMode; setDevMode and switchEnvironment are what change it.
        return devMode
    }

    /**
     * The 800 ms window here has the same value as CLICK_DELAY_MS.
     */
    fun isRepeatedClick(view: View?): Boolean {
        return isRepeatedClickWithin(view, 800)
    }

    fun getTimeoutMillis(): Long {
        // Fixed at 5000 ms whatever devMode is.
        return 5000L
    }

    /**
     * 判断市场代码是否为 12 或 13
     */
    fun isMarketGroupA(stockMarket: String?): Boolean {
        return "12" == stockMarket || "13" == stockMarket
    }

    /**
     * Market codes 10 and 11. resolveDecimalPlaces treats this group, plus code 22, as
     * three-decimal prices.
     */
    fun isMarketGroupB(stockMarket: String?): Boolean {
        return "10" == stockMarket || "11" == stockMarket
    }

    /**
     * 判断视图在指定时间内是否被重复点击
     */
    fun isRepeatedClickWithin(view: View?, delayTime: Int): Boolean {
        // A null view never counts as a repeat.
        view ?: return false
        // getOrCreateId gives a view an id if it has none. Throttling is tracked per id, so two
        // views that share an id share one timer.
        val id = view.getOrCreateId()
        val trip = clickMap[id]
        val curms = System.currentTimeMillis()
        // Example with delayTime 800: clicks at t=0 and t=500 return false, then true. A click at
        // t=800 or later is accepted and restarts the window. A rejected click does not update the
        // stored time, so the window always counts from the last accepted click.
        if (trip == null || curms - trip.third >= delayTime) {
            clickMap[id] = Triple(1, 1, curms)
            return false
        }
        return true
    }

    /**
     * 比较两个日期是否为同一天
     *
     * @param date 待比较的日期字符串
     * @param sdate 基准日期字符串
     * @return true: 同一天，false: 不同天
     */
    fun isSameDate(date: String, sdate: String): Boolean {
        // Both strings go through parseDate and are formatted back to yyyy-MM-dd, so inputs whose
        // time suffixes differ still compare equal. An unparseable sdate gives false.
        var startDate = parseDate(sdate);
        var endDate = parseDate(date);
        if (startDate != null) {
            return dateFormater2.get()?.format(endDate) == dateFormater2.get()?.format(startDate)
        }
        return false
    }

    /**
     * 判断指定日期是否为今天
     *
     * @param sdate 日期字符串
     * @return true: 是今天，false: 不是今天
     */
    fun isToday(sdate: String?): Boolean {
        // Compares against the device's current date, formatted with the same default-time-zone
        // formatter.
        var startDate = parseDate(sdate);
        var endDate = Date();
        if (startDate != null) {
            return dateFormater2.get()?.format(endDate) == dateFormater2.get()?.format(startDate)
        }
        return false
    }
    /**
     * 获取交易核心服务实例
     *
     * 先通过路由获取交易核心服务实现并缓存，
     * 获取失败时依次尝试通过反射加载已知的实现类
     *
     * @return 交易服务接口实例，获取失败时返回 null
     */
    fun getTradeService(): TradeService? {
        // The router lookup repeats on every call while the cache is null. Once any source
        // supplies a service, it is kept for the life of the process.
        if (tradeService == null) {
            tradeService = ArouterHelper.getService(TradeService::class.java, "/TradeService") as TradeService?
        }
        try {
            if (tradeService == null) {
                // Reflection fallback for when the router yields nothing. An instance of the wrong
                // type becomes null, so the next candidate is still tried.
                val cls = Class.forName("com.talrevel.stock.trade.TradeServiceImpl");
                var instance = cls.newInstance();
                tradeService = if (instance is TradeService) instance else null
            }
        } catch (e: Exception) {
            // Class loading or instantiation errors are printed and swallowed, so the second class
            // name still gets its turn.
            e.printStackTrace()
        }
        try {
            if (tradeService == null) {
                val cls = Class.forName("com.aistock.t0.TradeServiceImpl");
                var instance = cls.newInstance();
                tradeService = if (instance is TradeService) instance else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Null when the router and both class names fail. Callers here reach it through ?. and so
        // become no-ops.
        return tradeService
    }


    /**
     * 启动指定的微信小程序
     *
     * 通过交易服务启动微信小程序
     *
     * @param ctx 上下文对象，用于启动应用
     * @param minorUserName 小程序的原始ID，用于标识具体的小程序
     * @param minorPath 小程序的路径，包括启动参数，用于指定启动页面和参数
     */
    fun launchMiniProgram(ctx: Context, minorUserName: String, minorPath: String) {
        // Does nothing when no trade service can be resolved.
        getTradeService()?.launchWXMiniProgram(ctx, minorUserName, minorPath)
    }

    /**
     * 启动带参数的微信小程序
     *
     * 自动在小程序路径后添加应用参数，用于区分不同的宿主应用
     * 参数格式：os=android&app=应用名称
     *
     * @param ctx 上下文对象，用于启动应用
     * @param minorUserName 小程序的原始ID，用于标识具体的小程序
     * @param minorPath 小程序的路径，包括启动参数，用于指定启动页面和参数
     */
    fun launchMiniProgramWithParams(ctx: Context, minorUserName: String, minorPath: String) {
        var myPath = minorPath

        // An empty path is passed on unchanged, with no parameters added.
        if (myPath.isNotEmpty()) {
            // Example: "pages/a" becomes "pages/a?os=android&app=…" and "pages/a?x=1" becomes
            // "pages/a?x=1&os=android&app=…". Which app label is used depends on whether
            // TradeSdkInfo.versionCode equals 1.
            myPath += if (myPath.contains("?")) "&" else "?"
            myPath += "os=android&app=" + if (TradeSdkInfo.versionCode == 1) "演示应用" else "示例应用"
        }

        launchMiniProgram(ctx, minorUserName, myPath)
    }

    /**
     * 带占位图的图片加载
     *
     * 在图片加载过程中显示占位图
     * 通过交易服务提供的图片引擎进行加载
     *
     * @param context 上下文对象，用于图片加载和资源访问
     * @param placeholder 占位图资源ID，加载过程中显示的图片
     * @param imageView 目标图片视图，用于显示加载的图片
     * @param url 图片URL，要加载的图片地址
     */
    @SuppressLint("SuspiciousIndentation")
    fun loadImageWithPlaceholder(context: Context, @DrawableRes placeholder: Int, imageView: ImageView, url: String) {
            // Until a trade service exists, both the engine creation and the load below are
            // no-ops.
            initImageEngine()
        // ContextCompat.getDrawable resolves the placeholder against the given context's theme,
        // and an unknown resource id throws before any loading starts.
        imageEngine?.loadImage(
                context,
                ContextCompat.getDrawable(context, placeholder),
                imageView,
                Uri.parse(url)
        )
    }
    /**
     * 基础图片加载
     *
     * 使用交易服务提供的图片引擎加载图片
     *
     * @param context 上下文对象，用于图片加载和资源访问
     * @param imageView 目标图片视图，用于显示加载的图片
     * @param url 图片URL，要加载的图片地址
     */
    fun loadImage(context: Context, imageView: ImageView, url: String?) {
            // A null url becomes an empty Uri and no placeholder is passed, so the engine decides
            // how both cases are handled.
            initImageEngine()
        imageEngine?.loadImage(
                context, null,
                imageView,
                Uri.parse(url ?: "")
        )
    }

    /**
     * 格式化日期时间
     *
     * 将Date对象格式化为指定格式的字符串
     *
     * @param time 要格式化的日期时间，为null时返回null
     * @param format 时间格式化器，指定输出格式
     * @return 格式化后的时间字符串，time为null时返回null
     */
    fun formatDate(time: Date?, format: SimpleDateFormat): String? {

        // Example: with hhmmssTimeFormat, a Date at 09:30:05 local time gives "09:30:05".
        return if (time == null) {

            null

        } else format.format(time)

    }

    /**
     * 获取值或默认值
     *
     * 当输入值为空时使用默认值替代
     *
     * @param value 输入值，可能为null或空字符串
     * @param replace 默认值，当value为空时使用
     * @return 实际值或默认值
     */
    fun valueOrDefault(value: String?, replace: String): String {
        // Gives the same result as formatValue: null or "" returns replace, and anything else is
        // returned as is.
        return if(value.isNullOrEmpty()) replace else value!!
    }

    /**
     * 获取数字的整数部分
     *
     * 提取字符串数字的整数部分（小数点前的部分）
     *
     * @param value 数字字符串
     * @return 整数部分字符串，如果没有小数点则返回原字符串
     */
    fun integerPart(value: String?): String {
        // 检查空值和空字符串
        if (value.isNullOrEmpty()) {
            // Null and empty input both map to "".
            return ""
        }
        // 查找小数点位置
        val index = value.indexOf(".")
        // Example: "123.45" gives "123", "-0.5" gives "-0", ".5" gives "", and "100" is returned
        // whole.
        return if (index < 0) { // 没有小数点，返回原字符串
            value
        } else try {
            // 截取小数点前的部分
            value.substring(0, index)
        } catch (e: Exception) { // 截取失败，返回原字符串
            value
        }
    }
    /**
     * 设置预览模式状态
     *
     * @param value true: 启用预览模式，false: 关闭预览模式
     */
    fun setPreviewMode(value: Boolean) {
        previewMode = value
    }

    /**
     * 设置开发模式状态
     *
     * @param value true: 启用开发模式，false: 关闭开发模式
     */
    fun setDevMode(value: Boolean) {
        // Only changes the flag. Unlike switchEnvironment, it does not rewrite the server URLs.
        devMode = value
    }

    /**
     * 样式化市场标签
     *
     * 为市场类型设置相应的标签文字和颜色
     *
     * @param marketTag 市场标签视图
     * @param marketType 市场类型标识
     */
    @SuppressLint("WrongConstant")
    fun styleMarketTag(mContext: Context, marketTag: SuperButton, marketType: Int) {
        // Codes 1 to 4 map to 沪, 深, 科 and 创. Any other value leaves the text and colors as they
        // were, but setUseShape below still runs.
        when (marketType) {
            1 -> {
                // 上海证券交易所
                marketTag.setText("沪")
                marketTag.setShapeStrokeColor(ContextCompat.getColor(mContext, R.color.Base_NC12))
                marketTag.setTextColor(ContextCompat.getColor(mContext, R.color.Base_NC12))
            }
            2 -> {
                // 深圳证券交易所
                marketTag.setText("深")
                marketTag.setShapeStrokeColor(ContextCompat.getColor(mContext, R.color.Base_NC13))
                marketTag.setTextColor(ContextCompat.getColor(mContext, R.color.Base_NC13))
            }
            3 -> {
                // 科创板
                marketTag.setText("科")
                // 科 uses a literal color rather than a color resource, so resource overrides do
                // not affect it.
                marketTag.setShapeStrokeColor(Color.parseColor("#7645F5"))
                marketTag.setTextColor(Color.parseColor("#7645F5"))
            }
            4 -> {
                // 创业板
                marketTag.setText("创")
                marketTag.setShapeStrokeColor(ContextCompat.getColor(mContext, R.color.Base_NC15))
                marketTag.setTextColor(ContextCompat.getColor(mContext, R.color.Base_NC15))
            }
        }
        // 使样式生效
        marketTag.setUseShape()
    }

    /**
     * 样式化偏移的市场标签
     *
     * 为偏移的市场类型设置相应的标签文字和颜色
     * 市场类型编号比 styleMarketTag 的编号多 1
     *
     * @param marketTag 市场标签视图
     * @param marketType 市场类型标识（偏移后的）
     */
    fun styleMarketTagShifted(mContext: Context, marketTag: SuperButton, marketType: Int) {
        // The mapping here is 2 沪, 3 深, 4 创, 5 科. Any other value, including 1, only reaches the
        // setUseShape call.
        when (marketType) {
            2 -> {
                // 上海证券交易所（编号偏移）
                marketTag.setText("沪")
                marketTag.setShapeStrokeColor(ContextCompat.getColor(mContext, R.color.Base_NC12))
                marketTag.setTextColor(ContextCompat.getColor(mContext, R.color.Base_NC12))
            }
            3 -> {
                // 深圳证券交易所（编号偏移）
                marketTag.setText("深")
                marketTag.setShapeStrokeColor(ContextCompat.getColor(mContext, R.color.Base_NC13))
                marketTag.setTextColor(ContextCompat.getColor(mContext, R.color.Base_NC13))
            }
            4 -> {
                // 创业板（编号偏移）
                marketTag.setText("创")
                marketTag.setShapeStrokeColor(ContextCompat.getColor(mContext, R.color.Base_NC15))
                marketTag.setTextColor(ContextCompat.getColor(mContext, R.color.Base_NC15))
            }
            5 -> {
                // 科创板（编号偏移）
                marketTag.setText("科")
                marketTag.setShapeStrokeColor(Color.parseColor("#7645F5"))
                marketTag.setTextColor(Color.parseColor("#7645F5"))
            }
        }
        // 使样式生效
        marketTag.setUseShape()
    }

    /**
     * 更新服务器URL配置
     *
     * 根据当前环境（开发/生产）更新HTTP客户端的服务器地址
     */
    fun updateServerUrls() {
        // Both base URLs are picked from devMode at call time, so this must run again after
        // devMode changes for requests to go to the matching servers.
        HttpClientManager.getUrlManager().putUrl("center", (if (devMode) "https://teststq.example/" else "https://stq.example/"))
        HttpClientManager.getUrlManager().putUrl("pub", (if (devMode) "http://testpub.example/" else "http://pub.example/"))
    }

    /**
     * 切换环境并更新服务器配置
     *
     * 切换开发/生产环境，并自动更新相应的服务器URL配置
     *
     * @param devEnu true: 切换到开发环境，false: 切换到生产环境
     */
    fun switchEnvironment(devEnu: Boolean) {
        // The flag is set first because updateServerUrls reads it.
        devMode = devEnu
        updateServerUrls()
    }

    /**
     * 创建请求头拦截器
     *
     * 根据交易类型创建相应的请求头拦截器，用于添加认证信息
     *
     * @param tradeType 交易类型标识
     * @param brokerExInfo 经纪商交易会话信息
     * @return 请求头拦截器函数
     */
    fun createRequestHeaderInterceptor(
        brokerExInfo: BrokerTradeSession,
        tradeType: Int
    ): (Request.Builder) -> Request.Builder {
        // Returns a function object. tradeType and the session are captured now, but token fields
        // are read from the session each time a request is built.
        return RequestHeaderInterceptor(tradeType, brokerExInfo)
    }

    /**
     * 显示智能订单提示
     *
     * 请求智能交易提示信息，需要提示时弹出确认对话框
     *
     * @param brokerId 经纪商ID
     * @param context 上下文对象
     */
    fun showSmartOrderTip(brokerId: Int, context: Context?) {


        // The API is looked up by broker id on every call. The response is composed with
        // ioMain(context), and subscribeResult then hands it to TradeTipCallback.
        BrokerManager.getInstance().getNormalApi(brokerId).getSmartOrderTipInfo().compose(
            ioMain(context)
        ).subscribeResult(TradeTipCallback(context, brokerId))

    }

    /**
     * 将编辑文本设置为只读模式
     *
     * 禁用编辑文本的输入功能，使其只能用于显示
     *
     * @param etTradeAccount 要设置为只读的编辑文本控件
     */
    @SuppressLint("ClickableViewAccessibility")
    fun makeReadOnly(etTradeAccount: EditText) {
        // All four flags are cleared so the field can be neither focused nor typed into; text can
        // still be set from code.
        etTradeAccount.isFocusableInTouchMode = false // 禁止触摸获取焦点
        etTradeAccount.keyListener = null // 禁止键盘输入
        etTradeAccount.isClickable = false // 禁止点击
        etTradeAccount.isFocusable = false // 禁止获得焦点
    }

    /**
     * 格式化金额，超过一万时以“万”为单位
     *
     * @param str 数值字符串
     * @return 保留两位小数的格式化结果
     */
    fun formatWithWanUnit(str: String): String {
        val value = str.toDouble()
        // Example: "1234.5" formats to "1234.50" before trimZeros. "56789" becomes 5.6789, formats
        // to "5.68" and gains the 万 suffix. Negative values are always below 10000, so they never
        // get the unit.
        if (value < 10000) {
            return DecimalUtils.trimZeros(String.format("%.2f", value))
        }
        return DecimalUtils.trimZeros(DecimalFormat("#.00").format(value / 10000.0)) + "万"
    }

    /**
     * 打开网页（标准方式）
     *
     * 通过浏览器活动打开指定的网页URL
     *
     * @param context 上下文对象
     * @param url 网页URL地址
     * @param title 网页标题，用于显示
     */
    @SuppressLint("NewApi")
    fun openWebPage(context: Context?, url: String?, title: String?, webType: Int? = null) {
        // Delegates with forceTitle false and no broker id, so the id is taken from the context
        // when it is a BaseActivity.
        openWebPageForced(context, url, title, false, webType)
    }

    /**
     * 空字符串或null时返回空字符串，否则返回原值
     */
    fun String?.safeValue(): String {
        // Declared as a member extension, so it can be called only where TradeUtil is the receiver
        // in scope, for example inside this object or within with(TradeUtil).
        return if (this.isNullOrEmpty()) "" else this!!
    }

    @SuppressLint("NewApi")
    fun openWebPageForced(context: Context?, url: String?, title: String?, forceTitle:Boolean = false, webType: Int? = null) {
        // Passes a null brokerId, so startBrowseActivity falls back to the context's broker id.
        startBrowseActivity(context, url, title, forceTitle, webType, null);
    }

    /**
     * 启动浏览器活动
     *
     * 通过意图启动浏览器活动来显示网页内容
     * 处理经纪商ID的传递
     *
     * @param context 上下文对象
     * @param url 网页URL地址
     * @param title 网页标题
     * @param brokerId 经纪商ID，为null时尝试从上下文中获取
     */
    fun startBrowseActivity(context: Context?, url: String?, title: String?, forceTitle: Boolean = false, webType: Int? = null, brokerId: Int?) {
        // Returns without starting anything when there is no context or no URL.
        if (context == null || url.isNullOrEmpty()) return

        val intent = Intent(context, BrowseActivity::class.java)
        // 处理经纪商ID
        val id = brokerId ?: (context as? BaseActivity)?.getBrokerId()
        // 如果找到经纪商ID，将其放入意图中
        id?.let {
            // Added only when an id was found. An explicit brokerId takes precedence over one read
            // from a BaseActivity context, and any other context sends none.
            intent.putBrokerId(it)
        }
        intent.putExtra("param_force_title", forceTitle)
        intent.putExtra("param_url", url)
        intent.putExtra("back_force_finish", true)
        intent.putExtra("param_title", title)
        intent.putExtra("bundle_web_type", webType)
        context.startActivity(intent)
    }

    /**
     * 安全解析double值
     *
     * 安全地将字符串解析为double，处理null和空字符串的情况
     *
     * @param value 要解析的字符串
     * @return 解析后的double值，解析失败时返回0.0
     */
    fun parseDoubleOrZero(value: String?): Double {
        // Example: "12.5" gives 12.5, while "abc" and "" give 0.0, so bad input cannot be told
        // apart from a real zero.
        if (value.isNullOrEmpty()) return 0.0
        var result = 0.0
        try {
            result = value.toDouble()
        } catch (exp: Exception) {

        }

        return result

    }

    /**
     * 根据价格字符串获取股票颜色
     *
     * 根据股票价格变化趋势返回相应的颜色
     *
     * @param value 价格变化值字符串
     * @return 对应的颜色值
     */
    fun getPriceColor(value: String?): Int {
        // A leading + or any positive value once % is stripped counts as up, so "3.2%" is up even
        // without a sign. A leading - counts as down. Zero, "--" and other text get the default.
        return if (StockColorUtils.isNullOrEmpty(value)) {
            -0xdfdfd6 // 默认深灰色
        } else if (value!!.startsWith("+") || parsePercent(value) > 0) {
            -0xbdb6 // 涨：红色
        } else if (value.startsWith("-")) {
            -0xff56c5 // 跌：绿色
        } else -0xdfdfd6 // 平：深灰色
    }

    /**
     * 解析百分比字符串
     *
     * 从百分比字符串中提取数值部分
     * 处理带百分号的字符串，提取纯数字部分
     *
     * @param value 带百分号的字符串
     * @return 解析后的数值，解析失败时返回0.0
     */
    fun parsePercent(value: String): Double {
        var perValue: Double = 0.0
        try {
            // Only % is removed: "+1.5%" parses to 1.5, while "1,000" fails and yields 0.0.
            perValue = value.replace("%", "").toDouble()
        } catch (e: Exception) {
        }
        return perValue;
    }

    /**
     * 获取显示的小数位数
     */
    fun resolveDecimalPlaces(stockMarket: String?,isPrice:Boolean = true): Int {
        // Prices use 3 places for markets 10, 11 and 22. Other values use 3 places for markets 12
        // and 13. Everything else, including null, uses 2.
        var ret = if (isPrice) {
            if (isMarketGroupB(stockMarket) || "22" == stockMarket) 3 else 2
        } else {
            if (isMarketGroupA(stockMarket)) 3 else 2
        }

        return ret

    }
    /**
     * 添加百分比符号
     *
     * 如果字符串中没有百分号，则自动添加
     *
     * @param rate 百分比字符串，可能为null
     * @return 带百分比符号的字符串
     */
    fun appendPercent(rate: String?): String? {
        // Null or empty gives "0%", "1.5" gives "1.5%", and "1.5%" is returned unchanged, so the
        // result is never null even though the type allows it.
        return if (TextUtils.isEmpty(rate)) "0%" else if (rate!!.contains("%")) rate else "$rate%"
    }

    /**
     * 根据字符串内容判断趋势颜色
     *
     * 根据数值字符串的正负和内容返回相应的趋势颜色
     * 支持多种数值格式的识别
     *
     * @param value 数值字符串
     * @return 对应的趋势颜色值
     */
    fun getTrendColor(value: String?): Int {
        // 检查空值和空字符串
        if (value.isNullOrEmpty()) {
            return COLOR_NONE
        }
        // Branches are tried in order, so a zero such as "0.00%" is caught before the positive
        // pattern, which would also match it. "+0" fails the zero pattern and is colored as up.
        return when {
            // 匹配：0、0.0、00、0%、0.00%等零值
            CollectionUtils.matchRegex(value, "^0[0.%]*$") -> {
                COLOR_NONE // 白色：零值
            }
            // 匹配正数：123.45、+123.45、123%、+123%等
            CollectionUtils.matchRegex(value, "^\\+?\\d+\\.?\\d*%?$") -> {
                -0xbdb6 // 红色：上涨
            }
            // 匹配负数：-123.45、-123%等
            CollectionUtils.matchRegex(value, "^-\\d+\\.?\\d*%?$") -> {
                -0xff56c5 // 绿色：下跌
            }
            // 包含"停牌"文字
            value.contains("停牌") -> {
                // The last three branches all return COLOR_NONE, so any text that is not a plain
                // signed number gets the same color.
                COLOR_NONE // 白色：停牌
            }
            // 包含"--"占位符
            value.contains("--") -> {
                COLOR_NONE // 白色：占位符
            }
            // 其他情况
            else -> {
                COLOR_NONE // 白色：非数值
            }
        }
    }


    /**
     * Keeps the first two and last three characters and replaces the middle with exactly five
     * asterisks, whatever its length. Example: "12345678" becomes "12*****678". Input of five or
     * fewer characters becomes "*****".
     */
    fun maskAccountId(brokerUserId: String?): String {
        if (brokerUserId.isNullOrEmpty() || brokerUserId.length <= 5) {
            return "*****"
        }

        return brokerUserId.replaceRange(2, brokerUserId.length - 3, "*****")
    }

    /**
     * 拼接券商描述
     */
    fun formatBrokerLabel(
        brokerUserId: String?,
        brokerName: String,
        isLogin: Boolean,
        checkLoginState: Boolean = true,
        format: String = "%s(%s)"
    ): String {
        // The masked id is appended only when an id exists and either the login check is off or
        // isLogin is true. Example: ("12345678", "B", true) gives "B(12*****678)"; with isLogin
        // false it gives just "B".
        return if (!TextUtils.isEmpty(brokerUserId) && (!checkLoginState || isLogin)) {
            String.format(format, brokerName, maskAccountId(brokerUserId))

        } else brokerName

    }

    /**
     * 根据字符串内容判断股票颜色
     *
     * 根据股票数值字符串判断涨跌颜色
     *
     * @param value 股票数值字符串
     * @return 对应的颜色值
     */
    fun getStockColor(value: String): Int {
        // 检查空值和空字符串
        if (CollectionUtils.isEmpty(value)) {
            return COLOR_NONE // 默认返回白色
        }

        // Only the sign and 停牌 matter here. An unsigned number such as "1.2" gets COLOR_NONE,
        // whereas getTrendColor colors it as up.
        return when {
            // 以"+"开头：上涨，返回红色
            value.startsWith("+") -> -0xbdb6
            // 以"-"开头：下跌，返回绿色
            value.startsWith("-") -> -0xff56c5
            // 包含"停牌"文字
            value.contains("停牌") -> COLOR_SUSPENDED
            // 其他情况：默认返回白色
            else -> COLOR_NONE
        }
    }

    /**
     * 根据金额值获取颜色
     *
     * 根据金额的正负和单位返回相应的颜色
     * 用于显示盈亏金额的颜色标识
     *
     * @param value 金额字符串，可能包含百分号和"元"字符
     * @return 对应的颜色值
     */
    fun getAmountColor(value: String?): Int {
        // 检查空值和空字符串
        if (value.isNullOrEmpty()) {
            return COLOR_NONE // 默认返回白色
        }
        // A parse failure leaves result at 0.0, so text such as 停牌 reaches the branches below as
        // zero.
        var result = 0.0

        try {
            // 清理数值字符串，移除百分号和"元"字符
            result = value
                .replace("%", "") // 移除百分号
                .replace("元", "") // 移除"元"字符
                .toDouble()
        } catch (ex: Exception) {

        }
        return when {
            // Positive values use the COLOR_UP field rather than the literal that the other color
            // methods return.
            result > 0 -> COLOR_UP // 正数：红色（上涨）
            result < 0 -> -0xff56c5 // 负数：绿色（下跌）
            // Checked after the numeric branches, so it applies only when the text did not parse
            // to a non-zero number.
            value.contains("停牌") -> COLOR_SUSPENDED // 停牌：深色
            else -> COLOR_NONE // 零值：白色
        }
    }


    /**
     * 根据收益值获取颜色
     *
     * 根据收益的正负返回相应的颜色
     *
     * @param value 收益字符串，可能包含百分号和"元"字符
     * @return 对应的颜色值
     */
    fun getProfitColor(value: String?): Int {
        // 检查空值和空字符串
        if (value.isNullOrEmpty()) {
            return COLOR_NONE // 默认返回白色
        }
        var result = 0.0

        try {
            // 清理数值字符串，移除百分号和"元"字符
            result = value
                .replace("%", "") // 移除百分号
                .replace("元", "") // 移除"元"字符
                .toDouble()
        } catch (ex: Exception) {
            // 解析失败时按零值处理
        }

        // Unlike getAmountColor, zero and unparseable text return the same value as 停牌, which
        // equals COLOR_SUSPENDED, rather than COLOR_NONE.
        return when {
            result > 0 -> -0xbdb6 // 正数：红色（上涨）
            result < 0 -> -0xff56c5 // 负数：绿色（下跌）
            value.contains("停牌") -> -0xedf1f4 // 停牌：深色
            else -> -0xedf1f4 // 零值：深色
        }
    }

    /**
     * Applied to each Request.Builder. The Authorization header depends on tradeType and on which
     * token the session reports as present.
     */
    private class RequestHeaderInterceptor(
        private val tradeType: Int,
        private val brokerExInfo: BrokerTradeSession
    ) : (Request.Builder) -> Request.Builder {
        override fun invoke(builder: Request.Builder): Request.Builder {
            var builder = builder
            // Type 1 checks isNormalTokenPresent and sends tradeDfUserToken; the else branch
            // checks isDfTokenPresent and sends tradeNormalUserToken.
            when (tradeType) {
                1 -> if (brokerExInfo.isNormalTokenPresent()) {
                    builder = builder.addHeader("Authorization", "Bearer " + brokerExInfo.tradeDfUserToken)
                }

                3 -> if (brokerExInfo.isRobotTokenPresent()) {
                    builder = builder
                        .addHeader("Authorization", "Bearer " + brokerExInfo.getRobotLoginState())
                        .addHeader("Accept", "*/*")
                } else {
                    builder = builder.addHeader("Accept", "*/*")
                }

                // Type 2 uses no session token: it sends the SDK auth hash and the versionCode as
                // the app id.
                2 -> {

                    // Quant 鉴权 请求头
                    val sdkInfo = TradeSdkInfo
                    builder = builder
                        .addHeader("X-QUANT-AUTH", sdkInfo.authHash)
                        .addHeader("X-QUANT-APPID", sdkInfo.versionCode.toString())

                }

                else -> if (brokerExInfo.isDfTokenPresent()) {
                    builder = builder.addHeader(
                        "Authorization",
                        "Bearer " + brokerExInfo.tradeNormalUserToken
                    )
                }
            }

            // Every branch ends here, so SDKVersion is added to every request. addHeader appends
            // rather than replaces, so a builder that already carries one of these headers ends up
            // with two values.
            val result = builder
                .addHeader("SDKVersion", TradeSdkInfo.getSdkVersion())

            return result
        }
    }

    /**
     * Handles the getSmartOrderTipInfo result and holds the context passed to showSmartOrderTip
     * until the response arrives.
     */
    private class TradeTipCallback(
        private val context: Context?,
        private val brokerId: Int
    ) : (ResWrapper<OrdersTipOutput>) -> Unit {
        override fun invoke(wrapper: ResWrapper<OrdersTipOutput>) {
            // The dialog is shown only when data exists, isShowTip is true and tipMsg is
            // non-empty. A null context skips it silently.
            if (wrapper.data != null && wrapper.data!!.isShowTip && wrapper.data!!.tipMsg.length > 0) {
                context?.let { ctx ->
                    val builder =
                        XPopup.Builder(ctx)
                            .popupAnimation(PopupAnimation.NoAnimation).isDestroyOnDismiss(true)

                    val dialog = TradeConditionConfirmDialog(
                        ctx,
                        wrapper.data!!.tipMsg
                    )
                    // Cancel only dismisses. The confirm action opens ConditionSheetActivity for
                    // the same broker id that was used for the request.
                    dialog.cancleText = "无需查看"
                    dialog.okText = "前往查看"
                    dialog.action = object : () -> Boolean {

                        override fun invoke(): Boolean {
                            ConditionSheetActivity.start(ctx, brokerId)

                            return true
                        }

                    }
                    // Shown through the builder configured above with no animation and
                    // destroy-on-dismiss, so each tip creates a new dialog.
                    builder
                        .asCustom(dialog).show()
                }
            }
        }

    }


}
