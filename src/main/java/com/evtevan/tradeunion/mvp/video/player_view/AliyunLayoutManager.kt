/*
 * A vertical LinearLayoutManager that pages like a ViewPager: a PagerSnapHelper snaps one item to
 * the screen, and the AliyunViewPagerListener hears onInitComplete when the first item is laid
 * out, onPageRelease when an item leaves the screen, and onPageSelected when a scroll comes to
 * rest on an item. setScrollEnabled(false) stops the user from paging.
 */
package com.evtevan.tradeunion.mvp.video.player_view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class AliyunLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    private val snapHelper = PagerSnapHelper()
    private var listener: AliyunViewPagerListener? = null
    private var scrollEnabled = true

    /**
     * Scroll direction of the last drag: positive means towards the next item.
     */
    private var drift = 0

    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (listener != null && childCount == 1) {
                listener?.onInitComplete()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            listener?.onPageRelease(drift >= 0, getPosition(view), view)
        }
    }

    fun setOnViewPagerListener(listener: AliyunViewPagerListener) {
        this.listener = listener
    }

    fun viewPagerListenerIsNull(): Boolean = listener == null

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val view = snapHelper.findSnapView(this) ?: return
            val position = getPosition(view)
            listener?.onPageSelected(position, position == itemCount - 1, view)
        }
    }

    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
