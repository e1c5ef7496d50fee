/*
 * Runs a 60-second countdown with one-second ticks on a TextView. While it runs, the view shows
 * the remaining seconds in the theme colour and ignores clicks; when it finishes, clicks work
 * again and the request-code label returns.
 */
package com.evtevan.tradeunion.utils.view

import android.content.Context
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evtevan.tradeunion.R

/**
 * 计时器
 */
class CountDownTimerUtils(val mTextView: TextView, val context: Context) : CountDownTimer(60000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        mTextView.isClickable = false
        mTextView.text = (millisUntilFinished / 1000).toString() + "s "
        // The span covers characters 0 to 3, for example "59s" of "59s ". Integer division
        // truncates, so 59980 ms shows as 59.
        val string=SpannableString(mTextView.text.toString())
        string.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,R.color.theme))
                ,0,3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mTextView.text=string
    }

    override fun onFinish() {
        mTextView.isClickable = true
        mTextView.text = "获取验证码"
    }
}
