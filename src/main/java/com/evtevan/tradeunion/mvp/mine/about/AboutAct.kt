/*
 * Shows the about screen and lets the user check for a newer app build on demand. Tapping the
 * update label posts a type "1" request to the update endpoint. The reply's data is re-serialised
 * to JSON and parsed into an UpdateApp. An empty version or download path ends with a failure
 * toast, a version equal to the installed one ends with a notice, and any other version is handed
 * to UpdateAppUtil.
 */
package com.evtevan.tradeunion.mvp.mine.about

import android.os.Bundle
import android.view.View

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.UpdateApp
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.tools.SystemUtils
import com.evtevan.tradeunion.utils.tools.UpdateAppUtil
import kotlinx.android.synthetic.main.act_mine_about.*

import org.json.JSONObject

class AboutAct : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "关于平台"
        // The version label is hidden, so this screen never shows the installed version.
        tvVersion.visibility = View.GONE
        ivBack.setOnClickListener { finish() }

        tvUpdate.setOnClickListener { checkUpdate() }
    }

    /**
     * 检测更新
     */
    fun checkUpdate(){
        val jsonObject = JSONObject()
        jsonObject.put("type", "1")
        OpickLoader.onHeadPost(getActivity(), RequestURL.checkUpdate, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data arrives as a generic object, so it is written back to a JSON string
                    // and parsed again as UpdateApp; a parse error falls into the catch below,
                    // which prints the stack trace and shows a failure toast.
                    val json = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val updateApp = OpickLoader.getGson().fromJson(
                        json.toString(),
                        UpdateApp::class.java
                    )
                    if (StringUtil.isEmpty(updateApp.version)) {
                        SmartToast.emotion().fail("更新失败，版本号为空")
                    } else if (StringUtil.isEmpty(updateApp.downloadPath)) {
                        SmartToast.emotion().fail("更新失败，下载地址为空")
                    } else {
                        // Only exact string equality counts as up to date: installed "1.2" against
                        // server "1.1" still differs and goes to the update.
                        if (SystemUtils.getAppVersion(getActivity()) == updateApp.version) {
                            SmartToast.emotion().waiting("已经是最新版本啦~~~")
                        } else {
                            UpdateAppUtil.updateApp(updateApp)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    SmartToast.emotion().fail("更新失败，数据解析错误")
                }

            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_about
    }

}
