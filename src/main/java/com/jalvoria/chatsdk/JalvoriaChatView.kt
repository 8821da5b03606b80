/*
 * Hosts the chat page in a WebView and relays between it and the app. load builds a new WebView
 * over the skeleton page. Messages the page posts arrive on a WebView thread through
 * BridgeReceiver, move to the main thread, and onBridgeMessage turns them into listener calls,
 * system actions or state changes. Commands for the page go through sendCommand, which queues them
 * until the page reports ready. onPageReady then replays shell state, identity and the queue, and
 * makes this view JalvoriaChat's active target. destroy clears that target and releases launchers,
 * helpers and the WebView.
 */
package com.jalvoria.chatsdk

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.max

/**
 * The chat: a WebView that loads the local skeleton page, whose loader script builds the widget.
 * The page talks to the app through the `JalvoriaAppBridge` object (`postMessage(json)` with
 * `{type, payload}`); the app answers with commands ([sendCommand]).
 */
class JalvoriaChatView(context: Context) : FrameLayout(context), JalvoriaChatCommandTarget {

    @JvmField
    var listener: JalvoriaChatListener? = null

    /**
     * Bridge messages are posted here. destroy removes any not yet run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val bootWait = JalvoriaBootWaitView(this)
    private var webView: WebView? = null
    private var skeleton: JalvoriaSkeletonPage? = null
    private var config: JalvoriaChatConfig? = null
    /**
     * Set by the host or made in load. The chooser and the permission bridge read it through
     * lambdas, so they see a later replacement.
     */
    private var systemLauncher: JalvoriaSystemLauncher? = null
    /** Made by this view from the host Activity when none was set; released in [destroy]. */
    private var ownLaunchers: List<ActivityResultLauncher<*>> = emptyList()
    /**
     * Called only when the combined back state changes.
     */
    private var onCanGoBackChanged: ((Boolean) -> Unit)? = null
    /**
     * Whether the page reported a stack of its own, from "navigation" messages.
     */
    private var pageCanGoBack = false
    /**
     * Last combined value of page stack or WebView history handed to onCanGoBackChanged.
     */
    private var canGoBack = false
    /**
     * True from the page's "ready" message until the next page start or load. While false,
     * commands queue.
     */
    private var ready = false
    private val queuedCommands = mutableListOf<Pair<String, JSONObject>>()
    /**
     * When true, the window-insets listener ignores insets and the host is expected to call
     * applyAppInsets.
     */
    private var hostOwnsInsets = false
    /**
     * Last insets in pixels, kept so a newly loaded page's context script starts with them.
     */
    private var insets = Triple(0, 0, 0)

    private val attachmentChooser = JalvoriaAttachmentChooser(context) { systemLauncher }
    private val permissionBridge = JalvoriaWebPermissionBridge(context, object : JalvoriaWebPermissionBridge.Deps {
        override fun launcher() = systemLauncher
        override fun rationaleText(): Map<String, String> = config?.permissionRationaleText.orEmpty()
        override fun sendGateResult(requestId: String, granted: Boolean) =
            sendCommand("permissionGateResult", JSONObject().put("requestId", requestId).put("granted", granted))
        // True only when a listener exists and says it showed its own rationale.
        override fun showRationaleTakeover(kind: String, callback: JalvoriaPermissionRationaleCallback) =
            listener?.onShowPermissionRationale(kind, callback) == true
    })

    /** Told along with the listener when the header identity changes (title that follows the agent). */
    internal var headerIdentityObserver: ((JalvoriaHeaderIdentity) -> Unit)? = null

