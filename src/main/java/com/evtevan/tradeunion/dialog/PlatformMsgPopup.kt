/*
 * Shows a modal notice popup for a NoticeTotal: it displays the notice text and a single action
 * button, and may route the user to another screen. show() builds an inner CenterPopupView, and
 * XPopup displays it with outside-touch and back-press dismissal disabled. The view's onCreate
 * picks the button label from noticeRelation, and the click handler then branches on that label.
 * When the label means "view details", the handler dispatches on noticeRelation again, reading
 * relationValue as an id, a URL or a "type:id" pair. Only the close icon and the "确定" button
 * report back through iPopupDismiss.
 */
package com.evtevan.tradeunion.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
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
import kotlinx.android.synthetic.main.popup_platform_msg.view.*

class PlatformMsgPopup(
    var activity: Activity,
    var noticeTotal: NoticeTotal,
    var iPopupDismiss: IPopupDismiss
) {

    // Stays null until show() runs, and each show() call replaces it with a new view instance.
    var myCenterPopupView: MyCenterPopupView? = null

    // The popup cannot be closed by tapping outside it or pressing back, so the close icon, the
    // confirm button or a navigation branch that calls dismiss() must end it.
    @SuppressLint("RtlHardcoded")
    fun show(): BasePopupView {
        myCenterPopupView = MyCenterPopupView(noticeTotal.noticeContent)
        return XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(myCenterPopupView).show()
    }


    // An inner class, so it reads the outer activity, noticeTotal and iPopupDismiss directly, and
    // only the message text is passed in.
    inner class MyCenterPopupView(var msg:String) : CenterPopupView(activity)  {

        /**
         * Re-parents the view onto the window's decor view with full width and a height of screen
         * height minus the navigation bar. The bar is subtracted only when it is visible and the
         * activity is not fullscreen: for example, 2340 − 126 = 2214. The cast of context to
         * Activity holds because the view is built with the outer activity.
         */
        override fun init() {
            (parent as? ViewGroup)?.removeView(this)
            //限制宽高
            val params =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenHeight() - if (XPopupUtils.isNavBarVisible(
                            context
                        ) && !ScreenUtils.isFullScreen(context as Activity)
                    ) BarUtils.getNavBarHeight() else 0
                )

            // The view must be attached to the decor view with these params before super.init()
            // runs the library's own setup.
            popupInfo.decorView.addView(this, params)

            super.init()
        }

        @SuppressLint("SetTextI18n")
        override fun onCreate() {
            // An empty message leaves whatever text the layout defines in tv_platformMsg.
            if (msg.isNotEmpty()) {
                tv_platformMsg.text = msg
            }
            // Relation "3" gets the confirm label and every other value gets "查看详情". The click
            // handler branches on this exact text, so any change to the labels must be made in
            // both places.
            if (noticeTotal.noticeRelation == "3") {
                tv_Button.text = "确定"
            } else {
                tv_Button.text = "查看详情"
            }

            tv_Button.setOnClickListener {
                if ("确定" == tv_Button.text) {
                    // Only the confirm button and the close icon call onDismiss, always with 0.
                    // The navigation branches dismiss without notifying the listener.
                    iPopupDismiss.onDismiss(0)
                    dismiss()
                } else if ("查看详情" == tv_Button.text) {
                    val bundle = Bundle()
                    // Relation values with no branch here fall to the empty else, so the click
                    // does nothing and the popup stays open.
                    when (noticeTotal.noticeRelation) {
                        //视频
                        "0" -> {
                            // Without a stored token the login screen opens and the popup stays
                            // open behind it, so the user can tap again after logging in.
                            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))
                            ) {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        LoginAct::class.java
                                    )
                                )
                            } else {
                                // relationValue must look like "typeVideo:videoId". For example,
                                // "2:15" yields typeVideo "2" and videoId 15; a value without a
                                // colon only shows a toast.
                                if (noticeTotal.relationValue.indexOf(":") == -1) {
                                    SmartToast.emotion().success("没有找到第几季哦！")
                                    return@setOnClickListener
                                }
                                val list = noticeTotal.relationValue.split(":")
                                if (list.size >1) {
                                    val intent =
                                        Intent(activity, PlayerAct::class.java)
                                    bundle.putInt("videoType", 8)
                                    // toInt() throws NumberFormatException if the part after the
                                    // first colon is not an integer.
                                    bundle.putInt("videoId", list[1].toInt())
                                    bundle.putString("typeVideo",list[0])
                                    intent.putExtra("bundle", bundle)
                                    activity.startActivity(intent)
                                    dismiss()
                                }
                            }
                        }
                        //新闻详情
                        "1" -> if (noticeTotal.relationValue.isNotEmpty()) {
                            val intent =
                                Intent(activity, NewsDetailAct::class.java)
                            // relationValue must be a plain integer string here, or toInt()
                            // throws.
                            bundle.putInt("newsId", noticeTotal.relationValue.toInt())
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        } else {
                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        //通知
                        "2" -> {
                            // Unlike the other id branches, an empty value here ends silently with
                            // no toast.
                            if (noticeTotal.relationValue.isNotEmpty()) {
                                val titleMsg = noticeTotal.relationValue
                                val intent = Intent(activity, HtmlPageAct1::class.java)
                                bundle.putString("title", "通知")
                                // The raw relationValue is passed as the page URL under the fixed
                                // title "通知".
                                bundle.putString("url", titleMsg)
                                intent.putExtra("bundle", bundle)
                                activity.startActivity(intent)
                                dismiss()
                            }
                        }
                        //圈子
                        "4" -> {
                            if (noticeTotal.relationValue.isNotEmpty()) {
                                val intent =
                                    Intent(activity, CircleDetailAct::class.java)
                                bundle.putInt("circle", noticeTotal.relationValue.toInt())
                                intent.putExtra("bundle", bundle)
                                activity.startActivity(intent)
                                dismiss()
                            } else {
                                SmartToast.emotion().success("跳转ID为空！")
                            }
                        }
                        "6" -> if (noticeTotal.relationValue.isNotEmpty()) {
                            val intent =
                                Intent(activity, EnrollDetailAct::class.java)
                            bundle.putInt("activityId", noticeTotal.relationValue.toInt())
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        } else {
                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        "7" -> if (noticeTotal.relationValue.isNotEmpty()) {
                            val intent = Intent(activity, AnswerAct::class.java)
                            bundle.putInt(
                                "answerSheetId",
                                noticeTotal.relationValue.toInt()
                            )
                            // Relations 7 and 9 open the same AnswerAct with the same id key and
                            // differ only in this type flag: 0 here and 1 in branch 9.
                            bundle.putInt("type", 0)
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        } else {
                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        "8" -> if (noticeTotal.relationValue.isNotEmpty()) {
                            val intent = Intent(activity, ExamineAct::class.java)
                            bundle.putInt(
                                "questionnaireId",
                                noticeTotal.relationValue.toInt()
                            )
                            // showResult is passed as the string "0", not as an int.
                            bundle.putString("showResult", "0")
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        } else {
                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        "9" -> if (noticeTotal.relationValue.isNotEmpty()) {
                            val intent = Intent(activity, AnswerAct::class.java)
                            bundle.putInt(
                                "answerSheetId",
                                noticeTotal.relationValue.toInt()
                            )
                            bundle.putInt("type", 1)
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        } else {
                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        else -> {

                        }
                    }
                }
            }

            // Behaves exactly like the confirm button: it notifies the listener with 0, then
            // dismisses.
            iv_Close.setOnClickListener {
                iPopupDismiss.onDismiss(0)
                dismiss()
            }

        }
        /**
         * Width is 90% of the window width. For example, a 1080-pixel window gives 972.
         */
        override fun getPopupWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * 0.9f).toInt()
        }

        /**
         * Returns the same value as getPopupWidth(), so the maximum never narrows the popup below
         * its set width.
         */
        override fun getMaxWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * 0.9f).toInt()
        }

        /**
         * This layout must contain tv_platformMsg, tv_Button and iv_Close, which onCreate reaches
         * through the synthetic view accessors.
         */
        override fun getImplLayoutId(): Int {
            return R.layout.popup_platform_msg
        }

    }


}
