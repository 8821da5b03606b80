/*
 * Reads and writes one anonymous id string in app-private SharedPreferences, under a key that
 * depends on the scope.
 */
package com.jalvoria.chatsdk

import android.content.Context
import android.content.SharedPreferences

/**
 * 匿名 id 持久化：跨会话复用。key 带 scope 隔离
 */
class JalvoriaAnonymousIdStore(context: Context, scope: String?) {

    private val prefs = context.applicationContext.getSharedPreferences("jalvoria_chat_sdk", Context.MODE_PRIVATE)
    /**
     * A scope of "a" gives the key "anonymousId.a", while a null or empty scope shares the plain
     * "anonymousId" key.
     */
    private val key = if (!scope.isNullOrEmpty()) "anonymousId.$scope" else "anonymousId"

    fun read(): String? = prefs.getString(key, null)

    fun write(value: String) {
        // apply commits to memory at once and writes to disk in the background, with no result
        // reported.
        prefs.edit().putString(key, value).apply()
    }
}
