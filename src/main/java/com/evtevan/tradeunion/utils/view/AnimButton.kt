package com.evtevan.tradeunion.utils.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The login button: mBtnAinim shows that a request is running (the button pulses, shows "登录中…" and takes no
 * more clicks); endAnim puts the text back and makes it clickable again.
 */
class AnimButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    private var idleText: CharSequence = ""
    private var animator: ObjectAnimator? = null

    fun mBtnAinim() {
        if (animator != null) return
        idleText = text
        text = "登录中…"
        isEnabled = false
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f).apply {
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun endAnim() {
        animator?.cancel()
        animator = null
        alpha = 1f
        if (!isEnabled) text = idleText
        isEnabled = true
    }
}
