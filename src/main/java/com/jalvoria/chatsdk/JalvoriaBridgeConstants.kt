package com.jalvoria.chatsdk

import org.json.JSONObject

/** Pages and names shared by the native side and the chat page. */
internal object JalvoriaBridgeConstants {
    /**
     * Name the page reaches the native object under; the loader script has to use the same name.
     */
    const val BRIDGE_NAME = "JalvoriaAppBridge"
    /**
     * WebViewAssetLoader's default host, so the local skeleton page has a real https origin.
     */
    const val SKELETON_URL = "https://appassets.androidplatform.net/jalvoria/"

    /** Command entry point that the loader script installs in the page. */
    fun commandScript(name: String, payload: JSONObject): String =
        "window.JalvoriaWidget&&window.JalvoriaWidget.command(${JSONObject.quote(name)},${payload});"

    /** A blank page on the loader's origin that opens the connections and caches the loader ahead. */
    fun prewarmHtml(apiBase: String, loaderBase: String, channelId: String): String =
        "<!doctype html><html><head><meta charset=\"utf-8\">" +
            "<link rel=\"preconnect\" href=\"${attr(apiBase)}\">" +
            "<link rel=\"preconnect\" href=\"${attr(loaderBase)}\">" +
            "<meta name=\"jalvoria-channel\" content=\"${attr(channelId)}\">" +
            "</head><body></body></html>"

    /**
     * The local page the chat lives in: context first, then the loader script, which builds the
     * widget and talks back through [BRIDGE_NAME]. A null scheme leaves the page's own colours.
     */
    fun skeletonHtml(loaderUrl: String, scheme: String?, contextScript: String): String =
        "<!doctype html><html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,viewport-fit=cover\">" +
            (scheme?.let { "<meta name=\"color-scheme\" content=\"${attr(it)}\">" } ?: "") +
            "<script>${contextScript.replace("</", "<\\/")}</script>" +
            "<script src=\"${attr(loaderUrl)}\" async></script>" +
            "</head><body></body></html>"

    /**
     * Escapes text for a double-quoted HTML attribute. & goes first so the entities added after it
     * are not escaped twice: a"b becomes a&quot;b. Script bodies are handled differently: "</"
     * becomes "<\/" so the text cannot close its script tag.
     */
    private fun attr(value: String) =
        value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")
}
