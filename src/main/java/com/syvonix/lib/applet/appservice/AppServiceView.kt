/*
 * Hosts the mini-app service WebView and serves as its IBridge, registered as the JS handler of a
 * ServiceWebView. Calls from the page arrive at invoke, publish and their web variants, and are
 * routed to the ApiDispatcher or the OnEventListener. Replies go back by evaluating
 * ServiceJSBridge or FinChatJSBridge calls. A page is loaded by preLoadService, which writes a
 * minimal service.html first, or by loadServiceHtml. When that page finishes and packages exist,
 * injectPageFrameAndAppJs adds the start page's scripts. The package manager's loaded-package set
 * is shared across calls so that no script tag is injected twice.
 */
package com.syvonix.lib.applet.appservice

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.content.ContextCompat
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.syvonix.lib.applet.api.ApiDispatcher
import com.syvonix.lib.applet.appservice.view.ServiceWebView
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.interfaces.IBridge
import com.syvonix.lib.applet.interfaces.OnEventListener
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.pkg.PackageManager2
import com.syvonix.lib.applet.support.AsyncTasks
import com.syvonix.lib.applet.support.JsonUtils
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.utils.FileHashUtils
import com.syvonix.lib.applet.utils.JsonUtil
import com.syvonix.lib.applet.utils.StorageUtil
import org.json.JSONObject
import java.io.File

/**
 * Lint warns because the standard View constructors are missing. Without a (Context, AttributeSet)
 * constructor this view cannot be inflated from XML and must be constructed in code.
 */
