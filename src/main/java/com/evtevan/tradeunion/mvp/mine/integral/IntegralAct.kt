/*
 * Shows the user's points balance and each reward task's daily progress, and links to the points
 * detail, ranking, rules, mall, lottery and task screens. init shows the cached balance from
 * MyConstant.myInfo, wires every click, then asks the presenter for data. setIntegralData later
 * overwrites the balance and fills the six task rows. onRestart asks for the same data again, so
 * the numbers refresh when the user comes back from a task screen. Several actions need realStatus
 * to equal "yishiming"; otherwise a MyPopup offers to open CheckNameAct.
 */
package com.evtevan.tradeunion.mvp.mine.integral

import android.Manifest
import android.os.Bundle
import android.view.View

import com.aliyun.alivcsolution.utils.PermissionUtils
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.IntegralData
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.mine.integral_detail.IntegralDetailAct
import com.evtevan.tradeunion.mvp.mine.integral_mall.IntegralMallAct
import com.evtevan.tradeunion.mvp.mine.integral_ranking.IntegralRankingAct
import com.evtevan.tradeunion.mvp.mine.integral_rule.IntegralRuleAct
import com.evtevan.tradeunion.mvp.walk.step_ranking.StepRankingAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.act_mine_integral.*

import org.greenrobot.eventbus.EventBus

class IntegralAct : BaseMvpActivity<IIntegralView, IntegralPresenter>(), IIntegralView {
    /**
     * The presenter gets this activity as its view, which is how results can come back to
     * setIntegralData.
     */
    override fun initPresenter(): IntegralPresenter {
        return IntegralPresenter(this);
    }

