/*
 * Handles camera and microphone access for the chat page in two ways: WebView getUserMedia
 * requests arrive at onWebPermissionRequest, and H5 gate requests arrive at onGateRequest with a
 * requestId and a kind. Each path first checks the Android permission and grants at once if it is
 * already held. Otherwise it needs an Activity, shows the purpose rationale through
 * showRationaleThen, and launches the system request through deps.launcher() only when the user
 * proceeds. Results return through resolveWebPermission or deps.sendGateResult.
 * pendingWebPermission and pendingGate hold the requests that are waiting for a system callback,
 * and dispose denies or drops them.
 */
package com.jalvoria.chatsdk

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.webkit.PermissionRequest
import androidx.core.content.ContextCompat

/**
 * 会话页权限网关：处理 WebView 的媒体权限请求与 H5 权限门请求，
 * 在发起系统权限申请前先展示权限用途说明。
 */
internal class JalvoriaWebPermissionBridge(
    private val context: Context,
    private val deps: Deps,
) {
    /** 会话页外部依赖。 */
    interface Deps {
        /** 系统权限申请的发起器（null 时无法发起） */
        fun launcher(): JalvoriaSystemLauncher?
        fun rationaleText(): Map<String, String>
        fun sendGateResult(requestId: String, granted: Boolean)

        /** 权限用途说明接管。 */
        fun showRationaleTakeover(kind: String, callback: JalvoriaPermissionRationaleCallback): Boolean
    }

    /** 当前在等系统结果的 H5 权限申请（一次只有一个） */
    private var pendingWebPermission: PermissionRequest? = null

    /** 在等系统结果的权限门请求：requestId 与对应的系统权限 */
    private val pendingGate = mutableListOf<Pair<String, String>>()

    // ── WebView 的 getUserMedia 权限请求 ─
    fun onWebPermissionRequest(request: PermissionRequest?) {
        request ?: return
        // Only audio and video capture map to Android permissions. Other resources are dropped
        // here, so they never count as missing.
        val wanted = request.resources.mapNotNull { webResourceToPermission(it) }
        val missing = wanted.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        // When nothing is missing, every requested resource is granted, including resources that
        // map to no permission.
        if (missing.isEmpty()) {
            request.grant(request.resources)
            return
        }
        val act = context.findActivityOrReport("getUserMedia 权限申请")
        if (act == null) {
            request.deny()
            return
        }
        // The rationale kind is microphone whenever RECORD_AUDIO is missing, even if CAMERA is
        // missing too. It is camera only when audio is already held or was not requested.
        val kind = if (missing.contains(Manifest.permission.RECORD_AUDIO)) "microphone" else "camera"
        showRationaleThen(act, kind,
            onProceed = {
                pendingWebPermission = request
                val accepted = deps.launcher()?.requestPermissions(missing.toTypedArray()) { grants ->
                    resolveWebPermission(grants)
                } == true
                if (!accepted) {
                    // accepted is false both when the launcher is null and when requestPermissions
                    // returns false. pendingWebPermission was set before the launch so the
                    // callback can find it. It is cleared here so that dispose does not deny the
                    // request a second time.
                    JalvoriaErrorReporter.report("permission", "getUserMedia 权限申请发起失败", null)
                    pendingWebPermission = null
                    request.deny()
                }
            },
            onCancel = { request.deny() },
        )
    }

    // ── H5 权限门 ─────────
    fun onGateRequest(requestId: String, kind: String) {
        // Kinds other than camera and microphone map to null and are reported as granted at once.
        val permission = when (kind) {
            "camera" -> Manifest.permission.CAMERA
            "microphone" -> Manifest.permission.RECORD_AUDIO
            else -> null
        }
        if (permission == null) {
            deps.sendGateResult(requestId, true)
            return
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            deps.sendGateResult(requestId, true)
            return
        }
        val act = context.findActivityOrReport("H5 权限门 kind=$kind")
        if (act == null) {
            deps.sendGateResult(requestId, false)
            return
        }
        showRationaleThen(act, kind,
            onProceed = {
                pendingGate.add(requestId to permission)
                val accepted = deps.launcher()?.requestPermissions(arrayOf(permission)) { grants ->
                    pendingGate.removeAll { it.first == requestId }
                    // The gate entry is removed before the result is reported. The result is true
                    // only if the one requested permission appears in grants.
                    deps.sendGateResult(requestId, permission in grants)
                } == true
                if (!accepted) {
                    JalvoriaErrorReporter.report("permission", "权限门申请发起失败 kind=$kind", null)
                    pendingGate.removeAll { it.first == requestId }
                    deps.sendGateResult(requestId, false)
                }
            },
            onCancel = { deps.sendGateResult(requestId, false) },
        )
    }

    /** 拒绝未结算的 WebView 权限请求，并清空等待中的权限门请求 */
    fun dispose() {
        // After this, a late system result finds no pending request, and resolveWebPermission
        // returns early.
        pendingWebPermission?.deny()
        pendingWebPermission = null
        pendingGate.clear()
    }

    // ── 内部 ───────────────────────────────────────────────────
    private fun resolveWebPermission(grants: Set<String>) {
        // Returns early if the request was already resolved or disposed. Example: with resources
        // [AUDIO_CAPTURE, VIDEO_CAPTURE] and grants {RECORD_AUDIO}, only AUDIO_CAPTURE is granted.
        // A resource that maps to no permission is always kept, so such a resource alone prevents
        // a deny.
        val request = pendingWebPermission ?: return
        pendingWebPermission = null
        val granted = request.resources.filter { resource ->
            val p = webResourceToPermission(resource)
            p == null || grants.contains(p)
        }
        if (granted.isNotEmpty()) {
            request.grant(granted.toTypedArray())
        } else {
            request.deny()
        }
    }

    /** 先展示权限用途说明，再按用户的选择继续或取消 */
    private fun showRationaleThen(activity: Activity, kind: String,
                                  onProceed: () -> Unit, onCancel: () -> Unit) {
        // The takeover lambda and the callback are passed to JalvoriaPermissionRationale.show.
        // proceed and cancel just invoke the given lambdas.
        JalvoriaPermissionRationale.show(
            activity, kind, deps.rationaleText(),
            { k, cb -> deps.showRationaleTakeover(k, cb) },
            object : JalvoriaPermissionRationaleCallback {
                override fun proceed() = onProceed()
                override fun cancel() = onCancel()
            },
        )
    }

    private fun webResourceToPermission(resource: String): String? = when (resource) {
        PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
        PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
        else -> null
    }
}
