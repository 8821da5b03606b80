/*
 * Builds the chat page WebView but does not load it. It applies the settings for JavaScript, DOM
 * storage, gesture-free media, the user agent tag and dark rendering, and exposes bridgeReceiver
 * to page scripts as JalvoriaAppBridge. It then pairs the WebView with a JalvoriaSkeletonPage
 * built from the same loaderUrl and providers, returns both in Prepared, and leaves load() to the
 * caller.
 */
package com.jalvoria.chatsdk

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * WebView 配置：创建并设置会话页使用的 WebView，并生成配套的骨架页。
 */
internal object JalvoriaWebViewSetup {

    /**
     * 一个准备好但还没 load() 的 WebView，外加它配套的骨架页。
     */
    class Prepared(
        val webView: WebView,
        val skeletonPage: JalvoriaSkeletonPage,
    )

    /**
     * 构建 WebView：调试开关、JS/Storage/媒体策略、强制浅色、
     * addJavascriptInterface、混合内容（http 加载地址时）。
     *
     * [skeletonScheme] 同 [JalvoriaSkeletonPage] 的参数。
     */
    fun create(
        context: Context,
        loaderUrl: String,
        contextScript: () -> String,
        bridgeReceiver: Any,
        skeletonScheme: () -> String? = { null },
    ): Prepared {
        // 可调试的包开启 WebView 远程调试
        if ((context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // This flag is static and applies to every WebView in the process. It is set before
            // this WebView is constructed.
            WebView.setWebContentsDebuggingEnabled(true)
        }

        val webView = WebView(context)
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // 媒体播放不要求用户手势
            mediaPlaybackRequiresUserGesture = false
            // 标识请求，便于服务端 / 页面上的 UA 判断
            userAgentString = "$userAgentString Jalvoria-App/0.6.4"
            // WebView 强制浅色，内容不跟随系统深色模式变暗
            if (Build.VERSION.SDK_INT >= 29) {
                forceDark = WebSettings.FORCE_DARK_OFF
            }
            if (Build.VERSION.SDK_INT >= 33) {
                @Suppress("DEPRECATION")
                isAlgorithmicDarkeningAllowed = false
            }
        }
        // 注册供 H5 调用的 JS 桥对象
        webView.addJavascriptInterface(bridgeReceiver, "JalvoriaAppBridge")

        // contextScript and skeletonScheme are passed on as functions and are not invoked here.
        val skeleton = JalvoriaSkeletonPage(loaderUrl, skeletonScheme, contextScript)

        // http 加载地址时允许混合内容
        if (loaderUrl.startsWith("http://")) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        return Prepared(webView, skeleton)
    }
}
