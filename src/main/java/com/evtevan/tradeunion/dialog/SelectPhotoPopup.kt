/*
 * Shows a bottom sheet for choosing a photo source. The outer class only builds and shows an
 * XPopup around the inner view, and the inner view wires up its four buttons. Camera and album
 * taps first ask for camera and storage permissions through PermissionX. They then start another
 * activity with startActivityForResult, so the captured or picked image comes back in the host
 * activity's onActivityResult under the MyConstant request codes. The camera path writes to a
 * temporary file named by temporaryImgName, which the caller reads back by the same name, while
 * the save path loads the avatar URL in MyConstant.myInfo with Glide and inserts it into the
 * gallery.
 */
package com.evtevan.tradeunion.dialog

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import me.jessyan.autosize.AutoSizeConfig

/**
 * <pre>
 *     desc  : 选择照片
 * </pre>
 */
class SelectPhotoPopup(var activity: RxAppCompatActivity) {

    /**
     * temporaryImgName is only used by the camera path, as the file name inside
     * FileManager.temporaryFile. isSave defaults to false, so the save button stays hidden unless
     * the caller asks for it.
     */
    fun show(temporaryImgName: String, isSave: Boolean = false) {
        XPopup.Builder(activity)
            .asCustom(MyBottomPopupView(temporaryImgName, isSave))
            .show()
    }

    /**
     * Declared inner so it can use the outer activity as the popup context, the permission host
     * and the activity that receives results.
     */
    inner class MyBottomPopupView(
        var temporaryImgName: String,
        var isSave: Boolean
    ) : BottomPopupView(activity) {

        override fun getImplLayoutId(): Int {
            return R.layout.popup_select_photo
        }

        /**
         * Caps the sheet at half the screen height reported by AutoSizeConfig; for example, 1920
         * px gives 960 px.
         */
        override fun getMaxHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * 0.5f).toInt()
        }

        override fun onCreate() {
            // The save button is only hidden, so its listener below is still set but cannot be
            // reached.
            if (!isSave) findViewById<TextView>(R.id.tvSave).visibility = View.GONE
            findViewById<TextView>(R.id.tvCamera).setOnClickListener {
                // The popup is dismissed as soon as the request starts. The permission callback
                // only uses activity and temporaryImgName, not this view's widgets.
                storage(1)
                dismiss()
            }
            findViewById<TextView>(R.id.tvAlbum).setOnClickListener {
                storage(2)
                dismiss()
            }
            findViewById<TextView>(R.id.tvSave).setOnClickListener {
                save()
                dismiss()
            }
            findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        }

        /**
         * 存储权限
         */
        fun storage(photoType: Int) {
            // photoType 1 opens the camera, and any other value, such as the album button's 2,
            // opens the gallery picker. All three permissions must be granted on both paths
            // because one request serves both.
            PermissionX.init(activity)
                .permissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(deniedList, "使用照片时需要获取存储和相机权限", "同意", "拒绝")
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "请在应用设置中开启存储和相机权限", "同意", "拒绝")
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        if (photoType == 1) {
                            // 相机
                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                            val uri: Uri
                            // On API 23 and below a plain file Uri is passed. Above that, a
                            // content Uri comes from FileProvider, whose authority must match a
                            // provider declared in the manifest with the package name plus
                            // ".fileprovider".
                            uri = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                Uri.fromFile(
                                    FileManager.getFile(
                                        FileManager.temporaryFile,
                                        temporaryImgName
                                    )
                                )
                            } else {
                                FileProvider.getUriForFile(
                                    activity,
                                    activity.applicationContext.packageName + ".fileprovider",
                                    FileManager.getFile(FileManager.temporaryFile, temporaryImgName)
                                )
                            }
                            // With EXTRA_OUTPUT set, the camera writes the full image to this Uri,
                            // so the caller reads the temporary file rather than the result
                            // Intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                            activity.startActivityForResult(
                                intent,
                                MyConstant.RESULT_CAMERA_IMAGE
                            )
                        } else {
                            // ACTION_PICK on the external images collection returns the chosen
                            // image's content Uri in the result Intent, under RESULT_ALBUM_IMAGE.
                            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            activity.startActivityForResult(
                                intent,
                                MyConstant.RESULT_ALBUM_IMAGE
                            )
                        }
                    } else {
                        // If any one permission is denied, even only a storage one, this toast is
                        // shown and no activity is started.
                        SmartToast.emotion().fail("您拒绝了权限")
                    }
                }
        }

        /**
         * 存储权限
         */
        fun save() {
            // Saving only needs the two storage permissions, not the camera.
            PermissionX.init(activity)
                .permissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(deniedList, "保存照片时需要获取存储权限", "同意", "拒绝")
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "请在应用设置中开启存储权限", "同意", "拒绝")
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        try {
                            // Glide.with(activity) ties the load to the activity's lifecycle, and
                            // the bitmap arrives later in onResourceReady.
                            Glide.with(activity)
                                .asBitmap()
                                .load(MyConstant.myInfo.avatar)
                                .into(object : CustomTarget<Bitmap?>() {
                                    // There is nothing to release here because the bitmap is never
                                    // kept; it is only passed to insertImage.
                                    override fun onLoadCleared(placeholder: Drawable?) {}
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        SmartToast.emotion().fail("保存失败")
                                    }
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                                        // Adds the bitmap to the system gallery with "head" as
                                        // both title and description.
                                        val saved = MediaStore.Images.Media.insertImage(activity.contentResolver, resource, "head", "head")
                                        if (saved != null) SmartToast.emotion().success("已保存到相册")
                                        else SmartToast.emotion().fail("保存失败")
                                    }
                                })
                        } catch (e: Exception) {
                            e.printStackTrace()
                            SmartToast.emotion().fail("保存失败")
                        }
                    } else {
                        SmartToast.emotion().fail("您拒绝了权限")
                    }
                }
        }

    }
}
