/*
 * A department video theme; Serializable, because it travels as the "videoTheme" extra.
 * seasonNumber is text.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class VideoTheme : Serializable {
    var id: Int = 0
    var title: String = ""
    var seasonNumber: String = ""
}
