/*
 * Binds each Circle into a row showing its image, name and follow count, and gates the row tap in
 * two steps. With no saved token, the tap opens LoginAct and stops there. With a token, the tap
 * opens CircleDetailAct only when the stored realStatus equals "yishiming". Any other status opens
 * a MyPopup instead, and only a dismissal with label 1 goes on to CheckNameAct.
 */
package com.evtevan.tradeunion.mvp.main.spring5

import android.os.Bundle
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil

class CircleFollowAdapter(list: List<Circle>, private val spring5Fragment: Spring5Fragment) : BaseQuickAdapter<Circle, BaseViewHolder>(R.layout.item_circle_follow, list) {
    override fun convert(holder: BaseViewHolder, item: Circle) {
        Glide.with(spring5Fragment.activity).load(item.imageUrl).into(holder.getView(R.id.iv_leftImg))
        holder.setText(R.id.tvCircelName, item.circleName)
        holder.setText(R.id.tvCircelHot, item.followCount.toString())

        val llItem = holder.getView<LinearLayout>(R.id.llItem)
        llItem.setOnClickListener {
            // The token is read at tap time, not at bind time, so a login made after the list was
            // drawn takes effect without rebinding.
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                spring5Fragment.openActivity(LoginAct::class.java)
                return@setOnClickListener
            }
            // The literal is placed on the left, so a null realStatus compares as unequal and
            // falls to the popup branch.
            if ("yishiming" == MyConstant.myInfo.realStatus) {
                val bundle = Bundle()
                // CircleDetailAct receives only the id, under the key "circle".
                bundle.putInt("circle", item.circleId)
                spring5Fragment.openActivity(CircleDetailAct::class.java, bundle)
            } else {
                //未完成实名
                val myPopup = MyPopup(spring5Fragment.activity, object :IPopupDismiss{
                    // Any other label, including the later-verify choice, closes the popup without
                    // navigating.
                    override fun onDismiss(label: Int) {
                        if (label == 1) {
                            //立即实名
                            spring5Fragment.openActivity(CheckNameAct::class.java)
                        }
                    }
                })
                myPopup.show("圈子需要实名认证","稍后认证","立即认证",1, true)
            }
        }
    }
}