@SuppressLint("ViewConstructor")
class AppServiceView(
    context: Context,
    private val listener: OnEventListener,
    private val apiDispatcher: ApiDispatcher
) : LinearLayout(context), IBridge {

    companion object {
        private const val TAG = "AppService"
    }

    /**
     * Although lazy, it is first touched in init, so it is created during construction and the
     * getter returns that same instance afterwards.
     */
    private val serviceWebViewLazy = lazy { ServiceWebView(context) }
    private val mServiceWebView: ServiceWebView
        get() = serviceWebViewLazy.value

    /**
     * Read from AppRuntime on every access rather than cached, so it reflects whatever config the
     * runtime holds at call time.
     */
    private val mAppConfig: AppConfig
        get() = AppRuntime.getAppConfig()

    private val mAppInfo: FinAppInfo
        get() = AppRuntime.getAppInfo()

    /**
     * Set by the first serviceReady event and never reset here; later ready events are ignored
     * once it is true.
     */
    var serviceReady: Boolean = false

    /**
     * Set by the serviceStart event; handleServiceReady checks it to decide whether config still
     * needs initialising from the ready params.
     */
    private var serviceStarted = false


    /**
     * The window globals are re-injected on page start, on each progress change and on finish, so
     * they are present on whichever document is current.
     */
    init {
        mServiceWebView.apply {
            setJsHandler(this@AppServiceView)
            injectJsIntoWindow(this)
            setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    injectJsIntoWindow(view)
                    listener.onServiceLoading()
                    FinAppTrace.d(TAG, "onProgressChanged $newProgress")
                }
            })
            setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    listener.onServiceLoading()
                    injectJsIntoWindow(view)
                    FinAppTrace.d(TAG, "onPageFinished")
                    // Page scripts are only injected once the package manager already has
                    // packages; otherwise page finish only refreshes the globals.
                    if (AppRuntime.instance.getPackageManager().hasPackages()) {
                        injectPageFrameAndAppJs()
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    listener.onServiceLoading()
                    injectJsIntoWindow(view)
                    FinAppTrace.d(TAG, "onPageStarted")
                }

                // Logs only; returning the default result lets the WebView load the URL normally.
                override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                    FinAppTrace.d(TAG, "shouldInterceptRequest $url")
                    return super.shouldInterceptRequest(view, url)
                }

                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    // WebResourceRequest.getUrl exists only from Lollipop on, so the log is
                    // skipped on older devices.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        FinAppTrace.d(TAG, "shouldInterceptRequest ${request?.url}")
                    }
                    return super.shouldInterceptRequest(view, request)
                }
            })
        }
        FinAppTrace.trace(mAppConfig.appId, "start")
        addView(mServiceWebView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * A null WebView is ignored. The empty ValueCallback discards the evaluation result, and
     * repeated calls just assign the same values again.
     */
    private fun injectJsIntoWindow(webView: WebView?) {
        if (null == webView) {
            return
        }
        val js = "javascript:window.__fcjs_user_data_path ='finfile://usr'; javascript:window.isSupportFinclipWebsocket='true'"
        FinAppTrace.d(TAG, "injectJsIntoWindow," + js)
        webView.evaluateJavascript(js, ValueCallback<String> { })
    }

    /**
     * All bridge replies and event deliveries to the service page go through this single entry
     * point.
     */
    private fun evaluateJs(js: String) {
        mServiceWebView.loadJavaScript(js)
    }

    private fun notifyApplyUpdate() {
        listener.onApplyUpdate()
    }

    private fun notifyLaunchCalled() {
        listener.onLaunchCalled()
    }

    /**
     * Both arguments are inlined raw into the script, so result must already be a JavaScript
     * expression such as JSON, and a null becomes the literal null. For example, ("3",
     * "{\"ok\":1}") runs invokeCallbackHandler(3,{"ok":1}).
     */
    override fun callback(callbackId: String?, result: String?) {
        evaluateJs("javascript:ServiceJSBridge.invokeCallbackHandler($callbackId,$result)")
    }

    /**
     * applyUpdate is handled locally and never reaches the dispatcher. Every other event is
     * dispatched with this view as the bridge, so the dispatcher can answer through callback.
     */
    override fun invoke(event: String?, params: String?, callbackId: String?) {
        FinAppTrace.d(TAG, "api invoke, event=$event, params=$params, callbackId=$callbackId")
        if ("applyUpdate" == event) {
            notifyApplyUpdate()
        } else {
            apiDispatcher.dispatch(Event(event, params, callbackId), this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FinAppTrace.trace(mAppConfig.appId, "attach")
    }

    /**
     * The WebView is destroyed, but the lazy holder keeps that instance, so re-attaching this view
     * would reuse a destroyed WebView.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAllViews()
        mServiceWebView.destroy()
    }

    override fun publish(event: String?, params: String?, viewIds: String?) {
        FinAppTrace.d(
            TAG,
            "service publish(), event=$event, params=" + params + ", viewIds=" + viewIds
        )
        // The four custom events are consumed here. Any other event is forwarded to page
        // subscribers, with viewIds parsed from a JSON string into an int array.
        when (event) {
            "custom_event_serviceStart" -> handleServiceStart(params)
            "custom_event_serviceReady" -> handleServiceReady(params)
            "custom_event_onLaunchCalled" -> notifyLaunchCalled()
            "custom_event_H5_LOG_MSG" -> FinAppTrace.d(params)
            else -> {
                if (event?.contains("custom_event_canvas") == true) {
                    notifyPageSubscribe(event, params, viewIds)
                } else {
                    notifyPageSubscribe(event, params, viewIds)
                }
            }
        }
    }

    override fun webInvoke(event: String?, params: String?, callbackId: String?) {

    }

    /**
     * Web-view callbacks target FinChatJSBridge rather than ServiceJSBridge, with the same raw
     * inlining as callback.
     */
    override fun webCallback(callbackId: String?, result: String?) {
        val js = "javascript:FinChatJSBridge.webInvokeCallbackHandler($callbackId,$result)"
        evaluateJs(js)
    }

    override fun webPublish(event: String?, params: String?, viewIds: String?) {
        FinAppTrace.d(
            TAG,
            "service webPublish(), event=$event, params=$params, viewIds=$viewIds"
        )
        notifyWebSubscribe(event, params, viewIds)
    }

    // Resolves the start page and injects pageframe.js and the page's package script into the service
    private fun injectPageFrameAndAppJs() {
        // Start params' pageURL overrides the configured root path. removePrefix strips only one
        // leading slash, so "/pages/index" becomes "pages/index".
        var path = mAppConfig.rootPath
        val params = AppRuntime.instance.getStartParams()
        FinAppTrace.d(TAG, "injectPageFrameAndAppJs startParams : $params")
        if (params?.pageURL?.isNotBlank() == true) {
            path = params.pageURL ?: ""
        }
        if (path.startsWith("/")) {
            path = path.removePrefix("/")
        }

        val packageManager = AppRuntime.instance.getPackageManager()
        // If neither source gave a path, the first page listed in the main app package is used;
        // with no pages the path stays blank.
        if (path.isBlank()) {
            val pages = packageManager.getAppPackage()?.pages
            if (!pages.isNullOrEmpty()) {
                path = pages[0] ?: ""
            }
        }

        FinAppTrace.d(TAG, "injectPageFrameAndAppJs path : $path")

        // A page found in a sub-package selects that package. Otherwise, or when the path is
        // blank, the main app package is used.
        var pack = packageManager.getAppPackage()
        if (path.isNotBlank()) {
            pack = packageManager.findPackageByPage(path) ?: pack
        }

        FinAppTrace.d(TAG, "injectPageFrameAndAppJs pack : $pack")

        // Without any package there is nothing to inject, so failure is reported with a null
        // package.
        if (pack == null) {
            notifyGetPackageFailed(path, null)
            return
        }

        val packName = pack.name ?: ""
        // Packages are fetched off the main thread, with this view held weakly during the task.
        AsyncTasks.executeWithWeakContext(this) {
            packageManager.getPackages(path, object : FinCallback<List<Package>> {
                override fun onSuccess(result: List<Package>?) {
                    // WebView calls must run on the UI thread, so injection is posted back to the
                    // main thread.
                    AsyncTasks.runOnMainThread(context) {
                        // This relative path is resolved against the loaded service page's
                        // location.
                        val appRoot = "../../app/${mAppInfo.appId}/source"
                        val sb = StringBuilder()

                        // Each name is marked loaded before its tag is added. On a second call for
                        // the same package both checks fail, content is blank and nothing is
                        // injected.
                        if (!packageManager.isPackageLoaded("pageframe.js")) {
                            packageManager.addLoadedPackage("pageframe.js")
                            sb.appendln("<script charset=\"utf-8\" src=\"$appRoot/pageframe.js\"></script>")
                        }

                        if (!packageManager.isPackageLoaded("$packName.js")) {
                            packageManager.addLoadedPackage("$packName.js")
                            sb.appendln("<script charset=\"utf-8\" src=\"$appRoot/$packName.js\"></script>")
                        }

                        val content = sb.toString()
                        FinAppTrace.d(TAG, "injectPageFrameAndPackageJs content : $content")

                        if (content.isNotBlank()) {
                            // Wrapping the tags in a JSON object escapes their quotes before they
                            // are inlined into the script.
                            val params = JSONObject()
                                .put("content", content)
                                .toString()
                            val js = "javascript:window.injectHtml(document.head, $params)"
                            mServiceWebView.loadJavaScript(js)
                        }
                    }
                }

                override fun onProgress(status: Int, data: String?) {
                }

                // Failure is reported on the main thread with the resolved path and the package
                // chosen above.
                override fun onError(code: Int, error: String?) {
                    FinAppTrace.e(TAG, "getPageFile onError $code, $error")
                    AsyncTasks.runOnMainThread(context) {
                        notifyGetPackageFailed(path, pack)
                    }
                }
            })
        }
    }

    /**
     * Globals are injected right after loadUrl, and the client callbacks inject them again once
     * the new document starts and finishes.
     */
    fun loadServiceHtml() {
        val host = mAppConfig.getMiniAppSourcePath(context)
        val path = "file://" + File(host, "service.html").absolutePath
        mServiceWebView.loadUrl(path)
        injectJsIntoWindow(mServiceWebView)
    }

    /**
     * The file location depends on store name and framework version. The file is rewritten on
     * every call before it is loaded.
     */
    fun preLoadService() {
        FinAppTrace.d(TAG, "preLoadService")
        val file = StorageUtil.getServiceHtmlFile(
            context,
            mAppInfo.finStoreConfig.storeName,
            mAppInfo.frameworkVersion
        )
        val serviceHtmlFilePath = file.absolutePath
        writeServiceHtml(serviceHtmlFilePath)
        val url = "file://$serviceHtmlFilePath"
        mServiceWebView.loadUrl(url)
    }

    /**
     * For each package, its sub-package config JSON is read from the app directory and its "links"
     * are filtered against already-loaded names. A missing file or bad JSON for one package
     * contributes no links while the others proceed. Unlike injectPageFrameAndAppJs, injectHtml is
     * called here even when no links remain.
     */
    fun loadPackages(packages: List<Package>) {
        val packageManager = AppRuntime.instance.getPackageManager()
        val appRoot = "../../app/${mAppInfo.appId}/source"
        val links = packages.map { pack ->
            try {
                val name = PackageManager2.getSubPackageConfigName(pack)
                val f = File(packageManager.getAppDir(), name)
                val data = f.readText()
                val link = JSONObject(data).optJSONArray("links")
                    ?.let { JsonUtils.toList<String>(it) }
                    ?.filter { !packageManager.isPackageLoaded(it) }
                FinAppTrace.d(TAG, "loadPackageJs links : $link")
                packageManager.addLoadedPackages(link)
                link ?: emptyList<String>()
            } catch (ex: Exception) {
                ex.printStackTrace()
                emptyList<String>()
            }
        }.flatten().joinToString("\n") {
            "<script charset=\"utf-8\" src=\"$appRoot/$it\"></script>\n"
        }
        val params = JSONObject()
            .put("content", links)
            .toString()
        val js = "javascript:window.injectHtml(document.head, $params)"
        mServiceWebView.loadJavaScript(js)
    }

    /**
     * Overwrites any existing file. The page only pulls in service.js, which is resolved relative
     * to the written file.
     */
    private fun writeServiceHtml(path: String) {
        File(path).writeText("""<!DOCTYPE html>
<html>
<head>
  <meta name="content-type" content="text/html; charset=utf-8">
  <meta http-equiv="Content-Type" content="text/html; charset=utf-8" />
  <script charset="utf-8" src="../script/service.js" type="text/javascript"></script>
</head>
<body>
</body>
</html>""")
    }

    private fun notifyWebSubscribe(event: String?, params: String?, viewIds: String?) {
        listener.notifyWebSubscribeHandler(event, params, JsonUtil.parseToIntArray(viewIds))

    }

    private fun notifyPageSubscribe(event: String?, params: String?, viewIds: String?) {
        listener.notifyPageSubscribeHandler(event, params, JsonUtil.parseToIntArray(viewIds))
    }

    private fun notifyGetPackageFailed(path: String, pkg: Package?) {
        listener.onGetPackageFailed(path, pkg)
    }

    /**
     * The event is wrapped in single quotes, while params and viewId are inlined raw; a null
     * viewId becomes null in the script.
     */
    fun subscribeHandler(event: String?, params: String?, viewId: Int?) {
        FinAppTrace.d(
            TAG,
            "service subscribeHandler('$event',$params,$viewId)"
        )
        evaluateJs("javascript:ServiceJSBridge.subscribeHandler('$event',$params,$viewId)")
    }

    /**
     * Same script as subscribeHandler, but evaluated directly so the callback receives the
     * script's result.
     */
    fun subscribeHandlerWithCallback(event: String?, params: String?, viewId: Int?, callback: ValueCallback<String>?) {
        FinAppTrace.d(
            TAG,
            "service subscribeHandler('$event',$params,$viewId)"
        )
        evaluateJavascript2("javascript:ServiceJSBridge.subscribeHandler('$event',$params,$viewId)", callback)
    }
    fun evaluateJavascript2(script: String?, valueCallback: ValueCallback<String>?) {
        mServiceWebView.evaluateJavascript(script, valueCallback)
    }

    /**
     * Synchronous path: the dispatcher's return value is handed straight back to the JavaScript
     * caller, with no callback id.
     */
    override fun invoke(event: String?, params: String?): String? {
        return apiDispatcher.dispatchSync(Event(event, params))
    }

    /**
     * Config is initialised from the start params on each start event, before the listener is
     * told.
     */
    private fun handleServiceStart(params: String?) {
        FinAppTrace.trace(mAppConfig.appId, "service_start")
        serviceStarted = true
        mAppConfig.initConfig(params)
        listener.onServiceStart()
    }

    /**
     * The trace is recorded on every ready event, but only the first one proceeds.
     */
    private fun handleServiceReady(params: String?) {
        FinAppTrace.trace(mAppConfig.appId, "service_ready")
        if (serviceReady) {
            return
        }
        serviceReady = true

        // When a start event already initialised config, the ready params are not applied again.
        if (!serviceStarted) {
            mAppConfig.initConfig(params)
        }

        listener.onServiceReady()

        // The background is made transparent only once the service is ready.
        mServiceWebView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
    }

}
