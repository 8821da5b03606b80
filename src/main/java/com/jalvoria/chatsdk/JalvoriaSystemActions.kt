package com.jalvoria.chatsdk

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import java.io.File

/**
 * Android implementations of the bridge actions the web widget can't perform inside the
 * WebView: opening an external link and saving a file. Both are best-effort — a failure
 * reports via [JalvoriaErrorReporter] rather than crashing the host app.
 */
internal object JalvoriaSystemActions {

    /** Schemes we hand off to the OS. */
    private val ALLOWED_SCHEMES = setOf("http", "https", "tel", "mailto", "sms", "geo")

    /**
     * Open a URL in the system handler (browser / dialer / mail app).
     *
     * Refuses schemes outside [ALLOWED_SCHEMES] (reported as `open-url`).
     */
    fun openExternally(context: Context, url: String) {
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase()
        // Lowercased first, so "HTTPS:" passes; a relative URL has no scheme and is blocked.
        if (scheme == null || scheme !in ALLOWED_SCHEMES) {
            JalvoriaErrorReporter.report("open-url", "blocked scheme: $scheme", null)
            return
        }
        runCatching {
            // Throws when no app handles the intent; that is reported rather than crashing the
            // host.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }.onFailure {
            JalvoriaErrorReporter.report("open-url", "no activity for scheme: $scheme", null)
        }
    }

    /** Download a file via [DownloadManager]. When [filename] is given, the file is saved
     *  under the public Downloads directory with that name. */
    fun download(context: Context, url: String, filename: String?) {
        runCatching {
            val request = DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
                )
            if (filename != null) {
                // A path escaping Downloads throws here and is reported as a download failure
                // instead of being saved.
                require(isInsideDownloads(filename)) { "filename outside downloads: $filename" }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            }

            // The service lookup and cast sit inside runCatching too, so a missing service is reported.
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Completion is shown only through the system notification; no result returns to the
            // widget.
            dm.enqueue(request)
        }.onFailure {
            // Any failure lands here — never crash the host app.
            JalvoriaErrorReporter.report("download", "enqueue failed: ${it.message}", null)
        }
    }

    /** True when [filename] resolves to a path below the public Downloads directory. */
    @Suppress("DEPRECATION")
    private fun isInsideDownloads(filename: String): Boolean {
        val base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).canonicalFile
        val target = File(base, filename).canonicalFile
        // Appending the separator rejects a sibling like "Downloads2" and the base itself, so
        // "../x" or "" fails after canonicalisation.
        return target.path.startsWith(base.path + File.separator)
    }
}
