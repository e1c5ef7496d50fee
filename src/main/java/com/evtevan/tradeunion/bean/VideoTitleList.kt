/*
 * A category entry of the micro-video and policy lists: the id filters the list, title or
 * categoryName names the tab.
 */
package com.evtevan.tradeunion.bean

class VideoTitleList {
    var id: Int = 0
    var title: String = ""
    var categoryName: String = ""
}
