package com.evtevan.tradeunion.bean

//desc: 首页功能项
class HomeFunction(
    var picId: Int,
    var name: String,
    var iconPath: String,
)
