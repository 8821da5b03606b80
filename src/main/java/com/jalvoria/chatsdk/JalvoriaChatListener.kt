/*
 * Declares the callbacks that the chat SDK raises toward the host app. Every method has a default
 * body, so a host overrides only the callbacks it needs. The Boolean-returning hooks report false
 * by default, which means the host has not taken the action over.
 */
package com.jalvoria.chatsdk

import org.json.JSONObject

interface JalvoriaChatListener {
    fun onLoadFailed(reason: String) {}
    fun onReady() {}
    fun onUnreadChanged(count: Int) {}
    fun onNetworkChanged(online: Boolean) {}
    fun onConversationStart(conversationId: String) {}
    fun onConversationEnd(conversationId: String?) {}
    fun onIncomingMessage(message: JalvoriaMessage) {}
    fun onMessage(message: JalvoriaMessage) {}
    fun onEvent(name: String, payload: JSONObject?) {}

    /** 默认 false；true 表示宿主已接管。 */
    fun onOpenUrl(url: String): Boolean = false

    /** 默认 false；true 表示宿主已接管。 */
    fun onDownload(url: String, filename: String?): Boolean = false

    /** 默认 false；true 表示宿主已接管关闭。 */
    fun onClose(): Boolean = false

    /**
     * Returning true means the host shows the explanation itself and answers through callback.
     */
    fun onShowPermissionRationale(kind: String, callback: JalvoriaPermissionRationaleCallback): Boolean = false

    fun onHeaderIdentityChanged(identity: JalvoriaHeaderIdentity) {}

    fun onAnonymousIdChanged(anonymousId: String) {}

    fun onCustomFieldsIgnored(ignoredKeys: List<String>) {}

    fun onActionClick(id: String) {}
    fun onIdentified(userId: String) {}
    fun onUserReset() {}
}
