// Stand-in for DslTabLayout (com.angcyo.tablayout), which no registry serves: a ViewGroup whose children are
// the tabs, laid out in a row (stretched to equal widths when they fit, else scrollable sideways).
package com.angcyo.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Tapping a tab or calling setCurrentItem selects it (isSelected on the child views) and reports it to
 * [DslTabLayoutConfig.onSelectIndexChange]; with no selection yet, the first layout selects the default index.
 * A short bar under the selected tab (in its text colour) marks it.
 */
class DslTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val tabLayoutConfig = DslTabLayoutConfig()

    /** The selected tab, or -1 before any is selected. */
    var currentItemIndex = -1
        private set

    private var tabDefaultIndex = 0
    private var viewPagerDelegate: ViewPagerDelegate? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var contentWidth = 0
    private var downX = 0f
    private var lastX = 0f
    private var dragging = false
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorHeight = 2 * resources.displayMetrics.density

    init {
        // The library's tab_default_index attribute (declared under the app's R: the stand-in package has no R of its own)
        val a = context.obtainStyledAttributes(attrs, com.evtevan.tradeunion.R.styleable.DslTabLayout)
        tabDefaultIndex = a.getInt(com.evtevan.tradeunion.R.styleable.DslTabLayout_tab_default_index, 0)
        a.recycle()
    }

    /** The block gets the config both as receiver and as its parameter (the code uses either form). */
    fun configTabLayoutConfig(config: DslTabLayoutConfig.(DslTabLayoutConfig) -> Unit) {
        tabLayoutConfig.config(tabLayoutConfig)
    }

    /** The tab that the first layout selects when none is selected yet. */
    fun setTabDefaultIndex(index: Int) {
        tabDefaultIndex = index
    }

    fun setupViewPager(delegate: ViewPagerDelegate) {
        viewPagerDelegate = delegate
    }

    fun setCurrentItem(index: Int, notify: Boolean = true, fromUser: Boolean = false) {
        if (index < 0 || index >= childCount) return
        val fromIndex = currentItemIndex
        val reselect = fromIndex == index
        currentItemIndex = index
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == index
        }
        scrollToTab(index)
        invalidate()
        if (notify) {
            tabLayoutConfig.onSelectIndexChange(fromIndex, listOf(index), reselect, fromUser)
        }
        if (!reselect) {
            viewPagerDelegate?.onSetCurrentItem(fromIndex, index, reselect, fromUser)
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.isSelected = indexOfChild(child) == currentItemIndex
        child.setOnClickListener { setCurrentItem(indexOfChild(it), true, true) }
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        if (currentItemIndex >= childCount) currentItemIndex = -1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val available = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val heightPadding = paddingTop + paddingBottom
        var total = 0
        var tallest = 0
        var visible = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams
            val childWidthSpec = if (lp.width >= 0) MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
            else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, heightPadding, lp.height))
            total += child.measuredWidth
            tallest = max(tallest, child.measuredHeight)
            visible++
        }
        // Tabs that fit share the width equally.
        if (widthMode != MeasureSpec.UNSPECIFIED && visible > 0 && total < available) {
            val each = available / visible
            var widest = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility != View.GONE) widest = max(widest, child.measuredWidth)
            }
            if (widest <= each) {
                total = 0
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if (child.visibility == View.GONE) continue
                    val lp = child.layoutParams
                    child.measure(
                        MeasureSpec.makeMeasureSpec(each, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, heightPadding, lp.height)
                    )
                    total += child.measuredWidth
                }
            }
        }
        contentWidth = total
        val width = if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec)
        else resolveSize(total + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(tallest + heightPadding, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        val innerHeight = b - t - paddingTop - paddingBottom
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val top = paddingTop + (innerHeight - child.measuredHeight) / 2
            child.layout(x, top, x + child.measuredWidth, top + child.measuredHeight)
            x += child.measuredWidth
        }
        scrollTo(min(scrollX, maxScroll()), 0)
        if (currentItemIndex < 0 && childCount > 0) {
            setCurrentItem(min(max(tabDefaultIndex, 0), childCount - 1), true, false)
        }
    }

    private fun maxScroll() = max(0, contentWidth + paddingLeft + paddingRight - width)

    private fun scrollToTab(index: Int) {
        val child = getChildAt(index) ?: return
        if (width == 0) return
        val target = child.left + child.width / 2 - width / 2
        scrollTo(min(max(target, 0), maxScroll()), 0)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val child = getChildAt(currentItemIndex) ?: return
        indicatorPaint.color = (child as? TextView)?.currentTextColor ?: 0xFF333333.toInt()
        val barWidth = child.width / 3f
        val left = child.left + (child.width - barWidth) / 2
        canvas.drawRect(left, height - indicatorHeight, left + barWidth, height.toFloat(), indicatorPaint)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (maxScroll() > 0 && abs(ev.x - downX) > touchSlop) {
                dragging = true
                lastX = ev.x
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val target = scrollX + (lastX - event.x).toInt()
                scrollTo(min(max(target, 0), maxScroll()), 0)
                lastX = event.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }
}

/** What the code configures through [DslTabLayout.configTabLayoutConfig]. */
class DslTabLayoutConfig {

    /** Called with the previous index (-1 if none), the selected indexes, whether it was already selected, and whether a tap did it. */
    var onSelectIndexChange: (fromIndex: Int, selectIndexList: List<Int>, reselect: Boolean, fromUser: Boolean) -> Unit =
        { _, _, _, _ -> }
        @JvmName("setOnSelectIndexChangeAction") set

    fun setOnSelectIndexChange(action: (fromIndex: Int, selectIndexList: List<Int>, reselect: Boolean, fromUser: Boolean) -> Unit) {
        onSelectIndexChange = action
    }
}

/** Links a pager to the tabs: told when a tab gets selected. */
interface ViewPagerDelegate {
    fun onSetCurrentItem(fromIndex: Int, toIndex: Int, reselect: Boolean, fromUser: Boolean)
}
