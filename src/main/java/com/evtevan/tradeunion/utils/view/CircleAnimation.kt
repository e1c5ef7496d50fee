/*
 * Moves a view once round a circle of the given radius (in pixels) about its own position, at the
 * speed the caller's interpolator gives; the caller sets duration and repeat count.
 */
package com.evtevan.tradeunion.utils.view

import android.view.animation.Animation
import android.view.animation.Transformation

class CircleAnimation(private val radius: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val angle = Math.PI * 2 * interpolatedTime
        val dx = (radius * Math.cos(angle)).toFloat()
        val dy = (radius * Math.sin(angle)).toFloat()
        t.matrix.setTranslate(dx, dy)
    }
}
