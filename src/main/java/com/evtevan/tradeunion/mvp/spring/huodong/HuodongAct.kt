/*
 * Shows a QR-code image that the user can save to the device photo gallery. init wires the back
 * icon to finish() and the save row to save(). save() asks PermissionX for storage read and write
 * access, with an explanation dialog or a go-to-settings dialog when access is denied. Only when
 * every permission is granted does it copy the ImageView's bitmap into MediaStore, and each
 * outcome ends in a toast.
 */
package com.evtevan.tradeunion.mvp.spring.huodong

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.permissionx.guolindev.PermissionX

class HuodongAct : BaseActivity() {
    override fun initViewId() = R.layout.act_spring_huodong

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rlSaveQrcode).setOnClickListener {
            save()
        }
    }

    fun save() {
        PermissionX.init(activity as FragmentActivity)
            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "保存图片需要获取存储权限", "确定", "取消")
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "请在应用设置中开启存储权限", "确定", "取消")
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    try {
                        // A drawable that is null or not a BitmapDrawable makes this cast throw,
                        // and the catch below turns that into the failure toast.
                        val drawable = findViewById<ImageView>(R.id.ivQRCode).drawable as BitmapDrawable
                        // The bitmap is inserted with the title "dqyt" and the description
                        // "activity".
                        val url = MediaStore.Images.Media.insertImage(contentResolver, drawable.bitmap, "dqyt", "activity")
                        if (url != null) {
                            SmartToast.emotion().success("已保存到相册")
                        } else {
                            SmartToast.emotion().fail("保存失败")
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                        SmartToast.emotion().fail("保存失败")
                    }
                } else {
                    // This branch is reached whenever any requested permission is still denied
                    // after the explanation and settings dialogs.
                    SmartToast.emotion().fail("您拒绝了权限")
                }
            }
    }

}
