/*
 * The two outcomes that a rationale dialog or takeover hook reports back.
 */
package com.jalvoria.chatsdk

interface JalvoriaPermissionRationaleCallback {
    fun proceed()
    fun cancel()
}
