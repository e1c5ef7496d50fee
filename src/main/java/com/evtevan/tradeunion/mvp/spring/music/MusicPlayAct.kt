/*
 * Plays one audio file whose path and title arrive in the "bundle" intent extra, with a play/pause
 * button, a progress bar and elapsed and total time labels. playMusic() prepares and starts the
 * shared MediaPlayer synchronously, then launches a ProgressThread that polls the player's
 * position. The thread writes the position to the progress bar and posts it to handler, which sets
 * the elapsed label on the main thread. The thread's flag is the switch both classes share.
 * onPause and onDestroy clear it, and onDestroy also stops and releases the player and drops any
 * queued handler messages.
 */
package com.evtevan.tradeunion.mvp.spring.music

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.TimeZone

class MusicPlayAct : BaseActivity() {
    var title = "学习"
    var musicPath = ""
    override fun initViewId() = R.layout.act_music_play

    var player = MediaPlayer()

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.black)
        // When the extra is missing, or lacks a key, title stays "学习" and musicPath stays empty.
        if (intent.getBundleExtra("bundle") != null) {
            title = intent.getBundleExtra("bundle")!!.getString("title", "学习")
            musicPath = intent.getBundleExtra("bundle")!!.getString("musicPath", "")
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        // With an empty path, no playback, listeners or progress thread are set up.
        if (musicPath.isNotEmpty()) {
            playMusic()
        }
    }

    fun playMusic() {
        try {
            // prepare() blocks until the source is ready. An IOException skips start() and is only
            // logged, and none of the setup below runs, as with an empty path.
            player.setDataSource(musicPath) // 设置要播放的文件
            player.isLooping = false
            player.prepare() // 准备播放
            player.start() // 开始播放
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }

        player.setOnPreparedListener {
            findViewById<TextView>(R.id.tvMusicEndTime).text = parseTime(player.duration.toLong())
        }

        // On completion the bar goes back to 0, the player seeks to the start and the icon returns
        // to the play image.
        player.setOnCompletionListener {
            findViewById<ContentLoadingProgressBar>(R.id.myProgress).progress = 0
            player.seekTo(0)
            findViewById<ImageView>(R.id.ivButton).setImageResource(R.mipmap.spbf_fanjian_icon)
        }

        val myProgress = findViewById<ContentLoadingProgressBar>(R.id.myProgress)
        // duration is in milliseconds, so the bar uses the same units as currentPosition in
        // ProgressThread.
        myProgress.max = player.duration
        progressThread = ProgressThread(player, myProgress, handler)
        progressThread.flag = true
        progressThread.start()

        val ivButton = findViewById<ImageView>(R.id.ivButton)
        ivButton.setOnClickListener {
            if (player.isPlaying) {
                player.pause()
                ivButton.setImageResource(R.mipmap.spbf_fanjian_icon)
                progressThread.flag = true
            } else {
                // Equal elapsed and total labels mean the track has reached its end, so a tap only
                // shows a toast and does not restart playback.
                if (findViewById<TextView>(R.id.tvMusicEndTime).text == findViewById<TextView>(R.id.tvMusicStartTime).text) {
                    SmartToast.emotion().success("播放完毕！")
                } else {
                    player.start()
                    ivButton.setImageResource(R.mipmap.spbf_pause_icon)
                    progressThread.flag = true
                }
            }
        }

    }

    override fun onPause() {
        if (::progressThread.isInitialized) progressThread.flag = false
        player.pause()
        super.onPause()
    }

    override fun onDestroy() {
        if (::progressThread.isInitialized) progressThread.flag = false
        player.stop()
        player.release()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    lateinit var progressThread: ProgressThread
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // obj carries the player position in milliseconds as a Long. A position of 0 leaves
            // the label unchanged.
            val current = msg.obj as Long
            if (current > 0) {
                findViewById<TextView>(R.id.tvMusicStartTime).text = parseTime(current)
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Formats milliseconds as minutes and seconds, so 75000 becomes "01:15". Only mm:ss is
     * printed, so anything past 59:59 wraps.
     */
    fun parseTime(oldTime: Long): String {
        val format = SimpleDateFormat("mm:ss")
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(java.sql.Date(oldTime))
    }

    /**
     * Holds references to the player, the bar and the handler. run() loops for as long as flag is
     * true.
     */
    class ProgressThread(
        var player1: MediaPlayer, var process: ContentLoadingProgressBar, var handler: Handler
    ) : Thread() {
        @Volatile
        var flag = true
        override fun run() {
            super.run()
            // The loop checks the player on every pass with no pause. It updates only while the
            // player is playing and ends once flag becomes false.
            while (flag) {
                if (player1.isPlaying) {
                    process.progress = player1.currentPosition
                    if (handler != null) {
                        val msg = Message()
                        msg.obj = player1.currentPosition.toLong()
                        handler.sendMessage(msg)
                    }
                }
            }
        }

        fun stopThread() {
            flag = false
        }
    }

}
