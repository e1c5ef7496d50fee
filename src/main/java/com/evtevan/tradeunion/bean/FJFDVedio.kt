/*
 * Holds one serializable pair of an image string and a video string, both starting empty.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class FJFDVedio :Serializable {
    var image:String = ""
    var video:String = ""
}
