/*
 * Shows a bottom sheet for acting on one video: it fills in the uploader's avatar, name and title,
 * then shows or hides the reject, approve and delete actions according to a type supplied by the
 * caller. A caller builds VideoManagePopup with an activity and an IVideoManage listener and calls
 * show, which creates a fresh MyBottomPopupView; XPopup then calls its getImplLayoutId and
 * onCreate. Each action ends by passing a handler type and a reason string to the listener and
 * dismissing the sheet, and reject and delete first collect these through VideoReasonPopup. For
 * type 0 the sheet also posts the video id and fills in per-department review labels from the
 * reply.
 */
package com.evtevan.tradeunion.dialog

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoHandle
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.coder.vincent.smart_toast.SmartToast
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.makeramen.roundedimageview.RoundedImageView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import androidx.core.content.ContextCompat

import org.json.JSONObject

/**
 * The activity serves as the XPopup and Glide context, the colour source and the lifecycle-aware
 * host for the network call, while iVideoManage receives every action the user takes in the sheet.
 */
class VideoManagePopup(var activity: RxAppCompatActivity, var iVideoManage: IVideoManage) {
    /**
     * Each call builds a new popup view, so no state from an earlier show, such as hidden buttons
     * or review labels, carries over to the next video.
     */
    fun show(type: Int, video: Video) {
        XPopup.Builder(activity)
            .asCustom(MyBottomPopupView(type, video))
            .show()
    }

    /**
     * Declared inner so its handlers can reach the outer activity and iVideoManage without copying
     * them; type and video are fixed for the life of this one sheet.
     */
    inner class MyBottomPopupView(var type: Int, var video: Video) :
        BottomPopupView(activity) {
        /**
         * Views come from popup_video_manage, so the findViewById lookups below only work once
         * XPopup has inflated that layout before calling onCreate.
         */
        override fun onCreate() {
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }
            // If the avatar URL fails to load, Glide shows the bundled head image in its place.
            Glide.with(activity).load(video.userAvatar)
                .error(R.mipmap.head)
                .into(findViewById<RoundedImageView>(R.id.rivHead))
            // The real name wins whenever it is non-empty, and the nickname is used otherwise; the
            // same rule is applied again to the applicant name for type 0.
            findViewById<TextView>(R.id.tvNickName).text =
                if (StringUtil.isEmpty(video.realName)) video.userNickName else video.realName
            findViewById<TextView>(R.id.tvVideoTitle).text = video.title
            // The popup type decides which actions and details are shown
            when (type) {
                // Delete is hidden, while reject and approve stay visible; the apply section shows
                // the release time as the date, and the review progress is requested from the
                // server.
                0 -> {
                    findViewById<Button>(R.id.btnDelete).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llApply).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvApplyDate).text = video.releaseTime
                    findViewById<TextView>(R.id.tvApplyName).text =
                        if (StringUtil.isEmpty(video.realName)) video.userNickName else video.realName
                    examineProgress()
                }

