/*
 * Shows one prize record from the intent's "bundle" extra: its image, name, creation time, a
 * status badge and a code field. The badge text follows prize.receive. The code field is filled in
 * one of three ways: a greyed fixed label when receive is "2", a lookup by record id when type is
 * 0, or otherwise the lssuerCode the prize already carries. The lookup fills tvCode later, from
 * getPrize's observer, after the page is drawn.
 */
package com.evtevan.tradeunion.mvp.mine.prize_receive

import android.os.Bundle

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Prize
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity

import kotlinx.android.synthetic.main.act_mine_prize_receive.*

import org.json.JSONObject

class PrizeReceiveAct : BaseActivity() {
    lateinit var prize : Prize
    var type : Int = 0

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        this.ivBack.setOnClickListener {
            finish()
        }
        this.tvTitle.text = "兑换奖品"
        var bundle = intent.getBundleExtra("bundle")!!
        val prize = bundle.get("prize") as Prize
        // A missing type defaults to 0, which selects the network lookup below.
        type =  intent.getBundleExtra("bundle")!!.getInt("type", 0)

        Glide.with(activity)
            .load(prize.imgPath)
            .error(R.mipmap.erro)
            .into(this.ivPrize)
        this.tvPrize.text = prize.prizeName
        this.tvDate.text = prize.createTime
        // For receive "2" the code area is greyed and shows the issue date instead of a code, and
        // no request is made.
        if (prize.receive == "2"){
            this.stv.setSlantedBackgroundColor(ContextCompat.getColor(activity, R.color.gray_e8))
            this.stv.setTextColor(ContextCompat.getColor(activity, R.color.gray_9))

            this.llCode.setBackgroundResource(R.drawable.bg_graye4_round_5)
            this.tvCode.setTextColor(ContextCompat.getColor(activity, R.color.gray_9))
            tvCode.text = "已领取"
            this.tvExplain.text = "领取时间：${prize.issuerDate}"
        }else{
            if (type==0){
                getPrize(prize.id)
            }else{
                tvCode.text = prize.lssuerCode
            }
        }

        // Receive values other than "1" to "4" leave the badge text as the layout set it.
        when (prize.receive) {
            "1" -> {
                this.stv.text = "待领取"
            }
            "2" -> {
                this.stv.text = "已领取"
            }
            "3" -> {
                this.stv.text = "发放中"
            }
            "4" -> {
                this.stv.text = "处理中"
            }
        }
    }

    /**
     * Posts recordId to prizeInfo. The response data is turned back into JSON with the shared Gson
     * so lssuerCode can be read. A missing key throws and is only printed, which leaves tvCode
     * unchanged. Failures and exceptions are ignored.
     */
    fun getPrize(id:Long){
        var req = JSONObject();
        req.put("recordId",id)
        OpickLoader.onHeadPost(getActivity(), RequestURL.prizeInfo,req,object :DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jb = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    tvCode.text = jb.getString("lssuerCode")
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {
            }

        })
    }



    override fun initViewId(): Int {
        return R.layout.act_mine_prize_receive
    }
}
