/*
 * Defines the chat screen's settings as one mutable object and carries it between components
 * inside a Bundle. A host fills the public fields and hands the object over, for example to
 * JalvoriaChatFragment.newInstance. writeTo flattens every field into prefixed keys, with the two
 * maps and the routing stored as nested Bundles. The companion's readFrom rebuilds an equal object
 * from those keys. The resolve* methods pick Chinese or English labels, letting the "lang" entry
 * of extraQuery override the device locale.
 */
package com.jalvoria.chatsdk

import android.content.Context
import android.os.Bundle

/**
 * 聊天界面配置。所有配置字段都通过显式入参注入；不读取 res/values 等资源目录。
 *
 * 跨组件传递时经 [writeTo]/[readFrom] 由 Bundle 携带。
 */
class JalvoriaChatConfig(@JvmField val channelId: String) {
    /**
     * Copied from the companion's mutable defaultLoaderUrl when the object is built, so changing
     * that default later affects only configs created afterwards.
     */
    @JvmField var loaderUrl: String = defaultLoaderUrl
    @JvmField var extraQuery: MutableMap<String, String> = mutableMapOf()

    /**
     * readFrom replaces this only when the bundle holds a non-null string, so "host" survives a
     * missing key.
     */
    @JvmField var colorScheme: String = "host"

    /** 顶栏标题；为空或空白时按语言取默认（中文环境"在线客服"，否则"Customer service"）。 */
    @JvmField var title: String? = null
    @JvmField var titleFollowsAgent: Boolean = false
    /**
     * Zero is both the initial value and readFrom's fallback, so an absent key and an unset colour
     * or icon look the same.
     */
    @JvmField var headerBackgroundColor: Int = 0
    @JvmField var titleColor: Int = 0
    @JvmField var backIconRes: Int = 0

    /**
     * readFrom falls back to the same 0.82 fraction when the key is missing.
     */
    @JvmField var sheetHeightRatio: Float = 0.82f
    @JvmField var modernInsets: Boolean = true

    @JvmField var deviceId: String? = null
    @JvmField var anonymousIdScope: String? = null

    @JvmField var errorReportingEnabled: Boolean = true
    @JvmField var unreadPollIntervalSeconds: Long = 60L

    /** kind → 授权前说明文案。 */
    @JvmField var permissionRationaleText: MutableMap<String, String> = mutableMapOf()

    /**
     * writeTo stores this only when it is non-null, and readFrom restores it only when skillGroup
     * is non-empty.
     */
    @JvmField var routing: JalvoriaRouting? = null

    /**
     * A whitespace-only title such as "  " counts as blank and falls through to the language
     * default.
     */
    internal fun resolveTitle(context: Context): String {
        val explicit = title
        if (explicit != null && explicit.isNotBlank()) return explicit
        return if (isChinese(context)) "在线客服" else "Customer service"
    }

    internal fun resolveBackLabel(context: Context): String =
        if (isChinese(context)) "返回" else "Back"

    internal fun resolveCloseLabel(context: Context): String =
        if (isChinese(context)) "关闭" else "Close"

    /**
     * An explicit lang wins over the device, for example "zh-TW" gives true and "en" gives false,
     * whatever the device locale is; a null locale also gives false.
     */
    private fun isChinese(context: Context): Boolean {
        val extra = extraQuery["lang"]
        if (!extra.isNullOrEmpty()) return extra.startsWith("zh", ignoreCase = true)
        return context.resources.configuration.locale?.language.equals("zh", ignoreCase = true)
    }

    // —— Bundle 透传 ——

    internal fun writeTo(bundle: Bundle) {
        bundle.putString(K_CHANNEL, channelId)
        bundle.putString(K_LOADER, loaderUrl)
        bundle.putString(K_SCHEME, colorScheme)
        bundle.putString(K_TITLE, title)
        bundle.putBoolean(K_TITLE_FOLLOW, titleFollowsAgent)
        bundle.putInt(K_HEADER_BG, headerBackgroundColor)
        bundle.putInt(K_TITLE_COLOR, titleColor)
        bundle.putInt(K_BACK_ICON, backIconRes)
        bundle.putFloat(K_SHEET_RATIO, sheetHeightRatio)
        bundle.putBoolean(K_MODERN_INSETS, modernInsets)
        bundle.putString(K_DEVICE, deviceId)
        bundle.putString(K_SCOPE, anonymousIdScope)
        bundle.putBoolean(K_ERR, errorReportingEnabled)
        bundle.putLong(K_POLL, unreadPollIntervalSeconds)
        // Each map is copied entry by entry into its own nested Bundle, because a Bundle cannot
        // hold the MutableMap directly.
        val query = Bundle().apply { for ((k, v) in extraQuery) putString(k, v) }
        bundle.putBundle(K_QUERY, query)
        val rationale = Bundle().apply { for ((k, v) in permissionRationaleText) putString(k, v) }
        bundle.putBundle(K_RATIONALE, rationale)
        // When routing is null no K_ROUTING key is written, so readFrom leaves routing null.
        routing?.let {
            val routingBundle = Bundle().apply {
                putString("skillGroup", it.skillGroup)
                putString("fallback", it.fallback)
                putString("fallbackGroup", it.fallbackGroup)
            }
            bundle.putBundle(K_ROUTING, routingBundle)
        }
    }

