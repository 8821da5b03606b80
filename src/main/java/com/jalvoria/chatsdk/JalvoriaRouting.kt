/*
 * A required skill group plus optional fallbacks. payload always writes skillGroup and adds each
 * fallback key only when it is not null.
 */
package com.jalvoria.chatsdk

import org.json.JSONObject

class JalvoriaRouting @JvmOverloads constructor(
    val skillGroup: String,
    val fallback: String? = null,
    val fallbackGroup: String? = null,
) {
    internal fun payload(): JSONObject {
        val obj = JSONObject().put("skillGroup", skillGroup)
        fallback?.let { obj.put("fallback", it) }
        fallbackGroup?.let { obj.put("fallbackGroup", it) }
        return obj
    }
}
