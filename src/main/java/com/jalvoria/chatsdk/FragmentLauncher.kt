/*
 * Connects the launcher interface to two injected ActivityResultLaunchers, one for activity
 * results and one for permission requests. Each channel keeps one pending callback in a
 * JalvoriaPendingSlot. A request arms the slot, then launches, and disarms the slot and returns
 * false if the launch throws. The owner must forward results through onActivityResult and
 * onPermissionResult so that they reach the armed callback, and dispose ends both slots.
 */
package com.jalvoria.chatsdk

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * 基于 Activity Result Fragment 的结果通道实现。结果槽放在 FragmentLauncher 里，
 * 配对由属主在创建时注入的 ActivityResultLauncher 保证。发起失败时同步作废并返回 false
 */
internal class FragmentLauncher(
    private val activityResult: ActivityResultLauncher<Intent>,
    private val permissionResult: ActivityResultLauncher<Array<String>>,
) : JalvoriaSystemLauncher {

    /**
     * Slots start with a placeholder value; what dispose delivers to a still-armed callback, if
     * anything, depends on JalvoriaPendingSlot.
     */
    private val activitySlot = JalvoriaPendingSlot<Pair<Int, Intent?>>(Pair(0, null))
    private val permissionSlot = JalvoriaPendingSlot<Set<String>>(emptySet())

    override fun launchForResult(intent: Intent, onResult: (resultCode: Int, data: Intent?) -> Unit): Boolean {
        // The slot is armed before launching so it already holds the callback by the time the
        // owner forwards a result.
        activitySlot.arm { onResult(it.first, it.second) }
        // runCatching turns any exception thrown by launch into false instead of propagating it to
        // the caller.
        val launched = runCatching { activityResult.launch(intent) }.isSuccess
        if (!launched) activitySlot.disarm()
        return launched
    }

    override fun requestPermissions(
        permissions: Array<String>,
        onResult: (granted: Set<String>) -> Unit,
    ): Boolean {
        permissionSlot.arm(onResult)
        val launched = runCatching { permissionResult.launch(permissions) }.isSuccess
        if (!launched) permissionSlot.disarm()
        return launched
    }

    /** 属主把结果转进来 */
    fun onActivityResult(resultCode: Int, data: Intent?) {
        // The code and the Intent are packed into one Pair so a single slot type carries the whole
        // activity result.
        activitySlot.deliver(Pair(resultCode, data))
    }

    fun onPermissionResult(granted: Set<String>) {
        permissionSlot.deliver(granted)
    }

    override fun dispose() {
        activitySlot.dispose()
        permissionSlot.dispose()
    }
}
