/*
 * Shows a PDF named by the "pdfUrl" extra, under the "title" extra. Once both storage permissions
 * are granted, it looks for a copy in the download folder and renders it at once. If there is no
 * copy, it downloads the file, writes it there and then renders it. If any permission is denied,
 * nothing is loaded. Downloading and rendering meet only through the file path, so setPDF always
 * reads from disk.
 */
package com.evtevan.tradeunion.mvp

import android.Manifest
import android.os.Bundle

import com.aliyun.svideo.editor.network.RequestFileClientBack
import com.aliyun.svideo.editor.network.RequestManager
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.tools.FileManager
import com.evtevan.tradeunion.utils.tools.MyLogUtils
import com.permissionx.guolindev.PermissionX

import kotlinx.android.synthetic.main.act_pdf.*

import java.io.File
import java.io.InputStream

class PDFAct : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        onClick()
        // The !! throws when the activity is started without the bundle extra.
        val bundle = intent.getBundleExtra("bundle")!!
        val title = bundle.getString("title", "")

        tvTitle.text = title

        val pdfUrl = bundle.getString("pdfUrl", "")
        MyLogUtils.i(pdfUrl)

        //判断存储权限
        PermissionX.init(activity!!)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "查看PDF需要存储权限！",
                    "同意",
                    "拒绝")
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "查看PDF需要存储权限！",
                    "同意",
                    "拒绝")
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // The local copy is found only by the name FileManager derives from the URL.
                    // An existing file is therefore always reused and never fetched again, and
                    // URLs that yield the same name share one file.
                    val filePath =
                        FileManager.getDownloadPath() + "/" + FileManager.getFileName(pdfUrl)
                    val file = File(filePath)
                    if (!file.exists()) {
                        downloadFile(pdfUrl, filePath)
                    } else {
                        setPDF(file)
                    }
                }
            }


    }

    /**
     * 下载文件
     */
    fun downloadFile(pdfUrl: String, path: String) {
        // The loading overlay is hidden in both callbacks. A null stream hides it with no message
        // and leaves the view empty.
        bShowLoading("正在加载")
        RequestManager.getInstance()
            .postHttpFile(pdfUrl, null, object : RequestFileClientBack() {
                override fun onFail(result: String?) {
                    bHideLoading()
                    SmartToast.emotion().fail("加载失败!")
                }

                override fun onResponse(inputStream: InputStream?) {
                    bHideLoading()
                    if (inputStream != null) {
                        // The stream must be fully written before setPDF opens the same path.
                        FileManager.writeToLocal(path, inputStream)
                        setPDF(File(path))
                    }
                }
            })
    }

    /**
     * 设置PDF 文件
     */
    fun setPDF(pFile: File) {
        //打开PDF
        pdfView.fromFile(pFile)
            .enableSwipe(true) // allows to block changing pages using swipe
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)
            .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
            .password(null)
            .load()
    }

    /**
     * 点击事件
     */
    fun onClick() {
        ivBack.setOnClickListener { finish() }
    }


    override fun initViewId(): Int {
        return R.layout.act_pdf;
    }

}
