/*
 * Shows a screen that either launches one installed app or sends the user to a browser to download
 * it. init checks once whether the package is installed, labels the button to match, and the click
 * listener reuses that stored result. Because of this, installing or removing the app while the
 * screen is open does not change the branch until the activity is recreated. open looks up the
 * package's launcher activity and starts it. download hands the download link to a browser
 * chooser. columnVisits records a visit and ignores the response.
 */
package com.evtevan.tradeunion.mvp.home.game

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import kotlinx.android.synthetic.main.act_home_game.*
import org.json.JSONObject

class GameAct : BaseActivity() {
    /**
     * 目标软件包名
     */
    val targetPackageName = "com.chuangsheng.YTJJ"

    /**
     * 下载地址
     */
    val downloadUrl = "https://sapp.lfabu.com/e5l6"

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "油田棋牌应用"
        ivBack.setOnClickListener { finish() }
        columnVisits()

        // Evaluated once; the click listener below captures this value rather than checking again
        // on each tap.
        val checkAppExist = checkAppExist()
        if (checkAppExist) {
            btnStart.text = "打开油田棋牌"
        }

        btnStart.setOnClickListener {
            if (checkAppExist) {
                open()
            } else {
                download()
            }
        }
    }

    /**
     * 下载安装文件
     */
    fun download() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(downloadUrl)
        // When no app can handle the link, resolveActivity returns null and the tap does nothing,
        // with no message.
        if (intent.resolveActivity(packageManager) != null) {//可以打开下载地址
            startActivity(Intent.createChooser(intent, "请选择浏览器打开"))
        }
    }

    /**
     * 打开应用
     */
    fun open() {
        val packageManager = packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setPackage(targetPackageName)

        // Because setPackage limits the query to the target package, the result holds only its
        // launcher activities; the first one is the one started.
        val apps = packageManager.queryIntentActivities(intent, 0)
        if (apps.size > 0) {
            val intent = Intent()
            // The target activity belongs to another app, so it is started in its own task rather
            // than on this activity's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setClassName(targetPackageName, apps[0].activityInfo.name)
            try {
                startActivity(intent)
            } catch (e: Exception) {
                SmartToast.emotion().waiting("未找到应用")
            }
        } else {
            SmartToast.emotion().waiting("未找到应用")
        }
    }

    fun checkAppExist(): Boolean {
        return try {
            // Only the exception matters here; the returned info is discarded. With this flag, a
            // package removed with its data kept can also count as present. In that case open
            // finds no launcher activity and shows the not-found toast.
            packageManager.getApplicationInfo(targetPackageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    //app访问统计
    fun columnVisits() {
        val jsonObject = JSONObject()
        // The callbacks below are empty, so a failed or rejected visit report is silently dropped.
        jsonObject.put("columnType", "visits_setting_cards") //栏目枚举
        OpickLoader.onHeadPost(activity, RequestURL.columnVisits, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {

            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }

    override fun initViewId(): Int {
        return R.layout.act_home_game
    }
}
