/*
 * A video category: its id is sent as videoCategoryId, its title names the tab.
 */
package com.evtevan.tradeunion.bean

class VideoType {
    var id: Int = 0
    var title: String = ""
}
