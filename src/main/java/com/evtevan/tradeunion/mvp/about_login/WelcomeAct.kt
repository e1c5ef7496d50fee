/*
 * Runs the splash screen that picks the next screen at startup. Setup first restores the test flag
 * and starts the feature-config request, which stores the config and the "gray" preference. After
 * a 1.5 s delay it asks for the open-screen advert. Whatever that request returns, the agreement
 * popup is shown first when "startup" is not yet set, and toHome is called only after the user
 * agrees. toHome shows the advert image if one came back, then counts down to the main or login
 * screen. The fields openPath and openNewyear carry the advert result from the request to toHome.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.MyApplication
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.FunctionConfig
import com.evtevan.tradeunion.dialog.AgreementPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.AppManager
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.tencent.bugly.crashreport.CrashReport

import kotlinx.android.synthetic.main.act_login_welcome.*

import org.json.JSONObject

import kotlin.system.exitProcess

class WelcomeAct : BaseActivity() {
    /**
     * Time in milliseconds of the last back press, used to detect a second press.
     */
    var time: Long = 0
    /**
     * Set only when the advert request returns a usable path, and it makes toHome show the image
     * for the longer 4 s countdown.
     */
    var openNewyear: Boolean = false
    var openPath = ""
    /**
     * The fullscreen flags are set here because BaseActivity calls this method just before
     * setContentView.
     */
    override fun initViewId(): Int {
        //用来隐藏手机上方的状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        return R.layout.act_login_welcome
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false)
        // A saved "isTest" value overrides the flag, and the current value of RequestURL.ISTEST is
        // the default when nothing is saved.
        RequestURL.ISTEST = SharedUtil.get().getBoolean("isTest", RequestURL.ISTEST)
        RequestURL.TESTHOST = SharedUtil.get().getString("testHost", RequestURL.TESTHOST)
        functionAccessConfig()


        // init runs on the main thread, so the looper is present and the delayed advert request
        // runs on the UI thread.
        Looper.myLooper()?.let {
            Handler(it).postDelayed({
                openScreenAdvert()
            }, 1500)
        }

    }

    /**
     * 进入登录界面或者主页
     */
    fun toHome() {
        // The advert hides the normal welcome layout and loads openPath into gvPhone.
        if (openNewyear) {
            rlWelcome.visibility = View.GONE
            var url = openPath
            Glide.with(activity).load(url).into(gvPhone)
        }
        var time = 2000L
        if (openNewyear)
            time = 4000L
        // The timer ticks every second. When it finishes, a set "startup" flag starts crash
        // reporting and opens MainAct; otherwise LoginAct opens with type "welcome". finish()
        // keeps the splash out of the back stack.
        val countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onFinish() {
                if (SharedUtil.get().getBoolean("startup")) {
                    CrashReport.initCrashReport(
                        MyApplication.getInstance(),
                        "YOUR_BUGLY_APP_ID",
                        false
                    )
                    openActivity(MainAct::class.java)
                } else {
                    val bundle = Bundle()
                    bundle.putString("type", "welcome")
                    openActivity(LoginAct::class.java, bundle)
                }
                finish()
            }

            override fun onTick(p0: Long) {
                var h = p0 / 1000
                // With the 4000 ms timer the first tick arrives near 4000 ms, giving h = 4, so the
                // label is capped at 3. With 2000 ms the label shows 2 and then 1.
                if (h > 3) {
                    h = 3
                }
                tvJump.text = "${h}s | 关闭"
            }
        }

        countDownTimer.start()
        // Tapping the skip label cancels the timer so that onFinish cannot open a second screen
        // after this one.
        tvJump.setOnClickListener {
            countDownTimer.cancel()
            if (SharedUtil.get().getBoolean("startup")) {
                CrashReport.initCrashReport(
                    MyApplication.getInstance(),
                    "YOUR_BUGLY_APP_ID",
                    false
                )
                openActivity(MainAct::class.java)
            } else {
                val bundle = Bundle()
                bundle.putString("type", "welcome")
                openActivity(LoginAct::class.java, bundle)
            }
            finish()
        }
    }

    /**
     * The first press only records the time, and a second press within 2500 ms closes all
     * activities and ends the process.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - time <= 2500) {
            AppManager.get().AppExit()
            exitProcess(0)
        } else {
            time = System.currentTimeMillis()
        }
    }

    fun functionAccessConfig() {
        OpickLoader.onHeadPost(
            activity, RequestURL.functionAccessConfig, null, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        baseBean.let {
                            // The data is passed through Gson to JSON and back so that any parsed
                            // shape becomes a FunctionConfig.
                            val jsonObject = JSONObject(OpickLoader.getGson().toJson(it.data))
                            MyConstant.functionConfig = OpickLoader.getGson().fromJson(
                                jsonObject.toString(),
                                FunctionConfig::class.java
                            )
                            // BaseActivity.onCreate reads this saved flag, so grayscale rendering
                            // applies to activities created after this response, not to this one.
                            SharedUtil.get().saveBoolean("gray", MyConstant.functionConfig.onlyWhiteBlack)
                        }
                    } catch (e: Exception) {
                        // A malformed response is only logged, and MyConstant.functionConfig keeps
                        // its earlier value.
                        e.printStackTrace()
                    }
                }

                override fun onFail(baseBean: BaseBean) {
                }

                override fun onException(error: Int, errorMeg: String) {
                }
            })
    }

    // 获取启动屏
    fun openScreenAdvert() {
        var mMap = JSONObject()
        OpickLoader.onHeadPost(activity, RequestURL.openScreenAdvert, mMap, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        baseBean.let {
                            openPath = it.data.toString()
                            // An empty data value or "{}" means there is no advert, and
                            // openNewyear stays false.
                            if (openPath.length > 0 && openPath != "{}")
                                openNewyear = true
                        }
                        if (!SharedUtil.get().getBoolean("startup")) {
                            AgreementPopup(activity, object : AgreementPopup.IAgreement {
                                override fun onAgreement() {
                                    toHome()
                                }
                            }).show()
                        } else {
                            toHome()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The failure and exception paths clear the advert flag and route the user exactly
                // as the success path does.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    openNewyear = false
                    if (!SharedUtil.get().getBoolean("startup")) {
                        AgreementPopup(activity, object : AgreementPopup.IAgreement {
                            override fun onAgreement() {
                                toHome()
                            }
                        }).show()
                    } else {
                        toHome()
                    }
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    openNewyear = false
                    if (!SharedUtil.get().getBoolean("startup")) {
                        AgreementPopup(activity, object : AgreementPopup.IAgreement {
                            override fun onAgreement() {
                                toHome()
                            }
                        }).show()
                    } else {
                        toHome()
                    }
                }
            })
    }
}
