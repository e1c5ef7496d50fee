/*
 * A mask image laid over video covers, picked by its typeName (竖版遮罩 or 横版遮罩).
 */
package com.evtevan.tradeunion.bean

class VideoMask {
    var typeName: String = ""
    var advertImg: String = ""
}
