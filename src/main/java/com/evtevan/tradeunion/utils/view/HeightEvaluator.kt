/*
 * Interpolates a ViewHeight linearly for property animations: a start of 100, an end of 300 and a
 * fraction of 0.25 give 100 + 0.25 × 200 = 150, which MathUtil.getInt turns into an Int.
 */
package com.evtevan.tradeunion.utils.view

import android.animation.TypeEvaluator
import com.evtevan.tradeunion.utils.tools.MathUtil

/**
 * @function 属性动画实现布局高度变化
 */
class HeightEvaluator : TypeEvaluator<ViewHeight> {
    override fun evaluate(fraction: Float, starHight: ViewHeight, endHight: ViewHeight): ViewHeight {
        val lastHeight = starHight.height
        val evaluateHeight = lastHeight + fraction * (endHight.height - lastHeight)
        return ViewHeight(MathUtil.getInt(evaluateHeight))
    }
}