    /**
     * Click listeners are wired before the presenter requests start, so the buttons work while the
     * data is still loading.
     */
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.theme)

        tvTitle.text = "积分商城"
        tvRight.text = "明细"
        onClick()
        presenter.columnVisits()
        presenter.dataCenter()
        // Nothing here hides btnLuck, so when the flag is off it keeps the visibility set in the
        // layout.
        if(MyConstant.functionConfig.openLottery){//是否开启抽奖
            btnLuck.visibility = View.VISIBLE
        }

        // This cached value shows until setIntegralData replaces it with the server balance.
        tvIntegral.text = MyConstant.myInfo.integral.toString()
        // The first task row has no server count, so it is marked done from the cached realStatus.
        // Its progress is set to 1, and its max comes from the layout.
        if("yishiming"==MyConstant.myInfo.realStatus){
            rivIntegral1.setImageResource(R.color.red_f4)
            pb1.progress = 1
        }
    }

    /**
     * Rows 2 to 6 use secondaryProgress for today's completed count and max for the daily limit.
     * The primary progress is set only when the limit is reached, so a bar shows full only for a
     * finished task.
     */
    override fun setIntegralData(integralData: IntegralData) {
        tvIntegral.text = integralData.integral.toString()
        tvAddIntegral1.text = "+${integralData.userAuthenticationReward} 积分"
        tvAddIntegral2.text = "+${integralData.watchVideoReward} 积分"
        tvAddIntegral3.text = "+${integralData.releaseVideoReward} 积分"
        tvAddIntegral4.text = "+${integralData.likedVideoReward} 积分"
        tvAddIntegral5.text = "+${integralData.praiseVideoReward} 积分"
        tvAddIntegral6.text = "+${integralData.hikingRewardDaily} 积分"


        // max is set before secondaryProgress because ProgressBar clamps progress to the current
        // max. The other order could cut a count down to the old limit. A count above the limit
        // shows as the limit.
        pb2.max = integralData.watchVideoRewardDailyLimit
        pb2.secondaryProgress = integralData.watchVideoRewardDailyComplete

        pb3.max = integralData.releaseVideoRewardDailyLimit
        pb3.secondaryProgress = integralData.releaseVideoRewardDailyLimitComplete

        pb4.max = integralData.likedVideoRewardDailyLimit
        pb4.secondaryProgress = integralData.likedVideoRewardDailyLimitComplete

        pb5.max = integralData.praiseVideoRewardDailyLimit
        pb5.secondaryProgress = integralData.praiseVideoRewardDailyLimitComplete

        pb6.max = integralData.hikingRewardDailyLimit
        pb6.secondaryProgress = integralData.hikingRewardDailyLimitComplete


        // Example: a limit of 5 and 3 done gives "3/5", a yellow marker and primary progress 0.
        // With 5 done, the marker turns red and progress becomes 5. With 0 done, neither branch
        // runs and the marker stays as it was. A limit of 0 with 0 done counts as equal and shows
        // red.
        tvIntegral2.text = "${pb2.secondaryProgress}/${pb2.max}"
        if(pb2.secondaryProgress>0&&pb2.secondaryProgress<pb2.max){
            rivIntegral2.setImageResource(R.color.yellow)
        }else if(pb2.secondaryProgress==pb2.max){
            rivIntegral2.setImageResource(R.color.red_f4)
            pb2.progress = pb2.secondaryProgress
        }


        tvIntegral3.text = "${pb3.secondaryProgress}/${pb3.max}"
        if(pb3.secondaryProgress>0&&pb3.secondaryProgress<pb3.max){
            rivIntegral3.setImageResource(R.color.yellow)
        }else if(pb3.secondaryProgress==pb3.max){
            rivIntegral3.setImageResource(R.color.red_f4)
            pb3.progress = pb3.secondaryProgress
        }

        tvIntegral4.text = "${pb4.secondaryProgress}/${pb4.max}"
        if(pb4.secondaryProgress>0&&pb4.secondaryProgress<pb4.max){
            rivIntegral4.setImageResource(R.color.yellow)
        }else if(pb4.secondaryProgress==pb4.max){
            rivIntegral4.setImageResource(R.color.red_f4)
            pb4.progress = pb4.secondaryProgress
        }

        tvIntegral5.text = "${pb5.secondaryProgress}/${pb5.max}"
        if(pb5.secondaryProgress>0&&pb5.secondaryProgress<pb5.max){
            rivIntegral5.setImageResource(R.color.yellow)
        }else if(pb5.secondaryProgress==pb5.max){
            rivIntegral5.setImageResource(R.color.red_f4)
            pb5.progress = pb5.secondaryProgress
        }

        tvIntegral6.text = "${pb6.secondaryProgress}/${pb6.max}"
        if(pb6.secondaryProgress>0&&pb6.secondaryProgress<pb6.max){
            rivIntegral6.setImageResource(R.color.yellow)
        }else if(pb6.secondaryProgress==pb6.max){
            rivIntegral6.setImageResource(R.color.red_f4)
            pb6.progress = pb6.secondaryProgress
        }
        // The step count is shown as given by the server, with no check against pb6.
        tvStepNum.text = "今日徒步" + integralData.hikingRewardStepNumber + "步"
    }


    /**
     * This refreshes the data after the user returns from another screen. Any reward earned there
     * then shows without recreating the activity.
     */
    override fun onRestart() {
        super.onRestart()
        presenter.dataCenter()
    }
    /**
     * 点击事件
     */
    fun onClick() {
        ivBack.setOnClickListener { finish() }//返回
        tvRight.setOnClickListener {//积分明细
            openActivity(IntegralDetailAct::class.java)
        }
        llRanking.setOnClickListener {//积分排行
            openActivity(IntegralRankingAct::class.java)
        }
        llIntegralRule.setOnClickListener {
            openActivity(IntegralRuleAct::class.java)
        }

        // Only a verified realStatus opens the mall. Otherwise the popup opens CheckNameAct when
        // its dismiss label is 1, and any other label just closes it.
        btnExchange.setOnClickListener {
            if("yishiming"==MyConstant.myInfo.realStatus){
                openActivity(IntegralMallAct::class.java)
            }else{
                MyPopup(activity, object :IPopupDismiss{
                    override fun onDismiss(label: Int) {
                        if(label==1){
                            openActivity(CheckNameAct::class.java)
                        }
                    }
                }).show("去兑换需要实名认证", "稍后认证", "立即认证",1,true)
            }
        }
        btnLuck.setOnClickListener {
            if("yishiming"==MyConstant.myInfo.realStatus){//去抽奖
                val bundle = Bundle()
                // LuckAct gets type 0 from this entry point.
                bundle.putInt("type", 0)
                openActivity(LuckAct::class.java,bundle)

            }else{
                MyPopup(activity, object :IPopupDismiss{
                    override fun onDismiss(label: Int) {
                        if(label==1){
                            openActivity(CheckNameAct::class.java)
                        }
                    }
                }).show("抽奖需要实名认证", "稍后认证", "立即认证",1,true)
            }

        }
        // The watch, like and praise rows all do the same thing. They start MainAct and post the
        // plain string event "toVideo" on the default EventBus, which only registered subscribers
        // receive.
        tvWatch.setOnClickListener {//观看视频
            openActivity(MainAct::class.java)
            EventBus.getDefault().post("toVideo")
        }
        tvLike.setOnClickListener {
            openActivity(MainAct::class.java)
            EventBus.getDefault().post("toVideo")
        }
        tvPraise.setOnClickListener {//点赞
            openActivity(MainAct::class.java)
            EventBus.getDefault().post("toVideo")
        }
        tvPublish.setOnClickListener {//发布视频
            // Real-name checking for publishing depends on
            // functionConfig.publishVideoNeedRealName. When the flag is off, recording starts
            // whatever realStatus is.
            if (MyConstant.functionConfig.publishVideoNeedRealName) {
                if ("yishiming" != MyConstant.myInfo.realStatus) {
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            if (label == 1) {
                                openActivity(CheckNameAct::class.java)
                            }
                        }
                    }).show("发布视频需要实名认证", "稍后认证", "立即认证", 1)
                }else{
                    record()
                }
            }else{
                record()
            }
        }
        tvStep.setOnClickListener {//地标徒步
            if("yishiming"==MyConstant.myInfo.realStatus){
                openActivity(StepRankingAct::class.java)
            }else{
                MyPopup(activity, object :IPopupDismiss{
                    override fun onDismiss(label: Int) {
                        if(label==1){
                            openActivity(CheckNameAct::class.java)
                        }
                    }
                }).show("地标徒步需要实名认证", "稍后认证", "立即认证",1,true)
            }

        }

    }

    /**
     * 去录制
     *
     */
    fun record() {
        // record asks PermissionX for storage, network-state, camera and audio permissions. Denied
        // ones first get a reason dialog. Permanently denied ones get a dialog that leads to the
        // system settings. Recording starts only when every permission is granted, and a partial
        // grant does nothing.
        PermissionX.init(activity)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入权限
                        Manifest.permission.READ_EXTERNAL_STORAGE,//读取权限
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.CAMERA,//相机权限
                        Manifest.permission.RECORD_AUDIO //录音权限
                )
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // PermissionUtils.starVedio opens the video recorder for this activity.
                        PermissionUtils.starVedio(activity)
                    }

                }
    }

    /**
     * BaseMvpActivity inflates this layout, and the synthetic view ids used above come from it.
     */
    override fun initViewId(): Int {
        return R.layout.act_mine_integral;
    }

}
