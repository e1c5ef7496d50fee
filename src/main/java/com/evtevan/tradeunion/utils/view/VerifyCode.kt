/*
 * The image captcha of the login screen. createBitmap picks a new random 4-character code and
 * draws it, with noise lines, into a bitmap; code keeps the last code drawn, so what the user types
 * is checked against the picture they see. One shared instance.
 */
package com.evtevan.tradeunion.utils.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.util.Random

class VerifyCode private constructor() {

    companion object {
        private val instance = VerifyCode()

        @JvmStatic
        fun getInstance(): VerifyCode = instance

        private const val CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
        private const val LENGTH = 4
        private const val WIDTH = 240
        private const val HEIGHT = 90
        private const val LINES = 4
    }

    private val random = Random()

    var code: String = ""
        private set

    fun createBitmap(): Bitmap {
        val sb = StringBuilder()
        for (i in 0 until LENGTH) sb.append(CHARS[random.nextInt(CHARS.length)])
        code = sb.toString()

        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(238, 238, 238))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = HEIGHT * 0.6f
        paint.isFakeBoldText = true
        val step = WIDTH / (LENGTH + 1)
        for (i in 0 until LENGTH) {
            paint.color = randomColor()
            paint.textSkewX = (random.nextInt(11) - 5) / 10f
            val y = HEIGHT * 0.7f + random.nextInt(HEIGHT / 6)
            canvas.drawText(code[i].toString(), (step / 2 + step * i + random.nextInt(step / 3)).toFloat(), y, paint)
        }
        paint.strokeWidth = 3f
        for (i in 0 until LINES) {
            paint.color = randomColor()
            canvas.drawLine(
                random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(),
                random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), paint
            )
        }
        return bitmap
    }

    private fun randomColor(): Int = Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180))
}
