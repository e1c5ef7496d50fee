/*
 * Pairs an operation description with its creation time, both text.
 */
package com.evtevan.tradeunion.bean

class WalletTime {
    var operTypeDesc = ""
    var createTime = ""

}
