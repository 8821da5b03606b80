/*
 * Shows the chat as a bottom-sheet Activity built on JalvoriaChatActivity. wrapContent places the
 * chat view inside a sheet container and keeps the container's title in step with the agent. leave
 * closes the screen with a fade-out.
 */
package com.jalvoria.chatsdk

import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.view.WindowCompat

/**
 * 以底部弹层形式承载聊天的 Activity；关闭时以淡出动画结束。
 */
class JalvoriaChatSheetActivity : JalvoriaChatActivity() {

    private fun useModernInsets(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    override fun wrapContent(view: JalvoriaChatView, config: JalvoriaChatConfig): View {
        // Edge-to-edge is decided by API level alone (30 and up): the window draws behind
        // transparent system bars, and the view is told that the host handles insets.
        if (useModernInsets()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
            }
            window.navigationBarColor = Color.TRANSPARENT
            window.statusBarColor = Color.TRANSPARENT
            view.setHostOwnsInsets(true)
        }
        val container = JalvoriaSheetContainer.create(
            this,
            config,
            view,
            { leave() },
            chromeContext,
            intent.getBooleanExtra("jalvoria.sheetChannelHeader", false),
            useModernInsets()
        )
        bindTitleFollowsAgent(view, config) { container.setTitle(it) }
        return container.view
    }

    override fun leave() {
        finish()
        // Called right after finish so that the closing transition has no enter animation and
        // fades out.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun isSheet(): Boolean = true
}
