/*
 * Keeps app-wide state in one singleton: request codes for picking media, the WeChat API handle,
 * and the user's staff details and config objects. The vars are global and unsynchronized, and
 * they start empty or default-built.
 */
package com.evtevan.tradeunion.utils.app

import com.evtevan.tradeunion.bean.DepartmentPost
import com.evtevan.tradeunion.bean.FunctionConfig
import com.evtevan.tradeunion.bean.MyInfo
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * App 常量
 */
object MyConstant {



    /**
     * The thousands digit separates album (1000) from camera (2000), and the last digit separates
     * image (0) from video (1).
     */
    val RESULT_ALBUM_IMAGE = 1000 //相册照片

    val RESULT_CAMERA_IMAGE = 2000 //相机照片

    val RESULT_ALBUM_VIDEO = 1001 //相册视频

    val RESULT_CAMERA_VIDEO = 2001 //相机视频

    var wxType = 0

    /**
     * Stays null until assigned, so every reader must handle null.
     */
    var wxapi: IWXAPI?=null

    //分享标准尺寸
    val sharePicSuffix="?x-oss-process=image/resize,w_180,m_lfit"

    val statickey = "DnZUJQA7BDQCdFo6XHAEMARhUWRSYgwxByUBfwJ6VTwBcAYyA3NXOQZwA2hfYFdiVzBWblNhATUHJQF/AnoOZg5sVGoANwRyAmxaIlw6BGgEYFFqUmAMOAc/AXECdFVxAXYGPAM8V2YGcANjX2BXZFcyVmNTZAE1BzABYAJgDjsOcA=="

    //工号
    var staffNo = ""

    //退出登录弹窗
    var loginOutPopup: BasePopupView? = null

    var postName = ""

    var staffName=""

    var group=""

    @get:JvmName("myInfo") var myInfo= MyInfo()
    fun getMyInfo() = myInfo

    @get:JvmName("functionConfig") var functionConfig= FunctionConfig()
    fun getFunctionConfig() = functionConfig

    var departmentPost= DepartmentPost()

}
