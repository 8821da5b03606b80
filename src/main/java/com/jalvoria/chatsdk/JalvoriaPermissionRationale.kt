/*
 * Explains a permission before it is requested. The text comes from customText, falling back to
 * built-in texts for microphone and camera, and any kind with no text proceeds immediately. A
 * takeover hook that returns true owns the callback. Otherwise an AlertDialog calls proceed on its
 * positive button and cancel on its negative button or when the dialog is cancelled.
 */
package com.jalvoria.chatsdk

import android.app.Activity
import android.app.AlertDialog

object JalvoriaPermissionRationale {
    private val DEFAULT_TEXT = mapOf(
        "microphone" to "发送语音消息需要使用麦克风权限,用于录制您的语音内容。",
        "camera" to "拍摄照片或视频发送给客服需要使用相机权限,仅在您主动选择拍摄时使用。",
    )

    fun show(
        activity: Activity,
        kind: String,
        customText: Map<String, String>,
        takeover: ((String, JalvoriaPermissionRationaleCallback) -> Boolean)?,
        callback: JalvoriaPermissionRationaleCallback,
    ) {
        val text = customText[kind] ?: DEFAULT_TEXT[kind]
        if (text == null) {
            callback.proceed()
            return
        }
        // A null takeover, or one that returns false, falls through to the built-in dialog.
        if (takeover?.invoke(kind, callback) == true) return

        AlertDialog.Builder(activity)
            .setTitle("权限使用说明")
            .setMessage(text)
            .setPositiveButton("继续") { _, _ -> callback.proceed() }
            .setNegativeButton("取消") { _, _ -> callback.cancel() }
            .setOnCancelListener { callback.cancel() }
            .show()
    }
}
