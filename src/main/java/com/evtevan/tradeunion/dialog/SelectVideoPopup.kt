/*
 * Shows a bottom sheet that can record a video, pick one from the gallery, or save the current
 * user's avatar image. Each action starts only after a PermissionX runtime permission request.
 * Recording and picking return their results to the activity's onActivityResult under the
 * MyConstant request codes, so the host activity must handle those codes. A recording goes to a
 * file named temporaryVideoName in FileManager's temporary folder. Every row dismisses the sheet
 * right after starting its request, so the permission dialogs and the activity launches run on the
 * activity rather than on the popup.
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
import androidx.annotation.Nullable
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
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
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import me.jessyan.autosize.AutoSizeConfig

class SelectVideoPopup(var activity: RxAppCompatActivity) {

    /**
     * temporaryImgName becomes the inner view's temporaryVideoName. isSave defaults to false,
     * which hides the save row.
     */
    fun show(temporaryImgName: String, isSave: Boolean = false) {
        XPopup.Builder(activity)
            .asCustom(MyBottomPopupView(temporaryImgName, isSave))
            .show()
    }

    inner class MyBottomPopupView(var temporaryVideoName: String, var isSave: Boolean) :
        BottomPopupView(activity) {
        override fun getImplLayoutId(): Int {
            return R.layout.popup_select_photo
        }

        override fun getMaxHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * 0.5f).toInt();
        }

        override fun onCreate() {
            // The save row stays visible only when the caller asked for it, so save() can be
            // reached only when isSave is true.
            if (!isSave) {
                findViewById<TextView>(R.id.tvSave).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tvCamera).setOnClickListener {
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

            findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dismiss()
            }

        }

        /**
         * photoType 1 records through a camera app, and any other value opens the video gallery.
         * Both paths ask for camera and read and write storage permissions. The explain and
         * settings dialogs receive only the permissions that are still denied.
         */
        fun storage(photoType: Int) {
            PermissionX.init((activity as FragmentActivity?)!!)
                .permissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                    scope.showRequestReasonDialog(
                        deniedList!!,
                        "使用照片时需要获取存储和相机权限",
                        "同意",
                        "拒绝"
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        "请在应用设置中开启存储和相机权限",
                        "同意",
                        "拒绝"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        if (photoType == 1) {//录像
                            val camera = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            var fileUri: Uri? = null
                            // Up to Android M, a plain file Uri is passed. Above M, a FileProvider
                            // content Uri is used under the authority packageName plus
                            // ".fileprovider", because newer Android rejects file Uris handed to
                            // other apps. That authority must match a provider declared in the
                            // manifest.
                            fileUri = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                Uri.fromFile(
                                    FileManager.getFile(
                                        FileManager.getTemporaryFile(),
                                        temporaryVideoName
                                    )
                                )
                            } else {
                                FileProvider.getUriForFile(
                                    activity,
                                    activity.applicationContext.packageName + ".fileprovider",
                                    FileManager.getFile(
                                        FileManager.getTemporaryFile(),
                                        temporaryVideoName
                                    )
                                )
                            }
                            // The camera app writes the recording into this Uri, so the activity
                            // can read the video from the temporary file.
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                            activity.startActivityForResult(camera, MyConstant.RESULT_CAMERA_VIDEO)
                        } else {
                            // ACTION_PICK on the external video collection returns the chosen
                            // video's content Uri as the result Intent's data.
                            val album =
                                Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                            activity.startActivityForResult(album, MyConstant.RESULT_ALBUM_VIDEO)
                        }
                    } else {
                        // If any one permission is denied, the whole action is cancelled, even
                        // when the other permissions were granted.
                        SmartToast.emotion().fail("您拒绝了权限")
                    }
                }
        }

        /**
         * Saves the current user's avatar from MyConstant.myInfo into the shared image gallery,
         * and asks only for the two storage permissions.
         */
        fun save() {
            PermissionX.init((activity as FragmentActivity?)!!)
                .permissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                    scope.showRequestReasonDialog(
                        deniedList!!,
                        "保存照片时需要获取存储权限",
                        "同意",
                        "拒绝"
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        "请在应用设置中开启存储权限",
                        "同意",
                        "拒绝"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // The try covers only starting the request: for example, a null myInfo
                        // throws here and shows the failure toast. The loaded bitmap arrives later
                        // in onResourceReady.
                        try {
                            Glide.with(activity!!).asBitmap()
                                .load(MyConstant.myInfo!!.avatar)
                                .into(object : CustomTarget<Bitmap?>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        @Nullable transition: Transition<in Bitmap?>?
                                    ) {
                                        // insertImage adds the bitmap to MediaStore's image
                                        // collection, with both title and description set to the
                                        // fixed name "head".
                                        if (MediaStore.Images.Media.insertImage(
                                            activity.contentResolver,
                                            resource,
                                            "head",
                                            "head"
                                        ) != null) SmartToast.emotion().success("已保存到相册")
                                        else SmartToast.emotion().fail("保存失败")
                                    }

                                    override fun onLoadFailed(@Nullable errorDrawable: Drawable?) {
                                        SmartToast.emotion().fail("保存失败")
                                    }

                                    // Nothing needs releasing here, because the bitmap is handed
                                    // to MediaStore and no view keeps it.
                                    override fun onLoadCleared(@Nullable placeholder: Drawable?) {}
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
