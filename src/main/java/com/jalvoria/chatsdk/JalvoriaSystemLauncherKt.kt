package com.jalvoria.chatsdk

import android.content.pm.PackageManager

/** The set of [permissions] whose matching [grantResults] entry is `PERMISSION_GRANTED`. */
internal fun grantedSet(permissions: Array<String>, grantResults: IntArray): Set<String> =
    permissions.indices
        .filter { grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED }
        .map { permissions[it] }
        .toSet()
