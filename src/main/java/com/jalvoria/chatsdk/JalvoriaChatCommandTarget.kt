package com.jalvoria.chatsdk

import org.json.JSONObject

/** Where SDK commands go: the loaded chat page. */
interface JalvoriaChatCommandTarget {
    fun sendCommand(name: String, payload: JSONObject)
}
