package com.jalvoria.chatsdk

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The Activity behind this context, or null (reported with [purpose]) when there is none. */
internal fun Context.findActivityOrReport(purpose: String): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    JalvoriaErrorReporter.report("context", "no Activity for $purpose", null)
    return null
}
