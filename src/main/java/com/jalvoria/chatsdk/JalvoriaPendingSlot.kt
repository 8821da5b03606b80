/*
 * Holds at most one pending callback. Arming it again or disposing it completes the old callback
 * with cancelValue, while deliver runs it once with the real result and reports whether a callback
 * was waiting.
 */
package com.jalvoria.chatsdk

class JalvoriaPendingSlot<R>(private val cancelValue: R) {
    private var pending: ((R) -> Unit)? = null

    fun arm(callback: (R) -> Unit) {
        pending?.invoke(cancelValue)
        pending = callback
    }

    fun disarm() {
        pending = null
    }

    fun deliver(result: R): Boolean {
        val block = pending ?: return false
        pending = null
        block(result)
        return true
    }

    fun dispose() {
        pending?.invoke(cancelValue)
        pending = null
    }
}
