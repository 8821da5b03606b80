package com.jalvoria.chatsdk

import android.content.Context
import org.json.JSONObject

/**
 * SDK entry: the host configures it once with its channel and listener, and hands over the user
 * id; a chat view that loads later picks them up.
 */
object JalvoriaChat {
    private var appContext: Context? = null
    private var config: JalvoriaChatConfig? = null
    private var chatListener: JalvoriaChatListener? = null

    internal val pendingIdentity = JalvoriaPendingIdentity()
    internal val shellState = JalvoriaPendingShellState()

    /** The view whose page is ready, if any; identify goes straight to it. */
    internal var activeTarget: JalvoriaChatCommandTarget? = null

    @JvmStatic
    fun configure(context: Context, config: JalvoriaChatConfig, listener: JalvoriaChatListener?) {
        // Holding the application context keeps an Activity from being held past its life; falls
        // back to context if none is returned.
        appContext = context.applicationContext ?: context
        this.config = config
        chatListener = listener
        JalvoriaErrorReporter.enabled = config.errorReportingEnabled
        // Handed to shellState so that a view loaded later reads the routing from there.
        shellState.routing = config.routing
    }

    @JvmStatic
    fun getListener(): JalvoriaChatListener? = chatListener

    /** Kept until a page is ready when none is, then sent to it; the page confirms with onIdentified. */
    @JvmStatic
    fun identify(userId: String) {
        pendingIdentity.identify(userId, null, null)
        // With no ready page, the id only waits in pendingIdentity until a view's page is ready.
        activeTarget?.let { sendIdentity(it) }
    }

    internal fun sendIdentity(target: JalvoriaChatCommandTarget) {
        // Nothing is sent until identify has been called.
        val userId = pendingIdentity.userId ?: return
        val payload = JSONObject().put("userId", userId)
        // profile and data are added only when present.
        pendingIdentity.profileOrNull()?.let { payload.put("profile", it) }
        pendingIdentity.dataOrNull()?.let { payload.put("data", it) }
        target.sendCommand("identify", payload)
    }

    /** The identified user, else the anonymous id the page was given. */
    internal fun getCurrentUserId(): String? {
        pendingIdentity.userId?.let { return it }
        // Null before configure has been called.
        val context = appContext ?: return null
        return JalvoriaAnonymousIdStore(context, config?.anonymousIdScope).read()
    }
}
