/*
 * Shows a confirmation screen that counts down from three seconds and then closes itself. A Timer
 * thread ticks every second and posts message 1 to a Handler created on the main thread. The
 * Handler lowers the count, updates the back label, and finishes the activity at zero. onDestroy
 * stops both, so no tick reaches a destroyed screen.
 */
package com.evtevan.tradeunion.mvp.htmlcomment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import java.util.Timer
import java.util.TimerTask

class CommentOKAct : BaseActivity() {
    lateinit var timer: Timer
    var time = 3
    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves all view work
     * to the handler.
     */
    var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            handler.sendEmptyMessage(1)
        }
    }
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // Example: starting at 3, the ticks show 2 and then 1, and the third tick,
                    // about three seconds in, reaches 0 and finishes.
                    time--
                    if (time > 0) {
                        findViewById<TextView>(R.id.tvBack).text = "返回($time)"
                    } else {
                        finish()
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    override fun initViewId(): Int {
        return R.layout.act_comment_ok
    }

    override fun init(arg0: Bundle?) {
        initStatusBar(true, R.color.white)
        findViewById<TextView>(R.id.tvBack).setText("返回($time)")
        timer = Timer()
        // The first tick comes after one second and the rest follow every second.
        timer.schedule(timerTask, 1000, 1000)
    }

    override fun onDestroy() {
        // The timer is cancelled before queued messages are cleared, so no new message can be
        // posted after the clear.
        timer.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