    companion object {
        /** Loader a new config starts with: the chat vendor's script host. */
        @JvmField var defaultLoaderUrl: String = "https://assets.chat-vendor.example/sdk/link.js"

        /**
         * Each key is shared by writeTo and readFrom; renaming it on one side only silently drops
         * that field on the round trip.
         */
        private const val K_CHANNEL = "jalvoria.channelId"
        private const val K_LOADER = "jalvoria.loaderUrl"
        private const val K_SCHEME = "jalvoria.colorScheme"
        private const val K_TITLE = "jalvoria.title"
        private const val K_TITLE_FOLLOW = "jalvoria.titleFollowsAgent"
        private const val K_HEADER_BG = "jalvoria.headerBg"
        private const val K_TITLE_COLOR = "jalvoria.titleColor"
        private const val K_BACK_ICON = "jalvoria.backIcon"
        private const val K_SHEET_RATIO = "jalvoria.sheetRatio"
        private const val K_MODERN_INSETS = "jalvoria.modernInsets"
        private const val K_DEVICE = "jalvoria.deviceId"
        private const val K_SCOPE = "jalvoria.anonymousIdScope"
        private const val K_ERR = "jalvoria.errorReporting"
        private const val K_POLL = "jalvoria.unreadPoll"
        private const val K_QUERY = "jalvoria.extraQuery"
        private const val K_RATIONALE = "jalvoria.rationale"
        private const val K_ROUTING = "jalvoria.routing"

        /**
         * Returns null for a null bundle or a missing or empty channelId, and JalvoriaChatFragment
         * treats that null as "no config".
         */
        internal fun readFrom(bundle: Bundle?): JalvoriaChatConfig? {
            if (bundle == null) return null
            val channel = bundle.getString(K_CHANNEL)?.takeIf { it.isNotEmpty() } ?: return null
            return JalvoriaChatConfig(channel).also { config ->
                bundle.getString(K_LOADER)?.let { config.loaderUrl = it }
                bundle.getString(K_SCHEME)?.let { config.colorScheme = it }
                // Assigned directly, so a missing key yields null and resolveTitle's language
                // default.
                config.title = bundle.getString(K_TITLE)
                config.titleFollowsAgent = bundle.getBoolean(K_TITLE_FOLLOW, false)
                config.headerBackgroundColor = bundle.getInt(K_HEADER_BG, 0)
                config.titleColor = bundle.getInt(K_TITLE_COLOR, 0)
                config.backIconRes = bundle.getInt(K_BACK_ICON, 0)
                // The fallback values passed to the getters match the field initializers, so a
                // missing key keeps the constructor's default.
                config.sheetHeightRatio = bundle.getFloat(K_SHEET_RATIO, 0.82f)
                config.modernInsets = bundle.getBoolean(K_MODERN_INSETS, true)
                config.deviceId = bundle.getString(K_DEVICE)
                config.anonymousIdScope = bundle.getString(K_SCOPE)
                config.errorReportingEnabled = bundle.getBoolean(K_ERR, true)
                config.unreadPollIntervalSeconds = bundle.getLong(K_POLL, 60L)
                // Entries are added to the fresh, empty map, and only keys whose value reads back
                // as a String are kept.
                bundle.getBundle(K_QUERY)?.let { q ->
                    for (key in q.keySet()) {
                        q.getString(key)?.let { config.extraQuery[key] = it }
                    }
                }
                bundle.getBundle(K_RATIONALE)?.let { r ->
                    for (key in r.keySet()) {
                        r.getString(key)?.let { config.permissionRationaleText[key] = it }
                    }
                }
                bundle.getBundle(K_ROUTING)?.let { r ->
                    val skillGroup = r.getString("skillGroup")?.takeIf { it.isNotEmpty() }
                    // An empty or missing skillGroup leaves routing null even when fallback values
                    // are present.
                    if (skillGroup != null) {
                        config.routing = JalvoriaRouting(
                            skillGroup = skillGroup,
                            fallback = r.getString("fallback"),
                            fallbackGroup = r.getString("fallbackGroup"),
                        )
                    }
                }
            }
        }
    }
}
