package com.evtevan.tradeunion.bean

class SportsHomeJgq(var imageId: Int, var imgUrl: String, var jgqText: String)
