/*
 * Displays a PDF stored per chapter in the download directory, downloading it from filePath first
 * if the local copy is missing. The download callback writes the response stream to that same path
 * and then renders the file with PDFView. A chapter that has been opened once is later read from
 * disk without a request.
 */
package com.evtevan.tradeunion.mvp.htmlnew

import android.os.Bundle
import com.aliyun.svideo.editor.network.RequestFileClientBack
import com.aliyun.svideo.editor.network.RequestManager
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.tools.FileManager
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import java.io.InputStream

class ShowPDFFileAct : BaseActivity() {


    override fun initViewId(): Int {
        return R.layout.act_pdf_page
    }

    var filePath = ""
    var chapterId = 0
    var path = ""
    override fun init(arg0: Bundle?) {
        initStatusBar(true, R.color.white)
        if (intent.getBundleExtra("bundle") != null) {
            filePath = intent.getBundleExtra("bundle")!!.getString("filePath", "")
            chapterId = intent.getBundleExtra("bundle")!!.getInt("chapterId", 0)
            // The local file name depends only on chapterId, so two chapters with the same id
            // share one file. Without the bundle, path stays empty.
            path = FileManager.getDownloadPath() + "/" + chapterId + ".pdf"
        }

        val pFile = File(path)
        if (!pFile.exists()) {
            downloadFile()
        } else {
            setPDF(pFile)
        }
    }

    fun downloadFile() {
        RequestManager.getInstance().postHttpFile(filePath, null, object : RequestFileClientBack() {
            override fun onFail(e: String?) {
                // On failure only the loading indicator is hidden, and no file is written or
                // shown.
                bHideLoading()
            }

            override fun onResponse(response: InputStream?) {
                if (response != null) {
                    // Writes to the same path that init checks, so the next open of this chapter
                    // skips the download.
                    FileManager.writeToLocal(path, response)
                    setPDF(File(path))
                }
            }
        })
    }

    fun setPDF(pFile: File) {
        // Configured for vertical swiping and double-tap zoom, opening at the first page with no
        // password.
        findViewById<PDFView>(R.id.pdfView).fromFile(pFile)
            .enableSwipe(true) // allows to block changing pages using swipe
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)
            .enableAnnotationRendering(true)
            .password(null)
            .load()
    }
}
