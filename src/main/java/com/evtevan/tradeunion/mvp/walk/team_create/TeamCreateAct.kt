/*
 * Screen for creating a walking team: the user picks or shoots a photo, the presenter compresses
 * and uploads it, and onUploadPic stores the returned URL and swaps the placeholder for the image.
 * The activity result handler turns an album URI into a file path, or rebuilds the camera file
 * path from temporaryImgName, before calling compress. Submission checks photo, name, location and
 * description in that order and shows only the first failure, then hands the fields to the
 * presenter. picUrl is the shared state: set by upload, cleared by delete, required by submit.
 */
package com.evtevan.tradeunion.mvp.walk.team_create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.SelectPhotoPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import com.evtevan.tradeunion.utils.tools.StringUtil
import kotlinx.android.synthetic.main.act_walk_teamcreate.*

class TeamCreateAct : BaseMvpActivity<ITeamCreateView, TeamCreatePresenter>(), ITeamCreateView {
    // Set on each add-photo tap before the popup opens, so the camera result can find the photo
    // under the same name.
    var temporaryImgName = ""//拍照时候用到
    var picUrl = ""

    override fun initPresenter(): TeamCreatePresenter {
        return TeamCreatePresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_walk_teamcreate
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        onClick()
    }

    override fun onUploadPic(picUrl: String) {
        this.picUrl = picUrl
        ivDelete.visibility = View.VISIBLE
        llAddPic.visibility = View.GONE
        ivPic.visibility = View.VISIBLE
        Glide.with(activity).load(picUrl).into(ivPic)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == MyConstant.RESULT_ALBUM_IMAGE) {//相册
            if (data == null) return
            val originalUri = data.data//获得图片的uri
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // The first row's DATA column holds the chosen album image's file path; a null cursor
            // ends handling without any message.
            val cursor = activity.contentResolver.query(originalUri!!, proj, null, null, null)
                    ?: return
            cursor.moveToFirst()
            val imagePath = cursor.getString(cursor.getColumnIndex(proj[0]))
            cursor.close()
            presenter.compress(imagePath)
        } else if (requestCode == MyConstant.RESULT_CAMERA_IMAGE) {
            // The camera path ignores the intent and reads the temporary file named at tap time,
            // and only when the user confirmed the shot.
            if (resultCode == Activity.RESULT_OK) {
                val path = FileManager.getFilePath(FileManager.getTemporaryFile(), temporaryImgName)
                presenter.compress(path)
            }
        }
    }

    fun onClick() {
        ivBack.setOnClickListener { this.finish() }
        /**点击上传*/
        llAddPic.setOnClickListener {
            // A millisecond timestamp keeps each capture name distinct; the leading slash is part
            // of the name passed to FileManager.
            temporaryImgName = "/${System.currentTimeMillis()}.jpg"
            SelectPhotoPopup(activity).show(temporaryImgName)
        }
        /**删除头像*/
        ivDelete.setOnClickListener {
            val popup = MyPopup(activity, object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    // Label 1 is the value passed to show for the confirm button; any other label
                    // leaves the picture in place.
                    when (label) {
                        1 -> {
                            picUrl = ""
                            ivDelete.visibility = View.GONE
                            llAddPic.visibility = View.VISIBLE
                            ivPic.visibility = View.GONE
                        }
                    }
                }
            })
            popup.show("确认删除该图片？", "取消", "确认", 1)
        }

        /**确认提交*/
        llSure.setOnClickListener {
            val teamName = etTeamName.text.toString()
            val teamLocation = etTeamLocation.text.toString()
            val teamContent = etTeamContent.text.toString()
            if (StringUtil.isEmpty(picUrl)) {
                SmartToast.emotion().waiting("请上传团队照片")
                return@setOnClickListener
            }
            // Each check returns from the listener, so one message appears at a time; a
            // 1-character name is refused, while 2 characters pass.
            if (teamName.length < 2) {
                SmartToast.emotion().waiting("请输入2-10个字的团队名称")
                return@setOnClickListener
            }
            if (StringUtil.isEmpty(teamLocation)) {
                SmartToast.emotion().waiting("请输入团队位置")
                return@setOnClickListener
            }
            if (teamContent.length < 5) {
                SmartToast.emotion().waiting("请输入5-30个字的团队说明")
                return@setOnClickListener
            }
            presenter.createHikingTeams(picUrl, teamName, teamLocation, teamContent)
        }
    }

    // Presenter loading calls map straight onto the base activity's loading helpers.
    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }
}
