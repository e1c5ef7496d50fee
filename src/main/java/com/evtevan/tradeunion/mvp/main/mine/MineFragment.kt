/*
 * The "mine" tab screen shows the user's profile, points and follow, fan and praise counts, and
 * sends taps on its rows to other screens. Login state is judged each time by whether the stored
 * "token" string is empty. Without a token, the counts show "--", the profile shows placeholders
 * and nearly every tap opens the login screen. init wires the listeners and fills the profile from
 * MyConstant.myInfo. onStart asks the presenter for the counts, which come back through
 * setUserInfo, and onResume hides the notice dot, then asks for message updates that may show it
 * again through showView or onSetNoitceCount.
 */
package com.evtevan.tradeunion.mvp.main.mine

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.VideoUser
import com.evtevan.tradeunion.dialog.CallPhonePopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMVPFragment
import com.evtevan.tradeunion.mvp.function.exchange.MyExchangeAct
import com.evtevan.tradeunion.mvp.home.notice.NoticeAct
import com.evtevan.tradeunion.mvp.mine.about.AboutAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.mine.collect.CollectAct
import com.evtevan.tradeunion.mvp.mine.fans_follow.FansFollowAct
import com.evtevan.tradeunion.mvp.mine.feedback.FeedbackAct
import com.evtevan.tradeunion.mvp.mine.fingerprint.FingerprintAct
import com.evtevan.tradeunion.mvp.mine.integral.IntegralAct
import com.evtevan.tradeunion.mvp.mine.modify.ModifyPassAct
import com.evtevan.tradeunion.mvp.mine.modify.ModifyTelAct
import com.evtevan.tradeunion.mvp.mine.my_activity.MyActivityAct
import com.evtevan.tradeunion.mvp.mine.my_data.MyDataAct
import com.evtevan.tradeunion.mvp.mine.my_head.MyHeadAct
import com.evtevan.tradeunion.mvp.mine.prize.PrizeAct
import com.evtevan.tradeunion.mvp.mine.setting.SettingAct
import com.evtevan.tradeunion.mvp.mine.wallet.WalletAct
import com.evtevan.tradeunion.mvp.notice.notice_home.NoticeHomeAct
import com.evtevan.tradeunion.mvp.video.manage.ManageAct
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * @Description： 我的
 */
class MineFragment : BaseMVPFragment<IMineView, MinePresenter>(), IMineView {

    // The presenter gets this fragment as its view, so its replies arrive in the IMineView
    // callbacks below.
    override fun initPresenter(): MinePresenter {
        return MinePresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.fragment_mine
    }

    override fun init(savedInstanceState: Bundle?, view: View) {
        // The notice dot starts hidden. The feedback row is GONE, so it takes no layout space,
        // while INVISIBLE on the circle row keeps its space.
        vNotice.visibility = View.INVISIBLE
        llFeedback.visibility = View.GONE
        llCircle.visibility = View.INVISIBLE//隐藏圈子入口
        onClick()
        // setMyData runs only here, so profile text reflects myInfo when the view is created,
        // while the counts are refreshed on every onStart.
        setMyData()
    }

