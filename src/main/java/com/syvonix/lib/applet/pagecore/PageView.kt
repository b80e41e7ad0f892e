/*
 * Hosts one mini-app page inside a pull-to-refresh container: a page web view renders the page,
 * and native layers for inputs, text areas, native views, a camera, cover views, an embedded HTML
 * web layout, an error view and a toast are stacked over it. Page scripts reach this class through
 * the bridge's onInvoke and onPublish, and each event is routed to the matching native component
 * or handler before being forwarded to the PageViewCallback. When packages exist, view.html is
 * loaded 200 ms after setup, and the page's own HTML is injected once the page reports viewReady
 * and its packages resolve; without packages, loadContent reads the page straight from a local
 * file. Results go back to scripts as javascript: URLs that call the bridge's subscribe and
 * callback handlers. The full constructor must be used, since it sets every lateinit field before
 * initViews runs.
 */
package com.syvonix.lib.applet.pagecore

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.support.AsyncTasks
import com.syvonix.lib.applet.support.UrlUtils
import com.syvonix.lib.applet.common.url.UrlProvider
import com.syvonix.lib.applet.common.url.UrlType
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.OnEventListener
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.page.view.ErrorView
import com.syvonix.lib.applet.page.view.refresh.PageHeader
import com.syvonix.lib.applet.page.view.refresh.PullRefreshLayout
import com.syvonix.lib.applet.page.view.webview.FinWebView
import com.syvonix.lib.applet.page.view.webview.HtmlWebLayout
import com.syvonix.lib.applet.page.view.webview.PageWebView
import com.syvonix.lib.applet.page.view.webview.PageWebViewClient
import com.syvonix.lib.applet.page.view.webview.WebViewClientHelper
import com.syvonix.lib.applet.pagecore.component.camera.CameraLayout
import com.syvonix.lib.applet.cover.scroll.CoverContainerLayout
import com.syvonix.lib.applet.cover.scroll.CoversManager
import com.syvonix.lib.applet.pagecore.component.input.InputView
import com.syvonix.lib.applet.pagecore.component.input.TextAreaView
import com.syvonix.lib.applet.pagecore.component.nativeview.NativeView
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.storage.LocalStorage
import com.syvonix.lib.applet.utils.FileHashUtils
import com.talrevel.stock.strade.base.util.KeyboardUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.widget.ToastView
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Extends the pull-to-refresh layout so the whole page stack, set as its content in initViews, can
 * be pulled down, and implements PageBridge.Callback so the attached page web view's bridge
 * delivers script calls here.
 */
internal class PageView : PullRefreshLayout, PageBridge.Callback {

    companion object {
        private const val TAG = "PageCore"
    }

    /**
     * Obtained from the runtime's factory in initViews rather than created here, and destroyed in
     * onDetachedFromWindow, so it is unusable once the view leaves the window.
     */
    lateinit var pageWebView: PageWebView
    /**
     * Its visibility decides htmlWebViewUrl and htmlWebViewUserAgent, and whether
     * enablePullDownRefresh may turn refresh on.
     */
    lateinit var htmlWebLayout: HtmlWebLayout
    private lateinit var input: InputView
    private lateinit var textArea: TextAreaView
    private lateinit var nativeView: NativeView
    private lateinit var cameraLayout: CameraLayout
    private lateinit var coversManager: CoversManager
    private lateinit var scrollCoversLayout: CoverContainerLayout
    private lateinit var fixedCoversLayout: CoverContainerLayout

    private lateinit var toastView: ToastView
    private lateinit var errorView: ErrorView
    private lateinit var keyboardHeightProvider: KeyboardHeightProvider

    /**
     * Set by loadContent for reLaunch or redirectTo and consumed by the next
     * doUpdateVisitedHistory, which clears the web view history once.
     */
    private var clearHistoryPending = false
    /**
     * Holds the current scroll-range polling chain so that cancelScrollSync can remove its pending
     * posts.
     */
    private var syncScrollRunnable: Runnable? = null

    /**
     * Open type from the last loadContent call, which reloadContent replays; while it is null,
     * reloads do nothing.
     */
    private var lastOpenType: String? = null
    /**
     * Limits the console-error reload to one per loadContent call, because loadContent resets it.
     */
    private var errorReloadDone = false

