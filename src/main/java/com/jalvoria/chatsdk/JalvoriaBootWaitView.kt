/*
 * Shows a spinning ring centred in a host FrameLayout while the caller waits. The ring and its
 * animator are the current instance, and every delayed step runs on a main-looper Handler. Each
 * exit path removes both pending tasks and cancels the spin, so a task from an earlier attach
 * cannot act on a later ring.
 */
package com.jalvoria.chatsdk

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * 启动等待指示：attach 后延迟淡入一枚 26dp 环形进度，超时自动拆除；handOff 淡出后移除
 * （尚未现出则直拆），detach 立即拆除。attach 前先 detach，可重复调用。
 */
internal class JalvoriaBootWaitView(private val host: FrameLayout) {

    private var ring: View? = null
    private var spin: ValueAnimator? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This fades in whichever ring is current when it runs, and does nothing if none is.
     */
    private val showTask = Runnable { ring?.animate()?.alpha(RING_ALPHA)?.setDuration(300)?.start() }
    private val hideTask = Runnable { detach() }

    fun attach(dark: Boolean) {
        // Clearing first means a repeated attach never leaves two rings or stale timers behind.
        detach()
        val dp = host.resources.displayMetrics.density
        val size = (RING_OUTER_DP * dp).roundToInt()
        val v = RingView(host.context, dark, RING_STROKE_DP * dp).apply {
            alpha = 0f
            isClickable = false
            isFocusable = false
            // The ring is not clickable, not focusable and hidden from accessibility, so it never
            // takes touches, focus or a screen-reader announcement.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            layoutParams = FrameLayout.LayoutParams(size, size, Gravity.CENTER)
        }
        host.addView(v)
        ring = v
        spin = ObjectAnimator.ofFloat(v, View.ROTATION, 0f, 360f).apply {
            duration = SPIN_PERIOD_MS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
        handler.postDelayed(showTask, FADE_IN_DELAY_MS)
        handler.postDelayed(hideTask, AUTO_HIDE_MS)
    }

    fun handOff() {
        val v = ring ?: return
        // An alpha of exactly 0 means the fade-in has not started, so the ring is removed at once
        // with no fade.
        if (v.alpha == 0f) { detach(); return }
        handler.removeCallbacks(showTask)
        handler.removeCallbacks(hideTask)
        val a = spin
        // The fields are cleared before the fade so a later attach or detach cannot touch this
        // view. The captured locals let the end action cancel the spin and remove the view.
        ring = null
        spin = null
        v.animate().alpha(0f).setDuration(HANDOFF_FADE_MS).withEndAction {
            a?.cancel()
            host.removeView(v)
        }.start()
    }

    fun detach() {
        handler.removeCallbacks(showTask)
        handler.removeCallbacks(hideTask)
        spin?.cancel()
        spin = null
        ring?.let(host::removeView)
        ring = null
    }

    /** 灰环底 + 90° 主色弧；纯色无渐变 */
    private class RingView(context: Context, dark: Boolean, strokePx: Float) : View(context) {
        private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = strokePx
            color = if (dark) ARC_DARK else ARC_LIGHT
        }
        private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = strokePx
            color = if (dark) TRACK_DARK else TRACK_LIGHT
        }
        private val oval = RectF()

        override fun onDraw(canvas: Canvas) {
            // The oval is inset by half the stroke so the stroke is not clipped. At density 2 the
            // view is 52px with a 4px stroke, giving an oval from 2 to 50.
            val i = trackPaint.strokeWidth / 2
            oval.set(i, i, width - i, height - i)
            canvas.drawOval(oval, trackPaint)
            // The arc spans 90 degrees, from -135 to -45 degrees, and the view's rotation makes it
            // spin.
            canvas.drawArc(oval, -135f, 90f, false, arcPaint)
        }
    }

    private companion object {
        const val FADE_IN_DELAY_MS = 400L
        /**
         * If neither handOff nor detach runs first, the ring removes itself after 60 seconds.
         */
        const val AUTO_HIDE_MS = 60_000L
        const val HANDOFF_FADE_MS = 150L
        const val SPIN_PERIOD_MS = 700L
        const val RING_OUTER_DP = 26f
        const val RING_STROKE_DP = 2f
        const val RING_ALPHA = 0.6f
        const val ARC_LIGHT = 0xFF6A7585.toInt()
        const val ARC_DARK = 0xFF9DA7B3.toInt()
        const val TRACK_LIGHT = 0xFFE3E8F0.toInt()
        const val TRACK_DARK = 0xFF30363D.toInt()
    }
}
