/*
 * Holds one decoded API response: msg, code and data, plus token and profile fields. Callers
 * classify it by comparing the string code.
 */
package com.evtevan.tradeunion.api

class BaseBean {
    /**
     * msg : 登录失败
     * data : null
     * code : 998
     */
    @get:JvmName("msg") var msg: String = ""
    fun getMsg() = msg
    @get:JvmName("data") var data: Any? = null
    fun getData() = data
    var code: String = ""

    /**
     * 获取ACCESS_TOKEN 返回
     */
    var access_token: String = ""

    /**
     * openid 返回
     */
    var openid: String = ""

    var nickname: String = ""
    var headimgurl: String = ""

    /**
     * @return true 为请求成功
     */
    fun succeed(): Boolean {
        // The code must equal "200" exactly as a string.
        return "200" == code
    }

    /**
     * code == 401 退出登录显示登录页面
     */
    fun loginOut(): Boolean {
        return "401" == code
    }

    override fun toString(): String {
        return "{msg='$msg', data=$data, code='$code'}"
    }
}
