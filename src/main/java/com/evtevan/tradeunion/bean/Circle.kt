/*
 * Serializable holder for one circle record; numbers default to 0 and text to empty strings.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class Circle() : Serializable {

    var circleId = 0

    var followCount = 0

    /**
     * 是否关注
     */
    var ifFollow  =  false

    /**
     * 排序
     */
    var orderNum = 0

    var postsCount =0

    var circleName = ""
    var createBy = ""
    var createTime = ""
    var homePageRecommend = ""
    var imageUrl = ""
    var nickName = ""
    var realName = ""
    var remark = ""
    var status  =""
    var updateBy =""
    var updateTime = ""
    var userAvatar = ""
    var userId = ""
    var userName = ""
    //首拼字母
    var firstLetter = ""

}
