/*
 * A VideoView that tells a listener when playback starts and when it is paused, so a screen can
 * show or hide its own play button.
 */
package com.evtevan.tradeunion.utils.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class CustomVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VideoView(context, attrs, defStyleAttr) {

    interface PlayPauseListener {
        fun onPlay()
        fun onPause()
    }

    private var listener: PlayPauseListener? = null

    fun setPlayPauseListener(listener: PlayPauseListener) {
        this.listener = listener
    }

    override fun start() {
        super.start()
        listener?.onPlay()
    }

    override fun pause() {
        super.pause()
        listener?.onPause()
    }
}
