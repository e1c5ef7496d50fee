/*
 * Holds update info; version and ifForce are strings, so parse them before comparing.
 */
package com.evtevan.tradeunion.bean

class UpdateApp {
    var downloadPath = ""
    var content = ""
    var version = ""
    var ifForce = ""
    var type = ""

}
