/*
 * Forces a WebView to repaint: once its next visual state is ready, the view is paused, resumed
 * and invalidated through its own post queue.
 */
package com.jalvoria.chatsdk

import android.webkit.WebView

object JalvoriaRenderKick {
    fun kick(webView: WebView?) {
        if (webView == null) return
        webView.postVisualStateCallback(
            0L,
            object : WebView.VisualStateCallback() {
                override fun onComplete(requestId: Long) {
                    webView.post {
                        webView.onPause()
                        webView.onResume()
                        webView.invalidate()
                    }
                }
            },
        )
    }
}
