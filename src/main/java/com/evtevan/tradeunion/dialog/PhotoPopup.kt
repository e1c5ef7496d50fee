/*
 * Shows a centred notice popup built from a NoticeTotal, with an image, one action button and a
 * close icon. show() builds the inner view and hands it to XPopup; the view's onCreate sizes the
 * image, labels the button from noticeRelation and, on tap, opens a detail screen whose extras are
 * parsed from relationValue. The close icon and the "确定" label both report onDismiss(0) to the
 * IPopupDismiss callback before dismissing. init() is overridden so that the view is attached to
 * the decor view with a height that leaves out a visible navigation bar.
 */
package com.evtevan.tradeunion.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.makeramen.roundedimageview.RoundedImageView

class PhotoPopup(var activity: Activity, var noticeTotal: NoticeTotal,
    var iPopupDismiss: IPopupDismiss
) {
    /**
     * Holds the view built by the latest show() call; it is null until show() has run at least
     * once.
     */
    var myCenterPopupView: MyCenterPopupView? = null
    /**
     *弹出弹窗
     */
    fun show(): BasePopupView {
        // A fresh view is built on every call, so each show() reads the current noticeContent and
        // noticeImage.
        myCenterPopupView = MyCenterPopupView(
            noticeTotal.noticeContent, noticeTotal.noticeImage
        )
        // Back press and outside touches are both turned off, so the popup can close only through
        // its own button or close icon.
        return XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(myCenterPopupView)
            .show()
    }

    //定义一个自定义居中弹出布局
    inner class MyCenterPopupView(var msg: String, var imagePath: String) :
        CenterPopupView(activity) {
        override fun onCreate() {
            // The image box follows maxWidth (90% of the window width) and is 1.5 times as tall;
            // with a 1080 px window, 972 × 1458.
            val linearLayoutParams = LinearLayout.LayoutParams( //设置宽度
                maxWidth,  //设置高度为宽度的1.5倍
                maxWidth + maxWidth / 2)
            findViewById<RoundedImageView>(R.id.iv_photo).layoutParams = linearLayoutParams
            // With an empty path no load is started, so the image view keeps whatever its layout
            // gives it.
            if (imagePath.isNotEmpty()) {
                Glide.with(activity)
                    .load(imagePath)
                    .error(R.mipmap.head)
                    .into(findViewById<RoundedImageView>(R.id.iv_photo))
            }

            /**
             *传进什么对应的iD按钮跳转到对应的详情
             */
            when (noticeTotal.noticeRelation) {
                "3" -> {
                    findViewById<TextView>(R.id.tv_Button).text = "确定"
                }
                else -> {
                    findViewById<TextView>(R.id.tv_Button).text = "查看详情"
                }
            }
            //按钮
            findViewById<TextView>(R.id.tv_Button).setOnClickListener {
                // The branch is chosen by the label set just above, so the label text and the
                // noticeRelation switch must be changed together.
                if ("确定" == findViewById<TextView>(R.id.tv_Button).text) {
                    iPopupDismiss.onDismiss(0)
                    dismiss()
                } else if ("查看详情" == findViewById<TextView>(R.id.tv_Button).text) {
                    // Each target screen reads its arguments from this Bundle, which is put into
                    // the Intent under the "bundle" key.
                    val bundle = Bundle()
                    /**
                     *跳转对应的详情
                     */
                    when (noticeTotal.noticeRelation) {
                        "0" -> {
                            // Relation "0" needs a stored token; without one only the login screen
                            // opens.
                            if (StringUtil.isEmpty(
                                    SharedUtil
                                        .get().getString("token")
                                )
                            ) {
                                //跳转登录页面
                                val intent = Intent(activity, LoginAct::class.java)
                                activity.startActivity(intent)
                            } else {
                                /**
                                 *relationValue格式为 类型:ID
                                 */
                                if (noticeTotal.relationValue.indexOf(":") == -1) {
                                    SmartToast.emotion().success("没有找到第几季哦！")
                                } else {
                                    // With "a:15" the split gives ["a", "15"], so typeVideo
                                    // becomes "a" and videoId becomes 15; the part after the first
                                    // colon must be integer text, since it goes through toInt.
                                    val split =
                                        noticeTotal.relationValue.split(":")
                                    if (split.size > 1) {
                                        val intent = Intent(activity, PlayerAct::class.java)
                                        // The video type is fixed at 8 for every notice that goes
                                        // through this path.
                                        bundle.putInt("videoType", 8) //视频类型8
                                        bundle.putInt("videoId", split[1].toInt())
                                        bundle.putString("typeVideo", split[0])
                                        intent.putExtra("bundle", bundle)
                                        activity.startActivity(intent)
                                        dismiss()
                                    }
                                }
                            }
                        }
                        "1" -> {
                            // For relations "1", "4", "6", "7", "8" and "9", relationValue is
                            // taken as a whole integer id and goes through toInt, so it must be
                            // numeric text; when it is empty, a toast is shown instead.
                            if (noticeTotal.relationValue.isNotEmpty()) {
                                val intent = Intent(activity, NewsDetailAct::class.java)
                                bundle.putInt("newsId", noticeTotal.relationValue.toInt())
                                intent.putExtra("bundle", bundle)
                                activity.startActivity(intent)
                                dismiss()
                            } else {
                                SmartToast.emotion().success("跳转ID为空！")
                            }
                        }
                        "2" -> {
                            // For relation "2", relationValue is used as the page URL and passed
                            // on unchanged, with a fixed title; an empty value does nothing.
                            val url = noticeTotal.relationValue
                            if (url.isNotEmpty()) {
                                val intent = Intent(activity, HtmlPageAct1::class.java)
                                bundle.putString("title", "通知")
                                bundle.putString("url", url)
                                intent.putExtra("bundle", bundle)
                                activity.startActivity(intent)
                                dismiss()
                            }
                        }
                        "4" -> if (noticeTotal.relationValue.isNotEmpty()) {
                            val intent = Intent(activity, CircleDetailAct::class.java)
                            bundle.putInt(
                                "circle",
                                noticeTotal.relationValue.toInt()
                            )
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        } else {
                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        "6" -> if (noticeTotal.relationValue.isNotEmpty()) {
                            val intent = Intent(activity, EnrollDetailAct::class.java)
                            bundle.putInt(
                                "activityId",
                                noticeTotal.relationValue.toInt()
                            )
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        } else {
                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        "7" -> if (noticeTotal.relationValue.isNotEmpty()) {
                            val intent = Intent(activity, AnswerAct::class.java)
                            // AnswerAct serves both relation "7" and relation "9"; only the "type"
                            // extra, 0 here and 1 in the "9" branch, tells them apart.
                            bundle.putInt("answerSheetId", noticeTotal.relationValue.toInt())
                            bundle.putInt("type", 0)
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        } else {
                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        "8" -> if (noticeTotal.relationValue.isNotEmpty()) {
                            /**
                             *跳转考试
                             */
                            val intent = Intent(activity, ExamineAct::class.java)
                            bundle.putInt(
                                "questionnaireId",
                                noticeTotal.relationValue.toInt()
                            )
                            // ExamineAct also gets "showResult" as the string "0", not as an int.
                            bundle.putString("showResult", "0")
                            intent.putExtra("bundle", bundle)
                            activity.startActivity(intent)
                            dismiss()
                        } else {
                            SmartToast.emotion().success("跳转ID为空！")
                        }
                        "9" -> if (noticeTotal.relationValue.isNotEmpty()) {
                            /**
                             *跳转面答
                             */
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
                    }
                }
            }
            //关闭按钮
            findViewById<ImageView>(R.id.iv_Close).setOnClickListener {
                // The close icon reports to the callback before dismissing, just as the "确定"
                // button does.
                iPopupDismiss.onDismiss(0)
                dismiss()
            }
        }

        override fun dismiss() {
            super.dismiss()
        }

        /**
         *此方法返回宽度
         */
        override fun getPopupWidth(): Int {
            // The width is 90% of the window width, so on a 1080 px wide window the popup is 972
            // px wide.
            return (XPopupUtils.getWindowWidth(context) * .9f).toInt()
        }

        /**
         * This returns the same value as getPopupWidth, and onCreate reads it through maxWidth to
         * size the image.
         */
        override fun getMaxWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * .9f).toInt()
        }

        /**
         * The layout must contain iv_photo, tv_Button and iv_Close, because onCreate looks each
         * one up by id.
         */
        override fun getImplLayoutId(): Int {
            return R.layout.popup_photo
        }

        /**
         * The view is first detached from any current parent, then added to the decor view; height
         * is the screen height minus the nav bar height when a nav bar is visible and the activity
         * is not fullscreen, e.g. 2340 − 126 = 2214. The context must be an Activity because of
         * the cast.
         */
        override fun init() {
            (this.parent as? ViewGroup)?.removeView(this)
            //设置包裹最大范围的布局参数
            val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, //宽度充满父布局
                //高度为屏幕高度减去虚拟按键高度
                //此行代码判断当前手机是否存在虚拟按键
                (ScreenUtils.getScreenHeight() - (if (XPopupUtils.isNavBarVisible(context) && !ScreenUtils.isFullScreen(
                        context as Activity
                    )
                ) BarUtils.getNavBarHeight() else 0))
            )
            // Adding the view must come before super.init(), so the popup is already in the decor
            // view when the base setup runs.
            popupInfo.decorView.addView(this, params)
            super.init()
        }
    }
}
