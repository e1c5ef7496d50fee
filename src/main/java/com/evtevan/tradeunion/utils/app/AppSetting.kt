/*
 * Holds compile-time constants shared across the app: a preferences file name with the string keys
 * stored in it, string tags that name refresh or navigation events, WeChat credentials and a fixed
 * page size. Every member is a const val, so the compiler copies its value into each caller. If a
 * key string changes, entries saved under the old key are no longer found.
 */
package com.evtevan.tradeunion.utils.app

/**
 * App 偏好设置
 */
object AppSetting {

    /**
     * SHOWLOG is a Boolean switch fixed when the app is built. SHOW_LOG, by contrast, is only the
     * name of a stored setting.
     */
    const val SHOWLOG = true

    /**
     * Holds a key name rather than a value, like the other string constants here.
     */
    const val ISTEST = "isTest"

    /**
     * Key of the test host (e.g. http://127.0.0.1:8090) that takes the place of the fixed test
     * address in RequestURL while "isTest" is on.
     */
    const val TEST_HOST = "testHost"

    /**
     * Key of the AI-writing page's host (AiWritingAct), in place of its fixed address.
     */
    const val AI_HOST = "aiHost"

    //灰度图
    const val GRAY = "gray"

    //偏好设置文件名
    const val PREFERENCESNAME = "dqyt"

    //Key 是否显示日志
    const val SHOW_LOG = "showLog"

    //Key 是否启动引导页
    const val STARTUP = "startup"

    //Key 是否登录
    const val LOGIN = "login"

    //Key 密码
    const val PASS = "pass"

    //Key 身份标识
    const val SECOND_DEPT_ID = "secondDeptId"

    const val CHECK_NAME = "checkName"


    //Key Token
    const val TOKEN = "token"

    // 手机验证
    const val PHONE = "phone"

    // 开启指纹
    const val FINGERPRINT = "fingerprint"

    //跳转到高清版
    const val TO_UNION = "toUnion"

    //跳转到高清版视频
    const val TO_VIDEO = "toVideo"

    //关闭主页弹出框
    const val CLOSE_HOME_POPUP = "closeHomePopup"

    //关闭工会-刷新更换工会后跳转
    const val FOLLOW = "follow"

    //关闭工会-刷新关注工会
    const val FOLLOW_CANCEL = "followCancel"

    //更新资料刷新工会
    const val MODIFY_SEVICE = "modifySevice"

    //更新用车修改资料
    const val DEPARTMENTPOST = "departmentPost"

    //用车修改资料
    const val DEPARTMENTMODIFY = "departmentModify"

    //更新新闻点赞
    const val NEWS_LIKE = "newsLike"

    //创队成功
    const val TEAM_CREATE = "teamCreate"

    //编辑
    const val TEAM_EDIT = "teamEdit"

    //成员
    const val TEAM_MEMBER = "teamMember"

    //添加人
    const val TEAM_ADD = "teamAdd"

    //解散队
    const val TEAM_DISSOLUTION = "teamDissolution"


    /**
     * The tag is matched by its exact characters, so its spelling stays as written.
     */
    const val VIDEO_MANAFE = "videoManafe"

    //修改密码验证类型
    const val modifyPassType = 1

    //微信 appId
    const val appID="YOUR_WECHAT_APP_ID"

    //appSecret
    const val appSecret="YOUR_WECHAT_APP_SECRET"

    //发布版本APP更新
    const val APP_UPDATE_OK = "appUpdateOk"

    // 刷新余额
    const val REFRESH_BLANCE = "refreshBlance"

    //普通员工KEY
    const val workerFamilyKey="YOUR_WORKER_FAMILY_KEY"

    //分页请求数量
    const val PAGESIZE= 20
}
