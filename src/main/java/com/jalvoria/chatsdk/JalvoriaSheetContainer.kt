package com.jalvoria.chatsdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max

/**
 * Frame of the bottom-sheet chat: a dimmed backdrop (a tap closes) and a rounded sheet of
 * [JalvoriaChatConfig.sheetHeightRatio] of the screen height, with a header (the channel title when
 * [channelHeader]) and a close label above the chat view.
 */
internal class JalvoriaSheetContainer private constructor(
    val view: View,
    private val title: TextView,
) {
    fun setTitle(text: String) {
        title.text = text
    }

    companion object {
        fun create(
            activity: Activity,
            config: JalvoriaChatConfig,
            chatView: JalvoriaChatView,
            onClose: () -> Unit,
            chromeContext: Context,
            channelHeader: Boolean,
            modernInsets: Boolean,
        ): JalvoriaSheetContainer {
            val dp = activity.resources.displayMetrics.density
            val textColor = if (config.titleColor != 0) config.titleColor else Color.BLACK
            val title = TextView(chromeContext).apply {
                text = if (channelHeader) config.resolveTitle(activity) else ""
                setTextColor(textColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                gravity = Gravity.CENTER_VERTICAL
                setPadding((16 * dp).toInt(), 0, 0, 0)
            }
            val close = TextView(chromeContext).apply {
                text = config.resolveCloseLabel(activity)
                setTextColor(textColor)
                gravity = Gravity.CENTER
                setPadding((16 * dp).toInt(), 0, (16 * dp).toInt(), 0)
                setOnClickListener { onClose() }
            }
            val header = LinearLayout(chromeContext).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                addView(close, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            val radius = 16 * dp
            val sheet = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                isClickable = true
                clipToOutline = true
                background = GradientDrawable().apply {
                    setColor(if (config.headerBackgroundColor != 0) config.headerBackgroundColor else Color.WHITE)
                    cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                }
                addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * dp).toInt()))
                addView(chatView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            }
            val height = (activity.resources.displayMetrics.heightPixels * config.sheetHeightRatio).toInt()
            val root = FrameLayout(activity).apply {
                setBackgroundColor(0x66000000)
                setOnClickListener { onClose() }
                addView(sheet, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM))
            }
            if (modernInsets) {
                // Edge to edge: the navigation bar or keyboard height goes to the chat view.
                ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                    chatView.applyAppInsets(0, max(bars.bottom, ime.bottom), max(bars.left, bars.right))
                    WindowInsetsCompat.CONSUMED
                }
            }
            return JalvoriaSheetContainer(root, title)
        }
    }
}