                // Reject and approve are hidden, so only delete remains; a video whose status is
                // "2" loses the whole bottom bar, delete included, and shows its stored reject
                // reason instead.
                1 -> {
                    findViewById<Button>(R.id.btnReject).visibility = View.GONE
                    findViewById<Button>(R.id.btnAdopt).visibility = View.GONE
                    if (video.status == "2") {
                        findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llRejectReason).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRejectReason).text =
                            "驳回理由：" + video.rejectReason
                    }
                }

                // Same as type 1 but with no status check, so delete always stays visible. Any
                // type other than 0, 1 or 2 leaves every button as the layout defines it.
                2 -> {
                    findViewById<Button>(R.id.btnReject).visibility = View.GONE
                    findViewById<Button>(R.id.btnAdopt).visibility = View.GONE
                }
            }
            // The popup type is forwarded to VideoReasonPopup, and whatever reasonType and reason
            // it reports back go to the listener unchanged before this sheet closes.
            findViewById<Button>(R.id.btnReject).setOnClickListener {
                VideoReasonPopup(activity, object : VideoReasonPopup.IVideoReason {
                    override fun onInputReason(reasonType: Int, reason: String) {
                        iVideoManage.onHandle(reasonType, reason)
                        dismiss()
                    }
                }).show(type)
            }
            // Approval needs no input, so it reports handler type 3 with an empty reason right
            // away.
            findViewById<Button>(R.id.btnAdopt).setOnClickListener {
                iVideoManage.onHandle(3, "")
                dismiss()
            }

            // Shares its handler with reject, including the same type argument, so the two buttons
            // can only be told apart by what VideoReasonPopup reports back.
            findViewById<Button>(R.id.btnDelete).setOnClickListener {
                VideoReasonPopup(activity, object : VideoReasonPopup.IVideoReason {
                    override fun onInputReason(reasonType: Int, reason: String) {
                        iVideoManage.onHandle(reasonType, reason)
                        dismiss()
                    }
                }).show(type)
            }

        }

        // Loads the review state of each department; operResult "5" is approved, "3" is rejected
        fun examineProgress() {
            // The request body carries only the video id.
            val json = JSONObject()
            json.put("videoId", video.id)
            OpickLoader.onHeadPost(
                activity,
                RequestURL.examineProgress,
                json,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            // The data is turned back into JSON text through Gson so that each
                            // department block can be pulled out by key and mapped onto
                            // VideoHandle.
                            val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))

                            // getJSONObject throws when a key is missing, which skips to the
                            // catch; labels already set by earlier blocks stay on screen, and
                            // every later block is left untouched.
                            val baseDeptExamine =
                                OpickLoader.gson.fromJson(
                                    json.getJSONObject("baseDeptExamine").toString(),
                                    VideoHandle::class.java
                                )
                            // A label is only changed once an operator id above zero is present;
                            // otherwise it keeps its layout text. A result of "5" also turns the
                            // text green, "3" changes only the text, and any other result clears
                            // the label.
                            if (baseDeptExamine.operUserId > 0) {
                                when (baseDeptExamine.operResult) {
                                    "5" -> {
                                        findViewById<TextView>(R.id.tvBaseDept).setTextColor(
                                            ContextCompat.getColor(
                                                activity,
                                                R.color.green
                                            )
                                        )
                                        findViewById<TextView>(R.id.tvBaseDept).text = "已审核"
                                    }

                                    "3" -> {
                                        findViewById<TextView>(R.id.tvBaseDept).text = "已驳回"
                                    }

                                    else -> {
                                        findViewById<TextView>(R.id.tvBaseDept).text = ""
                                    }
                                }
                            }

                            val secondDeptExamine =
                                OpickLoader.gson.fromJson(
                                    json.getJSONObject("secondDeptExamine").toString(),
                                    VideoHandle::class.java
                                )
                            if (secondDeptExamine.operUserId > 0) {
                                when (secondDeptExamine.operResult) {
                                    "5" -> {
                                        findViewById<TextView>(R.id.tvSecondDept).setTextColor(
                                            ContextCompat.getColor(
                                                activity,
                                                R.color.green
                                            )
                                        )
                                        findViewById<TextView>(R.id.tvSecondDept).text = "已审核"
                                    }

                                    "3" -> {
                                        findViewById<TextView>(R.id.tvSecondDept).text = "已驳回"
                                    }

                                    else -> {
                                        findViewById<TextView>(R.id.tvSecondDept).text = ""
                                    }
                                }
                            }
                            // The department icon is switched on and tinted green as soon as both
                            // of its reviewers have an operator id, whatever result they recorded,
                            // so two rejections still light it up.
                            if (baseDeptExamine.operUserId > 0 && secondDeptExamine.operUserId > 0) {
                                findViewById<ImageView>(R.id.ivDepartment).setImageResource(R.mipmap.select_on)
                                findViewById<ImageView>(R.id.ivDepartment).setColorFilter(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.green
                                    )
                                )
                            }

                            // The same label rules as for the base department apply to this block
                            // and to the safe, technician and secrecy blocks that follow.
                            val propagateExamine =
                                OpickLoader.gson.fromJson(
                                    json.getJSONObject("propagateExamine").toString(),
                                    VideoHandle::class.java
                                )
                            if (propagateExamine.operUserId > 0) {
                                when (propagateExamine.operResult) {
                                    "5" -> {
                                        findViewById<TextView>(R.id.tvPropagate).setTextColor(
                                            ContextCompat.getColor(
                                                activity,
                                                R.color.green
                                            )
                                        )
                                        findViewById<TextView>(R.id.tvPropagate).text = "已审核"
                                    }

                                    "3" -> {
                                        findViewById<TextView>(R.id.tvPropagate).text = "已驳回"
                                    }

                                    else -> {
                                        findViewById<TextView>(R.id.tvPropagate).text = ""
                                    }
                                }
                            }

                            val safeExamine =
                                OpickLoader.gson.fromJson(
                                    json.getJSONObject("safeExamine").toString(),
                                    VideoHandle::class.java
                                )
                            if (safeExamine.operUserId > 0) {
                                when (safeExamine.operResult) {
                                    "5" -> {
                                        findViewById<TextView>(R.id.tvSafe).setTextColor(
                                            ContextCompat.getColor(
                                                activity,
                                                R.color.green
                                            )
                                        )
                                        findViewById<TextView>(R.id.tvSafe).text = "已审核"
                                    }

                                    "3" -> {
                                        findViewById<TextView>(R.id.tvSafe).text = "已驳回"
                                    }

                                    else -> {
                                        findViewById<TextView>(R.id.tvSafe).text = ""
                                    }
                                }
                            }

                            val technicianExamine =
                                OpickLoader.gson.fromJson(
                                    json.getJSONObject("technicianExamine").toString(),
                                    VideoHandle::class.java
                                )
                            if (technicianExamine.operUserId > 0) {
                                when (technicianExamine.operResult) {
                                    "5" -> {
                                        findViewById<TextView>(R.id.tvTechnician).setTextColor(
                                            ContextCompat.getColor(
                                                activity,
                                                R.color.green
                                            )
                                        )
                                        findViewById<TextView>(R.id.tvTechnician).text = "已审核"
                                    }

                                    "3" -> {
                                        findViewById<TextView>(R.id.tvTechnician).text = "已驳回"
                                    }

                                    else -> {
                                        findViewById<TextView>(R.id.tvTechnician).text = ""
                                    }
                                }
                            }

                            val secrecyExamine =
                                OpickLoader.gson.fromJson(
                                    json.getJSONObject("secrecyExamine").toString(),
                                    VideoHandle::class.java
                                )
                            if (secrecyExamine.operUserId > 0) {
                                when (secrecyExamine.operResult) {
                                    "5" -> {
                                        findViewById<TextView>(R.id.tvSecret).setTextColor(
                                            ContextCompat.getColor(
                                                activity,
                                                R.color.green
                                            )
                                        )
                                        findViewById<TextView>(R.id.tvSecret).text = "已审核"
                                    }

                                    "3" -> {
                                        findViewById<TextView>(R.id.tvSecret).text = "已驳回"
                                    }

                                    else -> {
                                        findViewById<TextView>(R.id.tvSecret).text = ""
                                    }
                                }
                            }

                            // The supervise icon depends only on the propagate, safe and
                            // technician reviewers having an operator id; the secrecy result
                            // changes its own label and nothing else.
                            if (propagateExamine.operUserId > 0 && safeExamine.operUserId > 0 && technicianExamine.operUserId > 0) {
                                findViewById<ImageView>(R.id.ivSupervise).setImageResource(R.mipmap.select_on)
                                findViewById<ImageView>(R.id.ivSupervise).setColorFilter(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.green
                                    )
                                )
                            }

                        } catch (e: Exception) {
                            // A parse failure only prints a stack trace, so the user sees a partly
                            // filled or unchanged progress section with no message.
                            e.printStackTrace()
                        }
                    }

                    // A failure reported by the server is shown as a toast with the server's own
                    // message, and no label is changed.
                    override fun onFail(baseBean: BaseBean) {
                        SmartToast.emotion().fail(baseBean.msg)
                    }

                    // A transport or request exception shows its error text as a toast; the error
                    // code is not used.
                    override fun onException(error: Int, errorMeg: String) {
                        SmartToast.emotion().error(errorMeg)
                    }
                })
        }

        /**
         * XPopup inflates this layout as the sheet's content before it runs onCreate.
         */
        override fun getImplLayoutId(): Int {
            return R.layout.popup_video_manage
        }
    }

    /**
     * Receives the chosen action as a handler type and a reason; approval always sends 3 with an
     * empty reason, and the other values come from VideoReasonPopup.
     */
    interface IVideoManage {
        fun onHandle(handlerType: Int, reason: String)
    }
}
