/*
 * Confirms the phone number that a prize recharge is sent to, then submits it. init reads prize,
 * list position and type from the "bundle" extra. It pre-fills the field with the logged-in user's
 * phone and blocks touch focus on it. Submit checks the number with StringUtil.isPhoneNum before
 * calling liumiRecharge. On success the position goes back to the caller through setResult, and
 * the screen closes.
 */
package com.evtevan.tradeunion.mvp.mine.prize_recharge

import android.content.Intent
import android.os.Bundle

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Prize
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.StringUtil

import kotlinx.android.synthetic.main.act_mine_prize_recharge.*

import org.json.JSONObject

class PrizeRechargeAct : BaseActivity() {
    lateinit var prize : Prize
    var type : Int = 0

    /**
     * -1 is used when the caller passes no position, and it is returned unchanged in the result.
     */
    var position = -1
    override fun init(savedInstanceState: Bundle?) {

        initStatusBar(true, R.color.white)
        this.ivBack.setOnClickListener {
            finish()
        }
        this.tvTitle.text = "领取奖品"

        this.etPhone.setText(MyConstant.myInfo.phonenumber)
        // With touch-mode focus off, the pre-filled number can't be edited by tapping into the
        // field.
        this.etPhone.isFocusableInTouchMode = false

        val bundle = intent.getBundleExtra("bundle")!!
        prize = bundle.get("prize") as Prize
        position = bundle.getInt("position",-1)
        type = bundle.getInt("type", 0)

        this.tvCharges.text = "请确认${prize.prizeName}充值领取手机号信息"

        this.btnSubmit.setOnClickListener {
            val phone= this.etPhone.text.toString()
            if (StringUtil.isPhoneNum(phone)) {
                liumiRecharge(phone)
            }else{
                SmartToast.emotion().waiting("请输入正确的手机号")
            }
        }
    }

    fun liumiRecharge(phone:String){
        var req = JSONObject();
        req.put("phone",phone)
        req.put("winPrizeRecordId",prize.id)

        // type 1 selects liumiRecharge1. Any other value, including the default 0, uses
        // liumiRecharge.
        val url =  if (type==1){RequestURL.liumiRecharge1}else RequestURL.liumiRecharge
        OpickLoader.onHeadPost(getActivity(), url,req,object :DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                SmartToast.emotion().success("领取成功！")
                val intent = Intent()
                // The caller gets the same position it passed in, so it can find the row whose
                // prize was claimed.
                intent.putExtra("position",position)
                setResult(RESULT_CODE, intent)
                finish()
            }

            override fun onFail(baseBean: BaseBean) {
                // Server failures and transport errors only show a toast, and the screen stays
                // open so the user can submit again.
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().fail(errorMeg)
            }

        })
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_prize_recharge
    }
}
