package com.evtevan.tradeunion.mvp.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Integral
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.NoticeTotal
import com.evtevan.tradeunion.bean.Wallet
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.PhotoMsgPopup
import com.evtevan.tradeunion.dialog.PhotoPopup
import com.evtevan.tradeunion.dialog.PlatformMsgPopup
import com.evtevan.tradeunion.dialog.VIdeoHomePopup
import com.evtevan.tradeunion.dialog.WalletHomePopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.main.ai_writing.AiWritingAct
import com.evtevan.tradeunion.mvp.main.home.HomeFragment
import com.evtevan.tradeunion.mvp.main.mine.MineFragment
import com.evtevan.tradeunion.mvp.main.spring5.Spring5Fragment
import com.evtevan.tradeunion.mvp.main.unione.UnioneFragment
import com.evtevan.tradeunion.mvp.main.unione5.Unione5Fragment
import com.evtevan.tradeunion.mvp.main.video5.Video5Fragment
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.AppManager
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.lxj.xpopup.core.BasePopupView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException

/**
 * Hosts the bottom tab bar, keeps one cached instance of each tab fragment inside R.id.flContent,
 * and passes presenter results on to whichever fragments already exist.
 */
class MainAct: BaseMvpActivity<IMainView, MainPresenter>(), IMainView {

    /**
     * These fields stay null until setHideShowFragment first adds the fragment, so calls passed on
     * through them (counts, integral, notices) are skipped for tabs never opened.
     */
    private var mineFragment: MineFragment? = null
    private var unionFragment: UnioneFragment? = null
    private var spring5Fragment: Spring5Fragment? = null
    private var union5Fragment: Unione5Fragment? = null
    private var videoFragment: Video5Fragment? = null
    private var homeFragment: HomeFragment? = null
    /**
     * Index into systemList of the notice popup to show next; it only grows, advancing on each
     * popup dismiss, on each skipped old notice and on each later onResume.
     */
    var noticePossition = 0
    /**
     * on and off are set in init from the theme and gray_3 colors; initBottom reads them, so init
     * must run before any tab switch paints the bar.
     */
    var on = 0
    var off = 0
    /**
     * These strings serve both as FragmentManager tags and as the status argument of
     * setHideShowFragment, so a tag and its status must stay equal.
     */
    companion object {
        val SPRING = "spring"
        val HOME = "home"
        val VIDEO = "video"
        val UNION = "union"
        val MINE = "mine"
    }
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    var time = 0L

    override fun initViewId() = R.layout.act_main

    override fun initPresenter() = MainPresenter(getActivity())