    /**
     * Makes injectPageHtml run at most once per PageView, whichever caller first reaches it with
     * all preconditions met.
     */
    private var htmlInjected: Boolean = false

    /**
     * ERROR is set by showError and showLegalPage, and NORMAL by hideError and loadContent.
     */
    var status = PageStatus.NORMAL

    private lateinit var activity: FinAppHomeActivity
    private lateinit var appConfig: AppConfig
    private lateinit var webApisManager: WebApisManager
    private lateinit var page: Page2
    private lateinit var path: String
    private lateinit var pageEventHandler: PageEventHandler
    private lateinit var callback: PageViewCallback
    private lateinit var htmlWebLayoutCallback: HtmlWebLayout.HtmlWebLayoutCallback

    /**
     * Resolves the unpacked source directory from the current app info's store name, framework
     * version and app id, so injectPageHtml and loadPageData read from the same place.
     */
    private fun getSourceDir(): File {
        val info = AppRuntime.instance.getAppInfo()
        val sourceDir = StorageUtil.getMiniAppSourceDir(
            activity,
            info.finStoreConfig.storeName,
            info.frameworkVersion,
            info.appId
        )
        return sourceDir
    }

    /**
     * Called from onPageFinished; it polls because the content height can keep growing after the
     * page reports finished.
     */
    private fun syncScrollRange() {
        val syncScroll: () -> Unit = {
            val scrollRange = pageWebView.computeVerticalScrollRange()
            val webViewHeight = pageWebView.height
            FinAppTrace.d(
                TAG,
                "syncWebViewScrollRangeToCoverViews : $scrollRange, ${pageWebView.getContentHeight()}, $webViewHeight"
            )
            if (scrollRange > webViewHeight) {
                // Stretches the scroll-cover container to the content height so covers placed in
                // page coordinates move with the scrolled content. For example, a 3000 px range in
                // a 1200 px view makes the container 3000 px tall. Nothing changes while the
                // content fits in the view.
                scrollCoversLayout.minimumHeight = scrollRange
                scrollCoversLayout.layoutParams.height = scrollRange
                cancelScrollSync()
            }
        }

        // Removes any chain started by an earlier call, so only the newest chain keeps posting.
        cancelScrollSync()

        // Retries up to 6 times, every 500 ms, until the web content is taller than the view
        var count = 0
        // A new runnable is created on every call, so each chain counts from the `count`
        // declared on that call.
        syncScrollRunnable = object : Runnable {
            override fun run() {
                // Counting happens before the check, so the first post is attempt 1. With the
                // limit of 6, attempts run at about 0, 500, 1000, 1500, 2000 and 2500 ms after the
                // first post.
                count++
                syncScroll()
                if (count < 6) {
                    postDelayed(syncScrollRunnable!!, 500L)
                }
            }
        }
        // Posting defers the first attempt to the view's message queue instead of running it
        // inside onPageFinished.
        post(syncScrollRunnable!!)
    }

    /**
     * Null whenever the embedded HTML layer is hidden, even if it loaded a page before.
     */
    val htmlWebViewUrl: String?
        get() {
            return if (isHtmlWebVisible()) {
                htmlWebLayout.getUrl()
            } else {
                null
            }
        }

    val htmlWebViewUserAgent: String?
        get() {
            return if (isHtmlWebVisible()) {
                htmlWebLayout.getUserAgent()
            } else {
                null
            }
        }

    /**
     * The single-line input's selection wins, and the text area is asked only when the input
     * reports none. Null means neither has a selection.
     */
    val selectedTextRange: Pair<Int, Int>?
        get() {
            return input.getSelectionRange() ?: textArea.getSelectionRange()
        }

