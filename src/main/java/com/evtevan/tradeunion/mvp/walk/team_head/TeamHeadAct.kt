/*
 * Shows a hiking team's current avatar and lets the user replace it with a photo from the album or
 * the camera. Control runs from onActivityResult to compress, then uploadIcon, then
 * teamUpdateInfo: the chosen image is compressed off the main thread, uploaded, and the returned
 * value is saved as the team's avatar. On success the string "teamEdit" is posted on EventBus, and
 * the new avatar is returned to the caller with result code 300. teamId and temporaryImgName are
 * set before this chain starts and are read at its end.
 */
package com.evtevan.tradeunion.mvp.walk.team_head

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.dialog.SelectPhotoPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Describe: 散步队伍头像
 */
class TeamHeadAct : BaseActivity() {

    var teamId: Long = 0L

    /**
     * Name of the pending camera shot, rebuilt from the current time on each menu tap.
     * onActivityResult uses it to find the photo in the temporary folder.
     */
    var temporaryImgName = ""

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("temporaryImgName", temporaryImgName)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        temporaryImgName = savedInstanceState.getString("temporaryImgName") ?: temporaryImgName
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_my_head
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.black)

        // The caller must pass a Bundle under "bundle", or the !! throws and the screen fails to
        // open. A missing teamId reads as 0.
        val bundle = intent.getBundleExtra("bundle")!!
        val avatar = bundle.getString("avatar")
        teamId = bundle.getLong("teamId")

        // If avatar is null or fails to load, the head placeholder image is shown.
        Glide.with(activity).load(avatar).error(R.mipmap.head).into(findViewById<ImageView>(R.id.ivHead))

        onClick()
    }

    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivMenu).setOnClickListener {
            temporaryImgName = "/" + System.currentTimeMillis() + ".jpg"
            SelectPhotoPopup(activity).show(temporaryImgName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The album result is handled whatever the resultCode is. A cancelled pick brings no data
        // and exits at the null check.
        if (requestCode == MyConstant.RESULT_ALBUM_IMAGE) {
            if (data == null) return
            val uri = data.data
            val imgs = arrayOf(MediaStore.Images.Media.DATA)
            val resolver = activity.contentResolver
            // Turns the picked content Uri into a file path through the MediaStore DATA column. A
            // null cursor ends the handling.
            val cursor = resolver.query(uri!!, imgs, null, null, null) ?: return
            cursor.moveToFirst()
            val imagePath = cursor.getString(cursor.getColumnIndex(imgs[0]))
            cursor.close()
            compress(imagePath)
        } else if (requestCode == MyConstant.RESULT_CAMERA_IMAGE && resultCode == Activity.RESULT_OK) {
            // The camera wrote to the file named by temporaryImgName, so the same name is used
            // here to rebuild its path.
            val imagePath = FileManager.getFilePath(FileManager.getTemporaryFile(), temporaryImgName)
            compress(imagePath)
        }
    }

    @SuppressLint("CheckResult")
    fun compress(imagePath: String) {
        val file = File(imagePath)
        // If compression fails, the error consumer uploads the original uncompressed file instead,
        // so the upload still goes ahead.
        Compressor(activity)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { uploadIcon(it, imagePath) },
                        Consumer { uploadIcon(file, imagePath) })
    }

    fun uploadIcon(file: File, imagePath: String) {
        // The loading dialog opened here stays up through the avatar update. It is closed by
        // whichever callback ends the chain.
        bShowLoading("正在上传...")
        OpickLoader.uploadPic(activity, file, object : DefaultObserver() {

            override fun onSuccess(baseBean: BaseBean) {
                // The upload's data is turned into the avatar value with toString and passed on.
                // The loading dialog is deliberately left showing.
                teamUpdateInfo(baseBean.data.toString())
            }

            override fun onFail(baseBean: BaseBean) {
                bHideLoading()

                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                bHideLoading()

                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    fun teamUpdateInfo(avatar: String) {
        val jsonMap = JSONObject()
        jsonMap.put("hikingTeamId", teamId)
        jsonMap.put("avatar", avatar)

        OpickLoader.onHeadPost(activity, RequestURL.teamUpdateInfo, jsonMap, object : DefaultObserver() {

            override fun onSuccess(baseBean: BaseBean) {
                bHideLoading()

                SmartToast.emotion().success("修改成功")
                EventBus.getDefault().post("teamEdit")

                val intentBack = Intent()
                intentBack.putExtra("avatar", avatar)
                // The new avatar goes back to the opener with result code 300 just before the
                // screen finishes.
                setResult(300, intentBack)
                finish()
            }

            override fun onFail(baseBean: BaseBean) {
                bHideLoading()

                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                bHideLoading()

                SmartToast.emotion().error(errorMeg)
            }
        })
    }
}
