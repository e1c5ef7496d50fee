/*
 * Settings screen for changing the password and phone, showing and clearing the cache, and logging
 * out. On open it asks for both storage permissions through PermissionX. Only if all are granted
 * does it show the size of FileManager's base directory in megabytes. The cache row runs the same
 * permission flow before deleting that directory. Logout is confirmed in a MyPopup and then posted
 * to the server. Every network outcome hides the loading indicator shown before the request.
 */
package com.evtevan.tradeunion.mvp.mine.setting

import android.Manifest
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.mine.modify.ModifyPassAct
import com.evtevan.tradeunion.mvp.mine.modify.ModifyTelAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.permissionx.guolindev.PermissionX

import kotlinx.android.synthetic.main.act_mine_setting.*

class SettingAct : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        this.tvTitle.text = "设置"
        this.tvVersion.text = "示例公司"
        onClick()


        // If any permission is denied, the cache label keeps its layout text. PermissionX shows
        // the reason dialog, or the dialog that leads to system settings.
        PermissionX.init(activity as FragmentActivity)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "查看缓存数据大小需要获取存储权限！", "同意", "拒绝"
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "查看缓存数据大小需要获取存储权限！", "同意", "拒绝"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    //All requested permissions are granted
                    val fileSize = FileManager.getFileSize(FileManager.getBaseFile())
                    // The byte count is divided by 1024 as an integer and then by 1024.0, giving
                    // megabytes with a fraction. For example, 3,145,728 bytes becomes 3072, then
                    // 3.0, before MathUtil formats it.
                    this.tvCache.text = MathUtil.getIntStr(fileSize / 1024 / 1024.0)
                }
            }
    }

    fun onClick() {
        this.ivBack.setOnClickListener {
            finish()
        }
        this.llModifyPass.setOnClickListener {
            openActivity(ModifyPassAct::class.java)
        }
        this.llModifyTel.setOnClickListener {
            openActivity(ModifyTelAct::class.java)
        }
        this.llCache.setOnClickListener {
            PermissionX.init(activity as FragmentActivity)
                .permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "清除缓存需要获取存储权限！", "同意", "拒绝"
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        "清除缓存需要获取存储权限！", "同意", "拒绝"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        //All requested permissions are granted
                        FileManager.deleteFile(FileManager.getBaseFile())
                        // The label is set to "0" directly, without measuring the directory again
                        // after deletion.
                        this.tvCache.text = "0"
                        SmartToast.emotion().waiting("已清理")
                    }
                }

        }
        this.tvLoginOut.setOnClickListener {
            MyPopup(getActivity(), object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    // Logout runs only when the popup reports label 1, the value passed to show
                    // below. Any other dismissal does nothing.
                    if (label == 1) {
                        loginout()
                    }
                }
            }).show("确定退出登录？","取消","确定", 1, true)
        }

    }

    // Posts with no body. On success the stored token is overwritten and myInfo is replaced by a
    // new MyInfo before LoginAct opens, so later screens don't see the old session. On failure the
    // session is kept and the server or error message is shown.
    fun loginout(){
        bShowLoading("正在退出登录...")
        OpickLoader.onHeadPost(getActivity(), RequestURL.loginOut,null,object :DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                bHideLoading()
                SharedUtil.get().saveString("token","")
                MyConstant.myInfo = MyInfo()
                openActivity(LoginAct::class.java)
                finish()
            }

            override fun onFail(baseBean: BaseBean) {
                bHideLoading()
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                bHideLoading()
                SmartToast.emotion().fail(errorMeg)

            }

        })
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_setting
    }


}
