/*
 * Accumulates one user's identity in memory: identify sets the user id and merges profile and data
 * JSON into two objects owned by this class. Both objects are wiped first whenever the id changes.
 * reset clears everything, and profileOrNull and dataOrNull return the objects only once they hold
 * at least one key.
 */
package com.jalvoria.chatsdk

import org.json.JSONObject

/**
 * Pending identity: a user id with its profile and data.
 *
 * Holds plain JSON/string objects only.
 */
class JalvoriaPendingIdentity {
    var userId: String? = null
        private set

    private val profile = JSONObject()
    private val data = JSONObject()

    fun identify(userId: String, profile: JSONObject?, data: JSONObject?) {
        // Calling identify again with the same id merges into the existing fields. For example,
        // identify("a", {x:1}) then identify("a", {y:2}) leaves {x:1, y:2}, while a new id starts
        // from empty objects.
        if (this.userId != userId) {
            this.userId = userId
            clear(this.profile)
            clear(this.data)
        }
        merge(this.profile, profile)
        merge(this.data, data)
    }

    fun reset() {
        userId = null
        clear(profile)
        clear(data)
    }

    fun profileOrNull(): JSONObject? = profile.takeIf { it.length() > 0 }

    fun dataOrNull(): JSONObject? = data.takeIf { it.length() > 0 }

    private fun clear(target: JSONObject) {
        // Keys are copied to a list first so that removal does not run against the live key
        // iterator.
        val keys = target.keys().asSequence().toList()
        for (key in keys) target.remove(key)
    }

    private fun merge(target: JSONObject, src: JSONObject?) {
        if (src == null) return
        val keys = src.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            target.put(key, src.get(key))
        }
    }
}
