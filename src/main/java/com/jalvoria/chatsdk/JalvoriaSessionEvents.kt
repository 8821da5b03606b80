package com.jalvoria.chatsdk

import org.json.JSONObject

/**
 * Maps bridged session events to typed [JalvoriaChatListener] callbacks, and builds a
 * [JalvoriaMessage] from a bridged `{ serverId, from, text, contentType, createdAt }` payload.
 *
 * [JalvoriaChatListener.onEvent] fires for **every** named event; the matching typed callback
 * fires additionally for the well-known message/conversation/network events.
 *
 * The `notify` dispatcher decides which thread the callbacks run on.
 */
internal object JalvoriaSessionEvents {

    /**
     * @param payload `{ name, data }` from a bridge message, or null.
     * @param notify  run [JalvoriaChatListener.onEvent] (+ any typed callback) for one event.
     */
    fun dispatch(payload: JSONObject?, notify: (JalvoriaChatListener.() -> Unit) -> Unit) {
        // A missing or empty name drops the whole payload, so neither a typed callback nor onEvent
        // fires.
        val name = payload?.optString("name")?.takeIf { it.isNotEmpty() } ?: return
        val data = payload.optJSONObject("data")

        // Unknown names skip the typed callbacks and only reach onEvent below; message events
        // without data are dropped there too.
        when (name) {
            "message:incoming" ->
                if (data != null) notify { onIncomingMessage(toMessage(data)) }
            "message" ->
                if (data != null) notify { onMessage(toMessage(data)) }
            "conversation:start" ->
                data?.optString("conversationId")?.takeIf { it.isNotEmpty() }
                    ?.let { conv -> notify { onConversationStart(conv) } }
            "conversation:end" ->
                notify { onConversationEnd(data?.optString("conversationId")?.takeIf { it.isNotEmpty() }) }
            "network:online" -> notify { onNetworkChanged(true) }
            "network:offline" -> notify { onNetworkChanged(false) }
        }

        // Runs after any typed callback, so listeners see the typed callback first for the same
        // event.
        notify { onEvent(name, data) }
    }

    /** Pull the [JalvoriaMessage] fields off a bridged message object. */
    internal fun toMessage(d: JSONObject) = JalvoriaMessage(
        serverId = d.optString("serverId").takeIf { it.isNotEmpty() },
        from = d.optString("from"),
        text = d.optString("text"),
        contentType = d.optString("contentType"),
        createdAt = d.optLong("createdAt"),
    )
}
