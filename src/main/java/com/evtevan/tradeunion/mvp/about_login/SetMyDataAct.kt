/*
 * Collects a nickname and an optional avatar for an account whose phone number and password arrive
 * in the launching intent, registers that account, then logs straight in. Tapping the head opens a
 * photo popup. The album or camera result is turned into a file path, compressed off the main
 * thread and uploaded, and the returned value is stored in avatar and shown. The confirm button
 * sends avatar, nickname, phonenumber and password to the register endpoint, and on success
 * loginPass stores the token and credentials and opens MainAct. temporaryImgName must be set by
 * the head tap before a camera result can be handled.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.dialog.SelectPhotoPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.act_login_setmydata.*

import org.json.JSONObject

class SetMyDataAct : BaseActivity() {

    /**
     * Rebuilt on every head tap from the current milliseconds, for example "/1234.jpg", so the
     * camera branch of onActivityResult can find the file the popup was told to write.
     */
    var temporaryImgName = "" // 拍照产生的头像文件名
    /**
     * Filled only by a successful upload; if none succeeds, register sends it as it stands.
     */
    var avatar = ""
    var phonenumber = ""
    var password = ""

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        onClick()

        // The "bundle" extra is required here, while missing phone or password keys fall back to
        // an empty string.
        val bundle =intent.getBundleExtra("bundle")!!
        phonenumber = bundle.getString("phonenumber", "")
        password = bundle.getString("password", "")
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }

        btnSure.setOnClickListener {
            val sNickName = etNickname.text.toString()
            // The nickname is the only required input; the avatar may still be unset when
            // registering.
            if (StringUtil.isEmpty(sNickName)) {
                SmartToast.emotion().waiting("请输入昵称")
            } else {
                register(sNickName)
            }
        }

        rlHead.setOnClickListener {
            temporaryImgName = "/" + System.currentTimeMillis() + ".jpg"
            SelectPhotoPopup(activity).show(temporaryImgName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // An album pick arrives as a content URI, so its file path is read from the DATA column of
        // the first row the query returns.
        if (requestCode == MyConstant.RESULT_ALBUM_IMAGE) {
            if (data == null) {  // 取消选择相册
                return
            }
            val uri = data.data
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val resolver = activity.contentResolver
            val cursor = resolver.query(uri!!, proj, null, null, null)
            if (cursor == null) {
                return
            }
            cursor.moveToFirst()
            val path = cursor.getString(cursor.getColumnIndex(proj[0]))
            cursor.close()
            compress(path)

        } else if (requestCode == MyConstant.RESULT_CAMERA_IMAGE) {  // 拍照之前需要文件名, 故从File上去取
            // The camera result carries no path in the intent, so the path is rebuilt from the
            // temporary directory and temporaryImgName, and only when the result is RESULT_OK.
            if (resultCode == RESULT_OK) {
                val imagePath = FileManager.getFilePath(FileManager.getTemporaryFile(), temporaryImgName)
                compress(imagePath)
            }
        }
    }

    fun compress(imagePath: String) {
        val file = File(imagePath)
        // Compression runs on the io scheduler and its result is handled on the main thread,
        // because uploadIcon shows a loading view and updates views.
        Compressor(activity).compressToFileAsFlowable(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file ->
                    uploadIcon(file, imagePath)
                },
                {
                    //压缩失败的时候 上传原文件
                    uploadIcon(file, imagePath)
                }
            )
    }

    fun uploadIcon(file: File, imagePath: String) {
        bShowLoading("正在上传...")
        OpickLoader.uploadPic(activity, file, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // The response data is taken as the image address and loaded into the head view,
                // with R.mipmap.head shown if loading fails.
                avatar = baseBean.data.toString()
                Glide.with(activity as FragmentActivity).load(avatar).error(R.mipmap.head).into(rivHead)
                // The overlay and camera icon are hidden only after a successful upload, so a
                // failed upload leaves the placeholder in place.
                vBackground.visibility = View.GONE
                ivCamera.visibility = View.GONE
                bHideLoading()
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


    /**
     * 注册
     */
    fun register(nickName: String) {
        bShowLoading("正在提交...")
        val param = JSONObject().apply {
            put("avatar",avatar)
            put("nickName",nickName)
            put("phonenumber",phonenumber)
            put("password",password)
        }

        OpickLoader.onHeadPost(activity, RequestURL.register,param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // The loading view is not hidden on success, because loginPass continues under the
                // same "正在提交..." indicator.
                loginPass()
            }
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                bHideLoading()
            }
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                bHideLoading()
            }
        })
    }

    /**
     * 账号密码登录
     */
    fun loginPass() {
        val param = JSONObject().apply {
            put("username",phonenumber)
            put("password",password)
            // Logs in with the same phone and password that were just registered.
            put("type","0")
        }

        OpickLoader.onHeadPost(activity, RequestURL.loginPass,param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is serialised to JSON again so accessToken can be read; if that key is
                    // missing the catch below only hides loading and shows no message.
                    val token = JSONObject(OpickLoader.gson.toJson(baseBean.data)).getString("accessToken")
                    SharedUtil.get().saveString("token",token)
                    SharedUtil.get().saveString("phone",phonenumber)
                    SharedUtil.get().saveString("pass",password)
                    // The token, phone and password are saved before MainAct is opened.
                    openActivity(MainAct::class.java)
                }catch (e :Exception){
                    e.printStackTrace()
                    bHideLoading()
                }
            }
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                bHideLoading()
            }
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                bHideLoading()
            }
        })
    }

    override fun initViewId(): Int {
        return R.layout.act_login_setmydata
    }
}
