package com.jalvoria.chatsdk

import android.net.Uri
import android.webkit.WebResourceResponse

import kotlin.text.Charsets

/**
 * Serves the local widget skeleton page for requests to the SDK asset origin
 * `https://appassets.androidplatform.net` under `/jalvoria/`.
 *
 * [isSkeletonRequest] takes a scheme/host/path triple so it can be checked without
 * constructing an Android `Uri`.
 */
internal class JalvoriaSkeletonPage(
    private val loaderUrl: String,
    private val scheme: () -> String?,
    private val contextScript: () -> String,
) {
    /** A response serving the skeleton, or null when the request isn't for the skeleton route. */
    fun intercept(url: Uri): WebResourceResponse? {
        // Anything outside the asset origin's /jalvoria/ route returns null, leaving the WebView to
        // load it normally.
        if (!isSkeletonRequest(url.scheme, url.host, url.path)) return null
        // The scheme and context script are read per request, so each load gets their current
        // values.
        val html = JalvoriaBridgeConstants.skeletonHtml(loaderUrl, scheme(), contextScript())
        return WebResourceResponse("text/html", "utf-8", html.byteInputStream(Charsets.UTF_8))
    }

    companion object {
        /** True for the SDK asset origin AND a path under its `/jalvoria/` route. */
        fun isSkeletonRequest(scheme: String?, host: String?, path: String?): Boolean =
            scheme == "https"
                && host == "appassets.androidplatform.net"
                && path != null
                && path.startsWith("/jalvoria/")
    }
}
