package com.jalvoria.chatsdk

import android.util.Log

/** SDK failures that must not crash the host: logged under one tag while reporting is on. */
object JalvoriaErrorReporter {
    private const val TAG = "JalvoriaChat"

    /** Follows [JalvoriaChatConfig.errorReportingEnabled] of the configured SDK. */
    @Volatile
    internal var enabled: Boolean = true

    fun report(area: String, message: String, error: Throwable?) {
        if (!enabled) return
        Log.w(TAG, "[$area] $message", error)
    }
}
