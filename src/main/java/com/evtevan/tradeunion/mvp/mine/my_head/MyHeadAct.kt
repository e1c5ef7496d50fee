/*
 * Shows the current avatar and replaces it with a photo from the album or the camera. The menu
 * button makes a temporary file name and hands it to the photo popup. The result then flows
 * through onActivityResult, which finds the file path, then compress, then uploadIcon, then
 * updateUserInfo, each step started from the previous one's success callback. The avatar field
 * carries the uploaded address between the last two steps, and the loading indicator stays up
 * across both requests.
 */
package com.evtevan.tradeunion.mvp.mine.my_head

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore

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
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.act_mine_my_head.*

import org.json.JSONObject

class MyHeadAct:BaseActivity() {
    /**
     * Set afresh from the current time in milliseconds on each menu tap; onActivityResult needs
     * the same value to find the camera photo.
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
        Glide.with(getActivity()).load(MyConstant.myInfo.avatar).placeholder(R.mipmap.head).error(R.mipmap.head).into(ivHead)
        onClick()
    }

    /**
     * Holds the address returned by the upload until updateUserInfo sends it; it is copied into
     * myInfo only after that request succeeds.
     */
    var avatar = ""
    fun onClick(){
        ivBack.setOnClickListener {
            finish()
        }
        ivMenu.setOnClickListener {
            temporaryImgName = "/"+System.currentTimeMillis()+".jpg"
            val selectPhoto = SelectPhotoPopup(getActivity())
            selectPhoto.show(temporaryImgName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            MyConstant.RESULT_ALBUM_IMAGE->{
                // Album results are not checked against resultCode; a missing Intent is the only
                // early exit before the lookup.
                if(null==data){
                    return
                }
                val uri = data.data
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                // Gets the file path from the MediaStore DATA column of the returned content URI;
                // a null cursor ends handling with no upload.
                val cursor = getActivity().contentResolver.query(uri!!, filePathColumn, null, null, null) ?: return

                val picturePath = try {
                    if (!cursor.moveToFirst()) return
                    val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                    cursor.getString(columnIndex)
                } finally {
                    cursor.close()
                } ?: return
                compress(picturePath)
            }
            MyConstant.RESULT_CAMERA_IMAGE->{
                if(resultCode != Activity.RESULT_OK){
                    return
                }
                // The camera returns no path, so the file is found again from the temporary folder
                // and the name chosen before the popup opened.
                val picturePath = FileManager.getFilePath(FileManager.getTemporaryFile(),temporaryImgName)
                compress(picturePath)

            }
        }
    }

    //压缩图片
    fun compress(imagePath: String){
        val actualImage = File(imagePath)
        // Compresses on an IO thread and starts the upload on the main thread; if compression
        // fails, the original file is uploaded instead.
        Compressor(getActivity())
            .compressToFileAsFlowable(actualImage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                uploadIcon(it,imagePath)
            },{
                uploadIcon(actualImage,imagePath)
            })
    }

    //上传图片
    fun uploadIcon(file: File,imagePath: String){
        // Left showing on success because updateUserInfo's callbacks hide it; the failure paths
        // hide it here, since the chain stops.
        bShowLoading("正在上传...")
        OpickLoader.uploadPic(getActivity(), file, object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                // The response data is converted with toString and taken as the new avatar
                // address.
                avatar = baseBean.data.toString()
                updateUserInfo()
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

    fun updateUserInfo(){
        val json = JSONObject()
        // Sends the user id along with the avatar, whereas MyDataAct's updates send only the
        // changed field.
        json.put("id",MyConstant.myInfo.id)
        json.put("avatar",avatar)
        OpickLoader.onHeadPost(getActivity(), RequestURL.updateUserInfo, json, object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                bHideLoading()
                SmartToast.emotion().success("修改成功")
                // Updated before finish so that MyDataAct's onStart loads the new avatar when it
                // returns to the front.
                MyConstant.myInfo.avatar = avatar
                finish()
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
}
