/*
 * Draws a square stroked glyph 22dp on each side, in the given tint with round caps and a 2dp
 * line. It draws either an X cross or a left-pointing chevron, chosen once by the cross flag.
 */
package com.jalvoria.chatsdk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.view.ViewGroup

private class GlyphView(context: Context, tint: Int, private val cross: Boolean) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = tint
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // The stroke width is converted from dp to pixels, so at density 3 it is 6px.
        strokeWidth = 2f * context.resources.displayMetrics.density
    }
    private val path = Path()

    init {
        val size = (22 * context.resources.displayMetrics.density).toInt()
        layoutParams = ViewGroup.LayoutParams(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The path is rebuilt from the current width and height on every draw, so the glyph
        // follows whatever size layout gives it.
        path.reset()
        if (cross) {
            // Both diagonals run from 30% to 70% of the size, which leaves a 30% margin on every
            // side.
            path.moveTo(w * .3f, h * .3f); path.lineTo(w * .7f, h * .7f)
            path.moveTo(w * .7f, h * .3f); path.lineTo(w * .3f, h * .7f)
        } else {
            // The tip sits at 36% of the width, and the arms end at 62% of the width at 24% and
            // 76% of the height, so the chevron points left.
            path.moveTo(w * .62f, h * .24f); path.lineTo(w * .36f, h * .5f); path.lineTo(w * .62f, h * .76f)
        }
        canvas.drawPath(path, paint)
    }
}
