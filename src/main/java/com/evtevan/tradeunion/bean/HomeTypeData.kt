/*
 * Mutable settings for one home-page section; every field has a non-null default, so a new
 * instance is usable as is.
 */
package com.evtevan.tradeunion.bean

class HomeTypeData {
    var enable = false//是否启用
    var rowQuantity = 0//显示列
    var sort = 0//排序
    var jumpType = ""//跳转类型
    var icon = ""//header图片
    var name = ""//标签栏名称
    var jumpAndroid = "安卓端提供标记"

}
