/*
 * Answers WebView file-input requests. It picks an Intent from the accept types and the capture
 * flag: camera capture, the system media picker, or the WebView's own chooser Intent. It launches
 * that Intent through a launcher fetched on each call and converts the result into the Uri array
 * the WebView callback expects. Only one callback is held at a time, and a new show or a dispose
 * answers the previous one with null. For photo capture, the prepared output Uri is returned when
 * the camera reports success without a data Uri.
 */
package com.jalvoria.chatsdk

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File

/**
 * WebView input[type=file] 通道：建选择器 Intent，委托给属主注入的 JalvoriaSystemLauncher
 * 发起，launchForResult 回调回传；结果交给 WebView 的 FileChooserParams.parseResult（拍照则回传输出 Uri）。
 * 单槽互斥：新选择/释放时先结束旧回调。
 */
class JalvoriaAttachmentChooser(
    private val context: Context,
    private val launcher: () -> JalvoriaSystemLauncher?,
) {
    /**
     * This holds the single outstanding WebView callback and is cleared once the callback has been
     * answered.
     */
    private var pendingCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Only buildIntent sets this, for photo capture, and the result callback reads it back.
     */
    private var captureOutputUri: Uri? = null

    fun show(callback: ValueCallback<Array<Uri>>?, params: WebChromeClient.FileChooserParams?): Boolean {
        pendingCallback?.onReceiveValue(null)   // 同一时刻只有一个文件选择器；新的显示即作废旧的（已交付忽略）
        pendingCallback = callback
        // This is cleared before buildIntent runs because buildIntent may set it again for a new
        // capture.
        captureOutputUri = null
        val intent = buildIntent(params) ?: (params?.createIntent() ?: return false)
        val activityLauncher = launcher()
        // A null launcher counts as a failed launch, just like launchForResult returning false.
        val launched = activityLauncher?.launchForResult(intent) { resultCode, data ->
            val captureUri = captureOutputUri?.takeIf { resultCode == Activity.RESULT_OK && data?.data == null }
            val results = if (captureUri != null) arrayOf(captureUri)
            else WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            pendingCallback?.onReceiveValue(results)
            pendingCallback = null
            captureOutputUri = null
        } ?: false
        // On failure, the error is reported, the state is cleared and the callback is answered
        // with null, so the WebView is not left waiting.
        if (!launched) {
            JalvoriaErrorReporter.report("attachment", "文件选择器发起失败(无 Activity / 无应用可处理)", null)
            pendingCallback = null
            captureOutputUri = null
            callback?.onReceiveValue(null)
        }
        return true   // 有 Intent 即消费该回调；发起失败时已回调 null
    }

    /** 结束悬挂的文件选择回调（结果已交付则忽略） */
    fun dispose() {
        pendingCallback?.onReceiveValue(null)
        pendingCallback = null
        captureOutputUri = null
    }

    /**
     * This reads this app's own requested-permission list from its package info, and any exception
     * counts as not declared.
     */
    private fun declaresPermission(permission: String): Boolean =
        runCatching {
            context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions
                ?.contains(permission) == true
        }.getOrDefault(false)

    /**
     * accept + capture 驱动：capture 且 accept 命中图片/视频 -> 对应拍摄 Intent；否则命中媒体且
     * API 33+ -> 系统图片/视频选择器(ACTION_PICK_IMAGES)；其余返回 null，由调用方走常规选择器
     * (params.createIntent)。清单声明了相机权限却未授权时同样返回 null。
     */
    private fun buildIntent(params: WebChromeClient.FileChooserParams?): Intent? {
        if (params == null) return null
        // Accept types are joined and matched by substring, so ["image/png", ".pdf"] becomes
        // "image/png,.pdf", which sets image to true and video to false.
        val acceptTypes = params.acceptTypes?.filterNotNull()?.joinToString(",").orEmpty()
        val image = acceptTypes.contains("image")
        val video = acceptTypes.contains("video")
        if (params.isCaptureEnabled && (image || video)) {
            val cameraDeclared = declaresPermission(Manifest.permission.CAMERA)
            val cameraGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
            // On Android, an app that declares CAMERA without holding it may not launch camera
            // capture Intents, so this case falls back to the regular chooser.
            if (cameraDeclared && !cameraGranted) return null
            // Video-only capture sets no output Uri, so its result comes back through the data
            // Intent and parseResult.
            if (video && !image) return Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // A timestamp gives each capture its own file name inside a cache subfolder, and the
            // subfolder is created if it is missing.
            val output = File(File(context.cacheDir, "jalvoria_capture").apply { mkdirs() },
                "capture_${System.currentTimeMillis()}.jpg")
            // Authority must match a FileProvider declared in the manifest with a path covering
            // cacheDir/jalvoria_capture, or this throws.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.jalvoria.capture", output)
            captureOutputUri = uri
            return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        if ((image || video) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                // When both image and video are accepted, no type is set, so the picker offers
                // both kinds of media.
                when {
                    image && !video -> type = "image/*"
                    video && !image -> type = "video/*"
                }
            }
        }
        return null
    }
}