    /**
     * No tab is shown here; the first fragment is only added once functionAccessConfig answers
     * through onGetFunctionConfig.
     */
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        EventBus.getDefault().register(this)
        on = ContextCompat.getColor(getActivity(), R.color.theme)
        off = ContextCompat.getColor(getActivity(), R.color.gray_3)
        onClick()
        presenter.functionAccessConfig()
        presenter.checkUpdate()
    }

    /**
     * Runs on every return to the foreground, so user info, prize state and notice count are
     * requested again each time, not only at creation.
     */
    override fun onStart() {
        super.onStart()
        presenter.getMyInfo(true)
        presenter.winPrize()
        presenter.noticeCount()
    }

    override fun onSetNoitceCount(count: Int) {
        // The count is applied one second later on the main thread; a fragment not yet created at
        // that moment never receives it.
        Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                homeFragment?.setNoticeCount(count)
                mineFragment?.setNoticeCount(count)
            }
    }

    /**
     * 延迟一秒后把中奖通知交给首页
     * */
    override fun setLuckNotice(noticeList: MutableList<MyNotice>) {
        Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                homeFragment?.setLuckNotice(noticeList)
            }
    }

    /**
     * Picks the first tab: SPRING when openNewYearActivity2025 is set, otherwise HOME, and after
     * one second asks the home fragment for the lucky draw and, if openNewSportsMeet is set, for
     * sports.
     */
    override fun onGetFunctionConfig() {
        if (MyConstant.functionConfig.openNewYearActivity2025) {
            setHideShowFragment(SPRING)
        } else {
            setHideShowFragment(HOME)
            Observable
                .timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    homeFragment?.setLuckDraw()
                    if (MyConstant.functionConfig.openNewSportsMeet) {
                        homeFragment?.setSports()
                    }
                }
        }
    }

    /**
     * Closing the wallet popup with any label requests homeVideoIntegral, whose result comes back
     * through onGetIntegral as a second popup.
     */
    override fun onGetWallet(wallet: Wallet) {
        WalletHomePopup(getActivity(), object: IPopupDismiss {
            override fun onDismiss(label: Int) {
                presenter.homeVideoIntegral()
            }
        }).show(wallet)
    }

    override fun onGetIntegral(integral: Integral) {
        VIdeoHomePopup(getActivity()).show(integral)
    }


    /**
     * isFirst makes the first onResume after creation leave the notice index alone; systemList
     * keeps the last list passed in so onResume can continue the chain.
     */
    var isFirst = true
    var systemList = mutableListOf<NoticeTotal>()
    private var noticePopup: BasePopupView? = null
    override fun setSystemData(systemList: MutableList<NoticeTotal>) {
        // Shows notices one at a time starting at noticePossition; each dismiss increments the
        // index and calls back in, so the chain ends once the index reaches the size, and an empty
        // list returns here at once.
        if (noticePossition >= systemList.size) return

        val date = Date()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA) // 定义日期格式
        val nowTime = simpleDateFormat.format(date) // 格式化
        // A notice created more than 7 days ago is skipped by recursing with the next index (mode 1
        // negates the whole days from the first time to the second, so now comes first), so with
        // three notices where the first two are older the third is shown directly; an empty
        // createTime is never skipped.
        if (systemList[noticePossition].createTime.isNotEmpty()) {
            val time = DateUtils.getTimeDifference(nowTime, systemList[noticePossition].createTime, DateUtils.PATTERN_YMDHMS, 1).toInt()
            if (time > 7) {
                noticePossition++
                setSystemData(systemList)
                return
            }
        }
        if (systemList.size > 0) {
            this.systemList = systemList
            // "0", "1" and "2" select PlatformMsgPopup, PhotoMsgPopup and PhotoPopup; any other
            // textType shows nothing and does not advance, so the chain stops at that notice.
            when(systemList[noticePossition].textType) {
                "0" -> {
                    noticePopup = PlatformMsgPopup(getActivity(), systemList[noticePossition], object: IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            noticePossition++
                            setSystemData(systemList)
                        }
                    }).show()
                }
                "1" -> {
                    noticePopup = PhotoMsgPopup(getActivity(), systemList[noticePossition], object: IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            noticePossition++
                            setSystemData(systemList)
                        }
                    }).show()
                }
                "2" -> {
                    noticePopup = PhotoPopup(getActivity(), systemList[noticePossition], object: IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            noticePossition++
                            setSystemData(systemList)
                        }
                    }).show()
                }
            }
        }
    }

    /**
     * String events: "toVideo" and "toUnion" switch tabs, "appUpdateOk" reloads user info with
     * false, "closeHomePopup" requests the notice list; any other string is ignored.
     */
    @Subscribe
    @Throws(JSONException::class)
    fun onGetEventBus(event: String) {
        if (event == "toVideo") {
            setHideShowFragment(VIDEO)
        }
        if ("appUpdateOk" == event) presenter.getMyInfo(false)
        if ("toUnion" == event) setHideShowFragment(UNION)
        if ("closeHomePopup" == event) {
            presenter.myNoticeList()
        }
    }

    /**
     * The type only reaches an already created video fragment; on first use the fragment is null,
     * the type is dropped and a fresh fragment is added.
     */
    fun toVideo(type: Int) {
        videoFragment?.let {
            it.toVideo(type)
        }
        setHideShowFragment(VIDEO)
    }

    fun toVideo() {
        setHideShowFragment(VIDEO)
    }

    fun onClick() {
        // The home tab follows the same openNewYearActivity2025 flag as onGetFunctionConfig, so
        // the tab shown at start and on tap match.
        findViewById<LinearLayout>(R.id.ll_home).setOnClickListener {
            if (MyConstant.functionConfig.openNewYearActivity2025) {
                setHideShowFragment(SPRING)
            } else {
                setHideShowFragment(HOME)
            }
        }
        findViewById<LinearLayout>(R.id.ll_video).setOnClickListener {
            setHideShowFragment(VIDEO)
        }
        // Both AI writing entries need a stored token, else the login screen opens; with a token
        // they also need checkRealName to return true.
        findViewById<LinearLayout>(R.id.ll_aiWriting).setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                openActivity(LoginAct::class.java)
            } else {
                if (checkRealName()) openActivity(AiWritingAct::class.java)
            }
        }
        findViewById<ImageView>(R.id.iv_aiWriting).setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                openActivity(LoginAct::class.java)
            } else {
                if (checkRealName()) openActivity(AiWritingAct::class.java)
            }
        }
        findViewById<LinearLayout>(R.id.ll_union).setOnClickListener {
            setHideShowFragment(UNION)
        }
        findViewById<LinearLayout>(R.id.ll_mine).setOnClickListener {
            setHideShowFragment(MINE)
        }
    }

    /**
     * 显示固定的fragment
     * */
    fun setHideShowFragment(status: String) {
        // Hides every fragment found under any of the five tags, then shows the requested one or
        // creates and adds it under its tag, so at most one tab is visible; an unknown status
        // leaves all hidden.
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.findFragmentByTag(HOME)?.let { transaction.hide(it) }
        fragmentManager.findFragmentByTag(SPRING)?.let { transaction.hide(it) }
        fragmentManager.findFragmentByTag(VIDEO)?.let { transaction.hide(it) }
        fragmentManager.findFragmentByTag(UNION)?.let { transaction.hide(it) }
        fragmentManager.findFragmentByTag(MINE)?.let { transaction.hide(it) }

        if (status == HOME) {
            initBottom(findViewById<LinearLayout>(R.id.ll_home))
            homeFragment?.let {
                transaction.show(it)
            } ?: let {
                homeFragment = HomeFragment()
                transaction.add(R.id.flContent, homeFragment!!, HOME)
            }
        } else if (status == SPRING) {
            initBottom(findViewById<LinearLayout>(R.id.ll_home))
            spring5Fragment?.let {
                transaction.show(it)
            } ?: let {
                spring5Fragment = Spring5Fragment()
                transaction.add(R.id.flContent, spring5Fragment!!, SPRING)
            }
        } else if (status == VIDEO) {
            initBottom(findViewById<LinearLayout>(R.id.ll_video))
            videoFragment?.let {
                transaction.show(it)
            } ?: let {
                videoFragment = Video5Fragment()
                transaction.add(R.id.flContent, videoFragment!!, VIDEO)
            }
        } else if (status == UNION) {
            initBottom(findViewById<LinearLayout>(R.id.ll_union))
            union5Fragment?.let {
                transaction.show(it)
            } ?: let {
                union5Fragment = Unione5Fragment()
                transaction.add(R.id.flContent, union5Fragment!!, UNION)
            }
        } else if (status == MINE) {
            initBottom(findViewById<LinearLayout>(R.id.ll_mine))
            mineFragment?.let {
                transaction.show(it)
            } ?: let {
                mineFragment = MineFragment()
                transaction.add(R.id.flContent, mineFragment!!, MINE)
            }
        }
        // commitAllowingStateLoss does not throw when called after the state is saved, such as
        // from the delayed timer callbacks, but such a change can be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss() //异常模式
    }

    /**
     * Marks the tab whose row is the passed view with the on color and the on icon and all others
     * with off; the SPRING tab marks the home row too.
     */
    private fun initBottom(view: View) {
        findViewById<TextView>(R.id.tv_home).setTextColor(if (view == findViewById<LinearLayout>(R.id.ll_home)) on else off)
        findViewById<TextView>(R.id.tv_video).setTextColor(if (view == findViewById<LinearLayout>(R.id.ll_video)) on else off)
        findViewById<TextView>(R.id.tv_union).setTextColor(if (view == findViewById<LinearLayout>(R.id.ll_union)) on else off)
        findViewById<TextView>(R.id.tv_mine).setTextColor(if (view == findViewById<LinearLayout>(R.id.ll_mine)) on else off)

        findViewById<ImageView>(R.id.iv_home).setImageResource(if (view == findViewById<LinearLayout>(R.id.ll_home)) R.mipmap.main_home_on else R.mipmap.main_home_off)
        findViewById<ImageView>(R.id.iv_video).setImageResource(if (view == findViewById<LinearLayout>(R.id.ll_video)) R.mipmap.main_speak_on else R.mipmap.main_speak_off)
        findViewById<ImageView>(R.id.iv_union).setImageResource(if (view == findViewById<LinearLayout>(R.id.ll_union)) R.mipmap.main_union_on else R.mipmap.main_union_off)
        findViewById<ImageView>(R.id.iv_mine).setImageResource(if (view == findViewById<LinearLayout>(R.id.ll_mine)) R.mipmap.main_mine_on else R.mipmap.main_mine_off)
    }

    override fun onBackPressed() {
        // Two presses within 2500 ms exit: a press at 10000 shows the hint and stores 10000, a
        // press at 11000 gives 1000, which is not over 2500, so AppExit runs and the process ends.
        if (System.currentTimeMillis() - time > 2500) {
            SmartToast.emotion().success("再按一次退出")
            time = System.currentTimeMillis()
            return
        } else {
            AppManager.get().AppExit()
            exitProcess(0)
        }
    }



    override fun onResume() {
        // Only with a stored token: the first resume just clears isFirst, and each later resume
        // with no notice popup open moves past the current notice and continues the chain while
        // the index is below the list size.
        if (!StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            if (isFirst) isFirst = false
            else if (noticePopup?.isShow != true && noticePossition < systemList.size) {
                noticePossition++
                setSystemData(systemList)
            }
        }
        super.onResume()
    }

    override fun onDestroy() {
        // Undoes the registration made in init so the bus no longer delivers events to this
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onRefresh() {
        // Pushes refreshed user data into the fragments already created, then starts step counting
        // only when realStatus is "yishiming" and stops it otherwise.
        mineFragment?.setMyData()
        homeFragment?.setIntegral()
        spring5Fragment?.setIntegral()
        if ("yishiming" == MyConstant.myInfo.realStatus) {
            presenter.startStep()
        } else {
            presenter.stopStep()
        }
    }

    fun checkRealName(): Boolean {
        // Returns true only for "yishiming"; otherwise it shows the prompt and returns false at
        // once, and choosing label 1 there opens CheckNameAct, so the caller never opens
        // AiWritingAct in that case.
        if ("yishiming" == MyConstant.myInfo.realStatus) return true
        MyPopup(getActivity(), object : IPopupDismiss {
            override fun onDismiss(label: Int) {
                if (label == 1) openActivity(CheckNameAct::class.java)
            }
        }) .show("AI撰稿需要实名认证","稍后认证", "立即认证", 1, true )
        return false
    }
}
