package com.jalvoria.chatsdk

import org.json.JSONObject

/** Who the chat header shows: the serving agent's name and avatar. */
data class JalvoriaHeaderIdentity(val name: String?, val avatar: String?) {
    internal companion object {
        fun from(payload: JSONObject?) = JalvoriaHeaderIdentity(
            name = payload?.optString("name")?.takeIf { it.isNotEmpty() },
            avatar = payload?.optString("avatar")?.takeIf { it.isNotEmpty() },
        )
    }
}
