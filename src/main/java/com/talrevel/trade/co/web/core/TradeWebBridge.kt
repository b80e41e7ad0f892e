/*
 * Exposes app actions to JavaScript in the WebView hosting trade pages. Each @JavascriptInterface
 * method either returns a token, id or flag at once or posts UI work to the main looper through
 * mainHandler, because bridge calls arrive off the main thread. Navigation is handed to
 * TradeManager, TradeNormalManager, TradeBrokerManager and TradeUtil. After a broker login,
 * success runs the owner's reloadCallback on the main thread and failure finishes the hosting
 * Activity. The brokerInfo session supplies the temporary token and is passed to the
 * account-switch dialog.
 */
package com.talrevel.trade.co.web.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.ch.xpopup.XPopup
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.TradeManager
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.co.logic.SoterManager
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.co.web.ui.BrowseActivity
import com.talrevel.trade.co.web.ui.TradeX5WebViewActivity
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.entity.NavigationBtnType
import com.talrevel.trade.normal.entity.TradeNormalStockInfo
import com.talrevel.trade.t0.dialog.BrokerTradeLoginDialog
import com.talrevel.trade.util.TradeUtil
import io.reactivex.observers.DisposableObserver

class TradeWebBridge(val context: Context,val brokerInfo: BrokerTradeSession,private val reloadCallback:()->Unit) {

    /**
     * Bound to the main looper so posted dialog, view and Activity work runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created on the first fingerprint request and reused by later ones from this bridge.
     */
    private val soterManager by lazy {
        SoterManager(context)
    }

    private fun reloadPage(){
        mainHandler.post {
            reloadCallback()
        }
    }

    @JavascriptInterface
    fun closePage(){
        // Finishes the host only when the context is an Activity; with any other context the call
        // has no effect.
        mainHandler.post {
            (context as? Activity)?.finish()
        }
    }

    @JavascriptInterface
    fun getUserToken(): String? {
        return TradeSdkInfo.authHash
    }

