package com.jalvoria.chatsdk

import android.content.Intent
import android.content.pm.PackageManager

/**
 * Seam for the one-shot, callback-driven system dialogs the widget needs: launching an
 * intent for a result ([launchForResult]) and requesting runtime permissions
 * ([requestPermissions]).
 */
interface JalvoriaSystemLauncher {
    /**
     * Launch [intent] for a result and invoke [onResult] with the result code and the
     * returned `Intent`. Returns `true` if a launch was initiated.
     */
    fun launchForResult(intent: Intent, onResult: (resultCode: Int, data: Intent?) -> Unit): Boolean

    /**
     * Request the given Android [permissions] at runtime. Invokes [onResult] with the set of
     * **granted** permissions. Returns `true` if a request was initiated.
     */
    fun requestPermissions(
        permissions: Array<String>,
        onResult: (grantedPermissions: Set<String>) -> Unit,
    ): Boolean

    /** Release the launcher and any callback still pending. */
    fun dispose()
}

/** The set of [permissions] whose matching [grantResults] entry is `PERMISSION_GRANTED`. */
internal fun grantedSet(permissions: Array<String>, grantResults: IntArray): Set<String> =
    permissions.indices
        .filter { grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED }
        .map { permissions[it] }
        .toSet()
