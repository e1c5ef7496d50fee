/*
 * Binds each Circle into a row showing its image, name and follow count, and routes a tap based on
 * login and real-name state. The token and the cached realStatus are read when the tap happens, so
 * changes made after binding still take effect. Navigation and the prompt both go through the
 * owning SpringFragment, whose activity is also the Glide context.
 */
package com.evtevan.tradeunion.mvp.main.spring

import android.os.Bundle
import android.widget.ImageView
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

class CircleFollowAdapter(list: List<Circle>, private val fragment :SpringFragment)
    :BaseQuickAdapter<Circle, BaseViewHolder>(R.layout.item_circle_follow,list) {

    override fun convert(holder: BaseViewHolder, item: Circle) {
        Glide.with(fragment.activity).load(item.imageUrl).into(holder.getView<ImageView>(R.id.ivCircel))
        holder.setText(R.id.tvCircelName,item.circleName)
        // The template turns followCount into text; passing the Int straight to setText would
        // select the string-resource overload instead.
        holder.setText(R.id.tvCircelHot,"${item.followCount}")
        holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                fragment.openActivity(LoginAct::class.java)
            } else{
                // Only the exact status value yishiming counts as verified; any other value gets
                // the popup prompt.
                if ("yishiming" == MyConstant.myInfo.realStatus) {
                    val bundle = Bundle()
                    bundle.putInt("circle", item.circleId)
                    fragment.openActivity(CircleDetailAct::class.java,bundle)
                } else {
                    MyPopup(fragment.activity!!, object : IPopupDismiss{
                        // Only label 1 opens the verification screen; every other dismissal just
                        // closes the popup.
                        override fun onDismiss(label: Int) {
                            if (label == 1){
                                fragment.openActivity(CheckNameAct::class.java)
                            }
                            //取消
                        }
                    })
                        .show("圈子需要实名认证", "稍后认证", "立即认证", 1, true)
                }
            }
        }
    }
}
