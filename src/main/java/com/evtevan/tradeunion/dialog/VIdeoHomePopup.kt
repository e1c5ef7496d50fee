/*
 * Shows a centred popup with the point amount from an Integral, and posts that Integral's id to
 * the homeVideoIntegralRemind endpoint when the popup is created. show turns off dismissal by
 * outside touch and by the back key, so the close icon is the only way to dismiss it. Closing also
 * posts the string "closeHomePopup" on the default EventBus. The luck icon opens LuckAct and
 * leaves the popup open.
 */
package com.evtevan.tradeunion.dialog

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Integral
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class VIdeoHomePopup(var activity: RxAppCompatActivity) {

    fun show(integral: Integral){
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(MyCenterPopupView(integral))
            .show()
    }

    /**
     * Declared inner so it can use the outer activity as the popup context, as the first argument
     * to the loader and to start LuckAct.
     */
    inner class MyCenterPopupView(var integral: Integral): CenterPopupView(activity){

        override fun getImplLayoutId(): Int {
            return R.layout.popup_video_home
        }

        override fun onCreate() {
            // Runs once per created popup view, before any view is filled in.
            homeVideoIntegralRemind()
            findViewById<TextView>(R.id.tvIntegral).text = integral.integral.toString()
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                // Posted before dismiss, so subscribers hear of the close while the popup is still
                // attached.
                EventBus.getDefault().post("closeHomePopup")
                dismiss()
            }
            findViewById<ImageView>(R.id.ivLuck).setOnClickListener {
                activity.startActivity(Intent(activity, LuckAct::class.java)
                    .apply {
                        // LuckAct gets its extras wrapped in a Bundle stored under the key
                        // "bundle", with "type" set to 0.
                        putExtra("bundle", Bundle().apply {
                            putInt("type", 0)
                        })
                    }
                )
            }
        }

        /**
         * 首页视频积分到账
         */
        fun homeVideoIntegralRemind(){
            val params = JSONObject().apply {
                // Only the Integral's id is sent in the request body.
                put("id", integral.id)
            }
            OpickLoader.onHeadPost(activity, RequestURL.homeVideoIntegralRemind, params, object : DefaultObserver(){
                override fun onFail(baseBean: BaseBean) {

                }

                override fun onSuccess(baseBean: BaseBean) {

                }

                override fun onException(error: Int, errorMeg: String) {

                }
            })
        }

    }

}
