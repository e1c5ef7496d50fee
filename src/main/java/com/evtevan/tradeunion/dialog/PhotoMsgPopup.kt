/*
 * Shows a notice from a NoticeTotal as a centred popup with an image, optional text and one action
 * button, and routes a button tap to the screen that the notice's relation type points at. show()
 * builds the inner MyCenterPopupView from the notice's content and image and hands it to XPopup.
 * That view reads the outer activity, noticeTotal and iPopupDismiss directly. Its button label is
 * chosen in onCreate and then read back in the click handler to decide between simply closing and
 * navigating.
 */
package com.evtevan.tradeunion.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.NoticeTotal
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.function.online.answer.AnswerAct
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.mvp.function.online.examine.ExamineAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.popup_photo_msg.view.*

/**
 * 图片信息弹出框
 */
 class PhotoMsgPopup(var activity: Activity, var noticeTotal: NoticeTotal, var iPopupDismiss:IPopupDismiss) {

    // Null until show() runs; each call to show() replaces it with a fresh view built from the
    // current noticeTotal.
    var myCenterPopupView: MyCenterPopupView?=null

    fun show():BasePopupView {


        myCenterPopupView = MyCenterPopupView(noticeTotal.noticeContent,noticeTotal.noticeImage)


        // Tapping outside and pressing back are both disabled, so the popup closes only through
        // the close icon, the OK button, or a navigation branch that calls dismiss().
        return XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(myCenterPopupView).show()
    }

    // Declared inner so the click handlers can reach the outer activity, noticeTotal and
    // iPopupDismiss without passing them in.
    inner class MyCenterPopupView (var msg:String,var imagePath:String):CenterPopupView(activity){
        /**
         * 按导航栏高度调整弹窗高度
         */
        override fun init() {
            // If the view is already attached somewhere it is detached first, so the addView below
            // never puts it under two parents.
            val parent = parent
            if (parent is ViewGroup) {
                parent.removeView(this)
            }
            // The popup's height is the screen height minus the nav bar height, but only when the
            // nav bar is visible and the activity is not full screen. For example, a 2340 px
            // screen with a 126 px bar gives 2214 px, and in full screen it stays 2340.
            val hasNavigationBar = XPopupUtils.isNavBarVisible(context)
            val isFullScreen = ScreenUtils.isFullScreen(context as Activity)
            popupInfo.decorView.addView(this,  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight() - (if(hasNavigationBar && !isFullScreen) BarUtils.getNavBarHeight() else 0)
            ))
            // Called only after the view has been attached to the decor view with the reduced
            // height.
            super.init()
        }

        override fun onCreate() {

            // A textType of "2" hides the text view. The text below is still assigned, just not
            // shown.
            if(noticeTotal.textType=="2"){//不显示
                tv_PhotoMsg.visibility=View.GONE
            }

            // An empty message leaves whatever text the layout defines.
            if(msg.isNotEmpty()) tv_PhotoMsg.text=msg

            // The image area is a square whose side is maxWidth, which is 90% of the window width.
            // For example, a 1080 px window gives a 972 × 972 px image.
            val lp = LinearLayout.LayoutParams(maxWidth, maxWidth)

            iv_photo.layoutParams = lp


            if(imagePath.isNotEmpty()){

                // The load is skipped when the path is empty. A failed load shows the
                // R.mipmap.head placeholder.
                Glide.with(activity)
                    .load(imagePath)
                    .error(R.mipmap.head)
                    .into(iv_photo)
            }

            // Relation "3" has no target screen, so its button only closes the popup. Every other
            // relation gets the view-details label.
            if(noticeTotal.noticeRelation=="3"){
                tv_Button.text="确定"
            }else{
                tv_Button.text="查看详情"
            }

            //查看详情
            tv_Button.setOnClickListener {

                // The branch is picked by comparing the label set in onCreate, so those literals
                // must stay identical in both places.
                if("确定"==tv_Button.text){

                    // Only this path and the close icon notify iPopupDismiss. The navigation
                    // branches below never call onDismiss.
                    iPopupDismiss.onDismiss(0)
                    dismiss()

                }else if("查看详情"==tv_Button.text){//跳转

                    val bundle = Bundle()
                    // The relation code selects the target screen, and relationValue carries its
                    // id or URL. Unknown codes, including "5", do nothing.
                    when (noticeTotal.noticeRelation) {
                        "0" //视频
                        -> if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                            val intent = Intent(activity, LoginAct::class.java)
                            activity.startActivity(intent)
                        } else {
                            // A video value must look like "season:id". For example, "12:345"
                            // opens PlayerAct with typeVideo "12" and videoId 345. A user without
                            // a stored token is sent to login instead, and the popup stays open.
                            if(noticeTotal.relationValue.indexOf(":")==-1){

                                SmartToast.emotion().success("没有找到第几季哦！")

                            }else{
                                val list = noticeTotal.relationValue.split(":")

                                if(list.size>1){

                                    val intent = Intent(activity, PlayerAct::class.java)
                                    bundle.putInt("videoType", 8)
                                    bundle.putInt("videoId", list[1].toInt())
                                    bundle.putString("typeVideo", list[0])
                                    intent.putExtra("bundle", bundle)
                                    activity.startActivity(intent)

                                    dismiss()
                                }
                            }
                        }
                        "1" //资讯
                        -> if(noticeTotal.relationValue.isNotEmpty()){
                            val intent = Intent(activity, NewsDetailAct::class.java)
                            // For relation "1", relationValue must be a plain integer id. An empty
                            // value shows a toast and keeps the popup open.
                            bundle.putInt("newsId", noticeTotal.relationValue.toInt())
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)

                            dismiss()
                        }else{

                            SmartToast.emotion().success("跳转ID为空！")
                        }

                        "2" //H5
                        -> {
                            // For relation "2", relationValue is used as the page URL as it is,
                            // with a fixed title. An empty value does nothing.
                            val uri = noticeTotal.relationValue

                            if(uri.isNotEmpty()){
                                val intent = Intent(activity, HtmlPageAct1::class.java)
                                bundle.putString("title", "通知")
                                bundle.putString("url", uri)
                                intent.putExtra("bundle", bundle)
                                activity.startActivity(intent)
                                dismiss()
                            }
                        }
                        "4" //圈子
                        ->
                            if(noticeTotal.relationValue.isNotEmpty()){

                                val intent = Intent(activity, CircleDetailAct::class.java)
                                // For relation "4", relationValue is passed as the circle id under
                                // the "circle" key.
                                bundle.putInt("circle", noticeTotal.relationValue.toInt())
                                intent.putExtra("bundle", bundle)
                                activity.startActivity(intent)
                                dismiss()
                            }else{

                                SmartToast.emotion().success("跳转ID为空！")
                            }

                        "6" //线上活动
                        -> if(noticeTotal.relationValue.isNotEmpty()){
                            val intent = Intent(activity, EnrollDetailAct::class.java)
                            bundle.putInt("activityId", noticeTotal.relationValue.toInt())
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        }else{

                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        "7" //答卷
                        -> if(noticeTotal.relationValue.isNotEmpty()){
                            val intent = Intent(activity, AnswerAct::class.java)
                            bundle.putInt("answerSheetId", noticeTotal.relationValue.toInt())
                            // The same AnswerAct serves relations "7" and "9". They differ only in
                            // the "type" flag: 0 here and 1 for relation "9".
                            bundle.putInt("type", 0)
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        }else{

                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        "8" //问卷
                        -> if(noticeTotal.relationValue.isNotEmpty()){
                            val intent = Intent(activity, ExamineAct::class.java)
                            bundle.putInt("questionnaireId", noticeTotal.relationValue.toInt())
                            // The questionnaire screen is opened with showResult set to "0".
                            bundle.putString("showResult", "0")
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        }else{

                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        "9" //我的答卷详情已批改
                        -> if(noticeTotal.relationValue.isNotEmpty()){
                            val intent = Intent(activity, AnswerAct::class.java)
                            bundle.putInt("answerSheetId", noticeTotal.relationValue.toInt())
                            bundle.putInt("type", 1)
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        }else{

                            SmartToast.emotion().success("跳转ID为空！")
                        }
                    }
                }
            }

            //关闭按钮
            iv_Close.setOnClickListener {

                // The close icon always reports onDismiss(0) before closing, whatever the relation
                // type.
                iPopupDismiss.onDismiss(0)
                dismiss()
            }
        }
        override fun dismiss() {

            super.dismiss()

        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_photo_msg
        }

        /**
         * The popup width and the max width both use the same 90% of the window width, and
         * onCreate relies on maxWidth to size the square image.
         */
        override fun getPopupWidth(): Int {
            return (0.9f * XPopupUtils.getWindowWidth(context)).toInt()
        }

        override fun getMaxWidth(): Int {
            return (0.9f * XPopupUtils.getWindowWidth(context)).toInt()
        }
    }
}
