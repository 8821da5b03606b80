/*
 * Keeps the apiBase string and two flags in a private SharedPreferences file so they persist
 * across process restarts. Each getter reads straight from prefs, and each setter writes
 * asynchronously with apply.
 */
package com.jalvoria.chatsdk

import android.content.Context
import android.content.SharedPreferences

class JalvoriaRuntimeCache(context: Context) {
    /**
     * Using applicationContext keeps the cache from holding on to an Activity.
     */
    private val prefs: SharedPreferences = context.applicationContext
        .getSharedPreferences("jalvoria_chat_sdk", Context.MODE_PRIVATE)

    var apiBase: String?
        get() = prefs.getString("apiBase", null)
        set(value) {
            // Writing null through putString removes the key, so the getter returns null again.
            prefs.edit().putString("apiBase", value).apply()
        }

    var pendingIdentityReset: Boolean
        get() = prefs.getBoolean("pendingIdentityReset", false)
        set(value) {
            prefs.edit().putBoolean("pendingIdentityReset", value).apply()
        }

    var unreadTrackingWanted: Boolean
        get() = prefs.getBoolean("unreadTrackingWanted", false)
        set(value) {
            prefs.edit().putBoolean("unreadTrackingWanted", value).apply()
        }
}