    /**
     * Only sets up the base layout. The lateinit fields stay unset, so any method that reads them
     * throws until the full constructor is used instead.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    /**
     * Every field must be assigned before initViews, because it reads activity, appConfig, path,
     * page and the callbacks while building the view tree.
     */
    constructor(
        activity: FinAppHomeActivity,
        appConfig: AppConfig,
        webApisManager: WebApisManager,
        page: Page2,
        path: String,
        listener: OnEventListener,
        callback: PageViewCallback,
        htmlWebLayoutCallback: HtmlWebLayout.HtmlWebLayoutCallback
    ) : this(activity) {
        this.activity = activity
        this.appConfig = appConfig
        this.webApisManager = webApisManager
        this.page = page
        this.path = path
        // Events passed to dispatchEventToPage and some published events end up in this handler.
        // It is built here because it needs this view and the listener.
        this.pageEventHandler = PageEventHandler(appConfig, this, listener)
        this.callback = callback
        this.htmlWebLayoutCallback = htmlWebLayoutCallback
        initViews()
    }

    /**
     * Tears down both web views, the toast and the keyboard watcher, and stops any pending scroll
     * polling.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the tag drops the page path that initViews stored on the web view.
        pageWebView.tag = null
        pageWebView.destroy()

        with(htmlWebLayout.getWebView()) {
            // Sent before destroy, because a destroyed web view can no longer run the unload
            // script.
            subscribeHtmlHandler("pageonunload", "{}")
            tag = null
            destroy()
        }

        toastView.release()
        keyboardHeightProvider.close()
        cancelScrollSync()
    }

    /**
     * Becoming visible is one trigger for injectPageHtml; its own guards stop a repeat once the
     * HTML is in.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        if (visibility == View.VISIBLE) {
            injectPageHtml()
        }
    }

    /**
     * Called once packages arrive; it resets status so that isErrorStatus reports false.
     */
    private fun hideError() {
        status = PageStatus.NORMAL
        errorView.setTitle("")
        errorView.visibility = View.GONE
    }

    /**
     * Runs only when packages exist, nothing was injected yet, the web view is ready and this view
     * is visible. Each failed guard is logged and returns, so a later trigger (setVisibility or
     * package success) can try again.
     */
    private fun injectPageHtml() {
        if (!AppRuntime.instance.getPackageManager().hasPackages()) {
            FinAppTrace.d(TAG, "injectPageHtml $path ${AppRuntime.instance.getPackageManager().hasPackages()}")
            return
        }

        if (htmlInjected) {
            FinAppTrace.d(TAG, "injectPageHtml $path $htmlInjected")
            return
        }

        if (!pageWebView.isWebViewReady()) {
            FinAppTrace.d(TAG, "injectPageHtml $path ${pageWebView.isWebViewReady()}")
            return
        }

        if (visibility != View.VISIBLE) {
            FinAppTrace.d(TAG, "injectPageHtml $path $visibility")
            return
        }

        val sourceDir = getSourceDir()
        val htmlPath = UrlUtils.ensureHtmlSuffix(path)
        // The page's HTML file is read synchronously on the calling thread from the same source
        // directory that loadPageData uses.
        val html = File(sourceDir, htmlPath).readText()
        // Wrapping the HTML in a JSONObject escapes quotes and line breaks, so the serialized
        // object is a valid script literal inside the javascript: URL.
        val json = JSONObject().put(
            "content", html
        )
        val js = "javascript:window.injectHtml(document.head, $json)"
        FinAppTrace.d(TAG, "injectPageHtml $htmlPath $js")
        pageWebView.loadJavaScript(js)
        // Set only after the script is queued; if reading the file throws, the flag stays false.
        htmlInjected = true
    }

    /**
     * Scheduled 200 ms after initViews. Without packages it does nothing, and loadContent supplies
     * the page instead.
     */
    private fun loadPageData() {
        if (AppRuntime.instance.getPackageManager().hasPackages()) {
            val sourceDir = getSourceDir()
            // The trailing separator makes the directory the base, so relative references in
            // view.html resolve inside the source directory.
            val baseURL = "${FileHashUtils.getDirPath(sourceDir)}${File.separator}"
            val html = FileHashUtils.readText(File(sourceDir, "view.html"))
            pageWebView.loadDataWithBaseURL(baseURL, html, "text/html", "UTF-8", null)
        }
    }

    /**
     * Used when the page or package is reported missing or the local file does not exist. It shows
     * the embedded layer on the legal URL, marks the page as an error and turns pull-down refresh
     * off.
     */
    private fun showLegalPage() {
        status = PageStatus.ERROR
        htmlWebLayout.setVisibility(VISIBLE)
        htmlWebLayout.getWebView().loadUrl(UrlProvider.instance.getUrl(UrlType.LEGAL))
        disablePullDownRefresh()
        toastView.hide()
    }

