/*
 * Optional profile fields serialized to JSON. toJsonOrNull writes each field trimmed, skips null
 * or blank ones, and returns null when none remain.
 */
package com.jalvoria.chatsdk

import org.json.JSONObject

class JalvoriaProfile {
    var name: String? = null
    var avatar: String? = null
    var phone: String? = null
    var email: String? = null

    internal fun toJsonOrNull(): JSONObject? {
        val obj = JSONObject()
        obj.putTrimmed("name", name)
        obj.putTrimmed("avatar", avatar)
        obj.putTrimmed("phone", phone)
        obj.putTrimmed("email", email)
        return if (obj.length() == 0) null else obj
    }

    private fun JSONObject.putTrimmed(key: String, value: String?) {
        // For example, "  x " is stored as "x", and "   " is dropped.
        val trimmed = value?.trim()?.ifEmpty { null } ?: return
        put(key, trimmed)
    }
}
