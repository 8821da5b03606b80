/*
 * Remembers the latest routing and the registered actions, keyed by id, so they can be re-sent to
 * a command target. replay sends setRouting first when routing is set, then one registerAction per
 * stored payload.
 */
package com.jalvoria.chatsdk

import org.json.JSONObject

/**
 * Routing and registered actions kept aside and replayed onto a command target.
 */
class JalvoriaPendingShellState {
    var routing: JalvoriaRouting? = null

    private val actions = mutableMapOf<String, JSONObject>()

    fun registerAction(payload: JSONObject) {
        val id = payload.optString("id")
        // Payloads without a non-empty id are ignored, and a repeated id replaces the earlier
        // payload.
        if (id.isEmpty()) return
        actions[id] = payload
    }

    fun unregisterAction(id: String) {
        actions.remove(id)
    }

    fun replay(target: JalvoriaChatCommandTarget) {
        routing?.let {
            target.sendCommand("setRouting", JSONObject().put("routing", it.payload()))
        }
        for (payload in actions.values) {
            target.sendCommand("registerAction", payload)
        }
    }
}