    /**
     * Triggered by the custom_event_viewReady publish; it fetches the page's packages and then
     * injects its HTML.
     */
    private fun onViewReady() {
        if (!AppRuntime.instance.getPackageManager().hasPackages()) {
            return
        }

        FinAppTrace.d(TAG, "onViewReady $path")
        AsyncTasks.executeWithWeakContext(this) {
            // Captured by the callback so the loading toast is requested only on the first
            // progress report, however many follow.
            var showToast = false
            AppRuntime.instance.getPackageManager().getPackages(UrlUtils.ensureHtmlSuffix(path), object :
                FinCallback<List<Package>> {
                override fun onSuccess(packages: List<Package>?) {
                    // Each result moves to the UI thread through runOnUiThread before touching
                    // views.
                    activity.runOnUiThread {
                        toastView.hide()
                        pageEventHandler.setPackages(packages)
                        // Packages go to the event handler before injection, and the error view is
                        // cleared afterwards.
                        injectPageHtml()
                        hideError()
                    }
                }

                override fun onError(code: Int, error: String?) {
                    activity.runOnUiThread {
                        toastView.hide()
                        when {
                            // Failures are sorted by message text. A message containing the
                            // download phrase shows the no-network error, and the two not-found
                            // messages show the legal page. Any other message is shown as its own
                            // text, or as an empty title when it is null.
                            error?.contains("Download failed") == true -> {
                                val errMsg =
                                    context.getString(R.string.fin_applet_network_cannot_connect)
                                showError(errMsg)
                            }
                            error == activity.getString(R.string.fin_applet_page_not_found) -> showLegalPage()
                            error == activity.getString(R.string.fin_applet_package_not_found) -> showLegalPage()
                            else -> {
                                showError(error ?: "")
                            }
                        }
                    }
                }

                override fun onProgress(status: Int, info: String?) {
                    if (!showToast) {
                        showToast = true
                        activity.runOnUiThread {
                            toastView.updateToast(true, "{\"title\":\"${activity.getString(R.string.fin_applet_loading)}\"}")
                        }
                    }
                }
            })
        }
    }

    /**
     * Targets the embedded HTML web view, not the page web view. Params is pasted in unquoted, so
     * it must already be a script expression such as a JSON object, while event is placed inside
     * single quotes.
     */
    fun subscribeHtmlHandler(event: String, params: String) {
        htmlWebLayout.getWebView()
            .loadJavaScript(String.format("javascript:FinChatJSBridge.subscribeHandler('%s',%s)", event, params))
    }

    /** Sends a native event with its JSON params to the page's scripts. */
    fun sendCustomEvent(event: String, params: String) {
        subscribePageHandler(event, params)
    }

    /**
     * Same call as subscribeHtmlHandler, but on the page web view; a null event or null params is
     * formatted as the text null.
     */
    fun subscribePageHandler(event: String?, params: String?) {
        pageWebView.loadJavaScript(String.format("javascript:FinChatJSBridge.subscribeHandler('%s',%s)", event, params))
    }

    /**
     * Blocks the pull gesture by disabling the refresh layout itself.
     */
    fun disablePullDownRefresh() {
        isEnabled = false
    }

    /**
     * Refuses while the embedded HTML layer covers the page, and turns refresh on only when the
     * page config allows it for this path. It never disables refresh.
     */
    fun enablePullDownRefresh() {
        if (isHtmlWebVisible()) return
        if (appConfig.isEnablePullDownRefresh(path)) {
            isEnabled = true
        }
    }

    fun hideToast() {
        toastView.hide()
    }