    /**
     * The parameter holds the text to copy and shadows the field, so this.context is needed for
     * the Android Context; clipboard failures are only printed.
     */
    @JavascriptInterface
    fun copy(context: String?) {
        mainHandler.post {
            try {
                CollectionUtils.copyToClipboard(context, this.context)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    @JavascriptInterface
    fun toRobot(brokerIdStr:String?){
        mainHandler.post {
            // A brokerIdStr that checkBrokerIdStr rejects opens the generic T0 page instead of the
            // broker-specific one.
            val brokerId = TradeManager.checkBrokerIdStr(brokerIdStr)
            if (brokerId == null){
                TradeManager.startT0Page(context)
            }else{
                TradeManager.startT0Page(brokerId,context)
            }
        }
    }

    @JavascriptInterface
    fun changeStrategyAccount(brokerUserId:String?, loginType:String?){
        // Both values are required; loginType is parsed as an Int for the dialog, and the page
        // reloads only when the dialog reports true.
        if (brokerUserId.isNullOrEmpty() || loginType.isNullOrEmpty()){
            return
        }
        mainHandler.post {
            XPopup.Builder(context).moveUpToKeyboard(true).autoOpenSoftInput(true)
                .asCustom(BrokerTradeLoginDialog(context,brokerInfo,true,loginType.toInt(),brokerUserId){
                    if (it){
                        reloadPage()
                    }
                }).show()
        }
    }


    @JavascriptInterface
    fun normalBrokerLoginout(brokerIdStr:String?){
        // Logout runs on the calling bridge thread and only the page close is posted; unrecognized
        // ids do nothing.
        val brokerId = TradeManager.checkBrokerIdStr(brokerIdStr)
        if (brokerId != null){
            TradeNormalManager.logout(TradeBrokerManager.getInstance().getBrokerSession(brokerId))
            closePage()
        }
    }


    @JavascriptInterface
    fun toStockQuotes(code:String?){
        if (code.isNullOrEmpty()){
            return
        }
        mainHandler.post {
            // An empty symbol in the result shows the server errmsg, or a not-found toast when
            // that is empty too, otherwise the stock detail screen opens. The loading dialog shown
            // in onStart is dismissed by onError or onComplete.
            TradeBrokerManager.getInstance().getCommonApi().getStockInfoBySymbol(code).compose(RxSchedulers.ioMain(context))
                .subscribe(object : DisposableObserver<TradeNormalStockInfo>() {
                    override fun onStart() {
                        DialogManager.showLoading(context)
                    }
                    override fun onNext(stock: TradeNormalStockInfo) {
                        if (stock.symbol.isNullOrEmpty()){
                            if (stock.errmsg.isNullOrEmpty()){
                                ToastUtils2.showPlainToast("未找到此股票信息")
                            }else{
                                ToastUtils2.showPlainToast(stock.errmsg)
                            }
                        }else{
                            TradeUtil.getTradeService()?.startStockDetailActivity(context, stock.symbol, stock.market, stock.stockname, stock.innercode, null, null)
                        }

                    }
                    override fun onError(e: Throwable) {
                        DialogManager.dismissLoading()
                        ToastUtils2.showPlainToast("跳转错误")
                    }
                    override fun onComplete() {
                        DialogManager.dismissLoading()
                    }
                })
        }

    }

    @JavascriptInterface
    fun toNormalBrokerLogin(brokerIdStr:String?) {
        mainHandler.post {
            // The callback reloads the page after a successful login and closes it otherwise.
            TradeManager.toNormalBrokerLogin(context,brokerIdStr){
                if (it){
                    reloadPage()
                }else{
                    closePage()
                }
            }
        }
    }

    @JavascriptInterface
    fun toFullScreen(url:String?) {
        mainHandler.post {
            TradeUtil.openWebPage(context, url, "")
        }

    }

    @JavascriptInterface
    fun closeAndGoH5(url:String?) {
        mainHandler.post {
            TradeUtil.openWebPage(context, url, "")
            (context as? Activity)?.finish()
        }
    }

    /**
     * Returns an empty string instead of null, e.g. when brokerIdStr is rejected or the session
     * has no tradeNormalUserId, so JavaScript always receives a string.
     */
    @JavascriptInterface
    fun getTradeNormalAccountid(brokerIdStr:String?)=TradeManager.checkBrokerIdStr(brokerIdStr)?.run {
        TradeBrokerManager.getInstance().getBrokerSession(this).tradeNormalUserId
    }?:""

    /**
     * Whatever TradeManager.getTradeNormalToken returns goes to JavaScript; its callback reloads
     * on success and closes the page otherwise.
     */
    @JavascriptInterface
    fun getTradeNormalToken(brokerIdStr:String?)=TradeManager.getTradeNormalToken(context,brokerIdStr){
        if(it){
            reloadPage()
        }else{
            closePage()
        }
    }

    @JavascriptInterface
    fun setWebTitle(str:String?) {
        if (str.isNullOrEmpty()) {
            return
        }
        mainHandler.post {
            (context as? BrowseActivity)?.setWebTitle(str)
            (context as? TradeX5WebViewActivity)?.setWebTitle(str)
        }
    }

    @JavascriptInterface
    fun getEncryptMobile()= TradeSdkInfo.authHash

    /**
     * Falls back to an empty string when the session has no temporary token.
     */
    @JavascriptInterface
    fun getBasicToken() = brokerInfo.tempToken ?: ""

    @JavascriptInterface
    fun toHuaxinOpenAccount(){
        mainHandler.post {
            TradeBrokerManager.getInstance().openAccountPage(10, context)
        }
    }

    @JavascriptInterface
    fun toFingerprint(brokerIdStr: String?) {
        // Starts the AccountFingerFaceLogin navigation for a recognized broker, sharing the lazily
        // created soterManager.
        val brokerId  = TradeManager.checkBrokerIdStr(brokerIdStr)
        if (brokerId!= null){
            mainHandler.post {
                TradeNormalManager.handleNavigation(context,brokerId, NavigationBtnType.AccountFingerFaceLogin.type,soterManager = soterManager)
            }
        }
    }

    @JavascriptInterface
    fun telPhone(tel: String?) {
        mainHandler.post {
            CollectionUtils.callPhone(context, tel)
        }
    }

    @JavascriptInterface
    fun getEncryptMethod()= TradeSdkInfo.encryptFlag.toString()

    @JavascriptInterface
    fun launchWXMiniProgram(minAppId:String,path:String){
        mainHandler.post {
            TradeUtil.launchMiniProgramWithParams(context, minAppId, path)
        }
    }
}