    init {
        // Top comes from the system bars. Bottom is the larger of bars and keyboard: bars 48 px
        // with the keyboard at 800 px gives 800. Side is the larger of left and right. The insets
        // are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
            if (!hostOwnsInsets) {
                val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                applyAppInsets(bars.top, max(bars.bottom, ime.bottom), max(bars.left, bars.right))
            }
            windowInsets
        }
    }

    fun setSystemLauncher(launcher: JalvoriaSystemLauncher) {
        systemLauncher = launcher
    }

    fun setOnCanGoBackChanged(callback: (Boolean) -> Unit) {
        onCanGoBackChanged = callback
        // Called at once with the current state so the caller starts in sync.
        callback(canGoBack)
    }

    /** Back inside the chat (the page's own stack, then the WebView history); false when there is none. */
    fun handleBackPressed(): Boolean {
        val web = webView ?: return false
        // The page's own stack goes first. If the page is not ready yet, the command queues and
        // the press still counts as handled.
        if (pageCanGoBack) {
            sendCommand("back", JSONObject())
            return true
        }
        if (web.canGoBack()) {
            web.goBack()
            return true
        }
        return false
    }

    fun load(config: JalvoriaChatConfig) {
        this.config = config
        // Launchers are taken from the host Activity only when none was set before loading.
        if (systemLauncher == null) systemLauncher = launcherFromHost()
        // A previous WebView is removed and destroyed, so load can run again. Queued commands are
        // kept for the new page.
        webView?.let { removeView(it); it.destroy() }
        ready = false
        val anonymousIds = JalvoriaAnonymousIdStore(context, config.anonymousIdScope)
        val cache = JalvoriaRuntimeCache(context)
        // If the WebView cannot be created, the view reports it, tells the listener "webview" and
        // stays empty.
        val prepared = runCatching {
            JalvoriaWebViewSetup.create(
                context,
                config.loaderUrl,
                { contextScript(config, anonymousIds.read(), cache.apiBase) },
                BridgeReceiver(),
                { resolveScheme(config) },
            )
        }.getOrElse {
            JalvoriaErrorReporter.report("load", "WebView unavailable: ${it.message}", it)
            listener?.onLoadFailed("webview")
            return
        }
        val web = prepared.webView
        skeleton = prepared.skeletonPage
        web.webViewClient = Client()
        web.webChromeClient = Chrome()
        // A listener returning true takes the download; otherwise the system downloads it.
        web.setDownloadListener { url, _, contentDisposition, mimeType, _ ->
            val filename = URLUtil.guessFileName(url, contentDisposition, mimeType)
            if (listener?.onDownload(url, filename) != true) JalvoriaSystemActions.download(context, url, filename)
        }
        // Index 0 places the WebView beneath any other children of this view.
        addView(web, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        webView = web
        bootWait.attach(resolveScheme(config) == "dark")
        // The channel id is URL-encoded into the skeleton URL's query.
        web.loadUrl(JalvoriaBridgeConstants.SKELETON_URL + "?channel=" + Uri.encode(config.channelId))
    }

    fun onHostStart() {
        webView?.onResume()
        sendCommand("visibility", JSONObject().put("visible", true))
    }

    fun onHostStop() {
        sendCommand("visibility", JSONObject().put("visible", false))
        webView?.onPause()
    }

    fun destroy() {
        // Only clears the target if it is still this view, so a view that became active later
        // keeps its place.
        if (JalvoriaChat.activeTarget === this) JalvoriaChat.activeTarget = null
        bootWait.detach()
        attachmentChooser.dispose()
        permissionBridge.dispose()
        systemLauncher?.dispose()
        // Unregisters the launchers made in launcherFromHost from the Activity's registry.
        ownLaunchers.forEach { it.unregister() }
        ownLaunchers = emptyList()
        systemLauncher = null
        queuedCommands.clear()
        webView?.let {
            // The page loses its bridge object before the WebView is destroyed.
            it.removeJavascriptInterface(JalvoriaBridgeConstants.BRIDGE_NAME)
            removeView(it)
            it.destroy()
        }
        webView = null
        // Drops posted bridge messages not yet run. onBridgeMessage also returns early once
        // webView is null.
        mainHandler.removeCallbacksAndMessages(null)
    }

    internal fun setHostOwnsInsets(owns: Boolean) {
        hostOwnsInsets = owns
    }

    /** Insets in pixels, handed to the page in CSS pixels as its safe area. */
    internal fun applyAppInsets(top: Int, bottom: Int, side: Int) {
        insets = Triple(top, bottom, side)
        // Example: 96 px at density 3.0 is sent as 32.
        val density = resources.displayMetrics.density
        sendCommand(
            "setInsets",
            JSONObject().put("top", top / density).put("bottom", bottom / density).put("side", side / density),
        )
    }

    /** Sent at once to a ready page; before that queued in order (only the latest of each name kept). */
    override fun sendCommand(name: String, payload: JSONObject) {
        val web = webView
        if (web == null || !ready) {
            // An earlier queued command of the same name is replaced, and the new one goes to the
            // end. For example, setInsets, visibility, setInsets leaves visibility, setInsets.
            // Every permissionGateResult is kept, since each answers its own requestId.
            queuedCommands.removeAll { it.first == name && name != "permissionGateResult" }
            queuedCommands.add(name to payload)
            return
        }
        // The script checks for window.JalvoriaWidget first, so a page without the widget ignores
        // the command. Its result is not read.
        web.evaluateJavascript(JalvoriaBridgeConstants.commandScript(name, payload), null)
    }

    private fun launcherFromHost(): JalvoriaSystemLauncher? {
        // Without a ComponentActivity there is no launcher, and the chooser and permission bridge
        // see null.
        val activity = context.findActivityOrReport("系统结果通道") as? ComponentActivity ?: return null
        val registry = activity.activityResultRegistry
        // identityHashCode makes the registry keys distinct for each view in the same Activity.
        val key = "jalvoria.chat." + System.identityHashCode(this)
        // Assigned after both registrations, because the callbacks are built before the launcher
        // they forward to.
        var launcher: FragmentLauncher? = null
        val activityResult = registry.register("$key.activity", ActivityResultContracts.StartActivityForResult()) {
            launcher?.onActivityResult(it.resultCode, it.data)
        }
        val permissionResult = registry.register("$key.permissions", ActivityResultContracts.RequestMultiplePermissions()) {
            launcher?.onPermissionResult(it.filterValues { granted -> granted }.keys)
        }
        ownLaunchers = listOf(activityResult, permissionResult)
        return FragmentLauncher(activityResult, permissionResult).also { launcher = it }
    }

    /**
     * "host" follows the system night mode, "light" and "dark" pass through, and anything else
     * gives null, leaving the page's own colours.
     */
    private fun resolveScheme(config: JalvoriaChatConfig): String? = when (config.colorScheme) {
        "host" -> if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
        "light", "dark" -> config.colorScheme
        else -> null
    }

    /**
     * Insets go in CSS pixels. deviceId, anonymousId and apiBase are left out when null.
     */
    private fun contextScript(config: JalvoriaChatConfig, anonymousId: String?, apiBase: String?): String {
        val density = resources.displayMetrics.density
        val context = JSONObject()
            .put("channelId", config.channelId)
            .put("platform", "android")
            .put("query", JSONObject(config.extraQuery))
            .put("unreadPollIntervalSeconds", config.unreadPollIntervalSeconds)
            .put("insets", JSONObject().put("top", insets.first / density)
                .put("bottom", insets.second / density).put("side", insets.third / density))
        config.deviceId?.let { context.put("deviceId", it) }
        anonymousId?.let { context.put("anonymousId", it) }
        apiBase?.let { context.put("apiBase", it) }
        return "window.__JALVORIA_CONTEXT__=$context;"
    }

    private fun setCanGoBack(value: Boolean) {
        // Ignored before a WebView exists. The flag is combined with WebView history, and the
        // callback fires only on a change.
        val web = webView ?: return
        pageCanGoBack = value
        val now = pageCanGoBack || web.canGoBack()
        if (now == canGoBack) return
        canGoBack = now
        onCanGoBackChanged?.invoke(now)
    }

    private fun onPageReady(payload: JSONObject?) {
        val web = webView ?: return
        // ready is set first so the replayed and queued commands below go straight to the page
        // instead of back into the queue.
        ready = true
        // A non-empty apiBase from the page is cached, and the next load passes it in the context
        // script.
        payload?.optString("apiBase")?.takeIf { it.isNotEmpty() }?.let { JalvoriaRuntimeCache(context).apiBase = it }
        bootWait.handOff()
        JalvoriaChat.activeTarget = this
        // The config's routing wins. Without a config, the current routing stays.
        JalvoriaChat.shellState.routing = config?.routing ?: JalvoriaChat.shellState.routing
        JalvoriaChat.shellState.replay(this)
        JalvoriaChat.sendIdentity(this)
        // The queue is copied and cleared before replay. The page receives shell state, then
        // identity, then the queued commands in order.
        val queued = queuedCommands.toList()
        queuedCommands.clear()
        queued.forEach { (name, body) -> sendCommand(name, body) }
        JalvoriaRenderKick.kick(web)
        listener?.onReady()
    }

    /** One message from the page, on the main thread. */
    private fun onBridgeMessage(type: String, payload: JSONObject?) {
        // Messages still posted after destroy are ignored.
        if (webView == null) return
        val l = listener
        // Unknown types are reported, not thrown. For url, requestId, anonymousId, userId and id,
        // an empty or missing value means the message is ignored. For "close", only a listener
        // returning true keeps the Activity from finishing.
        when (type) {
            "ready" -> onPageReady(payload)
            "loadFailed" -> l?.onLoadFailed(payload?.optString("reason").orEmpty())
            "event" -> JalvoriaSessionEvents.dispatch(payload) { block -> l?.block() }
            "unread" -> l?.onUnreadChanged(payload?.optInt("count") ?: 0)
            "navigation" -> setCanGoBack(payload?.optBoolean("canGoBack") == true)
            "openUrl" -> payload?.optString("url")?.takeIf { it.isNotEmpty() }?.let { url ->
                if (l?.onOpenUrl(url) != true) JalvoriaSystemActions.openExternally(context, url)
            }
            "download" -> payload?.optString("url")?.takeIf { it.isNotEmpty() }?.let { url ->
                val filename = payload.optString("filename").takeIf { it.isNotEmpty() }
                // filename is null when the page sent none or sent an empty one.
                if (l?.onDownload(url, filename) != true) JalvoriaSystemActions.download(context, url, filename)
            }
            "close" -> if (l?.onClose() != true) context.findActivityOrReport("关闭会话")?.finish()
            "permissionGate" -> payload?.optString("requestId")?.takeIf { it.isNotEmpty() }?.let {
                // kind arrives as an empty string when the page omitted it.
                permissionBridge.onGateRequest(it, payload.optString("kind"))
            }
            "headerIdentity" -> JalvoriaHeaderIdentity.from(payload).let { identity ->
                l?.onHeaderIdentityChanged(identity)
                headerIdentityObserver?.invoke(identity)
            }
            "anonymousId" -> payload?.optString("anonymousId")?.takeIf { it.isNotEmpty() }?.let {
                // Stored under the config's scope, so the next load's context script and
                // getCurrentUserId read it back.
                JalvoriaAnonymousIdStore(context, config?.anonymousIdScope).write(it)
                l?.onAnonymousIdChanged(it)
            }
            "identified" -> payload?.optString("userId")?.takeIf { it.isNotEmpty() }?.let { l?.onIdentified(it) }
            "userReset" -> {
                // Clearing the pending identity keeps it from being sent again to a later page.
                JalvoriaChat.pendingIdentity.reset()
                l?.onUserReset()
            }
            "customFieldsIgnored" -> {
                val keys = payload?.optJSONArray("keys") ?: JSONArray()
                // A missing keys array gives an empty list.
                l?.onCustomFieldsIgnored((0 until keys.length()).map { keys.optString(it) })
            }
            "actionClick" -> payload?.optString("id")?.takeIf { it.isNotEmpty() }?.let { l?.onActionClick(it) }
            else -> JalvoriaErrorReporter.report("bridge", "unknown message type: $type", null)
        }
    }

    /** The object the page calls; calls come on a WebView thread and go on to the main thread. */
    private inner class BridgeReceiver {
        @JavascriptInterface
        fun postMessage(json: String?) {
            // Null, unparsable JSON and a missing or empty type are all reported as malformed and
            // dropped.
            val message = runCatching { JSONObject(json.orEmpty()) }.getOrNull()
            val type = message?.optString("type")?.takeIf { it.isNotEmpty() }
            if (message == null || type == null) {
                JalvoriaErrorReporter.report("bridge", "malformed message", null)
                return
            }
            // Parsing happens on the WebView thread and handling on the main thread. payload is
            // null when absent or not an object.
            mainHandler.post { onBridgeMessage(type, message.optJSONObject("payload")) }
        }
    }

    private inner class Client : WebViewClient() {
        /**
         * The skeleton serves its own local requests. Null lets the WebView fetch normally.
         */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
            skeleton?.intercept(request.url)

        /** Only the skeleton stays in the WebView; a page elsewhere opens outside the app. */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url
            // Subframe loads and skeleton URLs stay in the WebView. Any other main-frame
            // navigation is cancelled and goes to the listener or outside the app.
            if (!request.isForMainFrame ||
                JalvoriaSkeletonPage.isSkeletonRequest(url.scheme, url.host, url.path)) return false
            if (listener?.onOpenUrl(url.toString()) != true) JalvoriaSystemActions.openExternally(context, url.toString())
            return true
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            // A new page start clears ready, so commands queue until that page sends "ready".
            ready = false
        }

        override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
            // A history change can change web.canGoBack, so the combined state is worked out again
            // with the same page flag.
            setCanGoBack(pageCanGoBack)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: android.webkit.WebResourceError,
        ) {
            // Subresource errors are ignored. Only a main-frame failure ends the boot wait and
            // reaches the listener.
            if (!request.isForMainFrame) return
            bootWait.detach()
            JalvoriaErrorReporter.report("load", "page failed: ${error.description}", null)
            listener?.onLoadFailed(error.description?.toString().orEmpty())
        }
    }

    private inner class Chrome : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?,
        ): Boolean = attachmentChooser.show(filePathCallback, fileChooserParams)

        override fun onPermissionRequest(request: PermissionRequest?) {
            // Web permission prompts go to the bridge, which uses the launcher and the rationale
            // texts from Deps.
            permissionBridge.onWebPermissionRequest(request)
        }
    }
}
