/*
 * A thin horizontal scroll indicator under a sideways RecyclerView: a track with a thumb whose
 * width is the visible share of the list and whose position follows the scroll. Hidden while the
 * whole list fits.
 */
package com.evtevan.tradeunion.utils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.R

class RecyclerViewSlidingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.gray_e8) }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.theme) }
    private val rect = RectF()
    private var recyclerView: RecyclerView? = null

    /**
     * Until this is called onDraw returns at once; once bound, scroll events and layout changes of
     * the list both trigger a redraw.
     */
    fun bindRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                invalidate()
            }
        })
        // A layout change, such as items added or the list resized, changes range and extent
        // without any scroll, so it must redraw the bar too.
        recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> invalidate() }
        // Draws once now, so the bar matches the list before any scroll or layout happens.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rv = recyclerView ?: return
        val range = rv.computeHorizontalScrollRange()
        val extent = rv.computeHorizontalScrollExtent()
        // Nothing is drawn, not even the track, when there is no content or all of it fits; this
        // also keeps range - extent above zero for the division below.
        if (range <= 0 || extent >= range) return
        val offset = rv.computeHorizontalScrollOffset()
        val w = width.toFloat()
        val h = height.toFloat()
        // Half the height as the corner radius gives the track and the thumb fully round ends.
        val radius = h / 2
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // With w = 300, extent = 1000 and range = 4000 the thumb is 75 px wide; at offset 1500 its
        // left edge is (300 - 75) * 1500 / 3000 = 112.5, and at the end offset 3000 it sits flush
        // right at 225.
        val thumbWidth = w * extent / range
        val left = (w - thumbWidth) * offset / (range - extent)
        rect.set(left, 0f, left + thumbWidth, h)
        canvas.drawRoundRect(rect, radius, radius, thumbPaint)
    }
}
