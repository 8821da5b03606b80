/*
 * Prewarms by loading channel-specific HTML into a hidden WebView whose base URL is the origin of
 * the loader URL. Only one instance exists at a time, and it lives until stop or a 30 second
 * timeout destroys it. start does nothing while an instance exists, or when the loader URL cannot
 * be parsed or lacks a scheme or host.
 */
package com.jalvoria.chatsdk

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebView

object JalvoriaPrewarm {
    private const val TIMEOUT_MS = 30_000L
    private val handler = Handler(Looper.getMainLooper())
    private var downloader: WebView? = null

    // Single instance so the pending timeout can be removed again
    private val stopRunnable = Runnable { stop() }

    fun start(context: Context, config: JalvoriaChatConfig) {
        if (downloader != null) return
        val loader = runCatching { Uri.parse(config.loaderUrl) }.getOrNull() ?: return
        val scheme = loader.scheme ?: return
        val host = loader.host ?: return
        val baseUrl = "$scheme://$host" + if (loader.port > 0) ":${loader.port}" else ""
        // If WebView construction throws, prewarming is silently skipped.
        val webView = runCatching { WebView(context.applicationContext) }.getOrNull() ?: return
        webView.settings.javaScriptEnabled = true
        downloader = webView
        webView.loadDataWithBaseURL(
            baseUrl,
            JalvoriaBridgeConstants.prewarmHtml("https://sdkapi.vendor.example", baseUrl, config.channelId),
            "text/html",
            "utf-8",
            null,
        )
        handler.postDelayed(stopRunnable, TIMEOUT_MS)
    }

    fun stop() {
        // Removing the timeout keeps an earlier scheduled stop from later destroying a newer
        // instance.
        handler.removeCallbacks(stopRunnable)
        downloader?.destroy()
        downloader = null
    }
}
