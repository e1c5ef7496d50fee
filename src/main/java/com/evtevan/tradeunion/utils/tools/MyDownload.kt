/*
 * Downloads a file from a URL into the public DCIM directory through the system DownloadManager
 * and reports its progress to an optional listener. download() first asks for storage permissions
 * with PermissionX and calls start() only when all of them are granted. start() builds and
 * enqueues the request, remembers its id and target path, and registers a completion receiver on
 * the activity. The receiver looks up that id and, on success or failure, calls the listener and
 * unregisters itself. Set the listener before download() so that onPrepare is delivered.
 */
package com.evtevan.tradeunion.utils.tools

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment

import com.coder.vincent.smart_toast.SmartToast
import com.permissionx.guolindev.PermissionX
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import java.io.File

class MyDownload(val activity: RxAppCompatActivity, val url: String) {
    private var listener: MyDownloadListener? = null

    interface MyDownloadListener {
        fun onPrepare()
        fun onSuccess(path: String)
        fun onFailed(throwable: Throwable)
    }

    fun download() {
        PermissionX.init(activity)
            .permissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "保存视频需要获取存储权限", "确定", "拒绝")
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "请在应用设置中开启存储权限", "确定", "拒绝")
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    start()
                } else {
                    SmartToast.emotion().fail("您拒绝了权限")
                }
            }
    }

    /**
     * Returns this so the call can be chained before download().
     */
    fun setListener(listener: MyDownloadListener?): MyDownload {
        this.listener = listener
        return this
    }


    /**
     * Assigned in start() before the receiver is registered, so onReceive never sees it
     * uninitialised.
     */
    lateinit var downloadManager: DownloadManager
    /**
     * Id returned by enqueue, which the receiver uses to query only this download's status.
     */
    private var downloadId = 0L
    private var path = ""
    private var registered = false

    private fun unregister() {
        if (registered) {
            registered = false
            activity.unregisterReceiver(receiver)
        }
    }

    private fun start() {
        //创建下载任务,url就是下载链接
        val name = FileManager.getFileName(url)
        val request = DownloadManager.Request(Uri.parse(url))
        request.setAllowedOverRoaming(false)//移动网络情况下是否允许漫游
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        request.setTitle(name)//在通知栏中显示
        request.setDescription("文件正在下载中......")
        request.setVisibleInDownloadsUi(true)
        val absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        //指定下载的目标路径
        val file = File(absolutePath, name)
        request.setDestinationUri(Uri.fromFile(file))//指定下载路径
        // Stored so that onSuccess can hand the local file path to the listener.
        path = file.absolutePath
        //获取DownloadManager
        downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // onPrepare fires before enqueue, so the listener hears of the download before any status
        // change.
        listener?.onPrepare()
        downloadId = downloadManager.enqueue(request)//将下载请求加入下载队列
        //注册广播接收者，监听下载状态
        activity.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        registered = true
        activity.lifecycle()
            .filter { it == ActivityEvent.DESTROY }
            .take(1)
            .subscribe { unregister() }
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //检查下载状态
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val cursor = downloadManager.query(query)
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                // Statuses other than successful or failed, such as running or paused, leave the
                // receiver registered to wait for a later broadcast.
                when (cursor.getInt(columnIndex)) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        listener?.onSuccess(path)
                        cursor.close()
                        // Unregistering after a final status stops further callbacks for this
                        // download.
                        unregister()
                    }
                    DownloadManager.STATUS_FAILED -> {
                        listener?.onFailed(Exception("下载失败"))

                        cursor.close()
                        unregister()
                    }
                    else -> {
                        cursor.close()
                    }
                }
            } else {
                cursor.close()
            }
        }
    }
}
