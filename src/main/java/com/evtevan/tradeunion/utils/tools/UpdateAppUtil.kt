/*
 * Shows the app-update dialog for a server-provided UpdateApp record through the UpdateAppUtils
 * library. It builds a custom-layout UI config and an update config from the record, then passes
 * them, together with the URL, title and content, to the instance from getInstance and calls
 * update last. Only download errors produce feedback, a toast. The cancel button posts a string
 * event on the default EventBus.
 */
package com.evtevan.tradeunion.utils.tools

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.UpdateApp

import listener.OnBtnClickListener
import listener.UpdateDownloadListener

import model.UiConfig
import model.UpdateConfig

import org.greenrobot.eventbus.EventBus

import update.UpdateAppUtils

/**
 * 更新app的工具类
 */
object UpdateAppUtil {

    /**
     * 更新app
     */
    fun updateApp(app: UpdateApp) {
        val uiConfig = UiConfig()
        uiConfig.uiType = "CUSTOM"
        uiConfig.customLayoutId = R.layout.layout_updatea_app  //自定义布局

        val updateConfig = UpdateConfig()
        // Forced mode and the always-shown download dialog are both on exactly when ifForce equals
        // "0"; any other value, including null, turns both off.
        updateConfig.force = app.ifForce == "0"  //是否强制更新
        updateConfig.alwaysShowDownLoadDialog = app.ifForce == "0" //强制更新时始终显示下载框
        updateConfig.needCheckMd5 = true
        updateConfig.checkWifi = true
        updateConfig.showNotification = true
        updateConfig.notifyImgRes = R.mipmap.logo //显示的小图标
        // The APK is saved in FileManager's download directory under "dqyt" plus the version, for
        // example "dqyt1.2.0" for version "1.2.0".
        updateConfig.apkSavePath = FileManager.getDownloadFile().path
        updateConfig.apkSaveName = "dqyt${app.version}"

        // update() is called only after every option has been set on the instance that getInstance
        // returns.
        UpdateAppUtils.getInstance()
                .apkUrl(app.downloadPath)
                .updateTitle(app.version)
                .updateContent(app.content)
                .updateConfig(updateConfig)
                .uiConfig(uiConfig)
                .setUpdateDownloadListener(object : UpdateDownloadListener {
                    override fun onStart() {
                    }

                    override fun onDownload(progress: Int) {
                    }

                    override fun onFinish() {
                    }

                    // A failed download shows only a failure toast; start, progress and finish are
                    // ignored.
                    override fun onError(e: Throwable) {
                        SmartToast.emotion().fail("更新下载失败")
                    }
                })
                .setCancelBtnClickListener(object : OnBtnClickListener {
                    override fun onClick(): Boolean {
                        // Subscribers to the default EventBus receive the string "appUpdateOk"
                        // whenever the cancel button is tapped, whether or not the update is
                        // forced.
                        EventBus.getDefault().post("appUpdateOk")
                        return false
                    }
                })
                .update()
    }

}