    /**
     * Builds a FrameLayout stack in which children added later draw above earlier ones: page web
     * view, input layer, native view container, HTML layer, error view, then the toast on top. The
     * camera and cover containers are children of the page web view itself.
     */
    private fun initViews() {
        val enablePullDownRefresh = appConfig.isEnablePullDownRefresh(path)
        isEnabled = enablePullDownRefresh
        setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(manual: Boolean) {
                FinAppTrace.d(TAG, "start onPullDownRefresh")
                // A manual pull sends refreshType manual, and any other refresh sends an empty
                // string, together with the page web view's id.
                val json = JSONObject().put("webViewId", pageWebView.viewId).put("refreshType", if (manual) "manual" else "")
                dispatchEventToPage("onPullDownRefresh", json.toString())
            }
        })

        val root = FrameLayout(activity)
        // Attaching the bridge routes its invoke and publish calls to this view, and the path tag
        // marks which page owns the web view.
        pageWebView = AppRuntime.instance.getPageWebViewFactory().obtain()
        pageWebView.getPageWebViewBridge().attach(this)
        pageWebView.tag = path

        val webViewClientCallback = object : WebViewClientHelper.Callback {
            override fun onPageStarted(view: WebView, url: String) {
            }

            // Each finished load restarts scroll-range polling for the cover container.
            override fun onPageFinished(view: WebView, url: String) {
                syncScrollRange()
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                FinAppTrace.d(TAG, "doUpdateVisitedHistory url : $url")
                // Clearing here, after the new entry is recorded, leaves the freshly loaded page
                // as the only history entry, so back navigation cannot return to the page it
                // replaced.
                if (clearHistoryPending) {
                    pageWebView.clearHistory()
                    clearHistoryPending = false
                }
            }

            override fun onReceivedError(view: WebView?, url: String?, isMainFrame: Boolean, description: String?) {
                FinAppTrace.d(TAG, "pageWebView webViewClient onReceivedError : $url, $isMainFrame, $description")
            }
        }

        pageWebView.setWebViewClient(PageWebViewClient(appConfig, webViewClientCallback))
        pageWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return if (consoleMessage == null) {
                    FinAppTrace.d(TAG, "onConsoleMessage $consoleMessage")
                    super.onConsoleMessage(consoleMessage)
                } else {
                    val lineNumber = consoleMessage.lineNumber()
                    val message = consoleMessage.message()
                    val messageLevel = consoleMessage.messageLevel()
                    val sourceId = consoleMessage.sourceId()

                    if (messageLevel == ConsoleMessage.MessageLevel.ERROR) {
                        // Reload the content when a JS error occurs before the page has loaded
                        FinAppTrace.d(
                            TAG,
                            "onConsoleMessage $lineNumber, $message, $messageLevel, $sourceId"
                        )
                        // Only an error that arrives before the page reports loaded triggers a
                        // reload, and only once until the next loadContent. For example, two early
                        // errors cause one reload.
                        if (!pageWebView.isPageLoaded() && !errorReloadDone) {
                            reloadContent()
                            errorReloadDone = true
                        }
                    }
                    super.onConsoleMessage(consoleMessage)
                }
            }
        })
        pageWebView.setOnScrollListener(object : FinWebView.OnScrollListener {
            override fun onScrollChanged(
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Refresh is allowed only while the page is scrolled to the very top, and only if
                // it was enabled for this path when initViews ran.
                isEnabled = scrollY == 0 && enablePullDownRefresh
            }
        })
        pageWebView.setSwipeListener(page)
        root.addView(pageWebView, -1, -1)
        // Package data is loaded 200 ms later rather than inside initViews. When packages exist,
        // loadContent relies on this and only hides the HTML layer.
        postDelayed({ loadPageData() }, 200L)
        val extraLayout = FrameLayout(activity)
        root.addView(extraLayout, -1, -1)
        input = InputView(activity, this, extraLayout)
        textArea = TextAreaView(activity, this, extraLayout)

        // The keyboard watcher is given both text components and started here;
        // onDetachedFromWindow closes it.
        keyboardHeightProvider = KeyboardHeightProvider(activity)
        keyboardHeightProvider.registerInput(input)
        keyboardHeightProvider.registerTextArea(textArea)
        keyboardHeightProvider.start()

        val containerLayout = FrameLayout(activity)
        root.addView(containerLayout, FrameLayout.LayoutParams(-1, -1))

        nativeView = NativeView(activity, this, containerLayout)

        cameraLayout = CameraLayout(activity)
        cameraLayout.id = R.id.camera_layout
        cameraLayout.attach(this, appConfig)
        pageWebView.addView(cameraLayout)

        scrollCoversLayout = CoverContainerLayout(activity)
        scrollCoversLayout.visibility = View.GONE
        pageWebView.addView(scrollCoversLayout)
        fixedCoversLayout = CoverContainerLayout(activity)
        fixedCoversLayout.visibility = View.GONE
        pageWebView.addView(fixedCoversLayout, -1, -1)
        // The cover manager receives both cover containers plus the camera and the native view
        // container.
        coversManager = CoversManager(
            this,
            scrollCoversLayout,
            fixedCoversLayout,
            listOf(cameraLayout, containerLayout)
        )

        // Starts hidden. showLegalPage shows it, while removeHTMLWebView and loadContent hide it.
        htmlWebLayout = HtmlWebLayout(context, appConfig, webApisManager, pageWebView, htmlWebLayoutCallback)
        htmlWebLayout.setVisibility(GONE)
        root.addView(htmlWebLayout, -1, -1)

        errorView = ErrorView(activity)
        errorView.visibility = GONE
        errorView.setCallback(object : ErrorView.Callback {
            // Retry replays the last loadContent through reloadContent, so it does nothing if
            // loadContent was never called.
            override fun onRetry() {
                reloadContent()
            }
        })
        root.addView(errorView, -1, -1)

        toastView = ToastView(context)
        root.addView(toastView, -1, -1)

        // Header and content are handed to the pull-to-refresh base last, after the whole stack is
        // built.
        setHeader(PageHeader(context))
        setContent(root)
    }

    fun isHtmlWebVisible(): Boolean {
        return htmlWebLayout.visibility == VISIBLE
    }

    fun isErrorStatus(): Boolean {
        return status == PageStatus.ERROR
    }

    /**
     * Puts the error view in front with the given title and marks the page as an error until
     * hideError or loadContent resets it.
     */
    private fun showError(text: String) {
        status = PageStatus.ERROR
        errorView.setTitle(text)
        errorView.visibility = VISIBLE
    }

    /**
     * Expects params such as {"path":"pages/a"}. It reads the string stored under
     * render-cache:pages/a, sends it unquoted as the onInitialRenderingCacheReady payload, then
     * reports ok. A missing path, or params that are null or unparsable, ends in a fail result
     * instead.
     */
    private fun handleGetInitialRenderingCache(params: String?, callbackId: String?) {
        FinAppTrace.d(TAG, "getInitialRenderingCache params : $params")
        val objStr = params ?: ""
        try {
            val obj = JSONObject(objStr)
            val path = obj.getString("path")
            val value = LocalStorage.getInstance().getString("render-cache:$path", "")
            subscribePageHandler("onInitialRenderingCacheReady", value)
            invokeCallback(callbackId, JSONObject().put("errMsg", "getInitialRenderingCache:ok").toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            // The inner fallback sends a hand-written JSON string if even building the fail object
            // throws.
            try {
                invokeCallback(callbackId, JSONObject().put("errMsg", "getInitialRenderingCache:fail").toString())
            } catch (e: JSONException) {
                e.printStackTrace()
                invokeCallback(callbackId, "{\"errMsg\":\"getInitialRenderingCache:fail\"}")
            }
        }
    }

    /**
     * Stores data under the same render-cache:<path> key that the getter reads, so the two must
     * agree on the prefix. Both path and data are required, or the result is fail.
     */
    private fun handleSaveInitialRenderingCache(params: String?, callbackId: String?) {
        FinAppTrace.d(TAG, "saveInitialRenderingCache params : $params")
        val objStr = params ?: ""
        try {
            val obj = JSONObject(objStr)
            val path = obj.getString("path")
            val data = obj.getString("data")
            LocalStorage.getInstance().putString("render-cache:$path", data)
            invokeCallback(callbackId, JSONObject().put("errMsg", "saveInitialRenderingCache:ok").toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            try {
                invokeCallback(callbackId, JSONObject().put("errMsg", "saveInitialRenderingCache:fail").toString())
            } catch (e: JSONException) {
                e.printStackTrace()
                invokeCallback(callbackId, "{\"errMsg\":\"saveInitialRenderingCache:fail\"}")
            }
        }

    }

    /**
     * Dispatches script calls by event name to the component that owns them, and unknown names
     * fall through. Every call, handled or not, then reaches callback.onInvoke.
     */
    override fun onInvoke(pageWebView: PageWebView, event: String?, params: String?, callbackIds: String?) {
        val viewId = pageWebView.viewId
        FinAppTrace.d(
            TAG, String.format(
                "view@%s invoke(), event=%s, params=%s, callbackIds=%s",
                viewId, event, params, callbackIds
            )
        )
        // Built for every event but read only by the HTML web-view cases.
        val eventParam = Event(event, params, callbackIds).getParam()
        when (event) {
            "showKeyboard" -> input.showKeyboard(params, callbackIds)
            "updateInput" -> input.updateInput(params, callbackIds)
            "textarea_showKeyboard" -> textArea.showKeyboard(params, callbackIds)
            "textarea_updateInput" -> textArea.updateInput(params, callbackIds)
            "hideNativeView" -> nativeView.hideView(params, callbackIds)
            "updateNativeView" -> nativeView.updateView(params, callbackIds)
            "invokeNativeViewTask" -> nativeView.invokeTask(params, callbackIds)
            "showNativeView" -> nativeView.showView(params, callbackIds)
            "updateScrollView" -> coversManager.updateScroll(params, callbackIds)
            "insertScrollView" -> coversManager.insertScroll(params, callbackIds)
            "removeScrollView" -> coversManager.removeScroll(params, callbackIds)
            "updateCamera" -> cameraLayout.updateCamera(params, callbackIds)
            "insertCamera" -> cameraLayout.insertCamera(params, callbackIds)
            "animateCoverView" -> coversManager.animateCover(params, callbackIds)
            "updateTextView" -> coversManager.updateText(params, callbackIds)
            "insertTextView" -> coversManager.insertText(params, callbackIds)
            "removeTextView" -> coversManager.removeText(params, callbackIds)
            "updateImageView" -> coversManager.updateImage(params, callbackIds)
            "insertImageView" -> coversManager.insertImage(params, callbackIds)
            "removeImageView" -> coversManager.removeImage(params, callbackIds)
            "hideKeyboard" -> KeyboardUtils.hideKeyboard(activity)
            "getInitialRenderingCache" -> handleGetInitialRenderingCache(params, callbackIds)
            "saveInitialRenderingCache" -> handleSaveInitialRenderingCache(params, callbackIds)
            "insertHTMLWebView" -> {
                // Inserting the HTML layer also turns pull-down refresh off and tells the page
                // scripts about the insert, while an update only loads the new src.
                val src = eventParam.optString("src")
                htmlWebLayout.loadSrc(src)
                disablePullDownRefresh()
                dispatchEventToPage("insertHTMLWebView", params)
            }
            "updateHTMLWebView" -> {
                val src = eventParam.optString("src")
                htmlWebLayout.loadSrc(src)
            }
            "removeHTMLWebView" -> {
                htmlWebLayout.setVisibility(GONE)
            }
        }
        callback.onInvoke(this, event, params, callbackIds)
    }

    /**
     * Maps published script events onto page events. Every one is also forwarded to
     * callback.onPublish after routing.
     */
    override fun onPublish(
        pageWebView: PageWebView,
        event: String?,
        params: String?,
        viewIds: String?
    ) {
        val viewId = pageWebView.viewId
        FinAppTrace.d(
            TAG,
            String.format(
                "view@%s publish(), event=%s, params=%s, viewIds=%s",
                viewId,
                event,
                params,
                viewIds
            )
        )

        // For example, custom_event_PAGE_SHARE reaches the page as onShareAppMessage and viewReady
        // starts onViewReady. Canvas events are ignored here, and any unlisted name is dispatched
        // unchanged.
        when (event) {
            "custom_event_PAGE_EVENT" -> dispatchEventToPage(event, params)
            "custom_event_PAGE_SHARE" -> dispatchEventToPage("onShareAppMessage", params)
            "custom_event_DOMContentLoaded" -> {
                FinAppTrace.d(TAG, "custom_event_DOMContentLoaded")
                dispatchEventToPage("DOMContentLoaded", params)
                // After DOMContentLoaded, setScrollBarEnabled is called with false on the page web
                // view and with true on the HTML layer's web view.
                pageWebView.setScrollBarEnabled(false, true)
                htmlWebLayout.getWebView().setScrollBarEnabled(true, true)
            }
            "custom_event_H5_LOG_MSG" -> FinAppTrace.d(TAG, params)
            "custom_event_getImageBase64" -> pageEventHandler.handleEvent(event, params)
            "custom_event_viewReady" -> onViewReady()
            "custom_event_CANVAS_EVENT" -> {}
            else -> dispatchEventToPage(event, params)
        }

        callback.onPublish(this, event, params, viewIds)
    }

    /**
     * callbackId and result are inserted unquoted, so result must be JSON text and callbackId a
     * valid script literal.
     */
    fun invokeCallback(callbackId: String?, result: String?) {
        pageWebView.loadJavaScript(String.format("javascript:FinChatJSBridge.invokeCallbackHandler(%s,%s)", callbackId, result))
    }

    /**
     * Both arguments are non-null asserted, so a null id or callback throws NullPointerException.
     */
    fun bindNativeCallback(nativeId: String?, callback: ICallback?) {
        nativeView.bindCallback(nativeId!!, callback!!)
    }

    fun hideKeyboard(callbackId: String) {
        input.hideKeyboard(callbackId)
    }

    private fun dispatchEventToPage(event: String?, params: String?) {
        pageEventHandler.dispatchEvent(event, params, pageWebView.viewId)
    }

    /**
     * removeCallbacks drops only pending posts of the stored runnable; a run already in progress
     * still finishes.
     */
    private fun cancelScrollSync() {
        if (syncScrollRunnable != null) {
            removeCallbacks(syncScrollRunnable)
        }
    }

    private fun reloadContent() {
        lastOpenType?.let { loadContent(it) }
    }

    /**
     * Records the open type for reloads and resets error state before choosing a content source.
     */
    fun loadContent(openType: String) {
        lastOpenType = openType
        errorReloadDone = false

        status = PageStatus.NORMAL

        // With packages, content comes from loadPageData and injectPageHtml, so this only hides
        // the HTML layer (8 is View.GONE).
        if (AppRuntime.instance.getPackageManager().hasPackages()) {
            htmlWebLayout.setVisibility(8)
            return
        }

        val uri = Uri.parse(path)
        // uri.path drops any query, so pages/list.html?id=3 resolves to pages/list.html. The raw
        // path is used only when parsing yields no path.
        val localPath = uri.path ?: path
        val sourceDir = appConfig.getMiniAppSourcePath(context)
        val baseURL = "${FileHashUtils.getDirPathFromPath(sourceDir)}${File.separator}"
        val localFile = File(sourceDir, localPath)
        if (localFile.exists()) {
            val html = FileHashUtils.readText(localFile)
            FinAppTrace.d(
                TAG,
                "loadContent $pageWebView, BaseURL: $baseURL, ${html.length}"
            )
            // reLaunch and redirectTo replace the current page, so the page web view's history is
            // cleared on its next history update and the HTML layer is flagged through
            // setNeedClearWebViewHistory.
            if ("reLaunch" == openType || "redirectTo" == openType) {
                clearHistoryPending = true
            }

            pageWebView.loadDataWithBaseURL(
                baseURL, html, "text/html", "UTF-8", null
            )
            htmlWebLayout.setVisibility(8)
            if ("reLaunch" == openType || "redirectTo" == openType) {
                htmlWebLayout.setNeedClearWebViewHistory(true)
            }
        } else {
            // A missing local file falls back to the legal page and error status.
            showLegalPage()
        }
    }

    fun updateToast(show: Boolean, params: String?) {
        toastView.updateToast(show, params)
    }

    /**
     * Receives every invoke and publish after PageView has routed it, with the PageView as the
     * first argument.
     */
    interface PageViewCallback {
        fun onInvoke(pageView: PageView, event: String?, params: String?, callbackIds: String?)

        fun onPublish(pageView: PageView, event: String?, params: String?, viewIds: String?)
    }

    /**
     * ERROR means the error view or the legal page is in front; isErrorStatus reads it.
     */
    enum class PageStatus {
        NORMAL,
        ERROR
    }
}
