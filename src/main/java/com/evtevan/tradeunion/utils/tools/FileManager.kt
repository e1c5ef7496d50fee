/*
 * The app's own folders and file helpers. Everything lives under one base folder in the app's
 * external files area (internal files when there is none): "temporary" for camera shots, picked
 * and compressed images and the player cache, "download" for PDFs and the update APK. The cache
 * row of the settings screen measures and deletes the whole base folder. A folder is created when
 * it is asked for, so it comes back after a delete. Called from Kotlin and Java, hence @JvmStatic.
 */
package com.evtevan.tradeunion.utils.tools

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.evtevan.tradeunion.MyApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

object FileManager {

    /**
     * The temporary folder as a property, for the callers that read it that way.
     */
    @get:JvmName("temporaryFile")
    val temporaryFile: File
        get() = getTemporaryFile()

    @JvmStatic
    fun getBaseFile(): File {
        val app = MyApplication.instance
        val root = app.getExternalFilesDir(null) ?: app.filesDir
        return folder(File(root, "dqyt"))
    }

    @JvmStatic
    fun getTemporaryFile(): File = folder(File(getBaseFile(), "temporary"))

    @JvmStatic
    fun getDownloadFile(): File = folder(File(getBaseFile(), "download"))

    @JvmStatic
    fun getDownloadPath(): String = getDownloadFile().path

    @JvmStatic
    fun getFile(dir: File, name: String): File = File(dir, name)

    @JvmStatic
    fun getFilePath(dir: File, name: String): String = getFile(dir, name).path

    /**
     * The last path segment of the url, without its query: ".../files/a.pdf?x=1" gives "a.pdf".
     */
    @JvmStatic
    fun getFileName(url: String): String = url.substringBefore("?").substringAfterLast("/")

    /**
     * Writes the whole stream to path, replacing what was there, and closes the stream.
     */
    @JvmStatic
    fun writeToLocal(path: String, input: InputStream) {
        val file = File(path)
        file.parentFile?.mkdirs()
        input.use { inp ->
            FileOutputStream(file).use { out -> inp.copyTo(out) }
        }
    }

    @JvmStatic
    fun copy(source: File, target: File) {
        target.parentFile?.mkdirs()
        FileInputStream(source).use { inp ->
            FileOutputStream(target).use { out -> inp.copyTo(out) }
        }
    }

    /**
     * Size in bytes of a file, or of everything under a folder.
     */
    @JvmStatic
    fun getFileSize(file: File): Long {
        if (!file.exists()) return 0
        if (file.isFile) return file.length()
        var size = 0L
        file.listFiles()?.forEach { size += getFileSize(it) }
        return size
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    @JvmStatic
    fun deleteFile(file: File) {
        if (file.exists()) file.deleteRecursively()
    }

    /**
     * The drawable cut to a circle of its shorter side, as a new drawable.
     */
    @JvmStatic
    fun createCircleImage(source: Drawable): Drawable {
        val width = if (source.intrinsicWidth > 0) source.intrinsicWidth else 1
        val height = if (source.intrinsicHeight > 0) source.intrinsicHeight else 1
        val full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val fullCanvas = Canvas(full)
        source.setBounds(0, 0, width, height)
        source.draw(fullCanvas)

        val size = Math.min(width, height)
        val circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val shader = BitmapShader(full, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val matrix = android.graphics.Matrix()
        matrix.setTranslate(-(width - size) / 2f, -(height - size) / 2f)
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return BitmapDrawable(MyApplication.instance.resources, circle)
    }

    private fun folder(dir: File): File {
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