    // Counts are fetched again each time the fragment becomes visible. Without a token no request
    // is sent and all three counts show "--".
    override fun onStart() {
        super.onStart()
        //视频点赞加关注数量全部掉后台
        if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
            tvFollow.text = "--"
            tvFans.text = "--"
            tvPraise.text = "--"
        } else {
            // The !! throws a NullPointerException if the presenter is still null at this point.
            presenter!!.videoUserInfo()
        }
    }

    override fun setUserInfo(videoUser: VideoUser) {
        //设置数量
        tvFollow.text = videoUser.followCount.toString()
        // A count of 0 shows as "0", which is distinct from the "--" shown when logged out.
        tvFans.text = videoUser.fansCount.toString()
        tvPraise.text = videoUser.praiseCount.toString()
    }

    override fun showView(type: Int) {
        // Types 0, 1 and 2 all show the dot; any other value leaves its visibility unchanged.
        when (type) {
            0 -> {
                vNotice.visibility = View.VISIBLE
            }
            1 -> {
                vNotice.visibility = View.VISIBLE
            }
            2 -> {
                vNotice.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        // The dot is cleared before the requests, so it reappears only if a fresh reply asks for
        // it. When myInfo.id is 0, no request is sent and the dot stays hidden.
        vNotice.visibility = View.GONE
        if (MyConstant.myInfo.id != 0) {
            //更新信息
            presenter!!.newMessage()
            presenter!!.systemMessage()
        }
        // super.onResume runs after the requests are issued, not before them.
        super.onResume()
    }

    fun setNoticeCount(count: Int) {

    }

    override fun onSetNoitceCount(num: Int) {
        // Only a positive count shows the dot. Zero or a negative count leaves the current state
        // alone and never hides it.
        if (num > 0)
            vNotice.visibility = View.VISIBLE
    }

    // For example, with realStatus "yishiming" the name shows realName, the department shows
    // deptName and the check-name row is GONE. Any other value, including null, shows nickName (or
    // "未设置" if it is empty) and "未实名认证", and leaves that row visible.
    fun setMyData() {
        if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
            //未登录
            Glide.with(activity!!).load(R.mipmap.head).into(rivHead)
            tvName.text = "未登录"
            tvDepartment.text = ""
            tvIntegral.text = "--"
            llCheckName.visibility = View.GONE
            llManage.visibility = View.INVISIBLE
        } else {
            // If the avatar fails to load, Glide falls back to the default head image.
            Glide.with(activity!!).load(MyConstant.myInfo.avatar).error(R.mipmap.head).into(rivHead)
            tvName.text = if ("yishiming" != MyConstant.myInfo.realStatus) {
                //                未认证
                if (StringUtil.isEmpty(MyConstant.myInfo.nickName)) "未设置" else MyConstant.myInfo.nickName
            } else {
                MyConstant.myInfo.realName
            }
            tvDepartment.text = if ("yishiming" != MyConstant.myInfo.realStatus) "未实名认证" else MyConstant.myInfo.deptName
            llCheckName.visibility = if ("yishiming" != MyConstant.myInfo.realStatus) View.VISIBLE else View.GONE
            tvIntegral.text = MyConstant.myInfo.integral.toString()
            // The manage entry is visible if any one of the three permission flags is true.
            if (MyConstant.myInfo.manageStatus || MyConstant.myInfo.accusationStatus || MyConstant.myInfo.approvalStatus) {
                llManage.visibility = View.VISIBLE
            } else {
                llManage.visibility = View.INVISIBLE
            }
        }
    }

    // Most rows go through openActivity(View) so the token check applies. llAbout and llManage
    // call the Class overload directly and open without a login check.
    fun onClick() {
        rivHead.setOnClickListener { openActivity(rivHead) }
        llUser.setOnClickListener { openActivity(llUser) }
        llUserInfo.setOnClickListener { openActivity(llUserInfo) }
        llNotice.setOnClickListener { openActivity(llNotice) }
        llIntegral.setOnClickListener { openActivity(llIntegral) }
        llFollow.setOnClickListener { openActivity(llFollow) }
        llFans.setOnClickListener { openActivity(llFans) }
        llPraise.setOnClickListener { openActivity(llPraise) }
        llMyDate.setOnClickListener { openActivity(llMyDate) }
        llModifyPass.setOnClickListener { openActivity(llModifyPass) }
        llModifyTel.setOnClickListener { openActivity(llModifyTel) }
        llMyVideo.setOnClickListener { openActivity(llMyVideo) }
        llServiceTel.setOnClickListener { openActivity(llServiceTel) }
        llMyCollect.setOnClickListener { openActivity(llMyCollect) }
        llPrize.setOnClickListener { openActivity(llPrize) }
        llWallet.setOnClickListener { openActivity(llWallet) }
        llCircle.setOnClickListener { openActivity(llCircle) }
        llActivity.setOnClickListener { openActivity(llActivity) }
        llMyExchange.setOnClickListener { openActivity(llMyExchange) }
        llCheckName.setOnClickListener { openActivity(llCheckName) }
        llSetting.setOnClickListener { openActivity(llSetting) }
        llFingerprint.setOnClickListener { openActivity(llFingerprint) }
        llAbout.setOnClickListener { openActivity(AboutAct::class.java) }
        llManage.setOnClickListener { openActivity(ManageAct::class.java) }
        llFeedback.setOnClickListener { openActivity(llFeedback) }
    }

    // The token check comes first, so a logged-out user goes to the login screen whichever row was
    // tapped. The rows are then matched by ==, which for Views is reference identity. Some screens
    // are reached from two rows: llUser and llMyDate both open MyDataAct, and llUserInfo and
    // llMyVideo both open UserHomeAct.
    fun openActivity(view: View) {
        if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
            openActivity(LoginAct::class.java)
        } else if (view == rivHead) {
            openActivity(MyHeadAct::class.java)
        } else if (view == llUser) {
            openActivity(MyDataAct::class.java)
        } else if (view == llUserInfo) {
            openActivity(UserHomeAct::class.java)
        } else if (view == llNotice) {
            openActivity(NoticeHomeAct::class.java)
        } else if (view == llIntegral) {
            openActivity(IntegralAct::class.java)
        } else if (view == llFollow) {
            // Follow and fans share FansFollowAct, told apart by the "type" extra and given the
            // current user's id.
            val bundle = Bundle()
            bundle.putInt("userId", MyConstant.myInfo.id)
            bundle.putString("type", "follow")
            openActivity(FansFollowAct::class.java, bundle)
        } else if (view == llFans) {
            val bundle = Bundle()
            bundle.putInt("userId", MyConstant.myInfo.id)
            bundle.putString("type", "fans")
            openActivity(FansFollowAct::class.java, bundle)
        } else if (view == llPraise) {
            openActivity(NoticeAct::class.java)
        } else if (view == llMyDate) {
            openActivity(MyDataAct::class.java)
        } else if (view == llModifyPass) {
            openActivity(ModifyPassAct::class.java)
        } else if (view == llModifyTel) {
            openActivity(ModifyTelAct::class.java)
        } else if (view == llMyVideo) {
            openActivity(UserHomeAct::class.java)
        } else if (view == llServiceTel) {
            // With no contact number configured, a toast is shown and nothing is dialled;
            // otherwise the number is handed to CallPhonePopup.
            if (StringUtil.isEmpty(MyConstant.functionConfig.contactUs)) {
                SmartToast.emotion().waiting("暂无联系电话")
                return
            }
            CallPhonePopup(activity).call(MyConstant.functionConfig.contactUs)
        } else if (view == llMyCollect) {
            openActivity(CollectAct::class.java)
        } else if (view == llPrize) {
            openActivity(PrizeAct::class.java)
        } else if (view == llWallet) {
            openActivity(WalletAct::class.java)
        } else if (view == llActivity) {
            openActivity(MyActivityAct::class.java)
        } else if (view == llMyExchange) {
            openActivity(MyExchangeAct::class.java)
        } else if (view == llCheckName) {
            openActivity(CheckNameAct::class.java)
        } else if (view == llSetting) {
            openActivity(SettingAct::class.java)
        } else if (view == llFeedback) {
            openActivity(FeedbackAct::class.java)
        } else if (view == llFingerprint) {
            openActivity(FingerprintAct::class.java)
        }
    }
}
