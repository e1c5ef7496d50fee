package com.evtevan.tradeunion.bean

/**
 * @Description  春季--活动首页对象
 */
class SpringHome {

    /**
     * 拜年祝福
     */
    var congratulatoryMessage: MutableList<SpringGreetings> = mutableListOf<SpringGreetings>()
    /**
     * 视频配置
     */
    var videoConfigs: MutableList<SpringHomeVideo> = mutableListOf<SpringHomeVideo>()

    /**
     * 报捷
     */
    var baojie = ""
}
